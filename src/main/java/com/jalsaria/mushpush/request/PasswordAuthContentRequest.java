/*
 * Posts a password to the password verification path through the inherited postHost, with no user
 * or phone field sent alongside it.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class PasswordAuthContentRequest extends BaseRequest {
    public PasswordAuthContentRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "user/verification/password";
    }

    public void getPasswordAuthSubmit(String pass, boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        // The password is added as given, with no trimming or empty check.
        params.put("password", pass);
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
