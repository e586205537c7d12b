// Plain stand-in for Google Play services' UserRecoverableAuthException (outside library), written from the project's callers.
package com.google.android.gms.auth;

import android.content.Intent;

/** A token request the user can fix by starting the exception's Intent. */
public class UserRecoverableAuthException extends Exception {
    private final Intent mIntent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent;
    }
}
