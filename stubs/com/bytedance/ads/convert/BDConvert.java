/*
 * Stand-in for the ad-attribution SDK that the SDK reports to, which no registry here serves.
 * Each call is only logged with android.util.Log (tag "Attribution") so a run can see it.
 */
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i("Attribution", "BDConvert.init");
    }
}
