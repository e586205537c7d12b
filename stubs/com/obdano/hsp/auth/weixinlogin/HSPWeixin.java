// Plain stand-in for the WeChat channel SDK, reached by name through Reflection.
package com.obdano.hsp.auth.weixinlogin;

import android.content.pm.PackageManager;

import com.ixrorio.hsp.ui.ResourceUtil;

/** Tells whether WeChat is installed. */
public class HSPWeixin {
    public static boolean isInstalled() {
        try {
            ResourceUtil.getContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
