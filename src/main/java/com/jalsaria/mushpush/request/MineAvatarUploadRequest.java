/*
 * Changes the current user's avatar by posting the given picture key as pictureKey to
 * user/change/avatar. The image data itself is not part of this request; only the key is sent.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 修改用户头像
 */

public class MineAvatarUploadRequest extends BaseRequest {

    public MineAvatarUploadRequest(Context context) {
        super(context);
    }

    public void getAvatarUploadSubmit(String pictureKey, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("pictureKey", pictureKey);
        postHost(getLinkStr(), params, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "user/change/avatar";
    }
}
