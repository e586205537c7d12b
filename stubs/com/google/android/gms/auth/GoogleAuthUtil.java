// Plain stand-in for Google Play services' GoogleAuthUtil (outside library), written from the project's callers.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

/** Reads and clears the OAuth tokens that the device's AccountManager holds for Google accounts. */
public final class GoogleAuthUtil {
    /**
     * Peeks only cached tokens, where Play services fetches them.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws UserRecoverableAuthException {
        String token = AccountManager.get(context).peekAuthToken(new Account(accountName, "com.google"), scope);
        if (token == null) {
            throw new UserRecoverableAuthException("Access to " + scope + " not granted",
                    new Intent("com.google.android.gms.auth.GRANT_ACCESS")
                            .putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName).putExtra("scope", scope));
        }
        return token;
    }

    public static void clearToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken("com.google", token);
    }
}
