/*
 * Converts between objects and JSON text with Gson, building a fresh Gson instance on every call
 * so no converter state is shared between calls.
 */
package com.ixvavia.library.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GsonUtils {
    public static String encodeJSON(Object o) {
        Gson gson = new Gson();
        return gson.toJson(o);
    }

    public static <T> T decodeJSON(String str, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(str, type);
    }

    /**
     * The exact text "{}" returns null instead of an empty object, while any other text, even "{
     * }" with a space, is parsed by Gson.
     */
    public static <T> T decodeJSON(String str, Type typeofT) {
        if (str.equals("{}"))
            return null;
        Gson gson = new Gson();
        return gson.fromJson(str, typeofT);
    }

    public static Map<String, Object> decodeJSONToMap(String jsonString) {
        Gson gson = new Gson();
        Map<String, Object> map = gson.fromJson(jsonString,
                new TypeToken<Map<String, Object>>() {
                }.getType());
        return map;
    }
}
