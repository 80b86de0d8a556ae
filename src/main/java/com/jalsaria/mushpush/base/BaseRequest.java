/*
 * Sends HTTP POST and GET calls through OkGo to the service at BaseValue.BASE_URL and turns each
 * JSON reply into a callback. Both request methods follow the same path: stop and open the network
 * error screen when there is no connection, optionally show the wait dialog, attach platform,
 * token and device headers, then read the reply's "status" field. Status 0 hands the raw body to
 * onSuccess. Status 2 wipes the stored login and opens the login error window. Any other status, a
 * parse failure or a transport error goes to onError with a message. The wait dialog belongs to
 * the instance, so all requests made through one instance share it.
 */
package com.jalsaria.mushpush.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.ui.activity.NetworkErrorContentActivity;
import com.jalsaria.mushpush.ui.view.WaitDialog;
import com.jalsaria.mushpush.ui.window.UserLoginErrorWrongWindow;
import com.jalsaria.mushpush.utils.NetworkStatusUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseRequest {

    private Context context;
    /**
     * One dialog per instance: whichever reply arrives first dismisses it, even while other
     * requests on this instance are still running.
     */
    private WaitDialog waitDialog;

    public BaseRequest(Context context) {
        this.context=context;
        waitDialog=new WaitDialog(context);
    }

    public void postHost(String str, HttpParams params, boolean isDialog, final RequestCallback requestCallback){
        // A state of -1 ends the call here, and neither callback method runs, so callers get no
        // reply at all in this case.
        if (NetworkStatusUtils.getNetworkStatus().getNetWorkState(context)==-1){
            Intent toError=new Intent();
            toError.setClass(context,NetworkErrorContentActivity.class);
            // NEW_TASK lets the screen start when context is not an Activity, which Android
            // requires for such contexts.
            toError.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(toError);
            return;
        }
        if (isDialog){
            waitDialog.show();
        }
        HttpHeaders httpHeaders=new HttpHeaders();
        httpHeaders.put("platform",BaseValue.PLATFORM);
        // isEmpty covers both null and empty, so the TOKEN header is always present and is sent as
        // an empty string when no token is stored.
        if (TextUtils.isEmpty(BaseValue.getBaseValue().getUserToken())){
            httpHeaders.put("TOKEN","");
        }else {
            httpHeaders.put("TOKEN", BaseValue.getBaseValue().getUserToken());
        }
        httpHeaders.put("IMEI",DataConfig.getDataConfig().getDeviceIMEI());
        // params are sent with the POST body, and the reply is delivered to one of the two
        // overrides below.
        OkGo.<String>post(BaseValue.BASE_URL+str).params(params).headers(httpHeaders).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //此处为记录回传数据的地方，可以用来统一判断数据正确与否
                        Log.e("+++++","<<<<"+response.body());
                        // The dialog may never have been shown when isDialog was false, so the
                        // isShowing check keeps dismiss from running in that case.
                        if (waitDialog.isShowing()){
                            waitDialog.dismiss();
                        }
                        try {
                            // A body that is not JSON, or that lacks an integer status, throws
                            // here and lands in the catch, which reports the fixed fallback
                            // message.
                            JSONObject jsonObject=new JSONObject(response.body());
                            if (jsonObject.getInt("status")==0){
                                requestCallback.onSuccess(response.body());
                            }else {
                                // Status 2 clears the saved token and user id before the window
                                // opens, and requestCallback is not called. If msg is missing,
                                // getString throws after the token is already cleared, and onError
                                // receives the fallback.
                                if (jsonObject.getInt("status")==2){
                                    BaseValue.getBaseValue().clearUserToken();
                                    openUserLoginErrorWrong(jsonObject.getString("msg"));
                                }else {
                                    // Example: {"status":3,"msg":"x"} calls onError("x").
                                    requestCallback.onError(jsonObject.getString("msg"));
                                }
                            }
                        }catch (Exception e){
                            Log.e("+++++","get_host_error="+e.toString());
                            requestCallback.onError("数据请求失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("+++++","<<<<"+response.getException().getMessage());
                        if (waitDialog.isShowing()){
                            waitDialog.dismiss();
                        }
                        // If the transport exception's message is null or empty, the fixed
                        // fallback text is used; otherwise the exception text is passed on
                        // unchanged.
                        if (TextUtils.isEmpty(response.getException().getMessage())){
                            requestCallback.onError("数据请求失败");
                        }else {
                            requestCallback.onError(response.getException().getMessage());
                        }
                    }
                });
    }

    /**
     * Builds a path-style GET. pathParams must be non-null, and each element is appended after a
     * slash in list order. No query string is built.
     */
    public void getHost(String str, List<String> pathParams, boolean isDialog, final RequestCallback requestCallback){
        if (NetworkStatusUtils.getNetworkStatus().getNetWorkState(context)==-1){
            Intent toError=new Intent();
            toError.setClass(context,NetworkErrorContentActivity.class);
            toError.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(toError);
            return;
        }
        if (isDialog){
            waitDialog.show();
        }
        HttpHeaders httpHeaders=new HttpHeaders();
        httpHeaders.put("platform",BaseValue.PLATFORM);
        if (TextUtils.isEmpty(BaseValue.getBaseValue().getUserToken())){
            httpHeaders.put("TOKEN","");
        }else {
            httpHeaders.put("TOKEN",BaseValue.getBaseValue().getUserToken());
        }
        httpHeaders.put("IMEI",DataConfig.getDataConfig().getDeviceIMEI());
        String url=BaseValue.BASE_URL+str;
        // Example: str "user" with ["12","7"] gives BASE_URL + "user/12/7", and an empty list
        // leaves BASE_URL + str. Elements are joined as given, with no URL encoding.
        for (int i=0;i<pathParams.size();i++){
            url=url+"/"+pathParams.get(i);
        }
        Log.e("++++",url);
        OkGo.<String>get(url).headers(httpHeaders).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (waitDialog.isShowing()){
                    waitDialog.dismiss();
                }
                try {
                    JSONObject jsonObject=new JSONObject(response.body());
                    if (jsonObject.getInt("status")==0){
                        requestCallback.onSuccess(response.body());
                    }else {
                        if (jsonObject.getInt("status")==2){
                            BaseValue.getBaseValue().clearUserToken();
                            openUserLoginErrorWrong(jsonObject.getString("msg"));
                        }else {
                            requestCallback.onError(jsonObject.getString("msg"));
                        }
                    }
                }catch (Exception e){
                    Log.e("+++++","get_host_error="+e.toString());
                    requestCallback.onError("数据请求失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (waitDialog.isShowing()){
                    waitDialog.dismiss();
                }
                if (TextUtils.isEmpty(response.getException().getMessage())){
                    requestCallback.onError("数据请求失败");
                }else {
                    requestCallback.onError(response.getException().getMessage());
                }

            }
        });
    }

    /**
     * Results are raw strings: onSuccess gets the full JSON body, and onError gets a message from
     * the server, from the exception, or the fallback.
     */
    public interface RequestCallback{
        void onSuccess(String success);
        void onError(String error);
    }

    /**
     * Keeps at most one login error window open. Any window held on the application object is
     * dismissed before a new one is built on the current activity and stored back there.
     */
    private void openUserLoginErrorWrong(String str){
        if (MuchPushApp.muchPush.userLoginErrorWrongWindow!=null){
            MuchPushApp.muchPush.userLoginErrorWrongWindow.dismiss();
        }
        MuchPushApp.muchPush.userLoginErrorWrongWindow=new UserLoginErrorWrongWindow(MuchPushApp.muchPush.now_activity);
        MuchPushApp.muchPush.userLoginErrorWrongWindow.windowOpen(str);
        // Both choices act on this request's context: confirming calls getUserLoginAction, and
        // cancelling calls getLogExtAction.
        MuchPushApp.muchPush.userLoginErrorWrongWindow.setOnUserLoginErrorListener(new UserLoginErrorWrongWindow.OnUserLoginErrorChange() {
            @Override
            public void onUserLogin(View view) {
                UserStatusUtils.getUserStatus().getUserLoginAction(context);
            }

            @Override
            public void onLoginCancel(View view) {
                UserStatusUtils.getUserStatus().getLogExtAction(context);
            }
        });
    }

    /**
     * Each concrete request class must supply this string.
     */
    public  abstract String getLinkStr();
}
