/*
 * Holds the service base address and the platform tag used in request headers. It also reads and
 * writes the user's token and id in shared preferences, through one instance that is created on
 * first call and then reused.
 */
package com.jalsaria.mushpush.base;

import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.utils.SharePreferenceUtils;

public class BaseValue {

    /**
     * Read once, when the class loads, from a system property; the built-in default is used when
     * the property is unset.
     */
    public static final String BASE_URL=System.getProperty("mushpush.base_url","http://api.service.example/api/");
    public static final String PLATFORM="ANDROID";

    private static BaseValue baseValue;

    public static BaseValue getBaseValue(){
        if (baseValue==null){
            baseValue=new BaseValue();
        }
        return baseValue;
    }

    public String getUserToken(){
        return SharePreferenceUtils.getContent(MuchPushApp.muchPush).getString("user_token");
    }

    public String getUserId(){
        return SharePreferenceUtils.getContent(MuchPushApp.muchPush).getString("user_id");
    }

    public void saveUserMessage(String token,String user_id){
        SharePreferenceUtils.getContent(MuchPushApp.muchPush).setString("user_token",token);
        SharePreferenceUtils.getContent(MuchPushApp.muchPush).setString("user_id",user_id);
    }

    /**
     * Writes empty strings instead of removing the keys, so getUserToken then returns "" and
     * BaseRequest sends an empty TOKEN. It also drops the cached user info and the login flag.
     */
    public void clearUserToken(){
        SharePreferenceUtils.getContent(MuchPushApp.muchPush).setString("user_token","");
        SharePreferenceUtils.getContent(MuchPushApp.muchPush).setString("user_id","");
        MuchPushApp.muchPush.userInfo=null;
        MuchPushApp.muchPush.isUserLogin=false;
    }
}
