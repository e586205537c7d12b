package com.milevo.hsp.unity;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.util.Log;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** Reads the values Unity packed into a JSON array, in order, and sends events back to Unity. */
public class UnityMessage {
    private static final String TAG = "UnityMessage";
    /**
     * Name of the Unity GameObject that receives every message.
     */
    private static final String GAME_OBJECT = "HspSupportPlatform";

    private final String unityMethod;
    private JSONArray values = new JSONArray();
    /**
     * Position of the next value; each getter moves it on by one, even when the value is missing.
     */
    private int index;

    public UnityMessage() {
        this(null);
    }

    public UnityMessage(String unityMethod) {
        this.unityMethod = unityMethod;
    }

    /** Takes what Unity wrote: a JSON array of values; anything else reads as empty. */
    public void setMessage(String str) {
        try {
            values = new JSONArray(str);
        } catch (Exception e) {
            Log.w(TAG, "not a JSON array: " + str);
        }
        // Reading starts again from the first value after every message.
        index = 0;
    }

    public String getStringValue() {
        // Past the end, the getters give "", false, 0 or an empty map and never throw.
        return values.optString(index++);
    }

    public boolean getBoolValue() {
        return values.optBoolean(index++);
    }

    public int getIntValue() {
        return values.optInt(index++);
    }

    /** Reads the next value, a JSON object, as a map of strings. */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject o = values.optJSONObject(index++);
        if (o != null) {
            for (Iterator<String> keys = o.keys(); keys.hasNext();) {
                String key = keys.next();
                // Nested values are stored as their string form.
                map.put(key, o.optString(key));
            }
        }
        return map;
    }

    /** Sends Unity {"handle", and when result is given "code" and "detail"} under unityMethod. */
    public void sendMessage(int handle, HSPResult result) {
        JSONObject json = new JSONObject();
        try {
            json.put("handle", handle);
            if (result != null) {
                json.put("code", result.getCode());
                json.put("detail", result.getDetail());
            }
        } catch (JSONException e) {
            Log.e(TAG, "cannot build message", e);
        }
        // UnitySendMessage carries a single string, so the fields travel as JSON text.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, unityMethod, json.toString());
    }
}
