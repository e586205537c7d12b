// Plain stand-in for Google Play services' GooglePlayServicesUtil (outside library), written from the project's callers.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

/** Tells whether Google Play services is installed and shows the error when it is not. */
public final class GooglePlayServicesUtil {
    /**
     * Checks presence only; the real one also checks the version.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services is missing.")
                .setCancelable(true).setOnCancelListener(cancelListener).create();
    }
}
