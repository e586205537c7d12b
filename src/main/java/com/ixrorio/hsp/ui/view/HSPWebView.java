/*
 * Builds a WebView on the current Activity with JavaScript on, shows it as the container's view
 * and loads the uri's url parameter, if there is one.
 */
package com.ixrorio.hsp.ui.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

/**
 * A view that shows the web page of the uri's "url" parameter.
 */
public class HSPWebView extends ContentViewContainer {
    private static final String TAG = "HSPWebView";

    /**
     * Protected so subclasses can drive the page.
     */
    protected WebView mWebView;

    public HSPWebView(HSPUiUri uiUri) {
        super(uiUri);
        mWebView = new WebView(ResourceUtil.getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Forwards each finished page load to the overridable hook below.
                HSPWebView.this.onPageFinished(view, url);
            }
        });
        setView(mWebView);
        String url = uiUri.getParameter("url");
        Log.d(TAG, "load : " + url);
        // Without a url the view stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Empty here; subclasses override it to react to loaded pages.
     */
    protected void onPageFinished(WebView webView, String url) {
    }
}
