/*
 * Posts a single verification code to the code verification path through the inherited postHost,
 * with no phone number or user id alongside it.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class PhoneAuthContentRequest extends BaseRequest {
    public PhoneAuthContentRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "user/verification/code";
    }

    public void getPhoneAuthSubmit(String code,boolean isLoading,RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        // The code is not checked for emptiness.
        params.put("code",code);
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
