/*
 * Events a wrapped platform SDK reports back to a ProxyManager. It mirrors ProxyCallback, but
 * login and account change deliver a ProxyLoginInfo instead of a uid. It also adds createOrder,
 * which takes a ProxyPay and a ProxyRole.
 */
package com.tornemex.proxy;

public interface SDKCallback {

    /**
     * 初始化回调
     */
    void onInit(boolean isSuccess,ProxyError error);

    /**
     * 登录回调
     */
    void onLogin(boolean isSuccess, ProxyLoginInfo loginInfo,ProxyError error);

    /**
     * 注销回调
     */
    void onLogout(boolean isSuccess,ProxyError error);

    /**
     * 切换账号回调
     */
    void onChangeAccount(boolean isSuccess,ProxyLoginInfo loginInfo,ProxyError error);

    void doChangeAccount();

    /**
     * 支付回调
     */
    void onPay(boolean isSuccess, String orderID,ProxyError error);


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
    void onExit(boolean isSuccess);


    /**
     * 合作商创建订单
     */
    void createOrder(ProxyPay proxyPay,ProxyRole proxyRole);
}
