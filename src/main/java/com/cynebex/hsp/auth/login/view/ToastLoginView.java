package com.cynebex.hsp.auth.login.view;

import android.graphics.Color;
import android.view.View;

import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * Base of the IdP login views: an empty, see-through view while the login runs elsewhere.
 */
public class ToastLoginView extends ContentViewContainer {

    public ToastLoginView(HSPUiUri uiUri) {
        super(uiUri);
        // A bare transparent View: nothing is drawn, so whatever lies beneath shows while the
        // login runs.
        View view = new View(ResourceUtil.getActivity());
        view.setBackgroundColor(Color.TRANSPARENT);
        setView(view);
    }
}
