/*
 * Pages through a user's liked works on opus/liked/list/rownum, positioned relative to a given
 * work. It posts userId, opusId and an operate direction.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 点赞页面/收藏页面请求
 */

public class OpusLikePageRequest extends BaseRequest {
    private Context context;

    public OpusLikePageRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "opus/liked/list/rownum";
    }

    public void getProductionLikeContent(String friendId, String productionId, int type, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("userId", friendId);
        // A null or empty work ID is sent as an empty opusId, so the key is always present.
        if (TextUtils.isEmpty(productionId)) {
            params.put("opusId", "");
        } else {
            params.put("opusId", productionId);
        }
        // Type 0 sends REFRESH, 1 sends UP and 2 sends DOWN; any other value leaves operate out.
        if (type == 0) {
            params.put("operate", "REFRESH");
        } else if (type == 1) {
            params.put("operate", "UP");
        } else if (type == 2) {
            params.put("operate", "DOWN");
        }
        postHost(getLinkStr(), params, showPg, callback);
    }
}
