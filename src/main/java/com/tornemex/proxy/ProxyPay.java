/*
 * Order data the game passes in for payment. ProxyHttpHelp.postCreateOrder reads the order id,
 * amount, goods fields, extras and count, while sign, fx_order_id and timestamp are only held here
 * and printed by toString.
 */
package com.tornemex.proxy;

import android.text.TextUtils;

import org.json.JSONObject;

public class ProxyPay {

    private String cp_order_id;

    /**
     * Stored as a double and written as a JSON number; NaN or infinite values make JSONObject.put
     * throw.
     */
    private double order_amount;

    private String goods_name;

    private String goods_desc;

    private String extrasParams;

    /**
     * 游戏道具的ID
     */
    private String goods_id;


    /**
     * 游戏道具的数量
     */
    private int gamecount = 1;

    private String sign;


    /**
     * 合作商订单号
     */
    private String fx_order_id;


    private String timestamp;

    private String json;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFx_order_id() {
        return fx_order_id;
    }

    public void setFx_order_id(String fx_order_id) {
        this.fx_order_id = fx_order_id;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * Falls back to goods_name when goods_desc is null or empty. For example, desc "" with name
     * "Gem pack" returns "Gem pack"; if both are empty, the name value comes back, possibly null.
     */
    public String getGoods_desc() {
        return fmtNull(goods_desc, goods_name);
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getGamecount() {
        return gamecount;
    }

    public void setGamecount(int gamecount) {
        this.gamecount = gamecount;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one yields newStr.
     */
    private String fmtNull(String src, String newStr) {
        if (TextUtils.isEmpty(src)) {
            return newStr;
        }
        return src;
    }

    /**
     * Builds a JSON string of the fields. Keys whose value is null are dropped by put, and if any
     * put throws, the exception is printed and Object's default text is returned instead.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("cp_order_id", getCp_order_id());
            json.put("sign", getSign());
            json.put("fx_order_id", getFx_order_id());
            json.put("order_amount", getOrder_amount());

            json.put("goods_name", getGoods_name());
            json.put("goods_desc", getGoods_desc());
            json.put("extrasParams", getExtrasParams());
            json.put("goods_id", getGoods_id());
            json.put("gamecount", getGamecount());
            json.put("timestamp", getTimestamp());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toString();
    }


}
