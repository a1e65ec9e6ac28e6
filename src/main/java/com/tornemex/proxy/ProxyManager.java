/*
 * Skeleton implementation of ProxyInterface that also receives SDKCallback events. Concrete
 * proxies extend it and must supply initSDK, the remaining activity hooks, the game actions, every
 * SDKCallback method and clean. It keeps shared state: onAppCreate stores the Application and
 * builds a BstConfig from it, onActivityCreate stores the Activity, and onActivityDestroy triggers
 * clean. Most other hooks are left empty for subclasses to override.
 */
package com.tornemex.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.tornemex.usrcck.units.BstConfig;
import com.tornemex.usrcck.units.ScreenShotUtil;

/**
 * @description: 抽象模版
 */
public abstract class ProxyManager implements ProxyInterface ,SDKCallback {

    /**
     * Null until setCallback runs.
     */
    protected ProxyCallback mProxyCallback;

    protected Application mApplication;

    protected Activity mActivity;

    /**
     * Built in onAppCreate, so it is null for any call made before that.
     */
    protected BstConfig mBstConfig;


    @Override
    public void setCallback(ProxyCallback proxyCallback) {
        mProxyCallback = proxyCallback;
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }

    @Override
    public void onAppCreate(Application application) {
        mApplication = application;
        mBstConfig = new BstConfig(mApplication);
    }



    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onActivityCreate(Activity activity) {
        mActivity = activity;
    }


    @Override
    public void onActivityDestroy() {
        clean();
    }

    /**
     * Its only shown caller is onActivityDestroy.
     */
    public abstract void clean();

    public void screenshot() {
        ScreenShotUtil.screenshot(mActivity);
    }

    /**
     * 创建error
     *
     * @param code
     * @param errorMsg
     */
    protected ProxyError newError(int code, String errorMsg) {
        ProxyError error = new ProxyError();
        error.code = code;
        error.msg = errorMsg;
        return error;
    }

    /**
     * Silently drops the runnable when no activity is stored, the activity is finishing or
     * destroyed, or the runnable is null. Otherwise Activity.runOnUiThread posts it, or runs it at
     * once if the caller is already on the UI thread.
     */
    public void runOnUiThread(Runnable runnable) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed() || runnable == null) {
            return;
        }
        mActivity.runOnUiThread(runnable);
    }

    /**
     * 获取活动
     *
     * @return activity
     */

    public Activity getActivity() {
        return mActivity;
    }


}
