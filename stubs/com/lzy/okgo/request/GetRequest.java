/*
 * Replacement for OkGo 3's GetRequest, written for this project from its callers: a plain GET of the
 * URL.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        // Unlike OkGo's GetRequest, params are never added to the URL as a query string.
        return new okhttp3.Request.Builder().url(url).get();
    }
}
