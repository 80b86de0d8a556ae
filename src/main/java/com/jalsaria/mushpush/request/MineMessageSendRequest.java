/*
 * Writes a guest-book message to a target user by posting the message text as comment and the
 * recipient as targetId to guest/book/write.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 *
 * 留言列表发布请求
 */

public class MineMessageSendRequest extends BaseRequest {

    public MineMessageSendRequest(Context context) {
        super(context);
    }

    public void getMineMessageSend(String targetId, String content, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        // The content argument is sent under the key comment, not content.
        params.put("comment", content);
        params.put("targetId", targetId);
        postHost(getLinkStr(), params, showPg, callback);
    }


    @Override
    public String getLinkStr() {
        return "guest/book/write";
    }
}
