/*
 * Posts a new opus with title, content, picture key and classification id through the inherited
 * postHost; unlike the edit request, it sends no id.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

public class OpusUploadRequest extends BaseRequest {
    private Context context;

    public OpusUploadRequest(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public String getLinkStr() {
        return "opus/create";
    }

    public void getProductionUploadSubmit(String title, String picturekey, String content, String categoryId, int personal, boolean isLoading, RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        params.put("opusTitle", title);
        params.put("opusContent", content);
        params.put("pictureKey", picturekey);
        params.put("classificationId", categoryId);
        // personal 0 means a system picture (sysPicture YES) and 1 means not (NO); other values
        // omit the key, so personal 2 sends only the four text fields.
        if (personal == 0) {
            params.put("sysPicture", "YES");
        } else if (personal == 1) {
            params.put("sysPicture", "NO");
        }

        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
