/*
 * Connects a game's calls, made through the ProxyManager base, to web-based SDK screens that are
 * added as windows over the host activity. initSDK starts initPost, which fetches remote settings
 * on a background thread; a status "1" reply sets engineId and initStatus, sets up the configured
 * third-party integrations, builds the floating ball and reports through onInit. login, updateRole
 * and createOrder pass data to the login WebView by running JavaScript built from string
 * templates, and the results arrive through onLogin, onUpdateRole and onPay, which forward to
 * mProxyCallback on the UI thread. Shared fields such as wManager, wlayoutParams, isLogin and
 * engineId link these steps, so init must succeed and login must run before the role, order and
 * login-window methods can work.
 */
package com.tornemex.usrcck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.tornemex.proxy.ProxyError;
import com.tornemex.proxy.ProxyLoginInfo;
import com.tornemex.proxy.ProxyManager;
import com.tornemex.proxy.ProxyPay;
import com.tornemex.proxy.ProxyRole;
import com.tornemex.usrcck.floatView.FloatMenu;
import com.tornemex.usrcck.floatView.FloatViewConfig;
import com.tornemex.usrcck.init.HttpInitReq;
import com.tornemex.usrcck.login.LoginView;
import com.tornemex.usrcck.model.SdkUserInfo;
import com.tornemex.usrcck.model.UserInfoCenter;
import com.tornemex.usrcck.type.Orientation;
import com.tornemex.usrcck.units.BaseTools;
import com.tornemex.usrcck.units.BstConfig;
import com.tornemex.usrcck.units.BstLog;
import com.tornemex.usrcck.units.HttpUnit;
import com.tornemex.usrcck.units.NoticeView;
import com.tornemex.usrcck.units.ScreenShotUtil;
import com.tornemex.usrcck.units.ShakeDetector;
import com.tornemex.usrcck.units.ThemeUtils;
import com.tornemex.usrcck.units.ThemeUtilsModel;
import com.tornemex.usrcck.units.URLImage;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class BstProxyManager extends ProxyManager {
    private static final String TAG = "BstProxyManager";
    /** Flags of the SDK's windows over the game, with a translucent status bar. */
    private static final int TRANSLUCENT_STATUS_FLAGS = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
            WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    /** The same, with a translucent navigation bar as well. */
    private static final int TRANSLUCENT_BARS_FLAGS =
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | TRANSLUCENT_STATUS_FLAGS;

    /**
     * Static, so every instance shares it. It starts at 0 and is replaced by the "engineid" value
     * of a successful init reply. It chooses the window styling in addWindowView and notice, and
     * only values 1 and 2 turn on drag-to-hide in hideFloat.
     */
    private static int engineId = 0;
    /**
     * True only from a successful onLogin until logout runs. It gates showFloat, switchAccount,
     * updateRole and createOrder, and it picks the immersive branches in addWindowView.
     */
    private Boolean isLogin = false;
    /**
     * Set by pay(role, pay) and cleared by close_sdk_rechargewindow. While it is true,
     * onActivityResume re-adds the pay view and onActivityStop leaves the login window in place.
     */
    private boolean isOpenPay = false;

    private FloatMenu floatMenu;

    /**
     * Measured in initSDK and measured again on each touch of the ball in hideFloat. It is copied
     * into themeUtilsModel before the user-center and recharge themes are applied.
     */
    DisplayMetrics dm;

    /**
     * First assigned in buildHideBar during initSDK and assigned again in login. It hosts the hide
     * bar, login, notice and loading windows.
     */
    WindowManager wManager;

    /**
     * Assigned only by SdkShowPay, so it stays null until the first pay. onActivityResume and
     * close_sdk_rechargewindow reach it only inside try blocks.
     */
    WindowManager payManager;

    /**
     * Each window builder overwrites this field with fresh params. loading() adds its overlay with
     * whichever params were built last, so the overlay takes that window's size and flags.
     */
    WindowManager.LayoutParams wlayoutParams;
    private LoginView loginView;
    private RechargeView rechargeView;
    ProxyRole mProxyRole;
    NoticeView noticeView;
    private ShakeDetector shakeDetector;
    /**
     * Holds the user-center script last built by a tap on the floating ball.
     */
    String jsScript;

    /**
     * Created in initSDK before initPost starts, so it already exists when the init reply writes
     * engineId and initStatus into it. It carries the activity, login view, engine id, login
     * state, metrics and window manager into the ThemeUtils calls.
     */
    ThemeUtilsModel themeUtilsModel;

    /**
     * Stays 0 until an init reply with status "1" sets it to 1. login and notice do nothing useful
     * while it is 0.
     */
    private int initStatus;

    /**
     * HttpInitReq.post runs on a new thread, so this method returns at once and its outcome
     * arrives only through onInit. A reply counts as success only when the HTTP code is 200 and
     * the body's status is "1". Every other path, including exceptions thrown by post itself, ends
     * in onInit(false, error).
     */
    public void initPost(Context context, BstConfig bstConfig) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpInitReq.post(context, new HttpUnit.HttpJsonResponseListener() {
                        @Override
                        public void onResponse(HttpUnit.HttpJsonResponse httpJsonResponse) {

                            BstLog.i(TAG, String.valueOf(httpJsonResponse.code) + httpJsonResponse.data);
                            ProxyError error = new ProxyError();
                            if (httpJsonResponse.code == HttpURLConnection.HTTP_OK) {
                                try {
                                    // The reply's text is parsed again into a separate object for
                                    // the optString and get_json_value lookups. The ball and
                                    // border URLs are read straight from data with getString,
                                    // which throws when a key is missing, and that throw lands in
                                    // the catch below as a failed init.
                                    JSONObject jsonObject = new JSONObject(String.valueOf(httpJsonResponse.data));
                                    String status = jsonObject.optString("status");
                                    if (status.equals("1")) {
                                        // new URL throws on a malformed address, which also fails
                                        // the init. Only the string form of each URL is passed on
                                        // to URLImage.
                                        URL usr_ball_url = new URL(httpJsonResponse.data.getString("ball"));
                                        URL usr_border_url = new URL(httpJsonResponse.data.getString("border"));

                                        // Both images are fetched here, on whatever thread
                                        // delivers onResponse, before the float menu that shows
                                        // them is built.
                                        FloatViewConfig.getInstance().ballImage = URLImage.getURLimage(usr_ball_url.toString());
                                        FloatViewConfig.getInstance().borderImage = URLImage.getURLimage(usr_border_url.toString());
                                        // "0" is passed as the default for a missing key.
                                        // Integer.parseInt throws on non-numeric text, which makes
                                        // the whole init fail through the catch.
                                        engineId = Integer.parseInt(BaseTools.get_json_value(jsonObject, "engineid", "0"));

                                        // initStatus is set before onInit below, so login and
                                        // notice accept calls as soon as the game hears of
                                        // success.
                                        initStatus = 1;
                                        themeUtilsModel.setEngineId(engineId);
                                        themeUtilsModel.setInitStatus(initStatus);

                                        // dy reg
                                        BstConfig.douyin_app_id = BaseTools.get_json_value(jsonObject, "douyin_app_id", "");
                                        BstConfig.douyin_channel = BaseTools.get_json_value(jsonObject, "douyin_channel", "");

                                        BstConfig.kwai_appId = BaseTools.get_json_value(jsonObject, "kuaishou_app_id", "");
                                        BstConfig.kwai_appName = BaseTools.get_json_value(jsonObject, "kuaishou_appname", "");
                                        // Each integration starts only when both of its settings
                                        // are non-empty. If either one is missing from the reply,
                                        // that init call is skipped and no error is raised.
                                        if (!"".equals(BstConfig.douyin_app_id) && !"".equals(BstConfig.douyin_channel)) {

                                            BstConfig.douyinInit(mActivity, BstConfig.douyin_app_id, BstConfig.douyin_channel);

                                        }
                                        if (!"".equals(BstConfig.kwai_appId) && !"".equals(BstConfig.kwai_appName)) {

                                            BstConfig.kwaiInit(mActivity, BstConfig.kwai_appId, BstConfig.kwai_appName, BstConfig.getPromotionId(mActivity));
                                        }

                                        // onInit posts to the UI thread itself, so it can be
                                        // called from this background path.
                                        onInit(true, new ProxyError());
                                        // FloatMenu builds views, so it is created on the UI
                                        // thread. The game's onInit callback may run before
                                        // floatMenu exists, because both are posted separately.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                floatMenu = new FloatMenu(mActivity, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The literal word "Orientation" in the template is
                                                        // replaced with the text that getIsLandscape returns
                                                        // for this context.
                                                        jsScript = "JsShowUsercenter('Orientation')";
                                                        jsScript = jsScript.replace("Orientation", BstConfig.getIsLandscape(context));
                                                        // The user center opens only once login() has
                                                        // created loginView. Before that, a tap on the ball
                                                        // does nothing.
                                                        if (loginView != null) {


                                                            // The script runs in the login WebView that
                                                            // themeUtilsModel got in login(), and the returned
                                                            // value is ignored.
                                                            themeUtilsModel.getLoginView().getWebView().evaluateJavascript(jsScript, new ValueCallback<String>() {
                                                                @Override
                                                                public void onReceiveValue(String value) {
                                                                    BstLog.e("", "");
                                                                }
                                                            });

                                                            // Current metrics and the window manager are stored
                                                            // in the model before presentPersonalInformation
                                                            // reads them.
                                                            themeUtilsModel.setDm(dm);
                                                            themeUtilsModel.setwManager(wManager);
                                                            ThemeUtils.presentPersonalInformation(themeUtilsModel);

                                                        }

                                                    }
                                                });

                                                // hideFloat only registers a touch listener. hideBar
                                                // and hideButton are read inside that handler, so
                                                // they need to exist only by the first drag.
                                                hideFloat();
                                            }
                                        });
                                    } else {
                                        // For a status other than "1", the server's msg becomes
                                        // the error text.
                                        error.msg = jsonObject.optString("msg");

                                        onInit(false, error);
                                    }
                                } catch (Exception e) {
                                    BstLog.e(TAG, "init get data failed", e);
                                    error.msg = e.getMessage();
                                    onInit(false, error);
                                }
                            } else {
                                // For a non-200 code, the error text is the reply data, or a fixed
                                // message when data is null.
                                error.msg = httpJsonResponse.data != null ? httpJsonResponse.data.toString() : "服务器异常";
                                onInit(false, error);

                            }

                        }
                    });
                } catch (Exception e) {
                    // This catch covers only exceptions thrown synchronously by HttpInitReq.post,
                    // and reports them with code 0.
                    BstLog.e(TAG, "init post failed", e);
                    ProxyError error = new ProxyError();
                    error.code = 0;
                    error.msg = e.getMessage();
                    onInit(false, error);
                }
            }
        }).start();
    }


    /**
     * Builds fresh params, stores them in wlayoutParams and adds the WebView. "login" gets the
     * screen width and full height. "pay" gets the recharge size at y = 0. Any other name keeps
     * the default size with a 20 dp top offset.
     */
    private void addWindowView(WindowManager manager, WebView webView, String viewname) {

        wlayoutParams = new WindowManager.LayoutParams();
        wlayoutParams.format = PixelFormat.RGBA_8888;
        wlayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wlayoutParams.flags = TRANSLUCENT_STATUS_FLAGS;

        BstLog.i("addWindowView", "addWindowView: ");
        if (viewname == "login") {
            wlayoutParams.width = BstConfig.getScreenWidth(mActivity);
            wlayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            wlayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        Resources r = mActivity.getResources();
        float density = r.getDisplayMetrics().density;
        // Converts 20 dp to pixels with rounding. At density 3.0 this gives 20 * 3 + 0.5 = 60.5,
        // which truncates to 60 px.
        int px = (int) (20 * density + 0.5f);
        wlayoutParams.y = px;

        // This branch runs after the offset is set, so a pay window ends up with y reset to 0.
        if (viewname == "pay") {

            wlayoutParams.width = BstConfig.getRechargeWidth(mActivity);
            wlayoutParams.height = BstConfig.getRechargeHeight(mActivity);

            wlayoutParams.y = 0;
        }

        // Exceptions from addView, such as adding a view that is already attached, are dropped.
        // This is how the re-add in onActivityResume behaves when the pay view is still attached.
        try {
            manager.addView(webView, wlayoutParams);

        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * The login root uses this overload, which also makes the navigation bar translucent. Which
     * immersive flags are applied depends on engineId, isLogin and orientation. This path calls
     * loginView, so it depends on login() having set loginView first.
     */
    private void addWindowView(WindowManager manager, LinearLayout webView, String viewname) {
        wlayoutParams = new WindowManager.LayoutParams();
        wlayoutParams.format = PixelFormat.RGBA_8888;
        wlayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wlayoutParams.flags = TRANSLUCENT_BARS_FLAGS;

        BstLog.i("addWindowView", "addWindowView: ");
        if (viewname == "login") {
            wlayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            wlayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        try {

            // For engine 1, immersive fullscreen and the login mask are applied only before login
            // and only in landscape.
            if (engineId == 1 && !isLogin && BstConfig.getIsLandscape(mActivity) == Orientation.Landscape) {

                webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                loginView.visibleMask();


            }

            // For engine 2, immersive mode applies only before login in landscape, but the WebView
            // background is made transparent in every case.
            if (engineId == 2) {

                if (!isLogin) {


                    if (BstConfig.getIsLandscape(mActivity) == Orientation.Landscape) {

                        webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    }

                }

                loginView.getWebView().setBackgroundColor(Color.TRANSPARENT);
            }

            // For engine 0, immersive fullscreen and a transparent background are applied whatever
            // the orientation or login state.
            if (engineId == 0) {

                webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                loginView.getWebView().setBackgroundColor(Color.TRANSPARENT);
            }
            // The view is added last, so the system UI flags and background are set before it
            // attaches.
            manager.addView(webView, wlayoutParams);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Each call creates a new RechargeView and replaces the field, so later removals and re-adds
     * act only on the latest one. The window manager is kept in payManager for those later calls.
     */
    private void SdkShowPay(String url) {

        rechargeView = new RechargeView(mActivity);
        rechargeView.recharge(mActivity, url, this);
        payManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        addWindowView(payManager, rechargeView.getWebView(), "pay");
    }


    /**
     * Removes the login root if one exists, then clears both show flags. When a user is logged in
     * it also hides the ball, because the login window is going away.
     */
    public void SdkHideLogin() {
        BstLog.d(TAG, "SdkHideLogin");
        if (loginView != null) {
            try {
                wManager.removeView(loginView.getRootLayout());
                BstLog.d(TAG, "remove loginView");
            } catch (Exception e) {
                BstLog.e(TAG, "remove loginView error", e);
            }
        }

        if (loginIsShow) {
            loginIsShow = false;
        }

        if (rechargeIsShow) {
            rechargeIsShow = false;
        }

        // showFloat(false) dismisses the floating menu. It is called only for a logged-in user,
        // since showFloat ignores calls before login.
        if (isLogin) {


            BstLog.d(TAG, "showFloat(false)");
            showFloat(false);
        }
    }

    /**
     * Only URLs with one of the four listed schemes are handed to another app. Any other URL is
     * ignored without error.
     */
    public void pay(String url) {
        try {
            if (url.startsWith("weixin://")
                    || url.startsWith("alipays://")
                    || url.startsWith("mailto://")
                    || url.startsWith("tel://")) {


                // The URI is parsed as an intent. The BROWSABLE category and the null component
                // mean any component named in the URI is not used, and only activities that accept
                // browsable intents can match.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);

                mActivity.startActivity(intent);

            }
        } catch (Exception e) {
            // Failures are printed and swallowed, including a null url and the case where no
            // installed app handles the scheme.
            e.printStackTrace();
        }
    }

    /**
     * The loading overlay that loading(1, …) adds and loading(2, …) removes.
     */
    LinearLayout linearLayout;

    /**
     * Status 1 builds and shows a spinner with a text message, status 2 removes it, and any other
     * value does nothing. Status 2 removes the view stored by the last status 1 call, and each
     * status 1 call replaces that reference, so calls should alternate.
     */
    public void loading(int status, String loadingText) {

        if (status == 1) {

            linearLayout = new LinearLayout(mActivity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(layoutParams);

            // Create a ProgressBar view
            ProgressBar progressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleInverse);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            progressBar.setMax(100);
            progressBar.setProgress(50);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

            // Create a TextView for the message
            TextView messageTextView = new TextView(mActivity);
            messageTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            messageTextView.setText(loadingText);
            messageTextView.setPadding(16, 8, 16, 8);

            // Add the views to the layout
            linearLayout.addView(progressBar);
            linearLayout.addView(messageTextView);
            linearLayout.setGravity(Gravity.CENTER);

            // The overlay is added with whatever wlayoutParams were built last, such as the login
            // window's or the hide bar's, so its size and flags follow that window.
            wManager.addView(linearLayout, wlayoutParams);

        } else if (status == 2) {
            wManager.removeView(linearLayout);
        }


    }

    /**
     * hideBar, hideButtonRow, hideHint and hideButton make up the drag-to-hide target.
     * buildHideBar builds it once, and hideFloat's listener shows it and hit-tests it.
     */
    LinearLayout hideBar;
    LinearLayout hideButtonRow;
    TextView hideHint;
    TextView hideButton;


    /**
     * The drag-to-hide listener is installed only when engineId is 1 or 2. It assumes floatMenu
     * already exists and that buildHideBar has already created hideBar and hideButton.
     */
    public void hideFloat() {
        // For any other engine the ball gets no listener, so it cannot be dragged away to hide.
        if (engineId == 1 || engineId == 2) {

            // On each touch event the handler reads where the ball is on screen, measures the
            // metrics again and posts the hit test to the UI thread.
            floatMenu.getAsideFloatView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int[] xy = new int[2];// xy数组中第0位是X坐标，第1位是Y坐标
                    floatMenu.getAsideFloatView().getLocationOnScreen(xy);// 获取某个View的坐标
                    int y = xy[1];
                    WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

                    dm = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    // The "_Landscape" meta value picks the hit box. A value of 1 uses a wider box
                    // on the left side.
                    final int screen = BstConfig.getIntMeta(mActivity, BstConfig.BST_NAME + "_Landscape");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (screen == 1) {
                                hideBar.setVisibility(View.VISIBLE);
                                int[] xy = new int[2];// xy数组中第0位是X坐标，第1位是Y坐标
                                floatMenu.getAsideFloatView().getLocationOnScreen(xy);// 获取某个View的坐标
                                int[] buttonXy = new int[2];
                                hideButton.getLocationOnScreen(buttonXy);

                                // Tests whether the ball's top-left corner falls inside a box
                                // around the button, with w as the button width: x between bx - w
                                // and bx + w, y between by - w/2 and by + w. With the button at
                                // (500, 1800) and w = 175, x must be between 325 and 675, and y
                                // between 1713 (since 175 / 2 = 87) and 1975.
                                if (buttonXy[0] - hideButton.getWidth() < xy[0] && xy[0] < buttonXy[0] + hideButton.getWidth() && (buttonXy[1] - hideButton.getWidth() / 2) < xy[1] && xy[1] < buttonXy[1] + hideButton.getWidth()) {
                                    GradientDrawable shapeDrawable = new GradientDrawable();
                                    shapeDrawable.setShape(GradientDrawable.OVAL);
                                    shapeDrawable.setColor(Color.parseColor("#FF6633")); // 这里设置圆圈的颜色为红色
                                    shapeDrawable.setCornerRadius(1000); // 设置圆圈的半径
                                    shapeDrawable.setStroke(5, Color.WHITE); // 设置圆圈的边框的宽度和颜色
                                    hideButton.setBackground(shapeDrawable);
                                    // Releasing or cancelling the touch over the target hides the
                                    // ball and the bar. The ball is hidden only for a logged-in
                                    // user, because showFloat ignores calls before login.
                                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                                        showFloat(false);
                                        hideBar.setVisibility(View.GONE);

                                    }
                                } else {
                                    GradientDrawable shapeDrawable = new GradientDrawable();
                                    shapeDrawable.setShape(GradientDrawable.OVAL);
                                    shapeDrawable.setColor(Color.GRAY);
                                    shapeDrawable.setCornerRadius(1000); // 设置圆圈的半径
                                    shapeDrawable.setStroke(5, Color.WHITE); // 设置圆圈的边框的宽度和颜色
                                    hideButton.setBackground(shapeDrawable);
                                    // Releasing the touch away from the target hides only the bar,
                                    // and the ball stays shown.
                                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                                        hideBar.setVisibility(View.GONE);

                                    }
                                }
                            } else {
                                // Same test as above, except the left edge of the box is only w/2
                                // from the button. With bx = 500 and w = 175, x must be between
                                // 413 and 675.
                                hideBar.setVisibility(View.VISIBLE);
                                int[] xy = new int[2];// xy数组中第0位是X坐标，第1位是Y坐标
                                floatMenu.getAsideFloatView().getLocationOnScreen(xy);// 获取某个View的坐标
                                int[] buttonXy = new int[2];
                                hideButton.getLocationOnScreen(buttonXy);
                                if (buttonXy[0] - hideButton.getWidth() / 2 < xy[0] && xy[0] < buttonXy[0] + hideButton.getWidth() && (buttonXy[1] - hideButton.getWidth() / 2) < xy[1] && xy[1] < buttonXy[1] + hideButton.getWidth()) {
                                    GradientDrawable shapeDrawable = new GradientDrawable();
                                    shapeDrawable.setShape(GradientDrawable.OVAL);
                                    shapeDrawable.setColor(Color.parseColor("#FF6633")); // 这里设置圆圈的颜色为红色
                                    shapeDrawable.setCornerRadius(1000); // 设置圆圈的半径
                                    shapeDrawable.setStroke(5, Color.WHITE); // 设置圆圈的边框的宽度和颜色
                                    hideButton.setBackground(shapeDrawable);
                                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                                        showFloat(false);
                                        hideBar.setVisibility(View.GONE);

                                    }
                                } else {
                                    GradientDrawable shapeDrawable = new GradientDrawable();
                                    shapeDrawable.setShape(GradientDrawable.OVAL);
                                    shapeDrawable.setColor(Color.GRAY);
                                    shapeDrawable.setCornerRadius(1000); // 设置圆圈的半径
                                    shapeDrawable.setStroke(5, Color.WHITE); // 设置圆圈的边框的宽度和颜色
                                    hideButton.setBackground(shapeDrawable);
                                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                                        hideBar.setVisibility(View.GONE);

                                    }
                                }
                            }
                        }
                    });

                    // Returning false leaves the event unconsumed, so the ball's own touch
                    // handling still runs.
                    return false;
                }
            });
        }
    }

    /**
     * Builds the drag target once and adds it straight away as a bottom window that is hidden, at
     * 70% opacity. Its buttons and hint are stored in fields for hideFloat. This method also
     * assigns wManager for the first time.
     */
    public void buildHideBar() {
        hideBar = new LinearLayout(mActivity);
        hideBar.setOrientation(LinearLayout.VERTICAL);
        hideBar.setVisibility(View.GONE);
        hideBar.setGravity(Gravity.BOTTOM);
        hideBar.setAlpha(0.7f);
        hideButtonRow = new LinearLayout(mActivity);
        hideButtonRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hideButton = new TextView(mActivity);
        // ViewGroup.LayoutParams sizes are in pixels, so the circle is 175 px wide on every screen
        // density.
        hideButton.setLayoutParams(new ViewGroup.LayoutParams(175, 175));
        hideButton.setText("X");
        hideButton.setTextSize(35);
        hideButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        hideButton.setTextColor(Color.WHITE);
        hideButton.setGravity(Gravity.CENTER);
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.OVAL);
        shapeDrawable.setColor(Color.GRAY);
        shapeDrawable.setCornerRadius(1000); // 设置圆圈的半径
        shapeDrawable.setStroke(5, Color.WHITE); // 设置圆圈的边框的宽度和颜色
        hideButton.setBackground(shapeDrawable);
        hideButtonRow.setBackgroundColor(Color.GRAY);
        hideButtonRow.setGravity(Gravity.CENTER);
        hideButton.setTypeface(null, Typeface.BOLD);
        hideButtonRow.addView(hideButton);
        hideHint = new TextView(mActivity);
        hideHint.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hideHint.setTextColor(Color.WHITE);
        hideHint.setTextSize(20);
        hideHint.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        hideHint.setBackgroundColor(Color.GRAY);
        hideHint.setText("拖动到此处隐藏悬浮球");
        hideBar.addView(hideButtonRow);
        hideBar.addView(hideHint);

        // These params replace the shared field, so a later loading(1, …) reuses them unless
        // another window is built in between.
        wlayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        );
        wlayoutParams.gravity = Gravity.BOTTOM;


        wlayoutParams.format = PixelFormat.RGBA_8888;
        wlayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wlayoutParams.flags = TRANSLUCENT_BARS_FLAGS;

        wManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(dm);

        final int screen = BstConfig.getIntMeta(mActivity, BstConfig.BST_NAME + "_Landscape");

        // A landscape build gets a bar a quarter of the screen height, for example 1080 / 4 = 270
        // px. Otherwise the bar is an eighth, for example 2400 / 8 = 300 px, and the activity's
        // navigation bar is also hidden.
        if (screen == 1) {
            wlayoutParams.height = dm.heightPixels / 4;

        }else {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            wlayoutParams.height = dm.heightPixels / 8;

        }

        // The bar is attached here while still GONE. The listener in hideFloat only switches its
        // visibility.
        wManager.addView(hideBar, wlayoutParams);
    }

    /**
     * Does nothing until init has succeeded. Each call creates a new NoticeView and replaces the
     * field, and a full-screen window is added. Engine 1 in landscape gets fullscreen flags and a
     * hidden navigation bar; every other case gets the translucent status flags.
     */
    public void notice(String url) {
        if (initStatus != 1) return;
        noticeView = new NoticeView(mActivity);
        noticeView.loadNotice(mActivity, this, engineId, url);
        wlayoutParams = new WindowManager.LayoutParams();

        wlayoutParams.format = PixelFormat.RGBA_8888;
        wlayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        if (engineId == 1 && BstConfig.getIsLandscape(mActivity) == Orientation.Landscape) {

            wlayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

            noticeView.getRootLayout().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            noticeView.getWebView().setForegroundGravity(Gravity.CENTER);
        } else {

            wlayoutParams.flags = TRANSLUCENT_STATUS_FLAGS;

        }

        BstLog.i("addWindowView", "addWindowView: ");


        wlayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        wlayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            wlayoutParams.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        try {
            // This uses wManager from buildHideBar, which initSDK runs, so a notice can be shown
            // before login.
            wManager.addView(noticeView.getRootLayout(), wlayoutParams);

        } catch (Exception e) {
            e.getMessage();
        }


    }

    /**
     * Removes only the notice stored by the latest notice() call.
     */
    public void removeNotice() {
        wManager.removeView(noticeView.getRootLayout());
    }


    /**
     * A new detector is created on every call, and the previous one stops listening. A shake shows
     * the ball only if it exists and is not already visible.
     */
    public void shake(Activity activity) {

        if (shakeDetector != null) {
            shakeDetector.stopListening();
        }

        shakeDetector = new ShakeDetector(activity);
        shakeDetector.startListening(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {

                if (floatMenu != null && !floatMenu.getAsideFloatView().isShown()) {
                    floatMenu.show();
                }

            }
        });

    }

    /**
     * Delegates to ScreenShotUtil with the host activity.
     */
    public void screenshot() {

        ScreenShotUtil.screenshot(mActivity);
    }

    /**
     * Agreement is reported at once without showing anything, and the method returns true in every
     * case.
     */
    @Override
    public boolean protocol() {
        if (mProxyCallback != null) {
            mProxyCallback.onProtocol(true);
        }
        return true;
    }

    /**
     * Sets up the theme model and metrics, starts the asynchronous init request, then builds the
     * hide bar. It does not wait for the request to finish.
     */
    @Override
    public void initSDK(Context context) {
        try {
            // Class.forName throws when the class is absent. The Throwable catch then skips the
            // AppLog call, so this works with or without that library.
            Class cls = Class.forName("com.bytedance.applog.AppLog");
            if (cls != null)
                AppLog.setDevToolsEnable(false);
        } catch (Throwable e) {
        }


        themeUtilsModel = new ThemeUtilsModel();
        themeUtilsModel.setActivity(mActivity);

        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);


        try {
            // initPost returns as soon as its thread starts, so this catch only covers starting
            // the thread. Failures of the request itself are reported inside initPost.
            initPost(context, mBstConfig);

        } catch (Exception ex) {
            BstLog.e(TAG, "initSDK error", ex);
            onInit(false, new ProxyError());
        }

        buildHideBar();
    }

    /**
     * Before login this method does nothing, whatever the argument. After login it needs
     * floatMenu, which a successful init creates.
     */
    @Override
    public void showFloat(boolean show) {
        // 非登录下隐藏悬浮球的权限
        if (!isLogin) {
            return;
        }

        if (show) {
            floatMenu.show();
        } else {
            floatMenu.dismiss();
        }
    }


    /**
     * Replies with code 1 before init has succeeded. Otherwise it creates a new LoginView, themes
     * it and adds its root as a full-screen window. The result arrives later through onLogin.
     */
    @Override
    public void login() {
        if (initStatus != 1) {
            ProxyError error = new ProxyError();
            error.code = 1;
            error.msg = "未初始化";

            mProxyCallback.onLogin(false, "", error);
            return;
        }
        BstLog.d(TAG, "login()");
        loginView = new LoginView(mActivity);
        loginView.LoginGame(mActivity, this, 1);

        wManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        loginView.getWebView().setRadius(0);
        themeUtilsModel.setLoginView(loginView);
        ThemeUtils.setLoginViewTheme(themeUtilsModel);
        // The root layout is a LinearLayout, so the overload with per-engine immersive handling is
        // used.
        addWindowView(wManager, loginView.getRootLayout(), "login");

        loginIsShow = true;

    }

    // 退出包含用户信息在内的相关数据，此方法一般用在游戏切换角色或者切换账号时使用

    @Override
    public void logout() {
        // Everything runs on the UI thread. The ball is hidden while isLogin is still true,
        // because showFloat returns early once isLogin is false and the ball would stay visible.
        // The login view is destroyed and the game is told about the logout before the flag is
        // cleared.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserInfoCenter.getInstance().setGameRoleData(null);
                UserInfoCenter.getInstance().setSdkUserInfo(null);
                showFloat(false);

                if (loginView != null) {


                    loginView.destroy();

                }

                // mProxyCallback is called here with no null check.
                mProxyCallback.onLogout(true, new ProxyError());
                if (loginView != null) {
                    loginView.setLoginStatus(false);
                }
                isLogin = false;
                themeUtilsModel.setLogin(isLogin);

            }
        });
    }

    /**
     * Replies with code -1 when no user is logged in. Otherwise it only logs out, and the game is
     * expected to call login again.
     */
    @Override
    public void switchAccount() {
        if (!isLogin) {
            ProxyError error = new ProxyError();
            error.code = -1;
            error.msg = "请先登录";

            mProxyCallback.onChangeAccount(false, "", error);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logout();
            }
        });
    }

    /**
     * Needs a logged-in user, and replies with code -1 otherwise. It builds the role JSON and, on
     * the UI thread, passes uid, app id, an empty sign and the escaped JSON to the login page's
     * JsUploadGameRoleInfo. The result comes back through onUpdateRole.
     */
    @Override
    public void updateRole(ProxyRole role) {
        if (!isLogin) {
            ProxyError error = new ProxyError();
            error.code = -1;
            error.msg = "请先登录";
            mProxyCallback.onUpdateRole(false, role, error);
            return;
        }
        // onLogin stores this user info before it sets isLogin, so it is present past the check
        // above.
        String uid = UserInfoCenter.getInstance().getSdkUserInfo().getUid();
        String appId = BstConfig.APP_ID;
        // The sign stays empty, so the 'sign' slot becomes ''. For uid u'1, app id 9 and role
        // {"a":1} the script becomes JsUploadGameRoleInfo('u\'1','9','','{\"a\":1}').
        String sign = "";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serverid", role.getServerid());// 游戏内玩家角色的所在的服务器 id
            jsonObject.put("servername", role.getServername());// 游戏内玩家角色的所在服务器名称
            jsonObject.put("roleid", role.getRoleid());// 游戏内所创建或绑定的角色 id
            jsonObject.put("rolename", role.getRolename());// 游戏内所创建或绑定的角色名称
            jsonObject.put("rolebalance", role.getRolebalance());// 游戏内所创建或绑定的角色拥有的游戏币
            jsonObject.put("rolelevel", role.getRolelevel());// 游戏内所创建或绑定的角色等级
            jsonObject.put("viplevel", role.getViplevel());// 游戏内所创建或绑定的角色 VIP 等级
            jsonObject.put("partyid", role.getPartyid());// 游戏内所创建或绑定的角色所在的帮派 id
            jsonObject.put("partyname", role.getPartyname());// 游戏内所创建或绑定的角色所在的帮派名称
            jsonObject.put("rolegender", role.getRolegender());// 游戏内所创建或绑定的角色性别
            jsonObject.put("rolepower", role.getRolepower());// 游戏内所创建或绑定的角色的战斗力
            jsonObject.put("partyroleid", role.getPartyroleid());// 游戏内所创建或绑定的角色的帮派 id
            jsonObject.put("partyrolename", role.getPartyrolename());// 游戏内所创建或绑定的角色的帮派名称
            jsonObject.put("professionid", role.getProfessionid());// 游戏内所创建或绑定的角色的职业 id
            jsonObject.put("friendlist", role.getFriendlist());// 游戏内所创建或绑定的角色的好友信息
            jsonObject.put("eventname", role.getEventname());// 事件标识符

        } catch (Exception e) {
            e.printStackTrace();
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String jsScript = "JsUploadGameRoleInfo('uid','appid','sign','gamerole')";
                // placeholders are filled before the role json so its text is left untouched
                jsScript = jsScript.replace("sign", sign);
                jsScript = jsScript.replace("uid", jsStringContent(uid));
                jsScript = jsScript.replace("appid", appId);
                jsScript = jsScript.replace("gamerole", jsStringContent(jsonObject.toString()));

                // The role is stored before the script runs, because onUpdateRole reports
                // mProxyRole rather than its own role argument.
                mProxyRole = role;


                loginView.getWebView().evaluateJavascript(jsScript, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });

            }
        });
    }

    /**
     * pay's extras must be JSON with a "url" key. If the key is missing, map.get returns null and
     * toString throws. isOpenPay is set before the window opens, so activity resume and stop treat
     * the pay view as open.
     */
    @Override
    public void pay(ProxyRole role, ProxyPay pay) {
        Map<String, Object> map = BaseTools.jsonToMap(pay.getExtrasParams());
        isOpenPay = true;

        SdkShowPay(map.get("url").toString());
    }


    /**
     * Returns false in every case, without asking the user anything.
     */
    @Override
    public boolean exit() {
        return false;
    }

    /**
     * rechargeIsShow is set by createOrder and loginIsShow by login; SdkHideLogin clears both.
     */
    boolean rechargeIsShow = false;
    boolean loginIsShow = false;

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityPause() {

    }

    /**
     * The pay view is re-added on resume only when both a login view exists and a payment is open.
     * The login window is not re-added here.
     */
    @Override
    public void onActivityResume() {
        try {
            BstLog.i(TAG, "isOpenPay===" + isOpenPay);

            if (loginView != null) {

               if (isOpenPay) {
                    addWindowView(payManager, rechargeView.getWebView(), "pay");
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * While no payment is open, the login window is removed when the activity stops. While a
     * payment is open it is left in place.
     */
    @Override
    public void onActivityStop() {
        try {
            if (loginView != null) {

                if (!isOpenPay) {

                    wManager.removeView(loginView.getRootLayout());

                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onProtocol(boolean result) {

    }

    /**
     * The result is posted to the UI thread, so onInit can be called from the init background
     * thread.
     */
    @Override
    public void onInit(final boolean result, final ProxyError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mProxyCallback != null) {
                    mProxyCallback.onInit(result, error);
                }
            }

        });

    }

    /**
     * Everything runs on the UI thread. A failure is forwarded with an empty uid. On success it
     * starts shake detection, marks the user logged in, reads uid from the ext JSON, stores the
     * user info, forwards onLogin(true, uid) and shows the badge if the ext JSON has one.
     */
    @Override
    public void onLogin(final boolean result, ProxyLoginInfo proxyLoginInfo, final ProxyError error) {

        //构建登录SDK用户信息

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!result) {
                    if (mProxyCallback != null) {
                        mProxyCallback.onLogin(false, "", error);
                    }
                    return;
                }
                shake(mActivity);
                isLogin = true;
                themeUtilsModel.setLogin(isLogin);

                try {

                    // ext must be JSON. If it is not, the catch below runs after isLogin is
                    // already true, and onLogin(true) is never forwarded to the game.
                    JSONObject jsonObject = new JSONObject(proxyLoginInfo.getExt());
                    BstLog.i(TAG, "onLogin -- data:" + jsonObject);
                    SdkUserInfo sdkUserInfo = new SdkUserInfo();
                    // optString returns "" when uid is missing, so the game then receives an empty
                    // uid.
                    String uid = jsonObject.optString("uid");
                    sdkUserInfo.setUid(uid);



                    UserInfoCenter.getInstance().setSdkUserInfo(sdkUserInfo);

                    if (mProxyCallback != null) {
                        // The registration reports run only when a game callback is set, just
                        // before the game hears of the login.
                        BstConfig.kwaiRegist();
                        BstConfig.douyin_reg("");
                        mProxyCallback.onLogin(true, uid, error);
                    }

                    loginView.setLoginStatus(true);


                    // The badge is optional, but when it is present floatMenu must already exist
                    // from a successful init.
                    JSONObject badge = jsonObject.optJSONObject("badge");

                    if (badge != null) {

                        floatMenu.getAsideFloatView().showBadge(mActivity, badge, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onLogout(boolean result, ProxyError error) {

    }

    @Override
    public void onChangeAccount(boolean result, ProxyLoginInfo proxyLoginInfo, ProxyError error) {

    }

    /**
     * The role sent to the report and to the game is the one stored in updateRole, not the role
     * argument. Reporting also waits for a callback to be set.
     */
    @Override
    public void onUpdateRole(final boolean result, ProxyRole role, final ProxyError error) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mProxyCallback != null) {

                    // dy report
                    BstConfig.upRoleInfo(mProxyRole, BstConfig.getPromotionId(mActivity));
                    mProxyCallback.onUpdateRole(result, mProxyRole, error);
                }
            }
        });
    }

    /**
     * Needs a logged-in user. Otherwise it replies with code -1 and the cp order id, or an empty
     * id when pay is null. It builds the role and order JSON and runs JsShowRecharge in the login
     * page with the recharge theme; the result arrives through onPay.
     */
    @Override
    public void createOrder(ProxyPay pay, ProxyRole role) {
        BstLog.i(TAG, "onCreateOrder -- 执行=js_create_order_success_callback");
        if (!isLogin) {
            ProxyError error = new ProxyError();
            error.code = -1;
            error.msg = "请先登录";

            String orderNo = "";
            if (pay != null) {
                orderNo = pay.getCp_order_id();
            }

            mProxyCallback.onPay(false, orderNo, error);
            return;
        }


        String uid = UserInfoCenter.getInstance().getSdkUserInfo().getUid();
        String appId = BstConfig.APP_ID;
        String clientKey = BstConfig.CLIENT_KEY;


        JSONObject jsonObject = new JSONObject();
        JSONObject rechargeData = new JSONObject();
        try {
            jsonObject.put("serverid", role.getServerid());// 游戏内玩家角色的所在的服务器 id
            jsonObject.put("servername", role.getServername());// 游戏内玩家角色的所在服务器名称
            jsonObject.put("roleid", role.getRoleid());// 游戏内所创建或绑定的角色 id
            jsonObject.put("rolename", role.getRolename());// 游戏内所创建或绑定的角色名称
            jsonObject.put("rolebalance", role.getRolebalance());// 游戏内所创建或绑定的角色拥有的游戏币
            jsonObject.put("rolelevel", role.getRolelevel());// 游戏内所创建或绑定的角色等级
            jsonObject.put("viplevel", role.getViplevel());// 游戏内所创建或绑定的角色 VIP 等级
            jsonObject.put("partyid", role.getPartyid());// 游戏内所创建或绑定的角色所在的帮派 id
            jsonObject.put("partyname", role.getPartyname());// 游戏内所创建或绑定的角色所在的帮派名称
            jsonObject.put("rolegender", role.getRolegender());// 游戏内所创建或绑定的角色性别
            jsonObject.put("rolepower", role.getRolepower());// 游戏内所创建或绑定的角色的战斗力
            jsonObject.put("partyroleid", role.getPartyroleid());// 游戏内所创建或绑定的角色的帮派 id
            jsonObject.put("partyrolename", role.getPartyrolename());// 游戏内所创建或绑定的角色的帮派名称
            jsonObject.put("professionid", role.getProfessionid());// 游戏内所创建或绑定的角色的职业 id
            jsonObject.put("friendlist", role.getFriendlist());// 游戏内所创建或绑定的角色的好友信息
            jsonObject.put("eventname", role.getEventname());// 事件标识符

            rechargeData.put("cporderid", pay.getCp_order_id());// 游戏内充值订单的透传参数
            rechargeData.put("goodsid", pay.getGoods_id());// 游戏内充值商品 id
            rechargeData.put("goodsname", pay.getGoods_name());// 游戏内的商品名称
            rechargeData.put("goodsdesc", pay.getGoods_desc());// 游戏内的商品描述
            rechargeData.put("extrasparams", pay.getExtrasParams());
            // Amount and count are sent as strings, so the page receives for example "6" rather
            // than 6.
            rechargeData.put("amount", String.valueOf(pay.getOrder_amount()));// 游戏内充值的订单金额
            rechargeData.put("count", String.valueOf(pay.getGamecount()));// 充值商品的数量

        } catch (Exception e) {
            e.printStackTrace();
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The braced placeholders cannot clash with the plain words in the function
                    // name. The role and order JSON are URL-encoded, so {"a":1} becomes
                    // %7B%22a%22%3A1%7D and contains no quote that could end the string literal.
                    String jsScript = "JsShowRecharge('{uid}','{appid}', '{timestamp}','{sign}','{gamerole}', '{rechargeData}')";
                    jsScript = jsScript.replace("{uid}", jsStringContent(uid));
                    jsScript = jsScript.replace("{appid}", appId);
                    // The timestamp and sign come from the pay object exactly as given; only the
                    // uid is escaped.
                    jsScript = jsScript.replace("{timestamp}", pay.getTimestamp());
                    jsScript = jsScript.replace("{gamerole}", URLEncoder.encode(jsonObject.toString(), "UTF-8"));
                    jsScript = jsScript.replace("{rechargeData}", URLEncoder.encode(rechargeData.toString(), "UTF-8"));
                    jsScript = jsScript.replace("{sign}", pay.getSign());

                    BstLog.i(TAG, "jsScript:" + jsScript);
                    loginView.getWebView().evaluateJavascript(jsScript, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });

                    // The metrics and window manager are refreshed in the model before the
                    // recharge theme reads them.
                    themeUtilsModel.setDm(dm);
                    themeUtilsModel.setwManager(wManager);
                    ThemeUtils.setRechargeViewTheme(themeUtilsModel);

                    rechargeIsShow = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The result is forwarded to the game first, so the reporting below cannot delay or block it.
     * After that, json must contain goodsID, goodsName, count and amount; if any is missing or has
     * the wrong type, the catch skips all reporting.
     */
    @Override
    public void onPay(final boolean result, final String json, final ProxyError error) {
        BstLog.i(TAG, "onPay -- success：+" + result + "json：" + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProxyCallback != null) {
                    mProxyCallback.onPay(result, json, error);
                }

                try {

                    JSONObject json_obj = new JSONObject(json);


                    String goodsID = json_obj.getString("goodsID");
                    String goodsName = json_obj.getString("goodsName");
                    int count = json_obj.getInt("count");
                    int amount = json_obj.getInt("amount");



                    // KwaiPay
                    try {
                        String money = json_obj.getString("amount");
                        if (result) {

                            BstConfig.kwaiPay(Double.parseDouble(money));
                        }

                    } catch (Exception ex) {
                    }


                    BstLog.i(TAG, "onPay -- onEventRegister success：" + result + " -- douyin_app_id：" + BstConfig.douyin_app_id + " -- douyin_channel：" + BstConfig.douyin_channel);

                    // This report is sent only for a successful payment, and only when both of the
                    // init reply's settings for it are non-empty.
                    if (result && !"".equals(BstConfig.douyin_app_id) && !"".equals(BstConfig.douyin_channel)) {

                        // Class.forName throws rather than return null when the helper is absent,
                        // and the outer catch then logs that exception.
                        Class cls = Class.forName("com.bytedance.applog.game.GameReportHelper");
                        if (cls == null) {

                            return;
                        }
                        BstLog.i(TAG, "onPay -- onEventRegister goodsName：" + goodsName + " -- amount：" + amount);
                        // The content type, payment method and currency arguments are fixed values
                        // here. They do not come from the payment json.
                        GameReportHelper.onEventPurchase("gift", goodsName, goodsID, count, "wechat", "¥",
                                true, amount);

                    }

                } catch (Exception e) {
                    BstLog.e(TAG, "onPay error", e);
                }
            }
        });
    }


    /**
     * Forwarded with no null check on mProxyCallback.
     */
    @Override
    public void onExit(boolean result) {
        mProxyCallback.onExit(result);
    }

    @Override
    public void clean() {
    }

    /**
     * SdkChangeAccount calls this on the UI thread, where runOnUiThread runs logout's work at once,
     * so the old login window is destroyed before login adds the new one.
     */
    @Override
    public void doChangeAccount() {
        logout();
        // login() checks initStatus, so before a successful init the account is logged out and the
        // game receives onLogin(false) with code 1.
        login();
    }


    /**
     * Hands the account switch to the game's callback, whose doChangeAccount decides how to
     * proceed. Nothing happens when no callback is set.
     */
    public void relogin() {

        if (mProxyCallback != null) {


            mProxyCallback.doChangeAccount();
        }
    }


    public void close_sdk_rechargewindow() {
        BstLog.i(TAG, "close_sdk_rechargewindow");


        try {
            // The flag is cleared before removeView, so even if the removal throws or payManager
            // is null, onActivityResume will not re-add the pay view.
            isOpenPay = false;
            payManager.removeView(rechargeView.getWebView());
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Escapes text for use inside a single- or double-quoted JavaScript string literal. For
     * example, a\b'c becomes a\\b\'c and a line break becomes \n. U+2028 and U+2029 are escaped
     * too, since JavaScript has treated them as line terminators. A null value throws.
     */
    private static String jsStringContent(String value) {
        // The 16 extra characters only set the starting capacity; the builder grows as needed for
        // any number of escapes.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Removes the login window but, unlike SdkHideLogin, leaves the show flags and the floating
     * ball as they are.
     */
    public void hide_sdk_loginwindow() {
        BstLog.i(TAG, "hide_sdk_loginwindow");


        try {
            wManager.removeView(loginView.getRootLayout());
        } catch (Exception e) {
            e.getMessage();
        }
    }


}
