package com.tornemex.usrcck.floatView;

import android.content.Context;

import com.tornemex.usrcck.type.Orientation;
import com.tornemex.usrcck.units.BstConfig;

/**
 * The SDK's R holds no values, so its resources are looked up by name in the app's package.
 */
public class ResUtil {

    public static int getId(Context context, String name, String type) {
        // Returns 0 when the app has no resource of that name and type, not an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * bst_splash_land or bst_splash_portrait after the game's orientation; 0 when the app has none.
     */
    public static int getSplashDrawId(Context context) {
        // Anything but Landscape, null included, picks the portrait splash.
        String name = Orientation.Landscape.equals(BstConfig.getIsLandscape(context))
                ? "bst_splash_land" : "bst_splash_portrait";
        return getId(context, name, "drawable");
    }
}
