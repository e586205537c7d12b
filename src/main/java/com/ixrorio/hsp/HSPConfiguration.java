/*
 * Reads four HSP settings from the app's resources once and serves them from a lazily created
 * singleton. Each value is looked up by resource name and type in the app's own package. The first
 * Context passed to getInstance therefore decides the values for the rest of the process.
 */
package com.ixrorio.hsp;

import android.content.Context;
import android.content.res.Resources;

/**
 * The game's HSP settings, read from its resources (res/values/hsp_settings.xml).
 */
public final class HSPConfiguration {
    private static HSPConfiguration sInstance;

    private final boolean mToastType;
    private final boolean mTermsShowPrivacyProviding;
    private final String mLaunchingUrl;
    private final String mServiceDomain;

    /**
     * getIdentifier returns 0 for a missing name, and getBoolean or getString then throw
     * Resources.NotFoundException, so any missing setting makes construction fail.
     */
    private HSPConfiguration(Context context) {
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        mToastType = res.getBoolean(res.getIdentifier("hsp.toastType", "bool", pkg));
        mTermsShowPrivacyProviding = res.getBoolean(res.getIdentifier("hsp.terms.showPrivacyProviding", "bool", pkg));
        mLaunchingUrl = res.getString(res.getIdentifier("hsp.launchingUrl", "string", pkg));
        mServiceDomain = res.getString(res.getIdentifier("hsp.serviceDomain", "string", pkg));
    }

    /**
     * Later calls ignore their context and return the instance built by the first call.
     */
    public static synchronized HSPConfiguration getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HSPConfiguration(context);
        }
        return sInstance;
    }

    public boolean isToastType() {
        return mToastType;
    }

    public boolean isTermsShowPrivacyProviding() {
        return mTermsShowPrivacyProviding;
    }

    public String getLaunchingUrl() {
        return mLaunchingUrl;
    }

    public String getServiceDomain() {
        return mServiceDomain;
    }
}
