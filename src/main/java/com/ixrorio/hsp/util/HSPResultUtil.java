package com.ixrorio.hsp.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;

/**
 * Shows an HSP result to the user.
 */
public final class HSPResultUtil {
    private HSPResultUtil() {
    }

    /** An alert with the result on the current activity; its OK runs the listener. */
    public static void showErrorAlertDialog(final HSPResult result, final DialogInterface.OnClickListener listener) {
        // May be called from any thread; the dialog is always built on the main thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(ResourceUtil.getActivity())
                        .setMessage(result.getDetail())
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, listener)
                        .show();
            }
        });
    }
}
