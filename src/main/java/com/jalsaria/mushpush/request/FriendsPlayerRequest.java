/*
 * Changes the follow or contact relation with another user by posting the friend ID and an operate
 * value to friend/care.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

/**
 * 关注好友请求
 */

public class FriendsPlayerRequest extends BaseRequest {
    private Context context;

    public FriendsPlayerRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "friend/care";
    }

    public void getFriendsPlayerSubmit(String friendId, int type, boolean showPg, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("friendId", friendId);
        Log.e("++++++", "<<<<<" + type);
        // Type codes map to operate values as follows: 0 gives CARED, 1 gives NOTCARE, 2 gives
        // NOTCONTACTED and 3 gives CONTACTED. Any other code sends no operate key at all, only
        // friendId.
        if (type == 0) {
            params.put("operate", "CARED");
        } else if (type == 1) {
            params.put("operate", "NOTCARE");
        } else if (type == 2) {
            params.put("operate", "NOTCONTACTED");
        } else if (type == 3) {
            params.put("operate", "CONTACTED");
        }
        postHost(getLinkStr(), params, showPg, callback);
    }
}
