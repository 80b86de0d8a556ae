/*
 * Publishes a comment on a work, either top-level or as a reply, by posting opusId, parentId and
 * the comment text to comment/publish.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 评论发送请求
 */

public class OpusCommentSubmitRequest extends BaseRequest {
    public OpusCommentSubmitRequest(Context context) {
        super(context);
    }

    public void getProductionCommentSubmit(String productionId, String replyId, String content, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("opusId", productionId);
        // A null or empty reply ID marks a top-level comment and is sent as parentId 0. Otherwise,
        // the reply ID becomes the parent.
        if (TextUtils.isEmpty(replyId)) {
            params.put("parentId", "0");
        } else {
            params.put("parentId", replyId);
        }
        params.put("comment", content);
        Log.e("++++", "<<<<" + productionId);
        postHost(getLinkStr(), params, showPg, callback);

    }

    @Override
    public String getLinkStr() {
        return "comment/publish";
    }
}
