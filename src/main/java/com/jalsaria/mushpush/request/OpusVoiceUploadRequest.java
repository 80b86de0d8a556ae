/*
 * Uploads a file for an opus by posting the opus id, the file at the given path and its duration
 * string through the inherited postHost.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;

import java.io.File;

public class OpusVoiceUploadRequest extends BaseRequest {
    private Context context;

    public OpusVoiceUploadRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getLinkStr() {
        return "recitation/upload";
    }

    public void getRecordUploadSubmit(String opusId,String path,String durtime,boolean personal, boolean isLoading,RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        params.put("opusId",opusId);
        params.put("file",new File(path));
        params.put("duration",durtime);
        // personal true sends system NO and false sends system YES, so the flag is inverted in the
        // request.
        if (personal){//个人
            params.put("system","NO");
        }else {
            params.put("system","YES");
        }
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
