/*
 * Lists a user's followed users or fans one page at a time via the inherited getHost on
 * /friend/list.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取好友列表及粉丝列表请求
 */

public class FriendsTypeTableRequest extends BaseRequest {
    private Context context;

    public FriendsTypeTableRequest(Context context) {
        super(context);
        this.context = context;
    }

    public void getFriendsTypeContent(String friendId, int type, String pg, boolean showPg, RequestCallback callback) {
        List<String> strs = new ArrayList<>();
        strs.add(friendId);
        // The list is built in the order friend ID, kind, page. Type 0 adds CARE and type 1 adds
        // FANS; any other type leaves only two values, friend ID and page.
        if (type == 0) {
            strs.add("CARE");
        } else if (type == 1) {
            strs.add("FANS");
        }
        strs.add(pg);
        getHost(getLinkStr(), strs, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "/friend/list";
    }
}
