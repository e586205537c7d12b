// Plain stand-in for Google Play services' Plus (outside library), written from the project's callers.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/** Google+ entry point: only the account API. */
public final class Plus {
    public static final Account AccountApi = new Account();

    /** Tells which account a client is connected with. */
    public static class Account {
        public String getAccountName(GoogleApiClient client) {
            return client.accountName;
        }
    }
}
