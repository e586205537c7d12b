// Plain stand-in for the 360 channel SDK, reached by name through Reflection.
package com.obdano.hsp.toast360;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

/** Keeps and logs the role info it is given. */
public class HSP360 {
    /** The arguments of the last sendRoleInfo, in order. */
    public static Object[] roleInfo;

    public static void sendRoleInfo(String roleId, String roleName, String serverId, String serverName, String roleLevel,
            String roleVip, String roleBalance, String partyName, int roleStatus, HashMap<String, String> extraInfo) {
        roleInfo = new Object[] {roleId, roleName, serverId, serverName, roleLevel, roleVip, roleBalance, partyName,
                roleStatus, extraInfo};
        Log.i("HSP360", "sendRoleInfo " + Arrays.toString(roleInfo));
    }
}
