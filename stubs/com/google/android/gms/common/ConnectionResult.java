// Plain stand-in for Google Play services' ConnectionResult (outside library), written from the project's callers.
package com.google.android.gms.common;

/** The outcome of connecting to Google Play services. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private int mErrorCode;

    /**
     * Always SUCCESS in this stub.
     */
    public int getErrorCode() {
        return mErrorCode;
    }
}
