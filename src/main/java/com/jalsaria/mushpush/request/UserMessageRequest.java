/*
 * Requests user info for one uid through the inherited getHost, passing the uid as the single
 * entry of a positional string list rather than as a named parameter.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class UserMessageRequest extends BaseRequest {
    public UserMessageRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "user/info";
    }

    public void getUserMessage(String uid, boolean isLoading, RequestCallback requestCallback) {
        List<String> params = new ArrayList<>();
        params.add(uid);
        getHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
