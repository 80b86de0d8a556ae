/*
 * Submits a password change through one of two endpoints picked by a type code. The submit method
 * stores the type in a field, and then getLinkStr reads that field to choose the path. The field
 * must therefore be set before the link is built.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 密码修改
 */

public class AdminPasswoedSetRequest extends BaseRequest {
    private Context context;
    private int password_change_type;

    public AdminPasswoedSetRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        if (password_change_type == 0) {
            return "user/change/password/not/sms";
        } else if (password_change_type == 1) {
            return "user/change/password";
        }
        return "";
    }


    public void getAdminPasswordChangeSubmit(String phone, String pwd, String code, int type, boolean showPg, RequestCallback callback) {
        // This assignment must come before the getLinkStr call below. Type 0 selects the no-SMS
        // path and sends only the password; type 1 selects the SMS path and also sends phoneNumber
        // and code.
        password_change_type = type;
        HttpParams params = new HttpParams();
        if (type == 0) {
            params.put("password", pwd);
        } else if (type == 1) {
            params.put("phoneNumber", phone);
            params.put("password", pwd);
            params.put("code", code);
        }
        postHost(getLinkStr(), params, showPg, callback);
    }
}
