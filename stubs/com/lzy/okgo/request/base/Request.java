/*
 * Replacement for OkGo 3's request base class, written for this project from its callers:
 * params(HttpParams), headers(HttpHeaders) and execute(callback). execute runs the call on the
 * shared OkHttpClient and posts onStart, downloadProgress, onSuccess or onError, then onFinish, to
 * the main thread. As in OkGo, an HTTP 404 or 5xx answer is an error; any other answer is handed
 * to the callback's convertResponse.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected HttpParams params;
    protected HttpHeaders headers;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        // This replaces any params set before. OkGo's params(HttpParams) merges them into the
        // existing set.
        this.params = params;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        // This replaces earlier headers, where OkGo merges them into the existing ones.
        this.headers = headers;
        return (R) this;
    }

    /** The method, URL and body of this request. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final AbsCallback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> callback.onStart(this));
        okhttp3.Request rawRequest;
        try {
            okhttp3.Request.Builder builder = generateRequest();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            rawRequest = builder.build();
        } catch (Exception e) {
            deliverError(delivery, callback, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(rawRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(delivery, callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    int code = rawResponse.code();
                    if (code == 404 || code >= 500) {
                        deliverError(delivery, callback, new IOException("network error! http response code is " + code));
                        return;
                    }
                    final T body = callback.convertResponse(rawResponse);
                    delivery.post(() -> {
                        callback.onSuccess(Response.success(body));
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    deliverError(delivery, callback, t);
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private void deliverError(Handler delivery, AbsCallback<T> callback, Throwable t) {
        delivery.post(() -> {
            callback.onError(Response.<T>error(t));
            callback.onFinish();
        });
    }
}
