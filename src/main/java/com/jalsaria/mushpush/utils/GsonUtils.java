package com.jalsaria.mushpush.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's JSON into beans; the field names of the beans are the JSON keys.
 */
public class GsonUtils {
    private static Gson gson = new Gson();

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * The list holds real beans of cls and can be changed by the caller; "null" or empty JSON
     * gives an empty list.
     */
    public static <T> List<T> gsonToList(String json, Class<T> cls) {
        List<T> list = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
