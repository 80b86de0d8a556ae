/*
 * Logs out by posting an empty parameter set to the mobile logout path through the inherited
 * postHost; no parameter here names the user being logged out.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class UserLogoutRequest extends BaseRequest {
    private Context context;

    public UserLogoutRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "user/mobile/logout";
    }

    public void getUserLogout(boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
