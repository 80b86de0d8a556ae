/*
 * Fetches picture categories from sys/picture/genres by calling the inherited getHost with an
 * empty value list, since no argument is needed.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;

/**
 * 图片分类列别请求
 */

public class OpusPictureMenuRequest extends BaseRequest {
    public OpusPictureMenuRequest(Context context) {
        super(context);
    }

    public void getOpusPictureMenu(boolean showPg, RequestCallback callback) {
        ArrayList<String> strs = new ArrayList<>();
        getHost(getLinkStr(), strs, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "sys/picture/genres";
    }
}
