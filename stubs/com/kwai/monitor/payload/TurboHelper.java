/*
 * Stand-in for the ad-attribution SDK that the SDK reports to, which no registry here serves.
 * Each call is only logged with android.util.Log (tag "Attribution") so a run can see it.
 */
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {

    /**
     * No channel is written into this app's APK, so none is found.
     */
    public static String getChannel(Context context) {
        // The context is ignored, while the library reads the channel from the APK.
        return null;
    }
}
