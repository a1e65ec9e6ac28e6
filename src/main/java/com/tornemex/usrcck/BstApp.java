/*
 * Application subclass that passes each lifecycle callback to the BstSDKManager singleton after
 * the superclass has handled it; onCreate is where SDK setup starts.
 */
package com.tornemex.usrcck;

import android.content.Context;
import android.content.res.Configuration;

import com.tornemex.usrcck.base.TempApplication;

public class BstApp extends TempApplication {

    public BstApp() {}

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化 SDK
        BstSDKManager.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BstSDKManager.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        BstSDKManager.getInstance().onTerminate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so the manager receives the base
        // context before onAppCreate.
        BstSDKManager.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        BstSDKManager.getInstance().onTrimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        BstSDKManager.getInstance().onLowMemory(this);
    }

    /**
     * The int argument is ignored; 0 is always passed to TempApplication.
     */
    public BstApp(int i) {
        super(0);
    }
}
