/*
 * Loads a work's details from opus/info by passing a one-element list holding the work ID to the
 * inherited getHost. The caller's showPg flag and callback go along with it.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品详情请求
 */

public class OpusItemContentRequest extends BaseRequest {
    private Context context;

    public OpusItemContentRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "opus/info";
    }

    public void getProductionItemContent(String productionId, boolean showPg, RequestCallback callback) {
        List<String> strs = new ArrayList<>();
        strs.add(productionId);
        getHost(getLinkStr(), strs, showPg, callback);
    }
}
