/*
 * Keeps the parsed launching info in three static maps: IdP entries by provider key, login URLs
 * and web page URLs. HSPServiceProperties fills them through setLaunchingInfo. Readers such as
 * HSPLoginService and HSPUiFactory look values up by key afterwards. A second load adds and
 * overwrites keys without clearing the old ones.
 */
package com.ixrorio.hsp.auth.lnc;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The launching info: IdP infos, login addresses and web page addresses.
 */
public final class LncInfoManager {
    private static final Map<String, LncIdpInfo> sIdpInfos = new HashMap<String, LncIdpInfo>();
    private static final Map<String, String> sLoginUrlMap = new HashMap<String, String>();
    private static final Map<String, String> sWebUrlMap = new HashMap<String, String>();

    private LncInfoManager() {
    }

    /**
     * The idpInfo, loginUrl and webUrl objects are required, and each IdP needs id and clientId; a
     * missing one throws JSONException after earlier entries were already stored, while a missing
     * secret becomes null.
     */
    public static synchronized void setLaunchingInfo(JSONObject json) throws JSONException {
        JSONObject idps = json.getJSONObject("idpInfo");
        for (Iterator<String> it = idps.keys(); it.hasNext(); ) {
            String provider = it.next();
            JSONObject idp = idps.getJSONObject(provider);
            sIdpInfos.put(provider, new LncIdpInfo(idp.getString("id"), idp.getString("clientId"),
                    idp.optString("secret", null)));
        }
        putAll(json.getJSONObject("loginUrl"), sLoginUrlMap);
        putAll(json.getJSONObject("webUrl"), sWebUrlMap);
    }

    private static void putAll(JSONObject json, Map<String, String> map) throws JSONException {
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, json.getString(key));
        }
    }

    public static synchronized LncIdpInfo getIdpInfo(String provider) {
        return sIdpInfos.get(provider);
    }

    public static synchronized Map<String, String> getLoginUrlMap() {
        return sLoginUrlMap;
    }

    public static synchronized Map<String, String> getWebUrlMap() {
        return sWebUrlMap;
    }
}
