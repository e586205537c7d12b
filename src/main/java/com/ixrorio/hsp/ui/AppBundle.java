/*
 * Passes values between views through one static map keyed by string; a value stays until
 * removeBundle, or until a later set with the same key replaces it.
 */
package com.ixrorio.hsp.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Values handed between views by key.
 */
public class AppBundle {
    private static final Map<String, Object> sBundle = new HashMap<String, Object>();

    public static void setBundle(String key, Object value) {
        sBundle.put(key, value);
    }

    public static Object getBundle(String key) {
        return sBundle.get(key);
    }

    public static void removeBundle(String key) {
        sBundle.remove(key);
    }
}
