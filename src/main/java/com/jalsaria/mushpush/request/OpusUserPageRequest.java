/*
 * Posts a paged request for one user's opus list, anchored on an opus id and a scroll direction,
 * through the inherited postHost. Unlike the read list, the caller supplies the user id instead of
 * it being read from BaseValue.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class OpusUserPageRequest extends BaseRequest {
    private Context context;

    public OpusUserPageRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "/opus/my/list/rownum";
    }

    public void getUserProductionPageContent(String userId, String opusId,int operate, boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        // A null or empty opus id is sent as an empty string.
        if (TextUtils.isEmpty(opusId)) {
            params.put("opusId", "");
        } else {
            params.put("opusId", opusId);
        }
        // Values other than 0 to 2 leave operate out.
        if (operate == 0) {//刷新
            params.put("operate", "REFRESH");
        } else if (operate == 1) {//上拉
            params.put("operate", "UP");
        } else if (operate == 2) {//下拉
            params.put("operate", "DOWN");
        }

        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
