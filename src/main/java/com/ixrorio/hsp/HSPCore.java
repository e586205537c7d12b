package com.ixrorio.hsp;

import android.app.Activity;

import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * The SDK's core: a game calls initialize once from its Activity; it keeps the game activity, the
 * service properties and the login state.
 */
public final class HSPCore {
    public enum State { INITIALIZED, LOGGED_IN }

    private static HSPCore sInstance;

    private final Activity mGameActivity;
    private final HSPServiceProperties mServiceProperties = new HSPServiceProperties();
    /**
     * A login-server answer of 0 sets LOGGED_IN. HSPSilosService.login sets it back to
     * INITIALIZED.
     */
    private State mState = State.INITIALIZED;

    private HSPCore(Activity gameActivity) {
        mGameActivity = gameActivity;
    }

    /**
     * Each call replaces the instance, so the state goes back to INITIALIZED. getInstance returns
     * null until the first call.
     */
    public static void initialize(Activity gameActivity) {
        ResourceUtil.setContext(gameActivity);
        sInstance = new HSPCore(gameActivity);
    }

    public static HSPCore getInstance() {
        return sInstance;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    public Activity getGameActivity() {
        return mGameActivity;
    }

    public HSPServiceProperties getServiceProperties() {
        return mServiceProperties;
    }
}
