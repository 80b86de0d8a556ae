/*
 * Logs in by posting a phone number and password, both as given, to the user login path; the
 * callback is passed unchanged to the inherited postHost.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class PassWordLoginRequest extends BaseRequest {
    public PassWordLoginRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "user/login";
    }

    public void passwordLoginSubmit(String phone,String psw,boolean isLoading,RequestCallback requestCallback){
        HttpParams params = new HttpParams();
        params.put("phoneNumber",phone);
        params.put("password",psw);
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }
}
