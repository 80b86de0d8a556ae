/*
 * Searches users by posting a search term and a page number, both as strings, to user/search. The
 * caller pages through results by passing a new pageNum on each call, with showPg and the callback
 * passed straight through.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 好友搜索请求
 */

public class FriendsSearchContentRequest extends BaseRequest {
    private Context context;

    public FriendsSearchContentRequest(Context context) {
        super(context);
        this.context = context;
    }

    public void getFriendsSearchContent(String search, String num, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("search", search);
        params.put("pageNum", num);
        postHost(getLinkStr(), params, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "user/search";
    }
}
