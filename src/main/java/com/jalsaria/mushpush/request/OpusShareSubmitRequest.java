/*
 * Reports a completed share of one opus by posting only its id to the share-success path through
 * the inherited postHost.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class OpusShareSubmitRequest extends BaseRequest {
    public OpusShareSubmitRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "share/success";
    }

    public void getProducShareSubmit(String opusId,boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        // The id is added as given, without a null or empty check.
        params.put("opusId", opusId);
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
