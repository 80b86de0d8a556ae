/*
 * Posts a like or unlike for one recitation under an opus: the opus id, the recitation id and a
 * YES or NO flag go through the inherited postHost.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class OpusVoiceStarRequest extends BaseRequest {
    public OpusVoiceStarRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "recitation/like/click";
    }

    public void getProducRecordStar(String opusId,String luyinId, boolean avail,boolean isLoading,RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        params.put("opusId",opusId);
        // The caller's luyinId is sent under the key recitationId.
        params.put("recitationId",luyinId);
        if (avail){
            params.put("avail","YES");
        }else {
            params.put("avail","NO");
        }
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
