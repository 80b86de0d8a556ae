/*
 * Replacement for OkGo 3's HttpParams, written for this project from its callers: String and File
 * params by key (a later put replaces an earlier one; a null key or String value is dropped, as in
 * OkGo). Any File param makes a POST multipart.
 */
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null) {
            fileParamsMap.put(key, file);
        }
    }
}
