package com.ixrorio.hsp;

/**
 * Preference keys that the SDK saves (with the package name as prefix).
 */
public final class HSPMessage {
    /**
     * Only key names live here. The private constructor keeps the class from being instantiated.
     */
    public static final String IS_CALL_PUSH_AGREE_ALERT = "hsp.push.isCallAgreeAlert";
    public static final String AD_PUSH_KEY = "hsp.push.ad";
    public static final String AD_NIGHT_PUSH_KEY = "hsp.push.adNight";

    private HSPMessage() {
    }
}
