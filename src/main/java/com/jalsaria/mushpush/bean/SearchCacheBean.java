/*
 * One saved search term; DataConfig finds entries by cache with TextUtils.equals to move or delete
 * them.
 */
package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class SearchCacheBean implements Serializable {

    private String cache;

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }
}
