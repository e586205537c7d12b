// Plain stand-in for Google Play services' GoogleApiClient (outside library), written from the project's callers.
package com.google.android.gms.common.api;

/** A connection to Google: connected while it holds an account name (set by GameHelper). */
public class GoogleApiClient {
    public String accountName;

    public boolean isConnected() {
        return accountName != null;
    }
}
