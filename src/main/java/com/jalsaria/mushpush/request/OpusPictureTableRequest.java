/*
 * Lists the pictures of one category from sys/picture/list by passing a single-element list
 * holding the category type to the inherited getHost.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片分类后的列表请求
 */

public class OpusPictureTableRequest extends BaseRequest {

    public OpusPictureTableRequest(Context context) {
        super(context);
    }

    public void getOpusPictureTable(String type, boolean showPg, RequestCallback callback) {
        List<String> strs = new ArrayList<>();
        strs.add(type);
        getHost(getLinkStr(), strs, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "sys/picture/list";
    }
}
