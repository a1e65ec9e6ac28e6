/*
 * The constructor inflates float_webview by name and finds its float_webview_new WebView, so the
 * window exists before any page loads. loadNotice then makes the WebView transparent for engines
 * other than 1, turns on JavaScript, registers a WebObject bridge under the login window's name
 * and loads the given URL. The caller puts getRootLayout on screen.
 */
package com.tornemex.usrcck.units;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.tornemex.usrcck.BstProxyManager;
import com.tornemex.usrcck.floatView.ResUtil;
import com.tornemex.usrcck.login.LoginView;

/**
 * The notice window: layout float_webview with the notice page and the SDK's bridge.
 */
public class NoticeView {
    private final LinearLayout rootLayout;
    private final WebView webView;

    public NoticeView(Activity activity) {
        rootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(
                ResUtil.getId(activity, "float_webview", "layout"), null);
        // This is the same id name the login layout uses, here looked up inside float_webview.
        webView = rootLayout.findViewById(ResUtil.getId(activity, "float_webview_new", "id"));
    }

    public void loadNotice(Activity activity, BstProxyManager proxyManager, int engineId, String url) {
        // As for the login window, engines other than 1 lay the page over the game.
        if (engineId != 1) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        WebObject webObject = new WebObject(activity);
        webObject.setProxyManager(proxyManager);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link loads inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(webObject, LoginView.JS_INTERFACE);
        webView.loadUrl(url);
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public WebView getWebView() {
        return webView;
    }
}
