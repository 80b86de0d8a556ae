/*
 * Deletes a work by calling the inherited getHost, not postHost, with the opus/delete link and a
 * one-element list holding the work key.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品删除请求
 */

public class OpusItemDelRequest extends BaseRequest {
    public OpusItemDelRequest(Context context) {
        super(context);
    }

    public void getProducItemDelSubmit(String productionKey, boolean showPg, RequestCallback callback) {
        List<String> strs = new ArrayList<>();
        strs.add(productionKey);
        getHost(getLinkStr(), strs, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "opus/delete";
    }
}
