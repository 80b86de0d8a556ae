/*
 * Requests the daily ranking through the inherited getHost, passing the ranking kind as a
 * one-entry positional string list.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class RankDayContentRequest extends BaseRequest {
    public RankDayContentRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "ranking/day";
    }

    public void getRankDayContent(int type, boolean isLoading, RequestCallback requestCallback) {
        List<String> params = new ArrayList<>();
        // 0 selects OPUS, 1 COMMENT and 2 RECITATION; any other type leaves the list empty, so
        // getHost receives no kind.
        if (type == 0){
            params.add("OPUS");
        }else if (type == 1){
            params.add("COMMENT");
        } else if (type == 2){
            params.add("RECITATION");
        }
        getHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
