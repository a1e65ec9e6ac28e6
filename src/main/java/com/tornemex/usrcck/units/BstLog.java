package com.tornemex.usrcck.units;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * The SDK's log: every line goes to android.util.Log under the caller's tag, or "bstsdk".
 */
public class BstLog {
    /**
     * Also the tag getDebugMode checks.
     */
    private static final String TAG = "bstsdk";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into "null", so null never reaches Log.
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void Toast(Activity activity, String msg) {
        // Needs a thread with a Looper, normally the UI thread.
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Debug logging is on when the log level of the SDK's tag is DEBUG or lower
     * ("adb shell setprop log.tag.bstsdk DEBUG").
     */
    public static boolean getDebugMode() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
