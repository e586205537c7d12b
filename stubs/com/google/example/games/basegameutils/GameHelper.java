// Plain stand-in for BaseGameUtils' GameHelper (outside library), written from the project's callers.
package com.google.example.games.basegameutils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/** Signs in to the device's first Google account, without network, and tells its listener. */
public class GameHelper {
    /** Told how a sign-in ended. */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient mClient = new GoogleApiClient();
    private GameHelperListener mListener;
    private int mMaxAutoSignInAttempts;
    private boolean mConnectOnStart = true;
    private boolean mUserInitiatedSignIn;
    private boolean mSignInCancelled;
    private boolean mShowErrorDialogs;
    private ConnectionResult mConnectionResult;

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public void setMaxAutoSignInAttempts(int max) {
        mMaxAutoSignInAttempts = max;
    }

    /** A new listener's sign-in starts signed out, so that onStart signs in again. */
    public void setup(GameHelperListener listener) {
        mListener = listener;
        signOut();
    }

    public void beginUserInitiatedSignIn() {
        mUserInitiatedSignIn = true;
    }

    public boolean isConnectOnStart() {
        return mConnectOnStart;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        mConnectOnStart = connectOnStart;
    }

    /**
     * Signs in at once with the first Google account in AccountManager and calls the listener
     * before returning. Connect-on-start and the attempt limit are ignored. The library's
     * GameHelper connects its GoogleApiClient only when connect-on-start is set and reports back
     * later.
     */
    public void onStart(Activity activity) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
        if (accounts.length == 0) {
            mListener.onSignInFailed();
        } else {
            mClient.accountName = accounts[0].name;
            mListener.onSignInSucceeded();
        }
    }

    public boolean isUserInitiatedSignIn() {
        return mUserInitiatedSignIn;
    }

    public boolean isSignInCancelled() {
        return mSignInCancelled;
    }

    public void setSignInCancelled(boolean cancelled) {
        mSignInCancelled = cancelled;
    }

    /** Always false: onStart connects at once. */
    public boolean isConnecting() {
        return false;
    }

    /**
     * Empty in this stub; the library's GameHelper uses this result to carry on a sign-in that
     * needed resolution.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public void setShowErrorDialogs(boolean show) {
        mShowErrorDialogs = show;
    }

    public ConnectionResult getConnectionResult() {
        return mConnectionResult;
    }

    public void setConnectionResult(ConnectionResult result) {
        mConnectionResult = result;
    }

    public void signOut() {
        mClient.accountName = null;
    }
}
