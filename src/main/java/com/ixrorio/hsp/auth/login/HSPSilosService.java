package com.ixrorio.hsp.auth.login;

import com.cynebex.hsp.auth.login.view.GoogleLoginView;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPServiceProperties;
import com.ixrorio.hsp.auth.OAuthProvider;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.obdano.hsp.auth.twitterlogin.view.TwitterLoginView;

/**
 * Runs a login with an IdP's login view and hands its one result to the game's handler.
 */
public final class HSPSilosService {
    private static final String TAG = "HSPSilosService";

    /**
     * The pending attempt's handler. login sets it, and the first non-null setLoginResult clears
     * it, both under the class lock.
     */
    private static HSPResHandler sHandler;

    private HSPSilosService() {
    }

    /** Starts a login with the IdP (OAuthProvider.GOOGLE or TWITTER); the handler gets its result. */
    public static void login(final String oauthProvider, HSPResHandler handler) {
        synchronized (HSPSilosService.class) {
            // A new login replaces a handler still pending, so the earlier caller never gets a
            // result.
            sHandler = handler;
        }
        // Held until setLoginResult delivers. A failed load also releases it through
        // setLoginResult.
        HSPInternalState.lock();
        // Reset so that a LOGGED_IN left from an earlier login cannot turn this attempt's failure
        // into success.
        HSPCore.getInstance().setState(HSPCore.State.INITIALIZED);
        LoginService.getLoginService().setIsLoginProcessing(true);
        HSPCore.getInstance().getServiceProperties().loadServiceProperties(new HSPServiceProperties.HSPLoadServicePropertiesCB() {
            @Override
            public void onServicePropertiesLoad(HSPResult result) {
                if (!result.isSuccess()) {
                    setLoginResult(result);
                } else if (OAuthProvider.GOOGLE.equals(oauthProvider) || OAuthProvider.TWITTER.equals(oauthProvider)) {
                    // Registered again on each login, with the top bar turned off for the login
                    // view.
                    HSPUiFactory.registerUiUri(oauthProvider, OAuthProvider.GOOGLE.equals(oauthProvider)
                            ? GoogleLoginView.class.getName() : TwitterLoginView.class.getName(), "_topbarShow=false");
                    HSPUiLauncher.getInstance().launch(HSPUiFactory.getUiUri(oauthProvider));
                } else {
                    // Any other provider ends the attempt with code 16385 and shows no view.
                    setLoginResult(HSPResult.getResult("LOGINSERVICE", 16385, "unsupported provider : " + oauthProvider));
                }
            }
        });
    }

    /**
     * Ends the pending login once: a success result when this attempt's platform login succeeded,
     * otherwise the result given. A null result (no result yet) and later calls are ignored.
     */
    public static void setLoginResult(HSPResult result) {
        final HSPResHandler handler;
        synchronized (HSPSilosService.class) {
            // Taking and clearing the handler under the lock lets only one caller deliver.
            handler = result == null ? null : sHandler;
            if (handler == null) {
                return;
            }
            sHandler = null;
        }
        // The core state wins over the given result: once the login server has answered 0, any
        // result becomes a plain success.
        final HSPResult res = HSPCore.getInstance().getState() == HSPCore.State.LOGGED_IN
                ? HSPResult.getResult("LOGINSERVICE", 0) : result;
        Log.d(TAG, "setLoginResult : " + res);
        HSPInternalState.unlock();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views close before the handler runs, both on the UI thread.
                HSPUiLauncher.getInstance().closeAllView();
                handler.onReceive(null, res, null);
            }
        });
    }
}
