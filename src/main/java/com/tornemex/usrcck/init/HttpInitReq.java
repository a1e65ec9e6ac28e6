/*
 * Requests the init parameters. It builds a JSON body from BstConfig values, posts it to the init
 * endpoint under DOMAIN through HttpUnit.Post, parses the reply and hands it to the listener. A
 * BstConfig must already have been constructed, because DOMAIN, APP_ID and the name-derived values
 * are filled there.
 */
package com.tornemex.usrcck.init;

import android.content.Context;

import com.tornemex.usrcck.units.BstConfig;
import com.tornemex.usrcck.units.BstLog;
import com.tornemex.usrcck.units.HttpUnit;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpInitReq {
    private  static  String TAG = "HttpInitReq";

    /**
     * Throws JSONException when Post returns null or the reply is not a JSON object. The listener
     * is called from inside this method only after parsing succeeds.
     */
    public static void post(final Context context, HttpUnit.HttpJsonResponseListener httpJsonResponseListener) throws JSONException {

        String url = BstConfig.DOMAIN + "/controller/init.ashx?action=get_init_par";



        JSONObject jsonObject = new JSONObject();

        jsonObject.put("app_id", BstConfig.APP_ID);
        jsonObject.put("alliance", BstConfig.getAlliance());
        // May come from TurboHelper or HumeSDK rather than from BST_NAME.
        jsonObject.put("promotionid", BstConfig.getPromotionId(context));
        jsonObject.put("bstsdk_fingerprint", BstConfig.clipboardText);
        BstLog.i(TAG, "get_init_par" + jsonObject.toString());

        String result = HttpUnit.Post(url , jsonObject);
        BstLog.i(TAG, "result:" + result);
        if (result == null) {
            throw new JSONException("初始化失败");
        }
        JSONObject resultJSON = new JSONObject(result);
        // Every status reaches the listener, which tells success from refusal.
        HttpUnit.HttpJsonResponse response = new HttpUnit.HttpJsonResponse(HttpURLConnection.HTTP_OK, resultJSON);
        httpJsonResponseListener.onResponse(response);
    }
}
