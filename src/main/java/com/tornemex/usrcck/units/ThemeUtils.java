/*
 * Applies layout and visibility rules to a login view and, in two of its methods, attaches the
 * view's root layout to the window manager as a window. Every method reads all of its inputs from
 * one ThemeUtilsModel: the activity, engine id, login flag, display metrics and the view itself.
 * The branch taken depends on the engine id (0, 1 or 2) together with the orientation that
 * BstConfig reports. The two window methods build fresh LayoutParams, store them back into the
 * model, adjust them per branch and then pass them to addView. setLoginViewTheme only toggles
 * parts of the view and adds nothing to the window.
 */
package com.tornemex.usrcck.units;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tornemex.usrcck.type.Orientation;

/**
 * 本工具类用于制定主题样式，包括主题的各种构建细则
 */
public class ThemeUtils {
    /**
     * 布局设置
     * 1.手机横竖屏布局
     */
    public static void setLoginViewTheme(ThemeUtilsModel themeUtilsModel) {
        // In portrait the mask is hidden first for every engine id. Engine 2 shows the top bar
        // only when logged in. Engine 0 hides it only when logged out and otherwise leaves it in
        // its current state. Engine 1 sets the top bar to its alpha state, and any other id
        // changes nothing further.
        if (BstConfig.getIsLandscape(themeUtilsModel.getActivity()) == Orientation.Portrait) {
            themeUtilsModel.getLoginView().invisibleMask();
            if (themeUtilsModel.getEngineId() == 2) {
                if (!themeUtilsModel.isLogin()) {
                    themeUtilsModel.getLoginView().invisibleTop();
                } else {
                    themeUtilsModel.getLoginView().visibleTop();
                }
                themeUtilsModel.getLoginView().invisibleMask();
            } else if (themeUtilsModel.getEngineId() == 0) {
                if (!themeUtilsModel.isLogin()) {
                    themeUtilsModel.getLoginView().invisibleTop();
                }
            } else if (themeUtilsModel.getEngineId() == 1) {
                themeUtilsModel.getLoginView().alphaTop();
            }
        } else {
            // Any orientation other than Portrait lands here. Engine 2 hides both top and mask.
            // For other ids the mask is shown when logged in or when the id is not 0, so only
            // engine 0 while logged out ends with the mask hidden.
            if (themeUtilsModel.getEngineId() == 2) {
                themeUtilsModel.getLoginView().invisibleTop();
                themeUtilsModel.getLoginView().invisibleMask();
                if (BstConfig.getIsLandscape(themeUtilsModel.getActivity()) == Orientation.Portrait) {
                    themeUtilsModel.getLoginView().getRootLayout().setBackgroundColor(Color.TRANSPARENT);
                    themeUtilsModel.getLoginView().getWebView().setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (themeUtilsModel.isLogin() || themeUtilsModel.getEngineId() != 0) {
                themeUtilsModel.getLoginView().visibleMask();
            } else {
                themeUtilsModel.getLoginView().invisibleMask();
            }

        }
    }

    /**
     * 构建充值SDK页面样式
     */
    public static void setRechargeViewTheme(ThemeUtilsModel themeUtilsModel) {
        // A new LayoutParams object replaces whatever the model held, so each call starts from
        // these defaults: left gravity, BstConfig's screen width and its login screen height. The
        // engine branches below may overwrite these before addView reads them.
        themeUtilsModel.setWlayoutParams(new WindowManager.LayoutParams());
        themeUtilsModel.getWlayoutParams().gravity = Gravity.LEFT;
        themeUtilsModel.getWlayoutParams().format = PixelFormat.RGBA_8888;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            themeUtilsModel.getWlayoutParams().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        themeUtilsModel.getWlayoutParams().type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Unlike presentPersonalInformation, the base flags here include FLAG_FULLSCREEN for every
        // engine id.
        themeUtilsModel.getWlayoutParams().flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        themeUtilsModel.getWlayoutParams().width = BstConfig.getScreenWidth(themeUtilsModel.getActivity());
        themeUtilsModel.getWlayoutParams().height = BstConfig.getLoginScreenHeight(themeUtilsModel.getActivity());
        // The corner radius is reset to 0 up front, so only the engine 2 branch ends with rounded
        // corners (30).
        themeUtilsModel.getLoginView().getWebView().setRadius(0);
        if (themeUtilsModel.getEngineId() == 1 || themeUtilsModel.getEngineId() == 2) {
            themeUtilsModel.getLoginView().invisibleTop();
            // For engine 2 in portrait, mask2 and the mask are shown and the text hidden here. The
            // portrait branch further down hides the mask again, so the net result is mask2
            // visible and mask hidden.
            if (themeUtilsModel.getEngineId() == 2 && BstConfig.getIsLandscape(themeUtilsModel.getActivity()) == Orientation.Portrait) {
                themeUtilsModel.getLoginView().visibleMask2();
                themeUtilsModel.getLoginView().visibleMask();
                themeUtilsModel.getLoginView().invisibleText();
            }
            // Engine 1 in portrait fills the screen: height becomes MATCH_PARENT and width the
            // display width from getDm. The model's DisplayMetrics must therefore be set before
            // this path runs.
            if (themeUtilsModel.getEngineId() == 1 && BstConfig.getIsLandscape(themeUtilsModel.getActivity()) == Orientation.Portrait) {
                //全面屏适配
                themeUtilsModel.getLoginView().getRootLayout().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                themeUtilsModel.getWlayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
                themeUtilsModel.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                themeUtilsModel.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                themeUtilsModel.getLoginView().visibleTop();
                themeUtilsModel.getLoginView().invisibleMask();
                themeUtilsModel.getWlayoutParams().width = themeUtilsModel.getDm().widthPixels;
            } else if (themeUtilsModel.getEngineId() == 2) {
                themeUtilsModel.getLoginView().getWebView().setRadius(30);
                //全面屏适配
                themeUtilsModel.getLoginView().getRootLayout().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                if (BstConfig.getIsLandscape(themeUtilsModel.getActivity()) == Orientation.Portrait) {

                    // Integer division runs before the multiply, giving a centered window of 9/20
                    // of the height and 8/10 of the width. For a 1080x2340 display, height is
                    // 2340/20 = 117, times 9 = 1053, and width is 1080/10 = 108, times 8 = 864.
                    themeUtilsModel.getWlayoutParams().height = (themeUtilsModel.getDm().heightPixels / 20) * 9;
                    themeUtilsModel.getWlayoutParams().width = (themeUtilsModel.getDm().widthPixels / 10) * 8;
                    themeUtilsModel.getWlayoutParams().gravity = Gravity.CENTER;
                    themeUtilsModel.getLoginView().invisibleMask();
                    themeUtilsModel.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    themeUtilsModel.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else if (BstConfig.getIsLandscape(themeUtilsModel.getActivity()) == Orientation.Landscape) {
                    // Landscape swaps the ratios. On a 2340x1080 display, height is 1080/10*8 =
                    // 864 and width is 2340/20*9 = 1053.
                    themeUtilsModel.getWlayoutParams().height = (themeUtilsModel.getDm().heightPixels / 10) * 8;
                    themeUtilsModel.getWlayoutParams().width = (themeUtilsModel.getDm().widthPixels / 20) * 9;
                    themeUtilsModel.getWlayoutParams().gravity = Gravity.CENTER;
                    themeUtilsModel.getLoginView().invisibleMask();
                    themeUtilsModel.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    themeUtilsModel.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        } else {
            // Any engine id other than 1 or 2 keeps the default size, with the mask shown and the
            // text hidden.
            themeUtilsModel.getLoginView().visibleMask();
            themeUtilsModel.getLoginView().invisibleText();
        }
        // The root layout is added with the params built above; the window manager and login view
        // must both be set in the model. This call sits outside any try block, so an exception
        // from addView reaches the caller, unlike in presentPersonalInformation.
        themeUtilsModel.getwManager().addView(themeUtilsModel.getLoginView().getRootLayout(), themeUtilsModel.getWlayoutParams());

    }

    /**
     * SDK构造细则
     * 1.SDK显示判断
     * 2.全面屏全屏处理
     */
    public static void presentPersonalInformation(ThemeUtilsModel themeUtilsModel) {
        // Builds the same base params as setRechargeViewTheme, except that FLAG_FULLSCREEN is left
        // out of the base flags; it again replaces the model's params.
        themeUtilsModel.setWlayoutParams(new WindowManager.LayoutParams());
        themeUtilsModel.getWlayoutParams().gravity = Gravity.LEFT;
        themeUtilsModel.getWlayoutParams().format = PixelFormat.RGBA_8888;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            themeUtilsModel.getWlayoutParams().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        themeUtilsModel.getWlayoutParams().type = WindowManager.LayoutParams.TYPE_APPLICATION;
        themeUtilsModel.getWlayoutParams().flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        themeUtilsModel.getWlayoutParams().width = BstConfig.getScreenWidth(themeUtilsModel.getActivity());
        themeUtilsModel.getWlayoutParams().height = BstConfig.getLoginScreenHeight(themeUtilsModel.getActivity());
        // Everything from here on, including addView, runs inside a try block whose catch logs
        // through BstLog and returns. A failure therefore leaves the view unattached without
        // reaching the caller.
        try {
            // A logged-out user only gets a long toast, and nothing is attached to the window.
            if (!themeUtilsModel.isLogin()) {
                Toast.makeText(themeUtilsModel.getActivity(), "请先登录", Toast.LENGTH_LONG).show();
            } else {
                // Engine 1 in landscape shows the text and mask and widens the window to
                // MATCH_PARENT, while keeping the login screen height.
                if (themeUtilsModel.getEngineId() == 1 && BstConfig.getIsLandscape(themeUtilsModel.getActivity()) == Orientation.Landscape) {
                    themeUtilsModel.getLoginView().visibleText();
                    themeUtilsModel.getLoginView().visibleMask();
                    themeUtilsModel.getLoginView().getRootLayout().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    themeUtilsModel.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    themeUtilsModel.getWlayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;

                } else if (themeUtilsModel.getEngineId() == 2 && BstConfig.getIsLandscape(themeUtilsModel.getActivity()) == Orientation.Portrait) {
                    themeUtilsModel.getLoginView().visibleTop();
                    themeUtilsModel.getLoginView().invisibleMask2();
                    // For engine 2 in portrait the flags are replaced rather than extended, adding
                    // FLAG_TRANSLUCENT_NAVIGATION to the base set. The window takes the display
                    // width and full height, so getDm must be non-null.
                    themeUtilsModel.getWlayoutParams().flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    themeUtilsModel.getLoginView().getRootLayout().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    themeUtilsModel.getWlayoutParams().width = themeUtilsModel.getDm().widthPixels;
                    themeUtilsModel.getWlayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
                    themeUtilsModel.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    themeUtilsModel.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


                } else if (themeUtilsModel.getEngineId() == 1 && BstConfig.getIsLandscape(themeUtilsModel.getActivity()) == Orientation.Portrait) {
                    // For engine 1 in portrait, the logged-in setup uses the same flags, sizing
                    // and full-screen window settings as the engine 2 portrait path. The mask is
                    // hidden after this block.
                    if (!themeUtilsModel.isLogin()) {
                        themeUtilsModel.getLoginView().invisibleTop();
                    } else {
                        //全面屏适配
                        themeUtilsModel.getWlayoutParams().width = themeUtilsModel.getDm().widthPixels;
                        themeUtilsModel.getWlayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
                        themeUtilsModel.getLoginView().visibleTop();
                        themeUtilsModel.getWlayoutParams().flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                        themeUtilsModel.getLoginView().getRootLayout().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        themeUtilsModel.getWlayoutParams().width = themeUtilsModel.getDm().widthPixels;
                        themeUtilsModel.getWlayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
                        themeUtilsModel.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        themeUtilsModel.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    themeUtilsModel.getLoginView().invisibleMask();
                } else {
                    // Remaining cases, such as engine 0, or engine 2 outside portrait, keep the
                    // default size and show only the mask.
                    themeUtilsModel.getLoginView().invisibleTop();
                    themeUtilsModel.getLoginView().invisibleText();
                    themeUtilsModel.getLoginView().visibleMask();
                }
                themeUtilsModel.getwManager().addView(themeUtilsModel.getLoginView().getRootLayout(), themeUtilsModel.getWlayoutParams());
            }
        } catch (Exception e) {
            BstLog.e("ThemeUtils", "presentPersonalInformation: " + e.getMessage(), e);
        }
    }
}
