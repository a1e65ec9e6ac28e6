/*
 * Sits between a channel SDK's callbacks and the game's ProxyCallback, checking each channel
 * login, account change, role report and order with a backend through ProxyHttpHelp before passing
 * results on. onAppCreate reads gameId, merchant, callback URL and domain from a JSON asset.
 * onLogin and onChangeAccount then store the fid that onUpdateRole and createOrder send, so a
 * login must succeed before those. Backend replies carry "status" and "msg"; status 1 means
 * success, and both values are copied into the ProxyError that is handed on. A failed order offers
 * a retry dialog that re-enters createOrder with the same parameters.
 */
package com.tornemex.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.tornemex.usrcck.Contants;
import com.tornemex.usrcck.units.BstLog;
import com.tornemex.usrcck.util.AssetsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class ThirdProxyManager extends ProxyManager{

    /**
     * Last successful create-order reply, stored just before pay is called.
     */
    protected JSONObject createOrderResult;
    /**
     * Latest reply parsed by onLogin; onChangeAccount parses into a local variable instead, so
     * account changes leave this untouched.
     */
    protected JSONObject loginResult;
    protected JSONObject bstConfig;

    protected ProxyRole mProxyRole;

    /**
     * Shared HTTP helper. Its fx_domain comes from the config asset, its mActivity is refreshed in
     * onActivityCreate and onInit, and clean clears it.
     */
    protected ProxyHttpHelp mProxyHttpHelp = new ProxyHttpHelp();

    protected String gameId = "";
    protected String merchant = "";
    /**
     * Backend account id taken from a status-1 login or account change and sent with role reports
     * and orders; null until then.
     */
    protected String fid;
    protected String payCallbackUrl = "";
    /**
     * Set only by a status-1 reply in onLogin, not by account changes.
     */
    protected String userId;

    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        // A read or parse failure is only printed, leaving gameId, merchant and payCallbackUrl as
        // empty strings and bstConfig null.
        try {
            //配置文件
            String configStr = AssetsUtils.readAssetsString(app, Contants.getSDKName() + ".json");
            bstConfig = new JSONObject(configStr);
            gameId = bstConfig.optString(ProxyConfig.FX_GAME_ID);
            merchant = bstConfig.optString(ProxyConfig.FX_MERCHANT_ID);
            payCallbackUrl = bstConfig.optString(ProxyConfig.FX_MERCHANT_URL);
            mProxyHttpHelp.fx_domain = bstConfig.optString(ProxyConfig.FX_DOMAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        mProxyHttpHelp.mActivity = mActivity;
    }

    @Override
    public void onProtocol(boolean agree) {
        // Agreement is saved as "isProtocol" in the "bstsdk" preferences; commit writes
        // synchronously before the callback runs.
        if(agree && mApplication != null){
            SharedPreferences sharedPreferences = mApplication.getSharedPreferences("bstsdk", Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("isProtocol", true).commit();
        }

        // With a callback set, the game decides what a refusal means; without one, a refusal
        // finishes the activity and ends the process.
        if (null != mProxyCallback) {
            mProxyCallback.onProtocol(agree);
        } else {
            if (!agree) {
                if (mActivity != null) {
                    mActivity.finish();
                }
                System.exit(0);
            }
        }
    }

    @Override
    public void onInit(boolean success, ProxyError error) {
        // Re-links the helper to the current activity in case it changed after onActivityCreate.
        mProxyHttpHelp.mActivity = mActivity;
        if(mProxyCallback != null){
            mProxyCallback.onInit(success, error);
        }
    }

    @Override
    public void onLogin(boolean success, final ProxyLoginInfo proxyLoginInfo, final ProxyError error){
        // A channel login failure skips the backend and reports an empty fid.
        if(!success){
            if (mProxyCallback != null) {
                mProxyCallback.onLogin(false, "", error);
            }
            BstLog.i("bstsdk", "ProxyManager - onLogin - 登录失败：" + error.msg);
            return;
        }
        // The channel credentials are checked by the backend; the outcome is decided in the
        // callback from the reply's status.
        mProxyHttpHelp.postLogin(gameId, merchant, proxyLoginInfo, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                try {
                    loginResult = new JSONObject(result);
                    error.code = loginResult.optInt("status");
                    error.msg = loginResult.optString("msg");
                    BstLog.i("bstsdk", "ProxyManager - onLogin - loginResult：" + loginResult);
                    boolean loginSuccess = false;
                    // Status 0 shows msg as a toast on the UI thread and returns without calling
                    // loginResult, so the game gets no login callback. Status 1 stores fid and
                    // userId. Any other value reports failure with whatever fid is currently held.
                    switch (error.code) {
                        case 0:
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mActivity, error.msg, Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        case 1:
                            loginSuccess = true;
                            fid = loginResult.optString("fid");
                            userId = loginResult.optString("userId");
                            break;
                        default:
                            break;
                    }
                    loginResult(loginSuccess, fid, error);
                } catch (Exception e) {
                    e.printStackTrace();
                    loginResult(false,"", error);
                }
            }
        });
    }

    /**
     * 登录结果回调
     * @param success
     * @param error
     */
    protected void loginResult(boolean success, String fid, ProxyError error){
        if (mProxyCallback != null) {
            mProxyCallback.onLogin(success, fid, error);
        }
    }

    @Override
    public void onLogout(boolean success, ProxyError error) {
        if(mProxyCallback != null){
            mProxyCallback.onLogout(success, error);
        }
    }

    @Override
    public void onChangeAccount(boolean success, final ProxyLoginInfo proxyLoginInfo, final ProxyError error){
        if(!success){
            if (mProxyCallback != null) {
                mProxyCallback.onChangeAccount(false, "", error);
            }
            BstLog.i("bstsdk", "ProxyManager - onChangeAccount - 切换账号失败：" + error.msg);
            return;
        }
        // Uses the same backend login call as onLogin, but only status 1 counts as success, and
        // status 0 gets no toast.
        mProxyHttpHelp.postLogin(gameId, merchant, proxyLoginInfo, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                try {
                    BstLog.i("bstsdk", "ProxyManager - onChangeAccount - onResult：" + result);
                    JSONObject loginResult = new JSONObject(result);
                    error.code = loginResult.optInt("status");
                    error.msg = loginResult.optString("msg");
                    boolean loginSuccess = (error.code == 1);
                    if (loginSuccess) {
                        fid = loginResult.optString("fid");
                    }
                    // On failure the previously held fid is passed on, not an empty one.
                    changeAccountResult(loginSuccess, fid, error);
                } catch (Exception e) {
                    e.printStackTrace();
                    changeAccountResult(false, "", error);
                }
            }
        });
    }

    /**
     * Subclass hook; by default it forwards the account-change outcome to mProxyCallback.
     */
    protected void changeAccountResult(boolean success, String fid, ProxyError error) {
        if (mProxyCallback != null) {
            mProxyCallback.onChangeAccount(success, fid, error);
        }
    }

    @Override
    public void onUpdateRole(boolean success, final ProxyRole proxyRole, final ProxyError error){
        // A channel-side failure is reported without contacting the backend.
        if(!success){
            if (mProxyCallback != null) {
                mProxyCallback.onUpdateRole(false, proxyRole, error);
            }
            BstLog.i("bstsdk", "ProxyManager - onUpdateRole - 上报角色失败：" + error.msg);
            return;
        }
        // The role is reported with the fid from the last successful login, which is null if no
        // login has succeeded yet.
        mProxyHttpHelp.postRole(gameId, merchant, fid, proxyRole, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                try {
                    BstLog.i("bstsdk", "ProxyManager - onUpdateRole - onResult：" + result);
                    JSONObject roleResult = new JSONObject(result);
                    // A reply that is no JSON, or none when the request failed, is reported as a
                    // failed role update below.
                    error.code = roleResult.optInt("status");
                    error.msg = roleResult.optString("msg");
                    boolean updateRoleSuccess = (error.code == 1);
                    if (mProxyCallback != null) {
                        mProxyCallback.onUpdateRole(updateRoleSuccess, proxyRole, error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mProxyCallback != null) {
                        mProxyCallback.onUpdateRole(false, proxyRole, error);
                    }
                }
            }
        });
    }

    /**
     * 创建订单
     * @param proxyPay 订单信息
     * @param proxyRole 角色信息
     */
    @Override
    public void createOrder(ProxyPay proxyPay, ProxyRole proxyRole) {
        // The public entry starts with no extra parameters.
        createOrder(proxyPay, proxyRole, null);
    }

    protected void createOrder(final ProxyPay proxyPay, final ProxyRole proxyRole, Map<String, String> dynamicParams){
        // A caller's map is changed in place. A retry reuses the same map, so the three id keys
        // are overwritten with the current values.
        if (dynamicParams == null) {
            dynamicParams = new HashMap<>();
        }
        dynamicParams.put("fx_game_id", gameId);
        dynamicParams.put("fx_merchant_id", merchant);
        dynamicParams.put("fid", fid);
        // A final reference lets the anonymous callback hand the same map to the retry dialog.
        final Map<String, String> finalMap = dynamicParams;
        mProxyHttpHelp.postCreateOrder(proxyRole, proxyPay, dynamicParams, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                // A fresh error for each attempt, so a parse failure reports the ProxyError's
                // initial code and msg.
                ProxyError error = new ProxyError();
                try {
                    BstLog.i("bstsdk", "ProxyManager - onCreateOrder - onResult：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    error.code = jsonObject.optInt("status");
                    error.msg = jsonObject.optString("msg");
                    // On status 1, sign, order id and timestamp are copied onto proxyPay before
                    // pay starts the channel payment. The game's pay result later arrives through
                    // onPay.
                    boolean success = error.code == 1;
                    if (success) {
                        proxyPay.setSign(jsonObject.optString("sign"));
                        proxyPay.setFx_order_id(jsonObject.optString("fx_order_id"));
                        proxyPay.setTimestamp(jsonObject.optString("timestamp"));
                        createOrderResult = jsonObject;
                        pay(proxyRole, proxyPay);
                    } else {
                        // The dialog is posted to the UI thread because AlertDialog must be shown
                        // there. The game still gets onPay false at once, so a later retry can
                        // produce a second onPay for the same order.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTipsDialog(proxyPay, proxyRole, finalMap);
                            }
                        });
                        if (mProxyCallback != null) {
                            mProxyCallback.onPay(false, proxyPay.getCp_order_id(), error);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mProxyCallback != null) {
                        mProxyCallback.onPay(false, proxyPay.getCp_order_id(), error);
                    }
                }
            }
        });
    }

    /**
     * The retry button calls createOrder again with the same pay, role and map; cancel only
     * dismisses.
     */
    protected void showTipsDialog(final ProxyPay proxyPay, final ProxyRole proxyRole, final Map<String, String> dynamicParams) {
        new AlertDialog.Builder(mActivity)
                .setTitle("充值失败")
                .setMessage("渠道商维护中，暂时不能充值，请联系客服！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        createOrder(proxyPay, proxyRole, dynamicParams);
                    }
                }).create().show();
    }

    @Override
    public void onPay(boolean success, String outOrderId, ProxyError error) {
        // The channel payment result is forwarded unchanged.
        if(mProxyCallback != null){
            mProxyCallback.onPay(success, outOrderId, error);
        }
    }

    @Override
    public void onExit(boolean hasExited) {
        if(mProxyCallback != null){
            mProxyCallback.onExit(hasExited);
        }
    }

    @Override
    public void updateRole(ProxyRole proxyRole) {
        // Only stores the role; nothing is sent to the backend here, which onUpdateRole does.
        mProxyRole = proxyRole;
    }

    @Override
    public void clean() {
        // Drops the helper's activity reference.
        mProxyHttpHelp.mActivity = null;
    }

    @Override
    public void doChangeAccount() {
        switchAccount();
    }
}
