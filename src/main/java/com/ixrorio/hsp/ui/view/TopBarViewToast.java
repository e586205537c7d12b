/*
 * Builds a LinearLayout holding a single Close button on the current Activity and makes it the
 * container's view.
 */
package com.ixrorio.hsp.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * The bar shown above a view: a close button that closes the current view.
 */
public class TopBarViewToast extends ContentViewContainer {

    public TopBarViewToast(HSPUiUri uiUri) {
        super(uiUri);
        LinearLayout bar = new LinearLayout(ResourceUtil.getActivity());
        Button close = new Button(ResourceUtil.getActivity());
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Looks up the launcher's current view at click time, so the close goes to
                // whatever view is current then, not one captured when the bar was built.
                HSPUiLauncher.getInstance().getCurrentView().closeView();
            }
        });
        bar.addView(close);
        setView(bar);
    }
}
