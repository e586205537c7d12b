/*
 * Sends a login or account-mapping request with OAuth credentials as GET query parameters to the
 * login server, working on a pool thread. It reports the outcome to an HSPResHandler on that same
 * thread. Both public entry points share send, differing only in the action value and the optional
 * overwriteYn. A successful answer moves HSPCore to LOGGED_IN before the handler runs.
 */
package com.ixrorio.hsp.auth.login;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import org.json.JSONObject;

/**
 * Logs in to, or maps the account at, the HSP login server with OAuth credentials.
 */
public final class HSPLoginService {
    private static final String TAG = "HSPLoginService";

    private static boolean sWelcomeLogin = false;

    private HSPLoginService() {
    }

    public static void loginByOAuth(String provider, OAuthData oauth, HSPResHandler handler) {
        send("login", provider, oauth, null, handler);
    }

    public static void mapByOAuth(String provider, OAuthData oauth, String overwriteYn, HSPResHandler handler) {
        send("map", provider, oauth, overwriteYn, handler);
    }

    public static void setWelcomeLogin(boolean welcomeLogin) {
        sWelcomeLogin = welcomeLogin;
    }

    private static void send(final String action, final String provider, final OAuthData oauth,
            final String overwriteYn, final HSPResHandler handler) {
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // The base address is the launching info's hspLoginUrl, so loadServiceProperties
                // must have succeeded first. Text values are URL-encoded and expiresIn is appended
                // as a number. overwriteYn is appended as given, and only when not null.
                String url = LncInfoManager.getLoginUrlMap().get("hspLoginUrl") + "?action=" + action
                        + "&provider=" + StringUtil.getUrlEncodedString(provider)
                        + "&channelId=" + StringUtil.getUrlEncodedString(oauth.channelId)
                        + "&accessToken=" + StringUtil.getUrlEncodedString(oauth.accessToken)
                        + "&accessTokenSecret=" + StringUtil.getUrlEncodedString(oauth.accessTokenSecret)
                        + "&expiresIn=" + oauth.expiresIn
                        + (overwriteYn == null ? "" : "&overwriteYn=" + overwriteYn);
                HttpUtil.HttpResult http = HttpUtil.queryRESTUrlWithGET(url, null, HttpUtil.ResponseType.STRING);
                // The result starts as a network error, so a missing answer or a non-200 status
                // reaches the handler with this value and a null body.
                HSPResult result = HSPResult.getResult("LOGINSERVICE", 16385, "ERROR_NETWORK_CONNECTION::hspLogin");
                byte[] body = null;
                if (http != null && http.getStatusCode() == 200) {
                    String content = (String) http.getContent();
                    // The raw body goes to the handler whenever the status is 200, even when the
                    // JSON cannot be read.
                    body = content.getBytes();
                    try {
                        JSONObject json = new JSONObject(content);
                        // resultCode must be present or parsing fails; optString gives an empty
                        // detail when resultDetail is absent.
                        result = HSPResult.getResult("LOGINSERVICE", json.getInt("resultCode"), json.optString("resultDetail"));
                    } catch (Exception e) {
                        // A body that is not JSON or lacks resultCode keeps the network error
                        // code, but its detail now quotes the body.
                        result.setDetail("ERROR_LOGIN_SERVER::cannot read " + content);
                    }
                }
                Log.d(TAG, action + " : " + result);
                if (result.isSuccess()) {
                    HSPCore.getInstance().setState(HSPCore.State.LOGGED_IN);
                }
                // The handler runs on the pool thread, not the UI thread, and always receives a
                // null context here.
                handler.onReceive(null, result, body);
            }
        });
    }
}
