package com.ixrorio.hsp.auth.login;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.util.Log;

import org.json.JSONObject;

/**
 * The token login's callback: a failed or redirected token login logs out of the IdP and ends the
 * attempt; an IdP's login screen overrides the hooks.
 */
public class HSPLoginUtilCB {
    private static final String TAG = "HSPLoginUtilCB";

    /**
     * The token login failed (json null: the reason is in HSPLoginUtil.mResultObj) or was answered
     * REDIRECT (json kept as the result's detail).
     */
    public void onProcessError(JSONObject json) {
        Log.d(TAG, "onProcessError : " + json);
        if (json != null) {
            HSPLoginUtil.mResultObj.setDetail(json.toString());
        }
        // The IdP logout hook runs before HSPLoginUtil.handleResult gets the result.
        onIdpLogout();
        HSPLoginUtil.handleResult(HSPLoginUtil.mResultObj);
    }

    /**
     * Empty by default; it does nothing unless overridden.
     */
    protected void onIdpLogout() {
    }

    protected void onOAuthLoginListener(HSPResult result) {
    }
}
