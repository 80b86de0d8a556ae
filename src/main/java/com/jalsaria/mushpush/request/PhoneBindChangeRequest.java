/*
 * Changes the bound phone number by posting the new number together with a verification code
 * through the inherited postHost; both values go out unchanged and unchecked.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class PhoneBindChangeRequest extends BaseRequest {
    public PhoneBindChangeRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "user/change/phone";
    }

    public void getPhoneBindUpdateSubmit(String phone, String code, boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        params.put("phoneNumber",phone);
        params.put("code",code);
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
