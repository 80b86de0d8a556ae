/*
 * Posts an edit of an existing opus, with its title, content, picture key, classification and a
 * system-picture flag, through the inherited postHost.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class OpusUpdateRequest extends BaseRequest {
    public OpusUpdateRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "opus/modify";
    }

    public void getProducUpdateSubmit(String opusId,String title, String content, String pictureKey, String categoryId, int personal, boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        // The opus id goes under the key id, not opusId as in the other opus requests.
        params.put("id", opusId);
        params.put("opusTitle", title);
        params.put("opusContent", content);
        params.put("pictureKey", pictureKey);
        params.put("classificationId", categoryId);
        // personal 0 sends sysPicture YES and 1 sends NO; any other value leaves sysPicture out.
        if (personal == 0) {
            params.put("sysPicture", "YES");
        } else if (personal == 1) {
            params.put("sysPicture", "NO");
        }

        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
