/*
 * Fetches work categories from classification/query by posting an empty HttpParams through the
 * inherited postHost. The showPg flag and callback are passed straight through.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 作品分类请求
 */

public class OpusMenuTypeRequest extends BaseRequest {
    private Context context;

    public OpusMenuTypeRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "classification/query";
    }

    public void getProductionMenu(boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        postHost(getLinkStr(), params, showPg, callback);
    }
}
