/*
 * Runs a Google sign-in for the login flow through the shared GameHelper from
 * OneBuildLoginService, then exchanges the resulting access token with a login server. On API 23
 * and above it first asks for GET_ACCOUNTS, and sign-in starts only once that is granted. When
 * sign-in succeeds, the token is fetched on a pool thread, since GoogleAuthUtil.getToken blocks,
 * and is passed to HSPLoginUtil.loginByOAuthWithTokenUrl, whose answer arrives in GoogleCB.
 * Outcomes go back through setResult with the codes below and through HSPLoginUtil.mResultObj
 * details. The static instance, lock and mCalledRequestDestroy let requestDestroy close the live
 * activity from callbacks, so that onDestroy can tell a deliberate close from a cancel.
 */
package com.cynebex.hsp.auth.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.GameHelper;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPLoginUtil;
import com.ixrorio.hsp.auth.login.HSPLoginUtilCB;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.ui.DeviceController;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;

public class GoogleLoginActivity extends Activity implements GameHelper.GameHelperListener {
    private static final String                 TAG = "GoogleLoginActivity";
    /**
     * Guards instance in requestDestroy and onDestroy, and is held while onSignInSucceeded queues
     * the token task.
     */
    private static final Object                 lock = new Object();
    /**
     * Set in onCreate only when the layout loads, and cleared by requestDestroy or by onDestroy of
     * that same activity.
     */
    private static Activity                     instance;
    /**
     * Static, so onCreate resets it; it becomes true only after GameHelper.setup has run, which
     * keeps onStart from touching an unconfigured helper.
     */
    private static boolean                      mIsGooglePermission = false;

    /**
     * Stays false unless requestDestroy ran, and onDestroy then reports the close as a cancelled
     * sign-in.
     */
    private static boolean                      mCalledRequestDestroy = false;
    /**
     * Passed to setResult as result codes; 100, 400 and 500 are also tested as request codes in
     * onActivityResult, and 500 is the request code of the consent screen launched in
     * getAndUseAuthTokenBlocking.
     */
    public static final int REQUEST_CODE_TOKEN_AUTH = 100;
    public static final int ERROR_CODE_TOKEN_AUTH = 200;
    public static final int ERROR_CODE_GOOGLE_LOGIN = 300;
    public static final int ERROR_CODE_USER_CANCELED_GOOGLE_LOGIN = 400;
    public static final int ERROR_CODE_USER_RECOVERABLE_AUTH = 500;
    public static final int ERROR_CODE_GOOGLE_PERMISSION = 600;

    /**
     * Request code for the GET_ACCOUNTS dialog, matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST_GETACCOUNT = 10;

    protected GoogleApiClient getApiClient() {
        // Every call goes through the helper's client, so all methods here see the same connection
        // state.
        return OneBuildLoginService.getGameHelper().getApiClient();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        mIsGooglePermission = false;

        mCalledRequestDestroy = false;

        // MARSHMALLOW
        if (Build.VERSION.SDK_INT >= 23) {
            // GET_ACCOUNTS is a runtime permission from API 23, so when it is missing, sign-in
            // waits for onRequestPermissionsResult and the flag stays false.
            if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS)
                    != PackageManager.PERMISSION_GRANTED) {

                Log.d(TAG, "requestPermissions");
                requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},
                        MY_PERMISSION_REQUEST_GETACCOUNT);

            }else {
                Log.d(TAG, "permit requestPermissions");
                OneBuildLoginService.getGameHelper().setMaxAutoSignInAttempts(9999);
                // setup registers this activity as the GameHelperListener, so it must run before
                // beginUserInitiatedSignIn for onSignInSucceeded or onSignInFailed to reach it.
                OneBuildLoginService.getGameHelper().setup(this);
                OneBuildLoginService.getGameHelper().beginUserInitiatedSignIn();
                mIsGooglePermission = true;
            }
        }
        else{
            // Below API 23 the permission is granted at install, so the same sign-in sequence
            // starts at once.
            Log.d(TAG, "permit requestPermissions");
            OneBuildLoginService.getGameHelper().setMaxAutoSignInAttempts(9999);
            OneBuildLoginService.getGameHelper().setup(this);
            OneBuildLoginService.getGameHelper().beginUserInitiatedSignIn();
            mIsGooglePermission = true;
        }

        Log.d(TAG, "requestPermissions after");

        View bgLayout = ResourceUtil.getLayout("hsp_auth_toast_facebook_mapping_translucent");
        // With no layout the activity finishes without setting instance, so requestDestroy cannot
        // reach it even though sign-in has begun.
        if(bgLayout == null) {
            finish();
        } else {
            setContentView(bgLayout);
            instance = this;
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {

        Log.d(TAG, "onRequestPermissionsResult requestCode " + requestCode);

        switch (requestCode) {
            case MY_PERMISSION_REQUEST_GETACCOUNT: {
                // The grant array can be empty when the dialog is interrupted, which is handled as
                // a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    OneBuildLoginService.getGameHelper().setMaxAutoSignInAttempts(9999);
                    OneBuildLoginService.getGameHelper().setup(this);
                    OneBuildLoginService.getGameHelper().beginUserInitiatedSignIn();
                    // onStart has already run with the flag still false and skipped its connect
                    // step, so that step is repeated here.
                    if (OneBuildLoginService.getGameHelper().isConnectOnStart() && !this.getApiClient().isConnected()) {
                        OneBuildLoginService.getGameHelper().onStart(this);
                    }
                    mIsGooglePermission = true;

                }
                else
                {
                    mIsGooglePermission = false;
                    Log.d(TAG,"Permission deny");
                    // Denial reports code 600 and closes through requestDestroy, so onDestroy does
                    // not also report a cancel.
                    HSPLoginUtil.mResultObj.setDetail("we fail to get google permission");
                    setResult(ERROR_CODE_GOOGLE_PERMISSION, getIntent());
                    requestDestroy();
                }

                return;
            }
        }
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart" + mIsGooglePermission);
        super.onStart();
        if(mIsGooglePermission){
            Log.d(TAG, "isConnected() : " +  this.getApiClient().isConnected());
            Log.d(TAG, "isConnectOnStart() : " +  OneBuildLoginService.getGameHelper().isConnectOnStart());
            Log.d(TAG, "isUserInitiatedSignIn() : " +  OneBuildLoginService.getGameHelper().isUserInitiatedSignIn() );
            // Connects only when the helper wants to connect on start and the client is not
            // already connected, which avoids a second connect on each return to the foreground.
            if (OneBuildLoginService.getGameHelper().isConnectOnStart() && !this.getApiClient().isConnected()) {
                OneBuildLoginService.getGameHelper().onStart(this);	
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Runs the cancel path when the user cancelled sign-in or when the activity closes some
        // other way, such as back or the system ending it; both give result code 16389 to
        // HSPSilosService and sign out of Google.
        if (OneBuildLoginService.getGameHelper().isSignInCancelled() || !mCalledRequestDestroy) {
        	if (OneBuildLoginService.getGameHelper().isSignInCancelled()) {
        		Log.d(TAG, "getGameHelper.isSignInCancelled() == true");
        	} else if (!mCalledRequestDestroy) {
        		Log.w(TAG, "RequestDestroy has not been called.");
        	}
            HSPResult result = HSPResult.getResult("LOGINSERVICE", 16389, "Sign in canceled.");
            setResult(ERROR_CODE_USER_CANCELED_GOOGLE_LOGIN, getIntent());
            HSPSilosService.setLoginResult(result);
            OneBuildLoginService.googleLogout();
        }
        // Cleared so that a later destroy without requestDestroy counts as a cancel again.
        mCalledRequestDestroy = false;
        synchronized (lock) {
            // Cleared only if it still points here, so a newer activity's reference is kept.
            if (instance == this) instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // 취소를 누르고 온 경우에는 Activity를 죽이면 된다.
        if (OneBuildLoginService.getGameHelper().isSignInCancelled()) requestDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	Log.d(TAG, "onNewIntent");
    	if(intent != null) {
    		// Keeps the newest intent, because every setResult call passes getIntent back to the
    		// caller.
    		setIntent(intent);
    	}
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult : requestCode : " + requestCode + " resultCode : " + resultCode);
        Log.d(TAG, "getGameHelper.isConnecting() == " + OneBuildLoginService.getGameHelper().isConnecting());
        // Either the token login finished, or the consent screen came back with RESULT_OK and the
        // token fetch is retried; for example, request 500 with RESULT_CANCELED skips this branch
        // and ends in the 500 branch below.
        if (requestCode == REQUEST_CODE_TOKEN_AUTH || (requestCode == ERROR_CODE_USER_RECOVERABLE_AUTH && resultCode == Activity.RESULT_OK)) {
            getAndUseAuthTokenInAsyncTask();
        } else if(requestCode == ERROR_CODE_USER_CANCELED_GOOGLE_LOGIN) {
            HSPLoginUtil.mResultObj.setDetail("ERROR_CODE_USER_CANCELED_GOOGLE_LOGIN");
            setResult(ERROR_CODE_USER_CANCELED_GOOGLE_LOGIN, getIntent());
            finish();
        }else if(requestCode == ERROR_CODE_USER_RECOVERABLE_AUTH) {
            setResult(ERROR_CODE_USER_RECOVERABLE_AUTH, getIntent());
            finish();
        }else {
        	// Other request codes belong to GameHelper's resolution flow, and are forwarded only
        	// while it is connecting; otherwise the sign-in is reported failed.
        	if (!OneBuildLoginService.getGameHelper().isConnecting()) {
            	HSPLoginUtil.mResultObj.setDetail("GameHelper is not Connecting");
                setResult(ERROR_CODE_GOOGLE_LOGIN,getIntent());
        		finish();
        	} else {
	            super.onActivityResult(requestCode, resultCode, intent);
	            // Error dialogs are off only while the helper handles this result, and are turned
	            // back on for later calls.
	            OneBuildLoginService.getGameHelper().setShowErrorDialogs(false);
	            OneBuildLoginService.getGameHelper().onActivityResult(requestCode, resultCode, intent);
	            OneBuildLoginService.getGameHelper().setShowErrorDialogs(true);
        	}
        }
    }

    @Override
    public void onSignInFailed() {
        Log.d(TAG, "onSignInFailed");
        HSPLoginUtil.mResultObj.setDetail("onSignInFailed");
        setResult(ERROR_CODE_GOOGLE_LOGIN,getIntent());
        requestDestroy();
    }

    @Override
    public void onSignInSucceeded() {
        Log.d(TAG, "onSignInSucceeded");
        // Set before the token work starts; GoogleCB and the token error path set it back to INIT.
        OneBuildLoginService.setGGLoginResultType(OneBuildLoginService.GGLoginResultType.NOT_HSP_LOGIN);
        try {
	        synchronized (lock) {
	        	getAndUseAuthTokenInAsyncTask();
	        }
        } catch (Exception e) {
			setResult(ERROR_CODE_TOKEN_AUTH, getIntent());
			finish();
        }
    }

    /**
     * Runs on a pool thread; it ends in GoogleCB on success, in the consent screen when consent is
     * needed, or in code 200 and a close on any other error.
     */
    void getAndUseAuthTokenBlocking() {
        Log.d(TAG, "getAndUseAuthTokenBlocking");

        try {
            HSPLoginUtil.mResultObj.setDetail("try to Google Token");
            // Clear the cached Google access token before requesting a new one
            String accessToken = PreferenceUtil.getPreferences().getString("silos.login.google.accesstoken", null);
            Log.d(TAG, "cachedAccessToken : " + (accessToken != null ? "present" : "null"));
            // Clearing the token saved by the last run stops getToken from handing back that same
            // cached token.
            if(accessToken != null) {
            	GoogleAuthUtil.clearToken(ResourceUtil.getContext(), accessToken);
            }
            // The account comes from the Plus API over the shared client, and scope is the OAuth2
            // string defined at the end of the class.
            accessToken = GoogleAuthUtil.getToken(ResourceUtil.getContext(), Plus.AccountApi.getAccountName(this.getApiClient()), scope);
            // Saved so the next run can clear it before asking again.
            PreferenceUtil.savePreference("silos.login.google.accesstoken", accessToken);
            LncIdpInfo idpInfo = LncInfoManager.getIdpInfo("google");
            String channelId = idpInfo.getId();
            String clientId = idpInfo.getClientId();

            String toastServerUrl = (String) LncInfoManager.getLoginUrlMap().get("toastLoginUrl");
            // Only the access token is URL-encoded; the base URL from LncInfoManager and both
            // client ids are appended as they are.
            String oauthUri = toastServerUrl + "tokenLogin.nhn?agreeYn=N&returnType=JSON&snsCd=google&clientId=" + clientId + "&snsClientId=" + channelId +"&snsToken="+ StringUtil.getUrlEncodedString(accessToken);
            HSPLoginUtil.loginByOAuthWithTokenUrl(oauthUri, new GoogleCB());

        } catch (UserRecoverableAuthException userAuthEx) {
            // This exception occurs if the user has not
            // granted the app access to Google Account
            // and must be wrapped in an Intent
            // It will show a dialog box to the user
            Log.d(TAG, "DeviceController.getOrientation() : " + DeviceController.getOrientation());
            // The orientation is applied before the consent screen opens; its result returns to
            // onActivityResult with request code ERROR_CODE_USER_RECOVERABLE_AUTH.
            setRequestedOrientation(DeviceController.getOrientation());
            startActivityForResult(userAuthEx.getIntent(), ERROR_CODE_USER_RECOVERABLE_AUTH);
        } catch (Exception authEx) {
            Log.e(TAG, "GET TOKEN ERROR", authEx);
            setResult(ERROR_CODE_TOKEN_AUTH, getIntent());
            OneBuildLoginService.setGGLoginResultType(OneBuildLoginService.GGLoginResultType.INIT);
            requestDestroy();
        }
    }

    /**
     * Queues getAndUseAuthTokenBlocking on HSPThreadPoolManager so it runs off the calling thread;
     * anything it throws becomes code 200 and a finish.
     */
    void getAndUseAuthTokenInAsyncTask() {
        Log.d(TAG, "getAndUseAuthTokenInAsyncTask");
        HSPThreadPoolManager.execute(new Runnable(){
        	public void run() {
	        	try {
	        		getAndUseAuthTokenBlocking();
	        	} catch (Exception e) {
	        		setResult(ERROR_CODE_TOKEN_AUTH, getIntent());
					finish();
	        	}
        	}
        });
	}

    /**
     * Static so callbacks and other classes can close the activity; the flag is set before finish
     * so onDestroy sees a deliberate close, and with no instance only the flag changes until the
     * next onCreate resets it.
     */
    public static void requestDestroy() {
    	Log.d(TAG, "requestDestroy");
    	mCalledRequestDestroy = true;
        synchronized(lock) {
            if(instance != null) {
                instance.finish();
                instance = null;
            }
        }
    }

    /**
     * Receives the outcome of the token login started in getAndUseAuthTokenBlocking.
     */
    public class GoogleCB extends HSPLoginUtilCB {
        private static final String TAG = "GoogleCB";
        protected void onIdpLogout() {
            Log.d(TAG, "onIdpLogout");
            OneBuildLoginService.googleLogout();
            OneBuildLoginService.setGGLoginResultType(OneBuildLoginService.GGLoginResultType.INIT);
        }
        /**
         * Any answer, whatever result holds, is returned as result code REQUEST_CODE_TOKEN_AUTH
         * and closes the activity.
         */
        protected void onOAuthLoginListener(HSPResult result) {
            Log.d(TAG, "onOAuthLoginListener");
            OneBuildLoginService.setGGLoginResultType(OneBuildLoginService.GGLoginResultType.INIT);
            GoogleLoginActivity.this.setResult(REQUEST_CODE_TOKEN_AUTH, GoogleLoginActivity.this.getIntent());
            requestDestroy();
        }
    }

    /**
     * getToken takes an "oauth2:" prefix followed by scopes separated by spaces, which is the
     * format built here.
     */
    private static final String scope =
            "oauth2:" + "https://www.googleapis.com/auth/plus.login" + " "
                    + "https://www.googleapis.com/auth/plus.me" + " "
                    + "profile";
}
