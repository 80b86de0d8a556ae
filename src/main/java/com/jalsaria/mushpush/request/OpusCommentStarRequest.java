/*
 * Likes or unlikes a comment by posting its commentId to comment/like/click together with an avail
 * flag.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 点赞/取消点赞
 */

public class OpusCommentStarRequest extends BaseRequest {
    public OpusCommentStarRequest(Context context) {
        super(context);
    }

    public void getCommentStatusSubmit(String commentId, boolean avail, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("commentId", commentId);
        // The boolean is sent as text, so avail is always present: true becomes YES and false
        // becomes NO.
        if (avail) {
            params.put("avail", "YES");
        } else {
            params.put("avail", "NO");
        }
        postHost(getLinkStr(), params, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "comment/like/click";
    }
}
