/*
 * Posts a paged read-list request for the current user, anchored on an opus id and a scroll
 * direction, through the inherited postHost. The user id is read from the shared BaseValue holder
 * at call time.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.BaseValue;

public class OpusReadedTableRequest extends BaseRequest {
    public OpusReadedTableRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "opus/read/list/rownum";
    }

    public void getProductionReadedTable(String opusId,int index, boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        params.put("userId", BaseValue.getBaseValue().getUserId());
        // A null or empty opus id is sent as an empty string, so the opusId key is always present.
        if (TextUtils.isEmpty(opusId)) {
            params.put("opusId", "");
        } else {
            params.put("opusId", opusId);
        }
        //UP:上拉;DOWN：下拉;REFRESH：刷新
        if (index == 0){//刷新
            params.put("operate","REFRESH");
        }else if (index == 1){
            params.put("operate","UP");
        }else if (index == 2){
            params.put("operate","DOWN");
        }
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
