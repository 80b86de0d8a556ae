/*
 * Fetches a guest-book preview from guest/book/preview. It calls the inherited getHost with an
 * empty value list because the request carries no arguments, passing showPg and the callback
 * through.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;

/**
 * 留言列表请求
 */

public class MessageTableContentRequest extends BaseRequest {

    public MessageTableContentRequest(Context context) {
        super(context);
    }

    public void getMessageTableContent(boolean showPg, RequestCallback callback) {
        ArrayList<String> lists = new ArrayList<>();
        getHost(getLinkStr(), lists, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "guest/book/preview";
    }

}
