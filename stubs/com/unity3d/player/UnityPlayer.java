// Plain stand-in for Unity's player (com.unity3d.player.UnityPlayer); the engine is not rebuilt here.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Keeps and logs what the SDK sends to Unity. */
public class UnityPlayer {
    /** Each message sent: {gameObject, method, message}. */
    public static final List<String[]> sent = new ArrayList<String[]>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only recorded; Unity calls the method.
        sent.add(new String[] {gameObject, method, message});
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
