/*
 * Web view for a PIN-based OAuth step. The constructor removes all cookies and registers
 * GetPincodeJavaScriptInterface under the name "sns". After each page finishes loading, injected
 * script passes the first code element's HTML to getPinCode. A non-empty PIN is stored as the
 * "pinCode" parameter of the view's URI and the view closes; the back button also closes it.
 */
package com.obdano.hsp.auth.twitterlogin.view;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.view.HSPWebView;
import com.ixrorio.hsp.util.Log;

public class TwitterOAuthWebView extends HSPWebView {
	private static final String TAG = TwitterOAuthWebView.class.getSimpleName();
    private static final String JS_INTERFACE_NAME_SNS = "sns";

    public TwitterOAuthWebView(HSPUiUri uiUri) {
        super(uiUri);
        Log.v(TAG, "WebPageView: title=" + mWebView.getTitle());

        CookieSyncManager.createInstance(ResourceUtil.getContext());
        // Removing every cookie means no session from an earlier login carries into this page.
        CookieManager.getInstance().removeAllCookie();

        mWebView.addJavascriptInterface(new GetPincodeJavaScriptInterface(), JS_INTERFACE_NAME_SNS);
    }

    // WebViewClient 
    @Override
    protected void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        Log.d(TAG, "onPageFinished : " + url);

        // Hand the PIN shown in the page's first <code> element to the JS interface
        webView.loadUrl("javascript:window." + JS_INTERFACE_NAME_SNS + ".getPinCode(document.getElementsByTagName('code')[0].innerHTML);");
    }

    @Override
    protected void onBackButtonPressed() {
        super.onBackButtonPressed();
        closeView();
    }
    
    public class GetPincodeJavaScriptInterface {
        /**
         * From API 17 only annotated methods can be called from page script.
         */
        @JavascriptInterface
        public void getPinCode(String pinCode) {
            // An empty PIN is only logged, and the view stays open for the next page load.
            if(pinCode.length()>0)
            {
            	Log.i(TAG, "PIN :: received");
            	getUiUri().setParameter("pinCode", pinCode);
            	closeView();
            }
            else{
            	Log.i(TAG, "AccessToken :: get Pin Failed....");
            
            }
            
        }
    }

}
