/*
 * Requests the recitation list for one opus through the inherited getHost, passing the opus id as
 * the single entry of a positional string list rather than as a named parameter.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class OpusVoiceTableRequest extends BaseRequest {
    private Context context;

    public OpusVoiceTableRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "recitation/list";
    }

    public void getProducRecordTable(String opusId, boolean isLoading, RequestCallback requestCallback) {
        List<String> params = new ArrayList<>();
        params.add(opusId);
        getHost(getLinkStr(),params,isLoading, requestCallback);
    }

}
