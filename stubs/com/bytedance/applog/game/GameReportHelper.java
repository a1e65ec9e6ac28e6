/*
 * Stand-in for the ad-attribution SDK that the SDK reports to, which no registry here serves.
 * Each call is only logged with android.util.Log (tag "Attribution") so a run can see it.
 */
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i("Attribution", "GameReportHelper.onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
                                       int contentNumber, String paymentChannel, String currency,
                                       boolean isSuccess, int currencyAmount) {
        // contentType, paymentChannel and currency are dropped, while the library reports them.
        Log.i("Attribution", "GameReportHelper.onEventPurchase " + contentName + " " + contentId
                + " " + contentNumber + " " + currencyAmount + " " + isSuccess);
    }
}
