/*
 * Keeps state shared across the app in public fields, reached through the static muchPush that
 * onCreate sets. It also wraps the requests for server data that screens need. getUserMessage is
 * the only wrapper that keeps a result, caching the logged-in user in userInfo. The other fetch
 * methods only pass the caller's callback on. initUserPoint gets a location from the last known
 * fix or one new update, stores it in user_point and, when logged in, submits it. The fields are
 * plain public fields with no locking.
 */
package com.jalsaria.mushpush.application;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.bean.UserInfoBean;
import com.jalsaria.mushpush.request.OpusMenuTypeRequest;
import com.jalsaria.mushpush.request.OpusPictureMenuRequest;
import com.jalsaria.mushpush.request.PictureTaskRequest;
import com.jalsaria.mushpush.request.ShareMessageRequest;
import com.jalsaria.mushpush.request.UserMessageRequest;
import com.jalsaria.mushpush.request.UserPointSubmitRequest;
import com.jalsaria.mushpush.ui.window.UserLoginErrorWrongWindow;
import com.jalsaria.mushpush.utils.GsonUtils;

import org.json.JSONObject;

/**
 * The application: holds the logged-in user, the screen in front and the user's location, and
 * fetches the shared server data that several screens read.
 */
public class MuchPushApp extends Application {
    /**
     * This is null until onCreate has run.
     */
    public static MuchPushApp muchPush;

    public UserInfoBean userInfo;//null until loaded
    public boolean isUserLogin;
    public Activity now_activity;//kept by BaseActivity
    public UserLoginErrorWrongWindow userLoginErrorWrongWindow;
    public double[] user_point = new double[2];//latitude, longitude

    @Override
    public void onCreate() {
        super.onCreate();
        muchPush = this;
        // TextUtils.isEmpty is true for both null and "", so either counts as logged out.
        isUserLogin = !TextUtils.isEmpty(BaseValue.getBaseValue().getUserToken());
    }

    /**
     * uid "" asks for the logged-in user, whose data is then kept in userInfo.
     */
    public void getUserMessage(Context context, String uid, boolean isLoading, BaseRequest.RequestCallback requestCallback) {
        // A null uid is also empty, so it too loads the logged-in user.
        new UserMessageRequest(context).getUserMessage(uid, isLoading, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // For another user's uid the result goes only to the caller, and userInfo is left
                // as it was.
                if (TextUtils.isEmpty(uid)) {
                    String data = getData(result);
                    if (data != null) {
                        // If data is missing or does not parse, userInfo keeps its old value, but
                        // the caller still gets onSuccess with the raw result.
                        try {
                            userInfo = GsonUtils.gsonToBean(data, UserInfoBean.class);
                        } catch (Exception e) {
                            Log.e("+++++", e.toString());
                        }
                    }
                }
                // requestCallback must be non-null. It is called after userInfo is updated, so the
                // caller can read the new value there.
                requestCallback.onSuccess(result);
            }

            @Override
            public void onError(String error) {
                requestCallback.onError(error);
            }
        });
    }

    /**
     * Reloads the logged-in user into userInfo.
     */
    public void updateUserMessage() {
        // The success callback is empty because getUserMessage has already stored the result. No
        // loading indicator is requested.
        getUserMessage(this, "", false, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String error) {
                Log.e("+++++", "user_message_error=" + error);
            }
        });
    }

    /**
     * Reading categories; callers save the data with DataConfig.saveReadMenuType.
     */
    public void getOpusMenuContent(Context context, boolean isLoading, BaseRequest.RequestCallback requestCallback) {
        // This only passes the request on; nothing is kept here.
        new OpusMenuTypeRequest(context).getProductionMenu(isLoading, requestCallback);
    }

    /**
     * Genres of the picture library; callers save the data with DataConfig.saveOpusPictureMenuContent.
     */
    public void getPictureMenuContent(Context context, boolean isLoading, BaseRequest.RequestCallback requestCallback) {
        new OpusPictureMenuRequest(context).getOpusPictureMenu(isLoading, requestCallback);
    }

    /**
     * Share addresses; callers save the data with DataConfig.saveShareMessage.
     */
    public void updateShareMessageContent(Context context, boolean isLoading, BaseRequest.RequestCallback requestCallback) {
        new ShareMessageRequest(context).getShareMessageConfig(isLoading, requestCallback);
    }

    /**
     * Uploads a picture; type 1 avatar, 2 wallpaper, 3 work. The answer's data holds pictureKey.
     */
    public void getPicUploadTask(Context context, String filePath, int type, boolean isLoading, BaseRequest.RequestCallback requestCallback) {
        new PictureTaskRequest(context).getPictureTask(filePath, type, isLoading, requestCallback);
    }

    /**
     * Takes the device's last known location, or waits for one fix, into user_point and reports
     * it for the logged-in user. Without the location permission nothing is done.
     */
    @SuppressLint("MissingPermission")
    public void initUserPoint() {
        // The method returns only when both permissions are denied, so either one is enough to go
        // on.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            // getProviders(true) lists only enabled providers. The first one with a non-null last
            // fix is used, in list order, without comparing the fixes' age or accuracy.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    updateUserPoint(location);
                    return;
                }
            }
            // The network provider is preferred. The GPS name is the fallback, but it is still
            // checked for being enabled below. Example: network off and GPS on requests a GPS fix.
            // Both off requests nothing, and user_point keeps its old values, which are 0, 0 at
            // first.
            String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (locationManager.isProviderEnabled(provider)) {
                // The single fix is delivered on the main looper, so updateUserPoint runs on the
                // main thread whichever thread called this.
                locationManager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        updateUserPoint(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
            }
        } catch (Exception e) {
            // Any error from the location service is only logged, and user_point is left
            // unchanged.
            Log.e("+++++", e.toString());
        }
    }

    private void updateUserPoint(Location location) {
        // The coordinates are stored before the login check, so they are kept even when logged
        // out. The submit call is given no coordinates here.
        user_point[0] = location.getLatitude();
        user_point[1] = location.getLongitude();
        // isUserLogin is read as it stands when the fix arrives.
        if (!isUserLogin) {
            return;
        }
        new UserPointSubmitRequest(this).userPointChangeSubmit(new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String error) {
                Log.e("+++++", "user_point_error=" + error);
            }
        });
    }

    /**
     * The answer's "data" as text, null when there is none.
     */
    private String getData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // isNull is true for a missing key and for JSON null. getString turns an object value
            // into its JSON text, so {"data":{"id":3}} yields {"id":3} for gsonToBean. Text that
            // is not valid JSON is logged and null is returned.
            if (!jsonObject.isNull("data")) {
                return jsonObject.getString("data");
            }
        } catch (Exception e) {
            Log.e("+++++", e.toString());
        }
        return null;
    }
}
