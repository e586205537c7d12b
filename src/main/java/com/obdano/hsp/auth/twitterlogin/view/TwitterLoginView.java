/*
 * Login view that, once ToastLoginView has been built from the given URI, starts the sign-in
 * through the HSPTwitter singleton.
 */
package com.obdano.hsp.auth.twitterlogin.view;

import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.util.Log;
import com.obdano.hsp.auth.twitterlogin.HSPTwitter;
import com.cynebex.hsp.auth.login.view.ToastLoginView;

public class TwitterLoginView extends ToastLoginView {
    private static final String TAG = TwitterLoginView.class.getSimpleName();

    public TwitterLoginView(HSPUiUri uiUri) {
    	
        super(uiUri);
        Log.d(TAG, "TwitterLoginView : "+uiUri.toString());
        HSPTwitter.getInstance().login();
    }
}
