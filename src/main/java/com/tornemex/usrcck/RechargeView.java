package com.tornemex.usrcck;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornemex.usrcck.login.LoginView;
import com.tornemex.usrcck.units.WebObject;

/**
 * The pay window: the pay page with the SDK's bridge; links that are no web pages (weixin://,
 * alipays:// ...) are handed to BstProxyManager.pay, which opens the app that takes them.
 */
public class RechargeView {
    private final WebView webView;

    public RechargeView(Activity activity) {
        // Made at construction, so getWebView works before recharge is called.
        webView = new WebView(activity);
    }

    public void recharge(Activity activity, String url, final BstProxyManager proxyManager) {
        WebObject webObject = new WebObject(activity);
        webObject.setProxyManager(proxyManager);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The bridge is added before loadUrl, so the page sees it from its first load.
        webView.addJavascriptInterface(webObject, LoginView.JS_INTERFACE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Only http and https stay in the WebView; every other scheme, about: and file:
                // included, goes to pay.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                proxyManager.pay(link);
                // true keeps the WebView from trying to load the link itself.
                return true;
            }
        });
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }
}
