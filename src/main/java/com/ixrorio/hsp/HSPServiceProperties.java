/*
 * Fetches the launching info with an HTTP GET on a pool thread and stores it through
 * LncInfoManager. It then delivers an HSPResult for the attempt on the UI thread. The URL comes
 * from HSPConfiguration, so ResourceUtil must already hold a context, as HSPCore.initialize sets
 * up.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.Log;

import org.json.JSONObject;

/**
 * Loads the launching info (IdP infos, login and web addresses) from the configured launching URL.
 */
public class HSPServiceProperties {
    private static final String TAG = "HSPServiceProperties";

    public interface HSPLoadServicePropertiesCB {
        void onServicePropertiesLoad(HSPResult result);
    }

    /** Reads the launching URL off the UI thread and calls back on the UI thread. */
    public void loadServiceProperties(final HSPLoadServicePropertiesCB cb) {
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                String url = HSPConfiguration.getInstance(ResourceUtil.getContext()).getLaunchingUrl();
                HttpUtil.HttpResult http = HttpUtil.queryRESTUrlWithGET(url, null, HttpUtil.ResponseType.STRING);
                HSPResult result;
                try {
                    // A missing answer or a status other than 200 is turned into an exception, so
                    // it takes the same path as a parse error; the detail then reads, for example,
                    // "ERROR_LAUNCHING::launching status 404".
                    if (http == null || http.getStatusCode() != 200) {
                        throw new Exception("launching status " + (http == null ? "none" : http.getStatusCode()));
                    }
                    // The cast holds because the request asked for ResponseType.STRING; malformed
                    // JSON or a missing required key throws and is reported like a network
                    // failure.
                    LncInfoManager.setLaunchingInfo(new JSONObject((String) http.getContent()));
                    result = HSPResult.getResult("SERVICEPROPERTIES", 0);
                } catch (Exception e) {
                    Log.e(TAG, "cannot load launching info", e);
                    // Every failure gets code 16385, with the exception message after the
                    // ERROR_LAUNCHING:: prefix.
                    result = HSPResult.getResult("SERVICEPROPERTIES", 16385, "ERROR_LAUNCHING::" + e.getMessage());
                }
                // Copied into a final local because the anonymous Runnable can only capture final
                // variables, and result is assigned in two branches.
                final HSPResult loaded = result;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.onServicePropertiesLoad(loaded);
                    }
                });
            }
        });
    }
}
