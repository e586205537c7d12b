/*
 * Base class for the views that HSPUiLauncher stacks. A subclass builds its View in its
 * constructor and hands it to setView. HSPUiActivity forwards resume, activity results and Back
 * presses to the view on top.
 */
package com.ixrorio.hsp.ui;

import android.content.Intent;
import android.view.View;

/**
 * Base of the views that HSPUiLauncher shows: a uri, a View and the events of HSPUiActivity.
 */
public class ContentViewContainer {
    private final HSPUiUri mUiUri;
    private View mView;

    public ContentViewContainer(HSPUiUri uiUri) {
        mUiUri = uiUri;
    }

    public void setView(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    public HSPUiUri getUiUri() {
        return mUiUri;
    }

    public void closeView() {
        HSPUiLauncher.getInstance().close(this);
    }

    public void closeAllView() {
        HSPUiLauncher.getInstance().closeAllView();
    }

    protected void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * By default Back pops this view, and the launcher finishes the activity once the stack is
     * empty.
     */
    protected void onBackButtonPressed() {
        closeView();
    }
}
