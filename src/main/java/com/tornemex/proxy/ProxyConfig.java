/*
 * Holds the string keys and server paths used by the proxy layer. Each of the three action paths
 * begins with a slash and is appended directly to fx_domain by ProxyHttpHelp, so a domain that
 * ends in a slash produces a doubled slash.
 */
package com.tornemex.proxy;

public class ProxyConfig {
    /**
     * FX管理的游戏key
     */
    public final static String FX_GAME_ID = "fx_game_id";

    /**
     * 商户key
     */
    public final static String FX_MERCHANT_ID = "fx_merchant_id";

    /**
     * 商户的域名地址
     */
    public final static String FX_DOMAIN = "fx_domain";

    /**
     * 商户的回调地址
     */
    public final static String FX_MERCHANT_URL = "fx_merchant_url";

    /**
     * 接入管理器
     */
    public final static String THIRD_MANAGER = "third_proxy_manager";

    /**
     * 登录校验接口
     */
    public final static String LOGIN = "/fxserver/unify.ashx?action=login";

    /**
     * 用户信息上报接口
     */
    public final static String UPROLE = "/fxserver/unify.ashx?action=uprole";

    /**
     * 创建订单接口
     */
    public final static String CREATE_ORDER = "/fxserver/unify.ashx?action=create_order";


}
