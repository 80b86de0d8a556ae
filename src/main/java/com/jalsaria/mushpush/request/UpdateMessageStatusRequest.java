/*
 * Requests the guest book badge path through the inherited getHost with an empty positional list,
 * so nothing but the path says what is asked for.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;

public class UpdateMessageStatusRequest extends BaseRequest {
    public UpdateMessageStatusRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "guest/book/badge";
    }

    public void getMessageStatus(boolean isLoading, RequestCallback requestCallback) {
        ArrayList<String> params = new ArrayList<>();
        getHost(getLinkStr(), params, isLoading, requestCallback);
    }
}
