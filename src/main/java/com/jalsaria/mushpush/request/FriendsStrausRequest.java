/*
 * Looks up the follow relation with one user by passing a single-element list holding the friend
 * ID to the inherited getHost with the friend/relation link.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取与好友的关注关系
 */

public class FriendsStrausRequest extends BaseRequest {

    public FriendsStrausRequest(Context context) {
        super(context);
    }

    public void getFriendsStatus(String friendId, boolean showPg, RequestCallback callback) {
        List<String> strs = new ArrayList<>();
        strs.add(friendId);
        getHost(getLinkStr(), strs, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "friend/relation";
    }
}
