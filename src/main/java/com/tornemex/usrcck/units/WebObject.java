/*
 * Exposes methods that JavaScript in a WebView can call, turning page events about login, payment,
 * role updates, windows and loading into calls on BstProxyManager. Each bridged method first
 * checks that a manager has been set. If so, it posts its work through runOnUiThread, because
 * WebView invokes these methods on a background thread rather than the UI thread. Until
 * setProxyManager is called, every forwarding method does nothing beyond its logging. The
 * constructor creates a BstConfig for the context and an empty WebParam, which callers fill
 * through getWebJavaParam.
 */
package com.tornemex.usrcck.units;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tornemex.proxy.ProxyError;
import com.tornemex.proxy.ProxyLoginInfo;
import com.tornemex.proxy.ProxyPay;
import com.tornemex.proxy.ProxyRole;
import com.tornemex.usrcck.BstProxyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 域调用模型
 */
public class WebObject {
    private final static String BASE_URL = "http://portal.example/sdktools/login.aspx?";

    private Context context;
    private BstConfig bstConfig;
    private WebParam webParam;
    private BstProxyManager proxyManager;

    public WebObject(Context context) {
        this.context = context;
        // Both helpers are created once per WebObject and handed out by the getters below, so all
        // callers share these same instances.
        bstConfig = new BstConfig(context);
        webParam = new WebParam();
    }

    public BstConfig getBstConfig() {
        return bstConfig;
    }

    public WebParam getWebJavaParam() {
        return webParam;
    }

    /**
     * Calls from the page that arrive before this is set are dropped, not queued.
     */
    public void setProxyManager(BstProxyManager proxyManager) {
        this.proxyManager = proxyManager;
    }

    /******************************************以下为域方法****************************************************/


    /**
     * 登录成功
     *
     * @param user_id 登录后的用户信息
     * @throws JSONException json解析异常
     */
    @JavascriptInterface
    public void sdk_login_success(final String user_id) throws JSONException {
        BstLog.i("WebObject", "sdk_login_success: " + user_id);
        // The id string is passed through unparsed as the login info's ext value, along with an
        // empty ProxyError. Any exception thrown by onLogin is caught and printed, so it does not
        // escape the UI-thread runnable.
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ProxyLoginInfo loginInfo = new ProxyLoginInfo();
                        loginInfo.setExt(user_id);
                        proxyManager.onLogin(true, loginInfo, new ProxyError());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 登录失败
     *
     * @param reason 登录失败原因
     */
    @JavascriptInterface
    public void sdk_login_fail(final int code, final String reason) {
        BstLog.i("WebObject", "sdk_login_fail: " + reason);
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page's code and reason are copied as they are into the error, and an
                    // empty ProxyLoginInfo accompanies the failure.
                    ProxyError error = new ProxyError();
                    error.code = code;
                    error.msg = reason;
                    proxyManager.onLogin(false, new ProxyLoginInfo(), error);
                }
            });
        }
    }


    /**
     * 充值成功
     *
     * @param json 充值金额等参数JSON
     */
    @JavascriptInterface
    public void sdk_recharge_success(final String json) {
        BstLog.i("WebObject", "sdk_recharge_success: " + json);
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The JSON text is forwarded unparsed, so the manager receives exactly what
                    // the page sent.
                    proxyManager.onPay(true, json, new ProxyError());
                }
            });
        }
    }

    /**
     * 充值失败
     *
     * @param json 充值金额等参数JSON
     */
    @JavascriptInterface
    public void sdk_recharge_fail(final String json) {
        BstLog.i("WebObject", "sdk_recharge_fail: " + json);
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The payload must hold an int status and a string msg. If either is
                        // missing or the text is not JSON, the JSONException is rethrown as a
                        // RuntimeException on the UI thread and onPay is not called.
                        JSONObject object = new JSONObject(json);
                        ProxyError error = new ProxyError();
                        error.code = object.getInt("status");
                        error.msg = object.getString("msg");
                        proxyManager.onPay(false, "", error);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    }

    /**
     * 取消充值
     */
    @JavascriptInterface
    public void recharge_cancel() {
        BstLog.i("WebObject", "recharge_cancel");
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProxyError error = new ProxyError();
                    // Cancellation is reported as a failed payment with the fixed code 2 and
                    // message pay cancel, and an empty result string.
                    error.code = 2;
                    error.msg = "pay cancel";
                    proxyManager.onPay(false, "", error);
                }
            });
        }
    }

    /**
     * 仅记录日志
     */
    @JavascriptInterface
    public void show_sdk_webview() {
        BstLog.d("WebObject", "show_sdk_webview");
    }

    /**
     * 仅记录日志
     */
    @JavascriptInterface
    public void show_sdk_webview_width(int radio) {
        BstLog.d("WebObject", "show_sdk_webview_width radio:" + radio);
    }

    /**
     * 更新玩家自己游戏角色信息
     *
     * @param json 角色json
     */
    @JavascriptInterface
    public void upload_gameroleinfo(final String json) {
        BstLog.i("upload_gameroleinfo", json);
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // optInt and optString fall back to 0 and an empty string, so success is true
                    // only when status is exactly 1. For {"status":1,"message":"ok"} success is
                    // true. For unparsable text the error keeps its defaults and success stays
                    // false. onUpdateRole is called in every case, with an empty ProxyRole.
                    boolean success = false;
                    ProxyError error = new ProxyError();
                    try {
                        JSONObject object = new JSONObject(json);
                        error.code = object.optInt("status");
                        error.msg = object.optString("message");
                        success = error.code == 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    proxyManager.onUpdateRole(success, new ProxyRole(), error);
                }
            });
        }
    }

    /**
     * 获取充值密钥进行充值
     *
     * @param json 充值密钥及金额
     */
    @JavascriptInterface
    public void js_create_order_success_callback(final String json) {
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The whole JSON string becomes the pay extras, and pay is called with null as
                    // its first argument, so the order details reach the manager only through
                    // these extras.
                    ProxyPay proxyPay = new ProxyPay();
                    proxyPay.setExtrasParams(json);
                    proxyManager.pay(null, proxyPay);
                }
            });
        }
    }

    /**
     * 关闭充值层页面
     */
    @JavascriptInterface
    public void close_sdk_rechargewindow() {
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    proxyManager.close_sdk_rechargewindow();
                }
            });
        }
    }

    /**
     * 隐藏登录层页面
     */
    @JavascriptInterface
    public void hide_sdk_loginwindow() {
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    proxyManager.hide_sdk_loginwindow();
                }
            });
        }
    }

    /**
     * 显示浮标
     */
    @JavascriptInterface
    public void show_float_view(final String  isShow) {
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Boolean.parseBoolean returns true only for the text true in any letter case;
                    // null or any other value passes false.
                    proxyManager.showFloat(Boolean.parseBoolean(isShow));
                }
            });
        }
    }

    /**
     * 退出游戏
     */
    @JavascriptInterface
    public void exit_app() {
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    proxyManager.onExit(true);
                }
            });
        }
    }

    /**
     * 退出并重新登录
     */
    @JavascriptInterface
    public void relogin() {
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    proxyManager.switchAccount();
                }
            });
        }
    }

    /**
     * 截屏
     */
    @JavascriptInterface
    public void cutScreen() {
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    proxyManager.screenshot();
                }
            });
        }
    }

    /**
     * loading进度
     */
    @JavascriptInterface
    public void loading(final int status, final String description) {
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The status code and description are forwarded unchanged; their meaning is
                    // decided by the manager.
                    proxyManager.loading(status, description);
                }
            });
        }
    }

    /**
     * notice
     */
    @JavascriptInterface
    public void notice(final String url) {
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    proxyManager.notice(url);
                }
            });
        }
    }

    /**
     * removeNotice
     */
    @JavascriptInterface
    public void removeNotice() {
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    proxyManager.removeNotice();
                }
            });
        }
    }

    /**
     * 注册成功，上报注册事件
     */
    @JavascriptInterface
    public void reg_success() {
        if (null != proxyManager) {
            proxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs the registration report through BstConfig with a fixed channel label;
                    // no data from the page is passed along.
                    BstConfig.douyin_reg("wechat");
                }
            });
        }
    }
}
