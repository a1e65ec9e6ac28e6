/*
 * Builds JSON request bodies for login verification, role upload and order creation, then posts
 * each one to fx_domain plus the matching ProxyConfig path. Every builder funnels into post, which
 * runs HttpUnit.Post on a new background thread and hands the response string to the caller's
 * HttpCallback on mActivity's UI thread. The caller must set both fx_domain and mActivity, which
 * are public fields, before any request. If building a body throws, the exception is printed and
 * no request is sent, so no callback fires.
 */
package com.tornemex.proxy;

import android.app.Activity;

import com.tornemex.usrcck.units.BstLog;
import com.tornemex.usrcck.units.HttpUnit;

import java.util.Map;

import org.json.JSONObject;

public class ProxyHttpHelp {


    /**
     * Receives the raw response string from HttpUnit.Post; this class does no parsing of it.
     */
    public interface HttpCallback {
        /**
         * 返回请求结果
         */
        void onResult(String message);
    }

    /**
     * Read at call time when the URL is concatenated, so changing it affects only requests made
     * afterwards.
     */
    public String fx_domain;
    /**
     * Must be non-null when a request completes, because the worker thread calls runOnUiThread on
     * it to deliver the result.
     */
    public Activity mActivity;

    /**
     * Sends the game and merchant ids, the fixed platform "android", and proxyLoginInfo's uid and
     * extra data under the keys subuid and subextra.
     */
    public void postLogin(String fx_game_id, String fx_merchant_id,ProxyLoginInfo proxyLoginInfo,HttpCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fx_game_id",fx_game_id);
            jsonObject.put("fx_merchant_id",fx_merchant_id );
            jsonObject.put("plat","android");
            jsonObject.put("subuid",proxyLoginInfo.getUid());
            jsonObject.put("subextra",proxyLoginInfo.getExt());
            BstLog.i("bstsdk", "HttpHelp - postLogin:"+jsonObject.toString());
            post(fx_domain+ ProxyConfig.LOGIN,jsonObject,callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Sends the ids, fid and a nested gamerole object copied field by field from proxyRole. The
     * role getters supply "0" or "1" defaults for balance, vip level, level and power when those
     * are empty, and eventname is not sent.
     */
    public void postRole(String fx_game_id, String fx_merchant_id,String fid,ProxyRole proxyRole,HttpCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fx_game_id",fx_game_id);
            jsonObject.put("fx_merchant_id",fx_merchant_id );
            jsonObject.put("fid",fid);
            jsonObject.put("plat","android");

            JSONObject gameRole = new JSONObject();

            gameRole.put("serverid",proxyRole.getServerid());
            gameRole.put("servername",proxyRole.getServername());
            gameRole.put("roleid",proxyRole.getRoleid());
            gameRole.put("rolename",proxyRole.getRolename());
            gameRole.put("rolebalance",proxyRole.getRolebalance());
            gameRole.put("viplevel",proxyRole.getViplevel());
            gameRole.put("rolelevel",proxyRole.getRolelevel());
            gameRole.put("partyid",proxyRole.getPartyid());
            gameRole.put("partyname",proxyRole.getPartyname());
            gameRole.put("rolegender",proxyRole.getRolegender());

            gameRole.put("rolepower",proxyRole.getRolepower());
            gameRole.put("partyroleid",proxyRole.getPartyroleid());
            gameRole.put("partyrolename",proxyRole.getPartyrolename());
            gameRole.put("professionid",proxyRole.getProfessionid());
            gameRole.put("profession",proxyRole.getProfession());

            gameRole.put("friendlist",proxyRole.getFriendlist());

            jsonObject.put("gamerole",gameRole);
            BstLog.i("bstsdk", "HttpHelp - postRole:"+jsonObject.toString());
            post(fx_domain+ ProxyConfig.UPROLE,jsonObject,callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Takes no game or merchant ids; all other top-level values come from customParams, whose
     * entries are written right after "plat". A custom "plat" entry therefore replaces "android",
     * and custom "gamerole" or "orderinfo" entries are overwritten by the objects written later.
     */
    public void postCreateOrder(ProxyRole proxyRole, ProxyPay proxyPay, Map<String,String> customParams, HttpCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat","android");
            if(customParams!=null&&!customParams.isEmpty()){
                for (Map.Entry<String, String> entry : customParams.entrySet()) {
                    jsonObject.put(entry.getKey(),entry.getValue());
                }
            }

            JSONObject gameRole = new JSONObject();

            gameRole.put("serverid",proxyRole.getServerid());
            gameRole.put("servername",proxyRole.getServername());
            gameRole.put("roleid",proxyRole.getRoleid());
            gameRole.put("rolename",proxyRole.getRolename());
            gameRole.put("rolebalance",proxyRole.getRolebalance());
            gameRole.put("viplevel",proxyRole.getViplevel());
            gameRole.put("rolelevel",proxyRole.getRolelevel());
            gameRole.put("partyid",proxyRole.getPartyid());
            gameRole.put("partyname",proxyRole.getPartyname());
            gameRole.put("rolegender",proxyRole.getRolegender());

            gameRole.put("rolepower",proxyRole.getRolepower());
            gameRole.put("partyroleid",proxyRole.getPartyroleid());
            gameRole.put("partyrolename",proxyRole.getPartyrolename());
            gameRole.put("professionid",proxyRole.getProfessionid());
            gameRole.put("profession",proxyRole.getProfession());

            gameRole.put("friendlist",proxyRole.getFriendlist());

            jsonObject.put("gamerole",gameRole);


            // goods_desc falls back to goods_name when empty, and gamecount defaults to 1. sign,
            // fx_order_id and timestamp are not included. An amount that is NaN or infinite makes
            // put throw, so nothing is sent.
            JSONObject orderInfo = new JSONObject();
            BstLog.e("bstsdk","getCpOrderID -- id:"+proxyPay.getCp_order_id());
            orderInfo.put("cp_order_id",proxyPay.getCp_order_id());
            orderInfo.put("order_amount",proxyPay.getOrder_amount() );
            orderInfo.put("goods_name",proxyPay.getGoods_name() );
            orderInfo.put("goods_desc",proxyPay.getGoods_desc() );
            orderInfo.put("extras_params",proxyPay.getExtrasParams());
            orderInfo.put("goods_id",proxyPay.getGoods_id() );
            orderInfo.put("gamecount",proxyPay.getGamecount() );
            jsonObject.put("orderinfo",orderInfo);
            BstLog.i("bstsdk", "HttpHelp - postCreateOrder:"+jsonObject.toString());
            post(fx_domain+ ProxyConfig.CREATE_ORDER,jsonObject,callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Each call starts its own thread, so concurrent requests can finish and call back in any
     * order. The callback always runs on mActivity's UI thread with exactly the string
     * HttpUnit.Post returned.
     */
    public void post(String url, JSONObject jsonObject, HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = HttpUnit.Post(url, jsonObject);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(msg);
                    }
                });
            }
        }).start();

    }



}
