/*
 * Asks for the like state of one opus by posting just its id; the callback is handed straight to
 * the inherited postHost.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class OpusStarStatusRequest extends BaseRequest {
    public OpusStarStatusRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "opus/like/state";
    }

    public void getProducStarStatus(String opusId,boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        params.put("opusId", opusId);
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
