/*
 * Posts a search term and a page number to the opus search path through the inherited postHost,
 * both passed on as the caller gave them.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class OpusSearchContentRequest extends BaseRequest {
    public OpusSearchContentRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "opus/search";
    }

    public void getProducSearchContent(String search,String pageNum, boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        // Neither value is checked for null or emptiness before it is added.
        params.put("search",search);
        params.put("pageNum",pageNum);
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
