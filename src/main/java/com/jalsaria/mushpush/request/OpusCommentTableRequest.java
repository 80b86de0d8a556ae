/*
 * Fetches one page of comments for a work from comment/list by posting opusId, parentId and
 * pageNum.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 评论数据请求
 */

public class OpusCommentTableRequest extends BaseRequest {
    public OpusCommentTableRequest(Context context) {
        super(context);
    }

    public void getCommentTableContent(String productionId, String replyId, String pageNum, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("opusId", productionId);
        // A null or empty reply ID sends parentId 0, the same value the comment-publish request
        // uses for top-level comments. Otherwise, the given ID is sent.
        if (TextUtils.isEmpty(replyId)) {
            params.put("parentId", "0");
        } else {
            params.put("parentId", replyId);
        }
        params.put("pageNum", pageNum);
        postHost(getLinkStr(), params, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "comment/list";
    }
}
