/*
 * Updates the user's profile by posting birthday, city, introduction, name, school and sex to
 * user/modify/info.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 个人信息修改
 */

public class MineMessageSubmitRequest extends BaseRequest {
    public MineMessageSubmitRequest(Context context) {
        super(context);
    }

    public void getMineMessageSubmit(String birthday, String city, String desc, String name, String school, String sex, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("birthday", birthday);
        params.put("city", city);
        // The desc argument is sent under the key introduce.
        params.put("introduce", desc);
        params.put("name", name);
        params.put("school", school);
        // Sex arrives as a Chinese label and is sent as a code: 男 becomes M, 女 becomes F and 保密
        // becomes N. Any other label omits sex, and a null sex throws a NullPointerException.
        if (sex.equals("男")) {
            params.put("sex", "M");
        } else if (sex.equals("女")) {
            params.put("sex", "F");
        } else if (sex.equals("保密")) {
            params.put("sex", "N");
        }
        postHost(getLinkStr(), params, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "user/modify/info";
    }
}
