/*
 * Shows indeterminate progress dialogs over ResourceUtil's activity and keeps each one, so
 * closeAllProgressDialog can dismiss them all together.
 */
package com.ixrorio.hsp.ui;

import android.app.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and closes the SDK's progress dialogs.
 */
public class DialogManager {
    private static final List<ProgressDialog> sDialogs = new ArrayList<ProgressDialog>();

    /**
     * Each call adds another dialog, and there is no way to close a single one, so two shows are
     * both closed by one closeAllProgressDialog.
     */
    public static void showProgressDialog(final boolean cancelable) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                sDialogs.add(ProgressDialog.show(ResourceUtil.getActivity(), null, null, true, cancelable));
            }
        });
    }

    public static void closeAllProgressDialog() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                for (ProgressDialog dialog : sDialogs) {
                    dialog.dismiss();
                }
                sDialogs.clear();
            }
        });
    }
}
