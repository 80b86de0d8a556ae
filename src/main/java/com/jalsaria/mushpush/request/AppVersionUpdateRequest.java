/*
 * Asks the server for app version information by calling the inherited getHost with the
 * version/gain link and a list holding the single value ANDROID.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;

import com.jalsaria.mushpush.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取APP版本信息
 */

public class AppVersionUpdateRequest extends BaseRequest {

    public AppVersionUpdateRequest(Context context) {
        super(context);
    }

    public void getAppVersionUpdate(boolean showPg, RequestCallback callback) {
        List<String> strs = new ArrayList<>();
        strs.add("ANDROID");
        getHost(getLinkStr(), strs, showPg, callback);
    }

    @Override
    public String getLinkStr() {
        return "version/gain";
    }

}
