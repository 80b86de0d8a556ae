/*
 * Requests the weekly ranking through the inherited getHost, carrying the ranking kind as the
 * single entry of a positional string list.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class RankWeekContentRequest extends BaseRequest {
    public RankWeekContentRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "ranking/week";
    }

    /**
     * Same mapping as the other rankings; a type outside 0 to 2 sends an empty list.
     */
    public void getRankWeekContent(int type, boolean isLoading, RequestCallback requestCallback) {
        List<String> params = new ArrayList<>();
        // 0 becomes OPUS, 1 COMMENT and 2 RECITATION; for example, type 2 sends a list holding
        // just RECITATION.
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
