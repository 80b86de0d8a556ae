/*
 * Requests the recitation/top path for one opus by handing getHost a list that holds only the opus
 * id; the value has no key, so its position in the list is all that carries it.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class OpusVoiceTopRequest extends BaseRequest {
    public OpusVoiceTopRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "recitation/top";
    }

    public void getProducRecordTop(String opusId, boolean isLoading, RequestCallback requestCallback) {
        List<String> params = new ArrayList<>();
        params.add(opusId);
        getHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
