/*
 * Carries what a launcher needs to open one view: a name, the class name of the view and a mutable
 * map of string parameters that both the view and its opener can read and write. Since equals is
 * not overridden, two instances are equal only when they are the same object.
 */
package com.ixrorio.hsp.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Names a view to launch: its name, the class that shows it and string parameters.
 */
public class HSPUiUri {
    /** Parameter keys. */
    public static class HSPUiUriParameterKey {
        public static final String FORCE_CLOSEVIEW_EVENT = "_forceCloseViewEvent";
    }

    private final String mName;
    private final String mClassName;
    /**
     * One value per key; setting a key again replaces the earlier value.
     */
    private final Map<String, String> mParameters = new HashMap<String, String>();

    public HSPUiUri(String name, String className) {
        mName = name;
        mClassName = className;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setParameter(String key, String value) {
        mParameters.put(key, value);
    }

    public String getParameter(String key) {
        return mParameters.get(key);
    }

    @Override
    public String toString() {
        return "HSPUiUri[" + mName + ", " + mClassName + ", " + mParameters + "]";
    }
}
