/*
 * Checks the Java side of the Unity bridge HspSupportPlatform. hspSupportPlatformGet and
 * hspSupportPlatformCall pick their job by a number, take a handle and, for calls, a JSON array of
 * arguments. Each test starts from a fresh activity passed to HSPCore.initialize and an empty
 * UnityPlayer.sent. Outcomes are read from static fields of HSPBiliBili, HSP360 and
 * HSPOtakuChannel, and from the messages recorded in UnityPlayer.sent.
 */
package com.milevo.hsp.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrorio.hsp.HSPCore;
import com.obdano.hsp.bilibili.HSPBiliBili;
import com.obdano.hsp.otakuchannel.HSPOtakuChannel;
import com.obdano.hsp.toast360.HSP360;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The Unity bridge's jobs, reached through HspSupportPlatform. */
@RunWith(RobolectricTestRunner.class)
public class HspSupportPlatformTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HSPCore.initialize(activity);
        // The record is static, so it is emptied to let each test see only its own messages.
        UnityPlayer.sent.clear();
    }

    @Test
    public void getAnswersWhetherWeChatIsInstalled() {
        PackageManager pm = activity.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(pm).installPackage(info);
        // The answer is the string "true" or "false" and must follow the install and removal of
        // com.tencent.mm. The second argument may be null here.
        assertEquals("true", HspSupportPlatform.hspSupportPlatformGet(0, null));
        shadowOf(pm).removePackage("com.tencent.mm");
        assertEquals("false", HspSupportPlatform.hspSupportPlatformGet(0, null));
    }

    @Test
    public void callForwardsArgumentsInOrder() {
        HspSupportPlatform.hspSupportPlatformCall(6, 1, "[\"z1\",\"Zone One\"]");
        assertArrayEquals(new String[] {"z1", "Zone One"}, HSPBiliBili.zone);

        // JSON values keep their kinds: 7 arrives as an Integer and the object as a HashMap, which
        // is why the tenth element's class is checked.
        HspSupportPlatform.hspSupportPlatformCall(32, 1, "[\"a\",\"b\",\"c\",\"d\",\"e\",\"f\",\"g\",\"h\",7,{\"k\":\"v\"}]");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("k", "v");
        assertArrayEquals(new Object[] {"a", "b", "c", "d", "e", "f", "g", "h", 7, map}, HSP360.roleInfo);
        assertEquals(HashMap.class, HSP360.roleInfo[9].getClass());
    }

    @Test
    public void quitCallbackSendsEventWithHandle() throws Exception {
        // The callback stored under type 13 must send one OnEventCall per quit, in call order,
        // each carrying handle 42. The first quit, true, must give code 0 and the second, false,
        // code 1.
        HspSupportPlatform.hspSupportPlatformCall(13, 42, "[]");
        HSPOtakuChannel.quitCB.onQuit(true);
        HSPOtakuChannel.quitCB.onQuit(false);
        assertEquals(2, UnityPlayer.sent.size());
        for (int i = 0; i < 2; i++) {
            String[] sent = UnityPlayer.sent.get(i);
            assertEquals("OnEventCall", sent[1]);
            JSONObject json = new JSONObject(sent[2]);
            assertEquals(42, json.getInt("handle"));
            assertEquals(i, json.getInt("code"));
        }
    }

    @Test
    public void absentClassOrUnknownTypeDoesNothing() {
        // None of these may throw or send anything: type 7, type 5 with an empty string, and
        // unknown type 99 with null arguments.
        HspSupportPlatform.hspSupportPlatformCall(7, 1, "[]");
        HspSupportPlatform.hspSupportPlatformCall(5, 1, "");
        HspSupportPlatform.hspSupportPlatformCall(99, 1, null);
        assertTrue(UnityPlayer.sent.isEmpty());
    }
}
