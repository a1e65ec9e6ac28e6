/*
 * Fetches an image over HTTP with HttpUnit's timeouts, reads the whole body with HttpUnit.readAll
 * and decodes it with BitmapFactory, returning null on any failure.
 */
package com.tornemex.usrcck.units;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.URL;

public class URLImage {

    /**
     * Downloads the image and decodes it; null when the download or the decoding fails.
     */
    public static Bitmap getURLimage(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(HttpUnit.TIMEOUT);
            connection.setReadTimeout(HttpUnit.TIMEOUT);
            connection.setDoInput(true);
            // Any status other than 200 returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            byte[] bytes = HttpUnit.readAll(connection.getInputStream());
            // decodeByteArray returns null when the bytes are not an image it can decode.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            BstLog.e("URLImage", "getURLimage " + url + " failed", e);
            return null;
        } finally {
            // Runs on every path, including the early null return and caught exceptions, so the
            // connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
