/*
 * Posts the location held in the app-wide MuchPushApp instance as lat and lon strings through the
 * inherited postHost, always with isLoading false.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.model.HttpParams;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseRequest;

public class UserPointSubmitRequest extends BaseRequest {
    public UserPointSubmitRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkStr() {
        return "user/location";
    }

    public void userPointChangeSubmit(RequestCallback requestCallback) {
        HttpParams params = new HttpParams();
        // Index 0 of user_point is sent as lat and index 1 as lon, so the array must hold at least
        // two values in that order.
        params.put("lat",String.valueOf(MuchPushApp.muchPush.user_point[0]));
        params.put("lon",String.valueOf(MuchPushApp.muchPush.user_point[1]));
        Log.e("+++++","<<<<<"+String.valueOf(MuchPushApp.muchPush.user_point[0])+"<<<<"+String.valueOf(MuchPushApp.muchPush.user_point[1]));

        postHost(getLinkStr(), params, false, requestCallback);
    }

}
