/*
 * Compresses an image and posts it with a usage type to the picture upload path. The path overload
 * only wraps the string in a File and delegates, so both entry points share the compression and
 * the type mapping.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;

import java.io.File;

public class PictureTaskRequest extends BaseRequest {
    private Context context;

    public PictureTaskRequest(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public String getLinkStr() {
        return "picture/upload";
    }

    public void getPictureTask(String filePath, int type, boolean isLoading, RequestCallback requestCallback) {
        getPictureTask(new File(filePath), type, isLoading, requestCallback);
    }

    public void getPictureTask(File f, int type, boolean isLoading, RequestCallback requestCallback) {
        // Compression runs on the calling thread before the request is built, with 85 and 1024
        // passed to ImagePlayerUtils.
        File file = ImagePlayerUtils.getPlayer().compressImage(f, 85, 1024);
        HttpParams params = new HttpParams();
        params.put("file", file);
        // Types 1, 2 and 3 map to AVATAR, WALLPAPER and OPUS; any other value sends the file with
        // no type.
        if (type == 1) {
            params.put("type", "AVATAR");
        } else if (type == 2) {
            params.put("type", "WALLPAPER");
        } else if (type == 3) {
            params.put("type", "OPUS");
        }
        postHost(getLinkStr(), params, isLoading, requestCallback);
    }

}
