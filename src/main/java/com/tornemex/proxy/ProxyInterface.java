/*
 * Contract a platform-specific proxy implements. It covers Application hooks (attach, create,
 * terminate, configuration, memory), Activity lifecycle, permission and result hooks, and game
 * actions: login, logout, account switching, payment, role upload, exit, protocol and the floating
 * box. setCallback supplies the ProxyCallback, whose methods mirror these actions.
 */
package com.tornemex.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface ProxyInterface {


    void setCallback(ProxyCallback proxyCallback);

    void attachBaseContext(Application application, Context context);


    void onAppCreate(Application application);

    /**
     * Takes a plain Context rather than the Application, and ProxyManager leaves it to subclasses.
     */
    void initSDK(Context ctx);

    void onTerminate(Application application);

    void onConfigurationChanged(Application application, Configuration newConfig);

    void onLowMemory(Application application);

    void onTrimMemory(Application application, int level);


    void onActivityCreate(Activity activity);

    void onNewIntent(Intent intent);


    void onActivityConfigurationChanged(Configuration newConfig);

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityRestart();

    void onActivityStop();

    void onActivityDestroy();

    void onWindowFocusChanged(boolean hasFocus);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);


    /**
     * 登录
     */
    void login();

    /**
     * 注销
     */
    void logout();

    /**
     * 切换账号
     */
    void switchAccount();

    /**
     * 充值
     */
    void pay(ProxyRole proxyRole, ProxyPay proxyPay);

    /**
     * 角色数据上传
     */
    void updateRole(ProxyRole proxyRole);

    /**
     * 退出接口
     */
    boolean exit();


    /**
     * 协议
     */
    boolean protocol();

    /**
     * 展示悬浮框
     */
    void showFloat(boolean isShow);


}
