/*
 * Runs a login from a token URL. An HTTP GET on a pool thread fetches a body holding JSON with an
 * errorType and tokens. On success, an OAuthData for the TOAST provider goes to loginByOAuth,
 * which logs in or maps by LoginType. Failures end in the caller's onProcessError or in
 * handleResult. handleResult clears the in-progress state, may show an alert, and passes the
 * outcome through returnResult to the stored callback. The static fields mResultObj, mLoginTp,
 * mOAuthLoginCB and the certification flag and token are shared by every step, so a later attempt
 * overwrites what an earlier one set.
 */
package com.ixrorio.hsp.auth.login;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.OAuthProvider;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.debug.ProfilingManager;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.HSPResultUtil;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final public class HSPLoginUtil {
    private final static String TAG = "HSPLoginUtil";

    public static final String LOGIN_TYPE_PARAM = "LoginType";
    public static List<String> mFBPublishPermissions = null;
    public static List<String> mFBReadPermissions = null;
    
    private static LoginType mLoginTp = null;
    
    private static HSPLoginUtilCB mOAuthLoginCB = null;
    
    /**
     * permissions must not be null, since toString is called on it before storing. The list
     * reference is stored as given, replacing any earlier list.
     */
    public static void addFBPublishPermissions(List<String> permissions) {
        Log.d(TAG, "addFBPublishPermissions : " + permissions.toString());
        mFBPublishPermissions = permissions;
    }
    
    /**
     * Same rule as the publish list: a null list throws before anything is stored, and a later
     * call replaces the earlier reference.
     */
    public static void addFBReadPermissions(List<String> permissions) {
        Log.d(TAG, "addFBReadPermissions : " + permissions.toString());
        mFBReadPermissions = permissions;
    }
         
    private static boolean mIxrorioCertificationRequired = false;    
    private static String mIxrorioCertificationToken = "";
    
    /**
     * Uses a fresh default HSPLoginUtilCB as the callback, so onProcessError and
     * onOAuthLoginListener go to that instance.
     */
    public static void loginByOAuthWithTokenUrl(final String tokenUrl, LoginType loginTp) {
        loginByOAuthWithTokenUrl(tokenUrl, loginTp, new HSPLoginUtilCB());
    }

    /** Logs in (LoginType.LOGIN) with an IdP's own callback. */
    public static void loginByOAuthWithTokenUrl(final String tokenUrl, final HSPLoginUtilCB loginCB) {
        loginByOAuthWithTokenUrl(tokenUrl, LoginType.LOGIN, loginCB);
    }

    private static void loginByOAuthWithTokenUrl(final String tokenUrl, LoginType loginTp, final HSPLoginUtilCB loginCB) {
        
        // Reset on every attempt so an earlier certification request does not reopen the webview
        // on a later failure, and an earlier failure's codes are not reported for a later one.
        mIxrorioCertificationRequired = false;
        mResultObj.setCode(16385);
        mResultObj.setDetailCode(0);
        // Kept in statics because returnResult and the success branch below read them after this
        // method returns. Of these statics, the success branch reads mLoginTp and returnResult
        // reads mOAuthLoginCB.
        mOAuthLoginCB = loginCB;
               
        mLoginTp = loginTp;
        
        Log.d(TAG, "loginByOAuthWithTokenUrl");
        
        // The dialog opened here is closed by closeAllProgressDialog in handleResult or in the
        // error branches.
        DialogManager.showProgressDialog(false);
        
        // The HTTP request and parsing run off the caller's thread. Results come back only through
        // the callback and handleResult.
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                
                // request URL
                List<NameValuePair> headers = new ArrayList<NameValuePair>();
                headers.add(new BasicNameValuePair("Accept-Encoding", "gzip, compress"));
                
                ProfilingManager.startTimeMeasure("ToastWeb");
                HttpUtil.HttpResult result = HttpUtil.queryRESTUrlWithGET(
                        tokenUrl, headers, HttpUtil.ResponseType.STRING);
                ProfilingManager.endTimeMeasure("ToastWeb");
                
                if (result != null && result.getStatusCode() == 200) {
                    
                    // The request asked for ResponseType.STRING, which is why the content is cast
                    // to String.
                    String value = (String) result.getContent();

                    // The body may carry text around the JSON, so only the span from the first '{'
                    // through the last '}' is parsed. For "x{a}y" the parsed text is "{a}"; a body
                    // cut short before its '}' is parsed from the '{' on and fails as unreadable.
                    int jsonStartIdx = value.indexOf("{");
                    // With no '{' the body holds no JSON at all. The shared result keeps the code
                    // 16385 set at the start of the attempt and is reported through handleResult.
                    if (jsonStartIdx < 0) {
                        
                        mResultObj.setDetail("ERROR_TOKEN_AUTH::there is no OAuth Token");
                        HSPSilosService.setLoginResult(mResultObj);
    
                        handleResult(mResultObj);
                        
                    } else {
                        Log.d(TAG, "Result Content : " + value);
                        
                        // If the last '}' comes before the first '{', as in "}x{a", lastIndexOf
                        // gives 0 and the end becomes 1. Since 1 is not past the start index 2,
                        // the text "{a" from the '{' to the end is parsed.
                        int jsonEndIdx = value.lastIndexOf("}") + 1;
                        value = value.substring(jsonStartIdx, jsonEndIdx > jsonStartIdx ? jsonEndIdx : value.length());

                        Log.d(TAG, "getOAuthToken : " + value);

                        JSONObject json;
                        try {
                            json = new JSONObject(value);
                            // A missing errorType throws JSONException and is handled below as
                            // unreadable JSON.
                            String errorType = json.getString("errorType");

                            // REDIRECT hands the whole parsed object to the callback. This branch
                            // neither closes the progress dialog nor calls handleResult.
                            if (errorType.equalsIgnoreCase("REDIRECT")) {
                                loginCB.onProcessError(json);
                            } else if (!errorType.equalsIgnoreCase("success")) {
                                Log.d(TAG, "errorType : " + errorType);
                                
                                // The flag makes handleResult or returnResult open the
                                // certification webview later. If resultData or certifToken is
                                // absent, the flag stays true while the token keeps whatever it
                                // held before.
                                if (errorType.equalsIgnoreCase("REQUIRE_IXRORIO_CERTIFICATION")) {
                                	mIxrorioCertificationRequired = true;
                                	
                                	try {
                                    	JSONObject resultData = json.getJSONObject("resultData");
                                    	mIxrorioCertificationToken = resultData.getString("certifToken");
                                	} catch (Exception e) {
                                		Log.e(TAG, "Error occurred when parsing certification token : " + e.getMessage());
                                	}
                                } else if (errorType.equalsIgnoreCase("SNS_TOKEN_REQUEST_LIMIT_EXCEEDED")) {
                                	// This error changes the shared result code, for this attempt
                                	// only.
                                	mResultObj.setCode(61449);
                                }
                                                                    
                                // The full JSON text becomes the detail, so any alert below shows
                                // the server's own reply.
                                mResultObj.setDetail(value);
                                
                                DialogManager.closeAllProgressDialog();
                                
                                // Without the toast configuration the callback is told at once.
                                // With it, an alert is shown first and the callback fires on its
                                // button. In neither case does handleResult run.
                                if (!HSPConfiguration.getInstance(
                                        ResourceUtil.getContext()).isToastType()) {
                                    loginCB.onProcessError(null);
                                } else {
                                	HSPResultUtil.showErrorAlertDialog(mResultObj,
                                			new DialogInterface.OnClickListener() {
                                       			public void onClick(DialogInterface dialog, int id) {
                                       				loginCB.onProcessError(null);
                                       			}
                                			});
                                }
                            } else {                                    
                                // Both tokens are required. If either key is missing,
                                // JSONException sends the attempt to the unreadable-JSON branch.
                                String accessToken = json.getString("access_token");
                                String accessTokenSecret = json.getString("access_token_secret");

                                // expires_in is optional. For example, "3600" gives 3600, while a
                                // missing, empty or non-numeric value leaves 0 and the login still
                                // proceeds.
                                String expiresIn = "";
                                long expiresInLong = 0;
                                try {
                                    expiresIn = json.getString("expires_in");
                                    if (!TextUtils.isEmpty(expiresIn)) {
                                        expiresInLong = Long.parseLong(expiresIn);
                                    }
                                } catch (Exception e) {
                                    Log.d(TAG, "expiresIn : " + expiresIn + "::" + e.toString());
                                }
                                 
                                // The channel id comes from the stored TOAST provider info, not
                                // from the response.
                                LncIdpInfo idpInfo = LncInfoManager.getIdpInfo(OAuthProvider.TOAST);
                                final String channelId = idpInfo.getId();

                                Log.d( TAG, "LoginResult OAuthToken received"
                                        + ", expiresIn : " + expiresIn);
                                
                                OAuthData oauth = OAuthData.createGlobalGameGSquareOAuthData(channelId, null, accessToken, accessTokenSecret, expiresInLong, null);
                                // mLoginTp is the type saved at the start of this attempt, and it
                                // selects between login and mapping.
                                loginByOAuth(oauth, mLoginTp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogManager.closeAllProgressDialog();
                            
                            mResultObj.setDetail("ERROR_TOKEN_AUTH::cannot read Json Data of tokenLogin.nhn(" +  value + ")");
                            HSPSilosService.setLoginResult(mResultObj);
                            
                            handleResult(mResultObj);
                        }
                    }
                } else if (result != null && result.getStatusCode() == 408) {
                    
                    mResultObj.setCode(4098);
                    mResultObj.setDetail("ERROR_NETWORK_CONNECTION::cannot access tokenLogin::timeout");
                    HSPSilosService.setLoginResult(mResultObj);
                                            
                    HSPResult resultObj = HSPResult.getResult(
                            "LOGINSERVICE",
                            4098,
                            "cannot access tokenLogin::timeout");
                    
                    handleResult(resultObj);
                } else {
                    // For any other status the HTTP code becomes the detail code. A 500, for
                    // example, gives the detail "ERROR_NETWORK_CONNECTION::httpStausCode::500". A
                    // null result gives the null-result text with detail code 0.
                    String detailMsg = "ERROR_NETWORK_CONNECTION";
                    
                    if (result != null) {
                        mResultObj.setDetailCode(result.getStatusCode());
                        detailMsg += "::httpStausCode::" + result.getStatusCode();
                    } else {
                        detailMsg += "::tokenLoginResult is null";
                    }
                    
                    mResultObj.setDetail(detailMsg);
                    HSPSilosService.setLoginResult(mResultObj);
                    
                    HSPResult resultObj = HSPResult.getResult(
                            "LOGINSERVICE",
                            16385,
                            detailMsg);
                    
                    handleResult(resultObj);
                }
            }
        });
    }

    /**
     * The type is compared by numeric value. LOGIN logs in, MAPPING maps with "N", and any other
     * type, meaning OVERWRITE_MAPPING, maps with "Y". Each branch sends the service's result to
     * handleResult.
     */
    public static void loginByOAuth(OAuthData oauth, LoginType loginTp) {
        if (loginTp.getValue() == LoginType.LOGIN.getValue()) {
            HSPLoginService.loginByOAuth(OAuthProvider.TOAST, oauth,
                    new HSPResHandler() {
                        @Override
                        public void onReceive(Object context, HSPResult res,
                                byte[] body) {
                            Log.d(TAG, "loginByOAuth result : " + res);
                            
                            handleResult(res);
                        }
                    });
        } else if (loginTp.getValue() == LoginType.MAPPING.getValue()) {
            HSPLoginService.mapByOAuth(OAuthProvider.TOAST, oauth, "N",
                    new HSPResHandler() {
                        @Override
                        public void onReceive(Object context, HSPResult res,
                                byte[] body) {
                            Log.d(TAG, "mapByOAuth result : " + res);
                            
                            handleResult(res);
                        }
                    });
        } else {
            HSPLoginService.mapByOAuth(OAuthProvider.TOAST, oauth, "Y",
                    new HSPResHandler() {
                        @Override
                        public void onReceive(Object context, HSPResult res,
                                byte[] body) {
                            Log.d(TAG, "mapByOAuth result : " + res);
                            
                            handleResult(res);
                        }
                    });
        }
    }

    /**
     * Runs for every service result and for the local failures above. The preference clear, flag
     * reset and dialog close happen first whether the result succeeded or failed.
     */
    public static void handleResult(HSPResult res) {
        Log.d(TAG, "handleResult : " + res.toString());
        
        PreferenceUtil.savePreferenceWithPackg("last.login.oauthprovider", "");
        LoginService.getLoginService().setIsLoginProcessing(false);
        DialogManager.closeAllProgressDialog();
        
        if (res.isSuccess()) {
            HSPLoginService.setWelcomeLogin(true);
            returnResult();
        } else {
            // Under the toast configuration, every code except -2130706321 shows an alert and
            // calls returnResult when it is dismissed. On the other path, returnResult is not
            // called, and only the certification webview may open.
            if (HSPConfiguration.getInstance(ResourceUtil.getContext()).isToastType() && res.getCode() != -2130706321) {
                HSPResultUtil.showErrorAlertDialog(res,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                returnResult();
                            }
                        });
            } else {
            	if (mIxrorioCertificationRequired) {
            		HSPUtil.showUserCertificationWebview(mIxrorioCertificationToken);
            	}
            }
        }
    }

    // login callback -> result
    private static void returnResult() {
        // The result is delivered only while the internal state is locked; the IdP's callback
        // hears of the end either way.
        HSPResult result = null;
        // When not locked, result stays null, nothing is stored, and the callback receives null.
        if (HSPInternalState.isLock()) {
            
            // handleResult has just cleared the processing flag, so the check passes unless the
            // flag was set again before this runs. The 16389 result is then stored and passed on.
            if (!LoginService.getLoginService().isLoginProcessing()) {
                result = HSPResult
                        .getResult(
                                "LOGINSERVICE",
                                16389);
            }

            HSPSilosService.setLoginResult(result);
            
            if (mIxrorioCertificationRequired) {
        		HSPUtil.showUserCertificationWebview(mIxrorioCertificationToken);
        	}
        }

        // The public overloads always pass a callback, so this is null only if a caller passed
        // null.
        if (mOAuthLoginCB != null) {
            mOAuthLoginCB.onOAuthLoginListener(result);
        }
    }
    
    /**
     * The values 1, 2 and 3 are what loginByOAuth compares, so the three must stay distinct.
     */
    public enum LoginType {
        LOGIN(1), MAPPING(2), OVERWRITE_MAPPING(3);

        private final int mValue;

        private LoginType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Any number other than 1 or 2 maps to OVERWRITE_MAPPING. For example, 0 and 7 both give
         * OVERWRITE_MAPPING.
         */
        public static LoginType getLoginTypeByNum(int num) {
            return (num == 1 ? LOGIN : (num == 2 ? MAPPING : OVERWRITE_MAPPING));
        }
    }

    /**
     * One shared result object is mutated by every attempt. Code and detail code are reset at the
     * start of each attempt, but the detail text keeps the previous attempt's value until a branch
     * overwrites it.
     */
    public final static HSPResult mResultObj = HSPResult.getResult(
            "LOGINSERVICE", 16385,
            "wrong OAuthToken");
}
