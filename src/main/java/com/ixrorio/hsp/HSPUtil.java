package com.ixrorio.hsp;

import android.app.Activity;
import android.widget.Toast;

import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.StringUtil;

import java.util.Locale;

/**
 * Small SDK helpers: the terms callback, the country check, toasts and the certification page.
 */
public final class HSPUtil {

    public interface HSPShowTermsViewCB {
        void onCheckResult(boolean agreed);
    }

    private HSPUtil() {
    }

    /** Korea asks for the ad push agreement. */
    public static boolean isCountryThatNeedsAdPushAgreement() {
        // Reads the default locale's country, not the SIM or network country. A locale of ko_KR
        // answers true.
        return "KR".equals(Locale.getDefault().getCountry());
    }

    public static void showToastMessage(final Activity activity, final String message, final int duration) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because a Toast must be made there, so this can be
                // called from any thread.
                Toast.makeText(activity, message, duration).show();
            }
        });
    }

    /** Opens the certification web page of the launching info with the certification token. */
    public static void showUserCertificationWebview(String certifToken) {
        HSPUiUri uri = HSPUiFactory.getUiUri("certification");
        // Joined with "?", so the certification url must not already carry a query. The token is
        // URL-encoded.
        uri.setParameter("url", uri.getParameter("url") + "?certifToken=" + StringUtil.getUrlEncodedString(certifToken));
        HSPUiLauncher.getInstance().launch(uri);
    }
}
