/*
 * Reads a JSON field as a string, with "" in place of a missing key so callers get no null for it.
 */
package com.sdk.zhouyou;

import org.json.JSONObject;

public class JSONUtil {
    /**
     * The value under key as a string, or "" when the key is missing.
     */
    public static String getString(JSONObject json, String key) {
        return json.optString(key, "");
    }
}
