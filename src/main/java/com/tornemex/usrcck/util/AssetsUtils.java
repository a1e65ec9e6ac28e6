package com.tornemex.usrcck.util;

import android.content.Context;

import com.tornemex.usrcck.units.HttpUnit;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AssetsUtils {

    /**
     * The whole asset as UTF-8 text; throws when the app has no such asset.
     */
    public static String readAssetsString(Context context, String name) throws IOException {
        // Bytes that are not valid UTF-8 become replacement characters rather than an error.
        return new String(HttpUnit.readAll(context.getAssets().open(name)), StandardCharsets.UTF_8);
    }
}
