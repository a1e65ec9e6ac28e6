/*
 * Sends a JSON body by POST over HttpURLConnection and reads the reply as UTF-8 text, blocking the
 * calling thread for up to the connect and read timeouts. A status other than 200, or any
 * exception, is logged and turned into null. The finally block always disconnects the connection
 * once it has been opened. HttpJsonResponse and its listener pair a status code with a parsed
 * JSONObject, but Post itself returns only text.
 */
package com.tornemex.usrcck.units;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls; run them off the main thread.
 */
public class HttpUnit {
    private static final String TAG = "HttpUnit";
    /**
     * The 15000 ms limit applies to connecting and to reading alike, so a single call can wait
     * about 30 s in all.
     */
    static final int TIMEOUT = 15000;

    public static class HttpJsonResponse {
        public int code;
        public JSONObject data;

        public HttpJsonResponse(int code, JSONObject data) {
            this.code = code;
            this.data = data;
        }
    }

    public interface HttpJsonResponseListener {
        void onResponse(HttpJsonResponse httpJsonResponse);
    }

    /**
     * POSTs the JSON body and returns the reply text; null when the call fails or the server
     * answers with an HTTP error.
     */
    public static String Post(String url, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = connection.getResponseCode();
            // Only 200 counts as success; other 2xx codes such as 201 also return null.
            if (code != HttpURLConnection.HTTP_OK) {
                BstLog.e(TAG, "Post " + url + " answered " + code);
                return null;
            }
            // readAll closes the input stream before finally disconnects.
            return new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            BstLog.e(TAG, "Post " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Everything left in the stream; the stream is closed afterwards.
     */
    public static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Reads at most 8192 bytes at a time until read returns -1, so a 20000-byte body takes
            // at least three reads.
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
