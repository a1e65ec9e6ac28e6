/*
 * Holds the state that ThemeUtils reads and writes on each call: window manager, display metrics,
 * login view, engine id, activity, login flag and window layout params. Fields without a private
 * modifier are visible to the whole package, so they can be read or set directly as well as
 * through the accessors.
 */
package com.tornemex.usrcck.units;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tornemex.usrcck.login.LoginView;

public class ThemeUtilsModel {
    WindowManager wManager;
    DisplayMetrics dm;
    LoginView loginView;
    int engineId;
    /**
     * Only stored and returned here; ThemeUtils does not read it.
     */
    private int initStatus;
    Activity activity;
    boolean isLogin;
    /**
     * Each ThemeUtils window method replaces this with a new object, so afterwards it describes
     * the last window that was added or attempted.
     */
    WindowManager.LayoutParams wlayoutParams;


    public WindowManager.LayoutParams getWlayoutParams() {
        return wlayoutParams;
    }

    public void setWlayoutParams(WindowManager.LayoutParams wlayoutParams) {
        this.wlayoutParams = wlayoutParams;
    }


    public WindowManager getwManager() {
        return wManager;
    }

    public void setwManager(WindowManager wManager) {
        this.wManager = wManager;
    }


    public int getInitStatus() {
        return initStatus;
    }

    public void setInitStatus(int initStatus) {
        this.initStatus = initStatus;
    }

    public DisplayMetrics getDm() {
        return dm;
    }

    public void setDm(DisplayMetrics dm) {
        this.dm = dm;
    }

    public int getEngineId() {
        return engineId;
    }

    public void setEngineId(int engineId) {
        this.engineId = engineId;
    }

    public LoginView getLoginView() {
        return loginView;
    }

    public void setLoginView(LoginView loginView) {
        this.loginView = loginView;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
