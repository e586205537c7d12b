/*
 * Runs the Google sign-in step of the login flow and turns each outcome into a login result. The
 * constructor clears the shared state in OneBuildLoginService and its game helper. onResume then
 * checks Google Play services and any cancel or failure recorded in that state, or starts
 * GoogleLoginActivity when the result type is still INIT. The activity's outcome arrives in
 * onActivityResult, which maps its result code to an HSPResult stored with HSPSilosService and
 * closes the views. The result type flag keeps onResume from starting the activity more than once
 * per attempt.
 */
package com.cynebex.hsp.auth.login.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.HSPLoginUtil;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.cynebex.hsp.auth.login.GoogleLoginActivity;
import com.cynebex.hsp.auth.login.OneBuildLoginService;

public class GoogleLoginView extends ToastLoginView {
	
	private final static String TAG = "GoogleLoginView";
	
	// 구글 로그인 액티비티 요청 코드
	private static int REQUEST_CODE = 1001;

	/**
	 * 생성자
	 * @param url
	 */
	public GoogleLoginView(HSPUiUri url) {
		
		super(url);
		
		Log.d(TAG, "GoogleLoginView");
		
		// 화면 상황 초기화
		OneBuildLoginService.setGGLoginResultType(OneBuildLoginService.GGLoginResultType.INIT);
		// Clearing the stored connection result here stops a failure left over from an earlier
		// attempt from being reported as an error by the next onResume.
		OneBuildLoginService.getGameHelper().setConnectionResult(null);
	}
	
	/**
	 * 구글 로그인 액티비티 실행
	 */
	private void googleLogin() {
		
		Log.d(TAG, "googleLogin");
		
		Intent intent = new Intent(ResourceUtil.getContext(), GoogleLoginActivity.class);
		
		// The activity is started from the current host activity with request code 1001, so its
		// outcome comes back as that activity's result.
		ResourceUtil.getActivity().startActivityForResult(intent, REQUEST_CODE);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		Log.d(TAG, "onResume => " + HSPInternalState.isLock());
		
		// 구글 플레이 서비스 설치여부 체크
		// SUCCESS, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED, SERVICE_INVALID
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ResourceUtil.getActivity());
		
		// Without usable Play services the error dialog is shown; cancelling it is reported as a
		// user cancel and closes the views. An error that no dialog resolves ends the login as a
		// Google connection error.
		if (resultCode != ConnectionResult.SUCCESS) {
			
			Log.d(TAG, "Google Play Service is unstable or not install");
			
			Dialog errDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, ResourceUtil.getActivity(), 100,
					new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							
							// Runs only when the user backs out of the dialog. If the user follows
							// the dialog instead, no result is set here, and the next onResume
							// checks availability again.
							HSPResult result = HSPResult.getResult("LOGINSERVICE", 16389, "ERROR_CODE_USER_CANCELED_GOOGLE_LOGIN");
							HSPSilosService.setLoginResult(result);
							GoogleLoginView.this.closeAllView();
						}
					});
			if (errDialog != null) {
				errDialog.show();
			} else {
				HSPResult result = HSPResult.getResult("LOGINSERVICE", 16385, -2130653182, "ERROR_GOOGLE_CONNECTION");
				HSPSilosService.setLoginResult(result);
				this.closeAllView();
			}
			
		} else {
			
			// 구글 플레이 서비스 설치된 경우
			if (OneBuildLoginService.getGameHelper().isSignInCancelled()) {
				
				// The cancel is used up here: connect-on-start is turned back on and both flags
				// are cleared, so a later attempt starts fresh instead of being reported as
				// cancelled again.
				OneBuildLoginService.getGameHelper().setConnectOnStart(true);
				OneBuildLoginService.getGameHelper().setSignInCancelled(false);
				OneBuildLoginService.getGameHelper().setConnectionResult(null);
				
				HSPResult result = HSPResult.getResult("LOGINSERVICE", 16389, "ERROR_CODE_USER_CANCELED_GOOGLE_LOGIN");
				HSPSilosService.setLoginResult(result);
				
				this.closeAllView();
				
			} else if (OneBuildLoginService.getGameHelper().getConnectionResult() != null && OneBuildLoginService.getGameHelper().getConnectionResult().getErrorCode() != ConnectionResult.SUCCESS) {
				
				// Cleared before reporting, so the same failure does not take this branch again on
				// a later resume.
				OneBuildLoginService.getGameHelper().setConnectionResult(null);
				HSPResult result = HSPResult.getResult("LOGINSERVICE", 16385, -2130653182, "ERROR_GOOGLE_CONNECTION");
				HSPSilosService.setLoginResult(result);
				
				this.closeAllView();
				
			} else if (OneBuildLoginService.getLoginResultType().getValue() == OneBuildLoginService.GGLoginResultType.INIT.getValue()) {
				
				// Reached only while the type is still INIT, as the constructor set it. Setting
				// NOT_GOOGLE_SIGN before the launch stops the resume that follows the activity's
				// return from launching it again. In that case onResume does nothing and waits for
				// onActivityResult.
				DialogManager.showProgressDialog(false);
				OneBuildLoginService.setGGLoginResultType(OneBuildLoginService.GGLoginResultType.NOT_GOOGLE_SIGN);
				this.googleLogin();
			}
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.d(TAG, "onActivityResult : " + requestCode + " : " + resultCode);

		super.onActivityResult(requestCode, resultCode, data);
		
		String loginMsg = "";
		// REQUEST_CODE_TOKEN_AUTH is only logged; no result is set and the view stays open.
		if (resultCode == GoogleLoginActivity.REQUEST_CODE_TOKEN_AUTH) {
			
			Log.d(TAG, "onActivityResult : REQUEST_CODE_TOKEN_AUTH " + requestCode + " : " + resultCode);
			
		} else if (resultCode == GoogleLoginActivity.ERROR_CODE_USER_CANCELED_GOOGLE_LOGIN || resultCode == GoogleLoginActivity.ERROR_CODE_USER_RECOVERABLE_AUTH || resultCode == GoogleLoginActivity.ERROR_CODE_GOOGLE_PERMISSION) {
			
			String errorType = "";
			// The code's name becomes the result message. All three codes share error code 16389
			// with the Play services cancel.
			if (resultCode == GoogleLoginActivity.ERROR_CODE_USER_CANCELED_GOOGLE_LOGIN) {
				errorType = "ERROR_CODE_USER_CANCELED_GOOGLE_LOGIN";
			} else if (resultCode == GoogleLoginActivity.ERROR_CODE_USER_RECOVERABLE_AUTH) {
				errorType = "ERROR_CODE_USER_RECOVERABLE_AUTH";
			} else if (resultCode == GoogleLoginActivity.ERROR_CODE_GOOGLE_PERMISSION) {
				errorType = "ERROR_CODE_GOOGLE_PERMISSION";
			}
			
			Log.d(TAG, "onActivityResult : " + errorType + " , " + requestCode + " , " + resultCode);
			HSPResult result = HSPResult.getResult("LOGINSERVICE", 16389, errorType);
			HSPSilosService.setLoginResult(result);
			
			this.closeAllView();

		} else if (resultCode == GoogleLoginActivity.ERROR_CODE_TOKEN_AUTH || resultCode == GoogleLoginActivity.ERROR_CODE_GOOGLE_LOGIN) {
			
			if (resultCode == GoogleLoginActivity.ERROR_CODE_TOKEN_AUTH) {
				
				// Both failure codes call googleLogout before reporting; they differ only in the
				// message prefix.
				OneBuildLoginService.googleLogout();
				loginMsg = "ERROR_TOKEN_AUTH::";
				
			} else if (resultCode == GoogleLoginActivity.ERROR_CODE_GOOGLE_LOGIN) {
				
				OneBuildLoginService.googleLogout();
				loginMsg = "ERROR_GOOGLE_LOGIN::";
			}
			// For example, a token failure gives "ERROR_TOKEN_AUTH::" followed by the detail of
			// HSPLoginUtil.mResultObj.
			loginMsg += HSPLoginUtil.mResultObj.getDetail();
			HSPResult result = HSPResult.getResult("LOGINSERVICE", 16385, -2130653182, loginMsg);
			HSPSilosService.setLoginResult(result);
			
			// Resetting to INIT lets onResume start GoogleLoginActivity again if this view
			// resumes.
			OneBuildLoginService.setGGLoginResultType(OneBuildLoginService.GGLoginResultType.INIT);
			
			// unlock is called only when the lock is held.
			if (HSPInternalState.isLock()) {
				HSPInternalState.unlock();
			}

			HSPUiLauncher.getInstance().closeAllView();
		}
	}
}
