/*
 * Sets or clears a like on one opus by posting its id and a YES or NO flag through the inherited
 * postHost.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class OpusStarRequest extends BaseRequest {
    private Context context;

    public OpusStarRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "opus/like/click";
    }

    public void getProductionStar(String opusId,boolean avail,boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        params.put("opusId", opusId);
        // The boolean goes out as the strings YES or NO, never as true or false.
        if (avail) {
            params.put("avail", "YES");
        } else {
            params.put("avail", "NO");
        }
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
