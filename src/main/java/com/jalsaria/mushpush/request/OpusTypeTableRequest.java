/*
 * Posts a request for the reading list of one classification, keyed to this device rather than to
 * a user. The device code is read from the shared DataConfig holder at call time and sent
 * alongside the classification id.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;

public class OpusTypeTableRequest extends BaseRequest {
    private Context context;

    public OpusTypeTableRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "opus/reading";
    }

    public void getProductionTable(String productionType, boolean refresh, boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        params.put("deviceCode", DataConfig.getDataConfig().getDeviceIMEI());
        params.put("classificationId", productionType);
        // The refresh flag is encoded as the strings YES or NO.
        if (refresh) {
            params.put("refresh", "YES");
        } else {
            params.put("refresh", "NO");
        }

        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
