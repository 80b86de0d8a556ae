/*
 * Changes the current user's wallpaper by posting a picture key, together with the user id read
 * from the shared BaseValue holder at call time, through the inherited postHost.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.BaseValue;

public class WallUpdateRequest extends BaseRequest {
    private Context context;

    public WallUpdateRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "user/change/wallpaper";
    }

    public void wallUpdateSubmit(String pictureKey, boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        // The user id goes under the key id, not userId.
        params.put("id", BaseValue.getBaseValue().getUserId());
        params.put("pictureKey", pictureKey);
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
