/*
 * Posts a work ID under the key opusId through the inherited postHost, using the link that
 * getLinkStr returns. The caller's showPg flag and callback are passed straight through with it.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 收藏/取消收藏请求
 */

public class OpusCollectRequest extends BaseRequest {
    private Context context;

    public OpusCollectRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "";
    }

    public void getProductionCollectSubmit(String opusId, int type, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("opusId", opusId);
        postHost(getLinkStr(), params, showPg, callback);
    }
}
