/*
 * Maps view names to view classes and default parameters, and builds a new HSPUiUri on each
 * request. A name with no registration becomes an HSPWebView. Its url parameter is the launching
 * info's web page address of that same name, or null if there is none.
 */
package com.ixrorio.hsp.ui;

import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.view.HSPWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of view names: gives a new HSPUiUri for a name; unregistered names are web pages.
 */
public class HSPUiFactory {
    /** name -> { class name, default parameters or null }. */
    private static final Map<String, String[]> sUris = new ConcurrentHashMap<String, String[]>();

    public static void registerUiUri(String name, String className) {
        registerUiUri(name, className, null);
    }

    /**
     * Registering a name again replaces its class and parameters.
     */
    public static void registerUiUri(String name, String className, String parameters) {
        sUris.put(name, new String[] { className, parameters });
    }

    static boolean isRegistered(String name) {
        return sUris.containsKey(name);
    }

    public static HSPUiUri getUiUri(String name) {
        String[] entry = sUris.get(name);
        if (entry == null) {
            HSPUiUri uri = new HSPUiUri(name, HSPWebView.class.getName());
            uri.setParameter("url", LncInfoManager.getWebUrlMap().get(name));
            return uri;
        }
        HSPUiUri uri = new HSPUiUri(name, entry[0]);
        if (entry[1] != null) {
            // Parameters are key=value pairs joined by "&"; for example "_topbarShow=false" sets
            // _topbarShow to "false". Values are used as written, and a pair without "=" throws
            // ArrayIndexOutOfBoundsException.
            for (String pair : entry[1].split("&")) {
                String[] kv = pair.split("=", 2);
                uri.setParameter(kv[0], kv[1]);
            }
        }
        return uri;
    }
}
