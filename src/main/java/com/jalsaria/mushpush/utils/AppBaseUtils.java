package com.jalsaria.mushpush.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.util.HashMap;

/**
 * Facts about the installed app.
 */
public class AppBaseUtils {
    private static AppBaseUtils appBaseUtils;

    public static AppBaseUtils getAppBase() {
        if (appBaseUtils == null) {
            appBaseUtils = new AppBaseUtils();
        }
        return appBaseUtils;
    }

    /**
     * "version_name": the installed version's name.
     */
    public HashMap<String, String> getAppInfoMessage(Context context) {
        HashMap<String, String> map = new HashMap<>();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            map.put("version_name", packageInfo.versionName);
        } catch (Exception e) {
            Log.e("+++++", e.toString());
        }
        return map;
    }
}
