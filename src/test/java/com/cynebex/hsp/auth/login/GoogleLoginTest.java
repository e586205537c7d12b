/*
 * Drives the Google login through HSPSilosService under Robolectric and checks its results, the
 * requests that reach the server and the activities it starts. Each test opens the SDK's view
 * Activity and brings up the GoogleLoginActivity that the view starts. Where the login ends by
 * finishing that Activity, the test hands its result back to the view as Android would. The
 * account, the Play services package and the account permission are set up through Robolectric
 * shadows.
 */
package com.cynebex.hsp.auth.login;

import static android.Manifest.permission.GET_ACCOUNTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HspTestCase;
import com.ixrorio.hsp.auth.OAuthProvider;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPLoginUtil;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.ui.HSPUiActivity;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class GoogleLoginTest extends HspTestCase {
    /**
     * Every result the login callback delivers, in order; result() reads the first.
     */
    private final List<HSPResult> results = new ArrayList<HSPResult>();
    private final Account account = new Account("player@gmail.com", "com.google");
    private Application app;
    private HSPUiActivity view;
    private Intent started;

    @Before
    public void resetGoogle() {
        OneBuildLoginService.googleLogout();
        OneBuildLoginService.getGameHelper().setSignInCancelled(false);
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the Google login as the game does and opens its view. */
    private void open() throws Exception {
        // Clearing first makes result() wait for this login rather than read an earlier one.
        results.clear();
        HSPSilosService.login(OAuthProvider.GOOGLE, (c, res, body) -> results.add(res));
        view = openViewActivity();
    }

    /** Opens the view and brings up the GoogleLoginActivity that it started. */
    private GoogleLoginActivity openGoogle() throws Exception {
        open();
        return startGoogle();
    }

    private GoogleLoginActivity startGoogle() throws Exception {
        // Kept in started so end() can name the request intent when it passes the result back.
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(GoogleLoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GoogleLoginActivity.class, started).setup().get();
    }

    private HSPResult result() throws Exception {
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    /** Hands GoogleLoginActivity's result to the view's Activity, as Android does when it ends. */
    private HSPResult end(Activity google) throws Exception {
        assertTrue(google.isFinishing());
        shadowOf(view).receiveResult(started, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        return result();
    }

    /** A device with Play services, the account permission and a Google account holding the token. */
    private void readyGoogle(String token) throws Exception {
        // scope is a private static field of GoogleLoginActivity, so it is read by reflection with
        // a null target and used as the token type.
        Field scope = GoogleLoginActivity.class.getDeclaredField("scope");
        scope.setAccessible(true);
        shadowOf(AccountManager.get(app)).addAccount(account);
        installPlayServices();
        shadowOf(app).grantPermissions(GET_ACCOUNTS);
        // Stores the token under the account and that scope, where an auth token request for them
        // finds it.
        AccountManager.get(app).setAuthToken(account, (String) scope.get(null), token);
    }

    private void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        // A package of this name is what the shadow package manager then reports as installed.
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    @Test
    public void logsInWithTheTokenOfTheDevicesGoogleAccountEachTime() throws Exception {
        // Two rounds with different tokens show that each login sends the token now on the device,
        // not one kept from before.
        for (String token : new String[] {"g-token-1", "g-token-2"}) {
            readyGoogle(token);
            GoogleLoginActivity google = openGoogle();
            HSPResult res = result();
            assertTrue(res.toString(), res.isSuccess());
            List<String> sent = server.requests;
            // The second-to-last request must be the token login ending in this token, and the
            // last must be the SDK login that follows it.
            assertTrue(sent.toString(), sent.get(sent.size() - 2).matches("/tokenLogin\\.nhn\\?.*&snsCd=google&.*&snsToken=" + token)
                    && sent.get(sent.size() - 1).startsWith("/hsp/login?"));
            // Waits for both Activities to finish so the next round starts with neither open.
            await(() -> google.isFinishing() && view.isFinishing());
        }
    }

    @Test
    public void eachMissingPieceEndsTheLoginOrAsksForAccess() throws Exception {
        open();
        // With nothing set up, the login shows an alert, and cancelling it ends the login with
        // 16389.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        HSPResult res = result();
        assertEquals(res.toString(), 16389, res.getCode());

        // Each later stage adds one more piece and expects the next outcome; here there is no
        // account permission, so the Activity asks for it, and a denial gives 16389.
        installPlayServices();
        GoogleLoginActivity google = openGoogle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        google.onRequestPermissionsResult(10, new String[] {GET_ACCOUNTS}, new int[] {PackageManager.PERMISSION_DENIED});
        res = end(google);
        assertEquals(16389, res.getCode());
        assertEquals("ERROR_CODE_GOOGLE_PERMISSION", res.getDetail());

        // With the permission but no account, the login fails with 16385.
        shadowOf(app).grantPermissions(GET_ACCOUNTS);
        res = end(openGoogle());
        assertEquals(16385, res.getCode());
        assertTrue(res.getDetail(), res.getDetail().contains("ERROR_GOOGLE_LOGIN"));

        // With an account but no stored token, the Activity starts the grant-access screen; await
        // is needed because that start comes later.
        shadowOf(AccountManager.get(app)).addAccount(account);
        openGoogle();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.google.android.gms.auth.GRANT_ACCESS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aTokenServerThatGivesNoTokenEndsTheLoginAndClosesGoogle() throws Exception {
        // Port 0 lets the system pick a free port, and every path answers 200 with the 8-byte body
        // "no token".
        HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 8);
            ex.getResponseBody().write("no token".getBytes());
            ex.close();
        });
        own.start();
        try {
            Field callback = HSPLoginUtil.class.getDeclaredField("mOAuthLoginCB");
            callback.setAccessible(true);
            callback.set(null, null); // the first login since the game started
            readyGoogle("g-token");
            open();
            // Set after open() and before startGoogle(), so the token login of this run goes to
            // the local server.
            LncInfoManager.getLoginUrlMap().put("toastLoginUrl", "http://127.0.0.1:" + own.getAddress().getPort() + "/");
            GoogleLoginActivity google = startGoogle();
            assertEquals(16385, result().getCode());
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // Pressing OK on the error alert must finish GoogleLoginActivity.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> google.isFinishing());
        } finally {
            // Stops with no delay, so the port is released even when an assertion failed.
            own.stop(0);
        }
    }
}
