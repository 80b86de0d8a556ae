/*
 * Fetches the share configuration by posting an empty parameter set to share/config through the
 * inherited postHost; the call takes no input besides the loading flag and the callback.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class ShareMessageRequest extends BaseRequest {
    public ShareMessageRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "share/config";
    }

    public void getShareMessageConfig(boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
