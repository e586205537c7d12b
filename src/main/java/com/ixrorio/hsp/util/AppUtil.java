package com.ixrorio.hsp.util;

import android.content.Context;

/**
 * Facts about the game application.
 */
public final class AppUtil {
    private AppUtil() {
    }

    /** The application's label. */
    public static String getDefaultAppName(Context context) {
        // loadLabel falls back to the package name when no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
