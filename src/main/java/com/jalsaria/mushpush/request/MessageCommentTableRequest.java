/*
 * Reads the guest-book messages for one user by posting the user ID under the key targetId to
 * guest/book/read. The caller's showPg flag and callback are passed straight through to the
 * inherited postHost.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 留言列表请求
 */

public class MessageCommentTableRequest extends BaseRequest {
    private Context context;

    public MessageCommentTableRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "guest/book/read";
    }

    public void getMessageCommentTable(String userId, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("targetId", userId);
        postHost(getLinkStr(), params, showPg, callback);

    }
}
