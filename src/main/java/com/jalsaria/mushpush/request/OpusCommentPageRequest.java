/*
 * Pages through a user's comment list on comment/my/list/rownum, positioned relative to a given
 * work. It posts userId, opusId and an operate direction.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 评论点赞页面请求
 */

public class OpusCommentPageRequest extends BaseRequest {

    public OpusCommentPageRequest(Context context) {
        super(context);
    }

    public void getProductionCommentContent(String friendId, String productionId, int operate, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("userId", friendId);
        // A null or empty work ID is sent as an empty opusId, so the key is always present.
        if (TextUtils.isEmpty(productionId)) {
            params.put("opusId", "");
        } else {
            params.put("opusId", productionId);
        }
        // Operate codes map as 0 to REFRESH, 1 to UP and 2 to DOWN; any other code omits operate.
        if (operate == 0) {
            params.put("operate", "REFRESH");
        } else if (operate == 1) {
            params.put("operate", "UP");
        } else if (operate == 2) {
            params.put("operate", "DOWN");
        }
        postHost(getLinkStr(), params, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "comment/my/list/rownum";
    }
}
