/*
 * Builds the platform's login window from the layout float_webview_new, looked up by name. It adds
 * a top bar, two masks and a title line in code, then loads the login URL into the layout's
 * RoundWebView with a WebObject bridge that carries the app's settings. LoginGame must run before
 * any other method, because it creates every view that the toggle methods and destroy use; calling
 * them first throws NullPointerException. The visible/invisible pairs change only visibility,
 * alpha or text. destroy removes the root from the WindowManager when it has a parent, then frees
 * the WebView.
 */
package com.tornemex.usrcck.login;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornemex.usrcck.BstProxyManager;
import com.tornemex.usrcck.floatView.ResUtil;
import com.tornemex.usrcck.units.BstConfig;
import com.tornemex.usrcck.units.WebObject;
import com.tornemex.usrcck.units.WebParam;

/**
 * The platform's login and user-centre window: layout float_webview_new holds the page's WebView
 * in content_wrap under a top bar; a mask behind the page, a second mask and a text line are laid
 * over it and switched by the theme.
 */
public class LoginView {
    /**
     * Name under which the page finds the SDK's bridge (WebObject).
     */
    public static final String JS_INTERFACE = "bstsdk";
    /**
     * This path is appended straight after the domain, and its trailing ? lets the parameters
     * follow with no separator.
     */
    private static final String LOGIN_PATH = "/sdktools/login.aspx?";

    private final Activity activity;
    /**
     * All five view fields stay null until LoginGame runs.
     */
    private LinearLayout rootLayout;
    private RoundWebView webView;
    private View top;
    private View mask;
    private View mask2;
    private TextView text;

    public LoginView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the window, registers the bridge and loads the login page with the game's settings.
     */
    public void LoginGame(Activity activity, BstProxyManager proxyManager, int type) {
        // The layout is inflated with no parent and is not attached here; the caller puts
        // getRootLayout on screen.
        rootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(
                ResUtil.getId(activity, "float_webview_new", "layout"), null);
        FrameLayout content = rootLayout.findViewById(ResUtil.getId(activity, "content_wrap", "id"));
        // The WebView id has the same name as the layout, but each is looked up under its own
        // resource type, so they do not clash.
        webView = rootLayout.findViewById(ResUtil.getId(activity, "float_webview_new", "id"));

        top = new View(activity);
        top.setBackgroundColor(Color.parseColor("#333333"));
        // Index 0 puts the bar above the layout's existing children, and dp() turns its 24 dp
        // height into pixels.
        rootLayout.addView(top, 0, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 24)));
        mask = new View(activity);
        mask.setBackgroundColor(Color.parseColor("#99000000"));
        // Index 0 makes the mask draw first in content_wrap, behind the layout's own children.
        content.addView(mask, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // mask2 and text are added last, so they draw over the page; both start GONE.
        mask2 = new View(activity);
        mask2.setBackgroundColor(Color.parseColor("#66000000"));
        mask2.setVisibility(View.GONE);
        content.addView(mask2, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        text = new TextView(activity);
        // The text means "log in"; setLoginStatus swaps it for "user centre".
        text.setText("登录");
        text.setTextColor(Color.WHITE);
        text.setVisibility(View.GONE);
        content.addView(text, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        WebObject webObject = new WebObject(activity);
        webObject.setProxyManager(proxyManager);
        // The settings are stored on the bridge's WebParam and read back from it to build the URL,
        // so both carry the same values.
        WebParam param = webObject.getWebJavaParam();
        param.setApp_id(BstConfig.APP_ID);
        param.setClient_key(BstConfig.CLIENT_KEY);
        param.setDomain(BstConfig.DOMAIN);
        param.setAgent_id(BstConfig.Alliance);
        param.setPromoter_id(BstConfig.PROMOTE_ID);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(webObject, JS_INTERFACE);
        // Each string setting is Uri.encode'd, so an app_id of "a b" is sent as a%20b. type,
        // orientation and version are appended as they are.
        webView.loadUrl(param.getDomain() + LOGIN_PATH + "app_id=" + Uri.encode(param.getApp_id())
                + "&client_key=" + Uri.encode(param.getClient_key())
                + "&agent_id=" + Uri.encode(param.getAgent_id())
                + "&promoter_id=" + Uri.encode(param.getPromoter_id())
                + "&type=" + type
                + "&orientation=" + BstConfig.getIsLandscape(activity)
                + "&version=" + BstConfig.VERSION);
    }

    private static int dp(Activity activity, int dp) {
        // Rounds dp to the nearest pixel: 24 dp at density 2.75 gives 66.0, plus 0.5 makes 66.5,
        // and the cast gives 66.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public RoundWebView getWebView() {
        return webView;
    }

    public void visibleTop() {
        top.setAlpha(1f);
        top.setVisibility(View.VISIBLE);
    }

    public void invisibleTop() {
        top.setVisibility(View.GONE);
    }

    /**
     * Keeps the top bar's room but makes it see-through.
     */
    public void alphaTop() {
        top.setVisibility(View.VISIBLE);
        // visibleTop sets alpha back to 1, which this method leaves at 0.
        top.setAlpha(0f);
    }

    public void visibleMask() {
        mask.setVisibility(View.VISIBLE);
    }

    public void invisibleMask() {
        mask.setVisibility(View.GONE);
    }

    public void visibleMask2() {
        mask2.setVisibility(View.VISIBLE);
    }

    public void invisibleMask2() {
        mask2.setVisibility(View.GONE);
    }

    public void visibleText() {
        text.setVisibility(View.VISIBLE);
    }

    public void invisibleText() {
        text.setVisibility(View.GONE);
    }

    /**
     * Logged in, the window is the user centre, and its title line says so.
     */
    public void setLoginStatus(boolean login) {
        text.setText(login ? "用户中心" : "登录");
    }

    /**
     * Takes the window off the screen and frees the page.
     */
    public void destroy() {
        // Removal goes through the WindowManager, and the parent check alone decides whether the
        // call is made.
        if (rootLayout.getParent() != null) {
            ((WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE)).removeViewImmediate(rootLayout);
        }
        // The WebView is destroyed even when the window was never shown, and it cannot be loaded
        // again afterwards.
        webView.destroy();
    }
}
