/*
 * URL-encodes a string as UTF-8.
 */
package com.ixrorio.hsp.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * String helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static String getUrlEncodedString(String value) {
        try {
            // Uses form encoding: for example, "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
    }
}
