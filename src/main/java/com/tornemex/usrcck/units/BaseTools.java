package com.tornemex.usrcck.units;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static helpers for org.json values.
 */
public class BaseTools {

    /**
     * The key's value as a string, or defaultValue when the key is absent or null.
     */
    public static String get_json_value(JSONObject jsonObject, String key, String defaultValue) {
        // isNull also catches JSONObject.NULL, which optString would hand back as "null".
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return defaultValue;
        }
        // Values that are not strings come back as text, e.g. 5 gives "5".
        return jsonObject.optString(key, defaultValue);
    }

    /**
     * The top-level keys of a JSON object and their values.
     */
    public static Map<String, Object> jsonToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            // Null or malformed input ends in the catch, and an empty map is returned, never null.
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their org.json types: nested objects stay JSONObject, null stays
                // JSONObject.NULL.
                map.put(key, jsonObject.get(key));
            }
        } catch (JSONException | NullPointerException e) {
            BstLog.e("BaseTools", "jsonToMap: not a JSON object: " + json);
        }
        return map;
    }
}
