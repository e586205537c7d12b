/*
 * Marks whether a login is in progress with one process-wide flag held by an eagerly created
 * instance; the flag is volatile, so a change made on one thread is seen by the others.
 */
package com.ixrorio.hsp.auth.login;

/**
 * Whether a login is in progress.
 */
public final class LoginService {
    private static final LoginService sLoginService = new LoginService();

    private volatile boolean mIsLoginProcessing = false;

    private LoginService() {
    }

    public static LoginService getLoginService() {
        return sLoginService;
    }

    public void setIsLoginProcessing(boolean processing) {
        mIsLoginProcessing = processing;
    }

    public boolean isLoginProcessing() {
        return mIsLoginProcessing;
    }
}
