/*
 * Wraps one shared Gson instance for turning objects into JSON and back, with a parse that returns
 * null for a null or malformed string instead of throwing.
 */
package com.taltevo.android.volley.vendor.tools;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonHelper {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** @return null for null or malformed JSON */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
