package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * The service domain that the game is configured for.
 */
public final class HSPServiceDomain {
    private HSPServiceDomain() {
    }

    public static boolean isObdaNo() {
        // Exact, case-sensitive match. Creates the configuration on first use.
        return "obdano".equals(HSPConfiguration.getInstance(ResourceUtil.getContext()).getServiceDomain());
    }
}
