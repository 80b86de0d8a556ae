/*
 * Requests a verification code for a phone number by posting it under the key phoneNumber to the
 * short/message/send link.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 获取验证码请求
 */

public class AuthCodeRequest extends BaseRequest {
    private Context context;

    public AuthCodeRequest(Context context) {
        super(context);
        this.context = context;
    }

    public void getAuthCode(String phone, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("phoneNumber", phone);
        // The showPg flag is fixed to false here, while other requests in this package take it as
        // a parameter.
        postHost(getLinkStr(), params, false, callback);
    }

    @Override
    public String getLinkStr() {
        return "short/message/send";
    }
}
