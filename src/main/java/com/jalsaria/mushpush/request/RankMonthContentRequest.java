/*
 * Requests the monthly ranking through the inherited getHost, with the ranking kind carried as the
 * only entry of a positional string list.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class RankMonthContentRequest extends BaseRequest {
    private Context context;

    public RankMonthContentRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "ranking/month";
    }

    public void getRankMonthContent(int type, boolean isLoading, RequestCallback requestCallback) {
        List<String> params = new ArrayList<>();
        // Types 0, 1 and 2 become OPUS, COMMENT and RECITATION; for example, type 1 sends a list
        // holding just COMMENT, and type 5 sends an empty list.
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
