/*
 * Stand-in for the ad-attribution SDK that the SDK reports to, which no registry here serves.
 * Each call is only logged with android.util.Log (tag "Attribution") so a run can see it.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    public static void setDevToolsEnable(boolean enable) {
        Log.i("Attribution", "AppLog.setDevToolsEnable " + enable);
    }

    public static void setEncryptAndCompress(boolean enable) {
        Log.i("Attribution", "AppLog.setEncryptAndCompress " + enable);
    }

    public static void init(Context context, InitConfig config) {
        // Only logs here, while the library's init starts its event reporting.
        Log.i("Attribution", "AppLog.init " + config.getAppId() + " " + config.getChannel());
        if (config.getLogger() != null) {
            config.getLogger().log("AppLog stand-in initialised", null);
        }
    }
}
