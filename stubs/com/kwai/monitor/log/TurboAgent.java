/*
 * Stand-in for the ad-attribution SDK that the SDK reports to, which no registry here serves.
 * Each call is only logged with android.util.Log (tag "Attribution") so a run can see it.
 */
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {

    /**
     * Only logs, while the library reports each of these events.
     */
    public static void init(TurboConfig config) {
        Log.i("Attribution", "TurboAgent.init " + config);
    }

    public static void onRegister() {
        Log.i("Attribution", "TurboAgent.onRegister");
    }

    public static void onPay(double amount) {
        Log.i("Attribution", "TurboAgent.onPay " + amount);
    }

    public static void onGameCreateRole(String name) {
        Log.i("Attribution", "TurboAgent.onGameCreateRole " + name);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i("Attribution", "TurboAgent.onGameUpgradeRole " + level);
    }
}
