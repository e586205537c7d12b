/*
 * Hosts the HSPUiLauncher stack. The activity registers with the launcher on create and
 * unregisters on destroy. In between, it passes each lifecycle event it handles to the view on
 * top.
 */
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The SDK's Activity that shows HSPUiLauncher's views and forwards its events to the top one.
 */
public class HSPUiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attach shows the views queued while no activity was open, and finishes this activity at
        // once if none could be shown.
        HSPUiLauncher.getInstance().attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContentViewContainer view = HSPUiLauncher.getInstance().getCurrentView();
        if (view != null) {
            view.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentViewContainer view = HSPUiLauncher.getInstance().getCurrentView();
        if (view != null) {
            view.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        ContentViewContainer view = HSPUiLauncher.getInstance().getCurrentView();
        // With no view left, Back closes the activity; otherwise the top view decides, and by
        // default it closes itself.
        if (view == null) {
            finish();
        } else {
            view.onBackButtonPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy closes the views still on the stack, so each fires its
        // close event.
        HSPUiLauncher.getInstance().detach(this);
        super.onDestroy();
    }
}
