/*
 * BaseRequest subclass whose link string is null and which adds no request method of its own.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 留言数据更新请求
 */

public class MessageCommentUpdateRequest extends BaseRequest {
    public MessageCommentUpdateRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return null;
    }
}
