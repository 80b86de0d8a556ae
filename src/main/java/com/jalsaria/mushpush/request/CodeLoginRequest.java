/*
 * Logs a user in with a phone number and a verification code by posting them as phoneNumber and
 * code to user/mobile/login. The caller chooses showPg and receives the result through the
 * callback.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 验证码登录
 */

public class CodeLoginRequest extends BaseRequest {
    public CodeLoginRequest(Context context) {
        super(context);
    }

    public void getCodeLogin(String phone, String code, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("phoneNumber", phone);
        params.put("code", code);
        postHost(getLinkStr(), params, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "user/mobile/login";
    }
}
