/*
 * Replacement for OkGo 3's HttpHeaders, written for this project from its callers: request
 * headers by name (a null name or value is dropped, as in OkGo).
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }
}
