// Plain stand-in for the bilibili channel SDK, reached by name through Reflection.
package com.obdano.hsp.bilibili;

import android.util.Log;

/** Keeps and logs the zone it is told. */
public class HSPBiliBili {
    /** {zoneId, zoneName} of the last notifyZone. */
    public static String[] zone;

    public static void notifyZone(String zoneId, String zoneName) {
        zone = new String[] {zoneId, zoneName};
        Log.i("HSPBiliBili", "notifyZone " + zoneId + " " + zoneName);
    }
}
