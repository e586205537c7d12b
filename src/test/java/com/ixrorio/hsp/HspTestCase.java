/*
 * Gives each test a fresh game Activity with the SDK initialized and no views open, plus a shared
 * server whose recorded requests are cleared before each test. await and openViewActivity let
 * tests wait for work that the SDK posts to the main looper or runs on other threads.
 */
package com.ixrorio.hsp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixrorio.hsp.standin.StandInServer;
import com.ixrorio.hsp.ui.HSPUiActivity;
import com.ixrorio.hsp.ui.HSPUiLauncher;

import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the SDK from a game activity against the stand-in server, as a game does. */
@RunWith(RobolectricTestRunner.class)
public abstract class HspTestCase {
    protected static StandInServer server;
    protected Activity game;

    @Before
    public void startSdk() throws Exception {
        // Started once and kept in a static field for all tests, on the port of the configured
        // launching URL.
        if (server == null) {
            server = StandInServer.start(new URL(HSPConfiguration.getInstance(
                    RuntimeEnvironment.getApplication()).getLaunchingUrl()).getPort());
        }
        game = Robolectric.buildActivity(Activity.class).setup().get();
        HSPCore.initialize(game);
        HSPUiLauncher.getInstance().closeAllView();
        // Runs what closing the views posted to the main looper before the test starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared last, so the test does not see requests made during setup.
        server.requests.clear();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs the main-thread work that was posted, and the sleep gives background
            // threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Brings up the SDK's view Activity that the launcher started. */
    protected static HSPUiActivity openViewActivity() throws Exception {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(HSPUiActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }
}
