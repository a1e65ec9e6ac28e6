/*
 * Results the game-facing side receives from a proxy. Each on-method reports a success flag plus
 * an error or a payload (a uid, an order id or a role), while doChangeAccount takes no arguments.
 * ProxyManager keeps one instance, set through setCallback.
 */
package com.tornemex.proxy;

public interface ProxyCallback {

    /**
     * 初始化回调
     */
    void onInit(boolean isSuccess,ProxyError error);

    /**
     * 登录回调
     */
    void onLogin(boolean isSuccess,String uid,ProxyError error);

    /**
     * 注销回调
     */
    void onLogout(boolean isSuccess,ProxyError error);

    /**
     * 切换账号回调
     */
    void onChangeAccount(boolean isSuccess,String uid,ProxyError error);

    void doChangeAccount();

    /**
     * 支付回调
     */
    void onPay(boolean isSuccess,String orderID,ProxyError error);


    /**
     * 创角上报回调
     */
    void onUpdateRole(boolean isSuccess,ProxyRole proxyRole,ProxyError error);


    /**
     * 协议回调
     */
    void onProtocol(boolean isAgree);

    /**
     * 退出回调
     */
    void onExit(boolean isSignOut);
}
