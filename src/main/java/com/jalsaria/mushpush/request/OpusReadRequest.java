/*
 * Reports a read of a work to opus/read by posting the device code, the work ID and the area
 * value.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;

/**
 * 作品阅读请求
 */

public class OpusReadRequest extends BaseRequest {
    public OpusReadRequest(Context context) {
        super(context);
    }

    public void getProducReadSubmit(String productionId, String area, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        // The device code comes from DataConfig.getDataConfig().getDeviceIMEI(), not from the
        // caller, and the area argument is sent under the key ad.
        params.put("deviceCode", DataConfig.getDataConfig().getDeviceIMEI());
        params.put("opusId", productionId);
        params.put("ad", area);
        postHost(getLinkStr(), params, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "opus/read";
    }

}
