package com.ixrorio.hsp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * The SDK's shared preferences.
 */
public final class PreferenceUtil {
    private PreferenceUtil() {
    }

    public static SharedPreferences getPreferences() {
        // Needs ResourceUtil.setContext to have run; the file "hsp" is private to the app.
        return ResourceUtil.getContext().getSharedPreferences("hsp", Context.MODE_PRIVATE);
    }

    public static void savePreference(String key, String value) {
        // apply writes in the background, but a read right after already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    /** Saves under the key prefixed with the package name. */
    public static void savePreferenceWithPackg(String key, String value) {
        savePreference(withPackage(key), value);
    }

    /** Saves under the key prefixed with the package name. */
    public static void savePreferenceWithPackg(String key, boolean value) {
        getPreferences().edit().putBoolean(withPackage(key), value).apply();
    }

    private static String withPackage(String key) {
        // E.g. package "com.example.game" and key "agreed" give "com.example.game.agreed".
        return ResourceUtil.getContext().getPackageName() + "." + key;
    }
}
