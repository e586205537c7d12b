/*
 * Drives HSPLoginUtil's token-URL login end to end. Each test starts a Twitter login through
 * HSPSilosService, hands loginByOAuthWithTokenUrl a token URL, and waits for the result the login
 * callback delivers. The results list is shared between the callback and the tests, and login()
 * clears it on each call, so checks read index 0 of the latest login. One test checks the request
 * to the HSP login server that each LoginType produces. The other checks that each kind of
 * token-server failure ends the login with its own code or detail.
 */
package com.ixrorio.hsp.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HspTestCase;
import com.ixrorio.hsp.auth.OAuthProvider;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class HSPLoginUtilTest extends HspTestCase {
    private final List<HSPResult> results = new ArrayList<HSPResult>();

    /** Starts a login whose IdP view is not opened, then logs in with the token URL. */
    private HSPResult login(String tokenUrl, HSPLoginUtil.LoginType type, int alerts) throws Exception {
        results.clear();
        HSPSilosService.login(OAuthProvider.TWITTER, (context, res, body) -> results.add(res));
        // Waits for the login to have started an activity before the token URL is handed in.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        // A path starting with "/" is joined to the launching data's toastLoginUrl without its
        // slash, since that URL ends with one; "/tokenLogin.nhn?..." becomes toastLoginUrl +
        // "tokenLogin.nhn?...". A full URL passes unchanged.
        HSPLoginUtil.loginByOAuthWithTokenUrl(tokenUrl.startsWith("/")
                ? LncInfoManager.getLoginUrlMap().get("toastLoginUrl") + tokenUrl.substring(1) : tokenUrl, type);
        // Each expected alert is confirmed with its positive button. The wait skips the dialog
        // clicked last and any ProgressDialog, which is an AlertDialog and so can be the latest
        // one, and it requires the new dialog to be showing.
        for (int i = 0; i < alerts; i++) {
            AlertDialog clicked = ShadowAlertDialog.getLatestAlertDialog();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != clicked
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void loginAndMappingReachTheLoginServerWithTheirFlag() throws Exception {
        // Indexed by LoginType value minus one: value 1 logs in, and values 2 and 3 map with
        // overwriteYn N and Y.
        String[] sent = {"action=login", "action=map", "action=map"};
        String[] flags = {"", "&overwriteYn=N", "&overwriteYn=Y"};
        for (HSPLoginUtil.LoginType type : HSPLoginUtil.LoginType.values()) {
            server.requests.clear();
            HSPResult res = login("/tokenLogin.nhn?agreeYn=N&returnType=JSON&snsCd=google&snsToken=sns-"
                    + type, type, 0);
            assertTrue(res.toString(), res.isSuccess());
            // The last recorded request must start with the type's action and end with the 3600
            // expiry plus its flag, e.g. "...3600&overwriteYn=Y" for value 3.
            String hsp = server.requests.get(server.requests.size() - 1);
            int i = type.getValue() - 1;
            assertTrue(hsp, hsp.startsWith("/hsp/login?" + sent[i]) && hsp.endsWith("3600" + flags[i]));
        }
    }

    @Test
    public void eachFailureEndsTheLoginOnceWithItsOwnResult() throws Exception {
        // A second server on a free loopback port (port 0) answers by path. /cert asks for
        // certification with token ct-1, /cut returns cut-off JSON after a stray x, /timeout gives
        // 408, /down gives 503, and any other path gives a 200 body with no JSON.
        HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = path.equals("/cert")
                    ? "{\"errorType\":\"REQUIRE_IXRORIO_CERTIFICATION\",\"resultData\":{\"certifToken\":\"ct-1\"}}".getBytes()
                    : path.equals("/cut") ? "x{\"errorType\":\"success\"".getBytes() : "no token here".getBytes();
            ex.sendResponseHeaders(path.equals("/timeout") ? 408 : path.equals("/down") ? 503 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        own.start();
        String base = "http://127.0.0.1:" + own.getAddress().getPort();
        try {
            // With an empty snsToken the login server answers INVALID_SNS_TOKEN. The login shows
            // two alerts, which are both confirmed, and that error text must reach the stored
            // result's detail.
            HSPResult res = login("/tokenLogin.nhn?snsCd=google&snsToken=", HSPLoginUtil.LoginType.LOGIN, 2);
            assertEquals(16389, res.getCode());
            assertTrue(HSPLoginUtil.mResultObj.getDetail().contains("INVALID_SNS_TOKEN"));

            // After the certification error's two alerts, the view that opens must load the
            // certification page carrying certifToken ct-1. It is closed so the later logins start
            // with no view open.
            assertEquals(16389, login(base + "/cert", HSPLoginUtil.LoginType.LOGIN, 2).getCode());
            openViewActivity();
            assertTrue(HSPUiLauncher.getInstance().getCurrentView().getUiUri().getParameter("url")
                    .endsWith("/certification?certifToken=ct-1"));
            HSPUiLauncher.getInstance().closeAllView();

            res = login(base + "/nojson", HSPLoginUtil.LoginType.LOGIN, 0);
            assertEquals("ERROR_TOKEN_AUTH::there is no OAuth Token", res.getDetail());
            res = login(base + "/timeout", HSPLoginUtil.LoginType.LOGIN, 0);
            assertEquals(4098, res.getCode());
            // A 503 status must appear as the result's detailCode, and 408 must map to a different
            // code.
            res = login(base + "/down", HSPLoginUtil.LoginType.LOGIN, 0);
            assertEquals(16385, res.getCode());
            assertTrue(res.toString(), res.toString().contains("detailCode : 503"));
            res = login(base + "/cut", HSPLoginUtil.LoginType.LOGIN, 0);
            assertTrue(res.toString(), res.getCode() == 16385 && res.toString().contains("detailCode : 0, detail : ERROR_TOKEN_AUTH::cannot read"));
            // The pause lets any late second callback from the /cut login arrive. Since login()
            // cleared the list, exactly one result must remain.
            Thread.sleep(200);
            assertEquals(1, results.size());
        } finally {
            // Runs even when an assertion fails, so the port is released.
            own.stop(0);
        }
    }
}
