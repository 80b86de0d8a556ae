/*
 * Fetches another user's info from user/other/info. It hands the inherited getHost a one-element
 * list holding the friend ID, plus the caller's showPg flag and callback.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取好友粉丝数及作品数
 */

public class FriendsCountRequest extends BaseRequest {
    private Context context;

    public FriendsCountRequest(Context context) {
        super(context);
        this.context = context;
    }

    public void getFriendsCount(String friendId, boolean showPg, RequestCallback callback) {
        List<String> strs = new ArrayList<>();
        strs.add(friendId);
        getHost(getLinkStr(), strs, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "user/other/info";
    }
}
