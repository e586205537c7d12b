/*
 * Runs the Twitter login through its OAuth web view against the test server. openPage starts the
 * login, waits for TwitterOAuthWebView, and returns the JavaScript interface registered as "sns",
 * through which the page hands back a PIN. The success test reads the PIN from the authorize page
 * and checks the order of the server requests. The other test passes an empty PIN, then backs out.
 */
package com.obdano.hsp.auth.twitterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HspTestCase;
import com.ixrorio.hsp.auth.OAuthProvider;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.ui.HSPUiActivity;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.obdano.hsp.auth.twitterlogin.view.TwitterOAuthWebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;

public class HSPTwitterTest extends HspTestCase {
    private final List<HSPResult> results = new ArrayList<HSPResult>();
    private HSPUiActivity activity;
    private WebView web;

    /** Starts the game's Twitter login and waits for the authorization page. */
    private TwitterOAuthWebView.GetPincodeJavaScriptInterface openPage() throws Exception {
        HSPSilosService.login(OAuthProvider.TWITTER, (context, res, body) -> results.add(res));
        activity = openViewActivity();
        await(() -> HSPUiLauncher.getInstance().getCurrentView() instanceof TwitterOAuthWebView);
        web = (WebView) HSPUiLauncher.getInstance().getCurrentView().getView();
        // Robolectric's WebView runs no page script, so the tests call this interface directly.
        return (TwitterOAuthWebView.GetPincodeJavaScriptInterface) shadowOf(web).getJavascriptInterface("sns");
    }

    @Test
    public void pinShownByTheAuthorizePageLogsInWithTheAccessToken() throws Exception {
        TwitterOAuthWebView.GetPincodeJavaScriptInterface sns = openPage();
        // The shadow web view does not load pages, so the test fetches the last loaded URL itself
        // and cuts out the text between <code> and </code>; 6 is the length of "<code>".
        String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream()).useDelimiter("\\A").next();
        sns.getPinCode(page.substring(page.indexOf("<code>") + 6, page.indexOf("</code>")));
        await(() -> !results.isEmpty());
        assertTrue(results.get(0).toString(), results.get(0).isSuccess());
        String sent = String.join(" ", server.requests);
        // The order must be the access-token exchange, then the token login with snsCd twitter and
        // a non-empty snsToken, then the HSP login with action=login.
        assertTrue(sent, sent.matches(".* /oauth/access_token /tokenLogin\\.nhn\\?\\S*snsCd=twitter&\\S*snsToken=\\S+ /hsp/login\\?action=login.*"));
    }

    @Test
    public void emptyPinKeepsThePageAndBackingOutCancels() throws Exception {
        openPage().getPinCode("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HSPUiLauncher.getInstance().getCurrentView() instanceof TwitterOAuthWebView);
        activity.onBackPressed();
        await(() -> !results.isEmpty());
        assertEquals(16389, results.get(0).getCode());
        // The empty PIN must never have led to an access-token request.
        assertTrue(server.requests.toString(), !server.requests.toString().contains("access_token"));
    }
}
