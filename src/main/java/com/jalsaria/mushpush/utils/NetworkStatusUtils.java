package com.jalsaria.mushpush.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection as the platform reports it.
 */
public class NetworkStatusUtils {
    private static NetworkStatusUtils networkStatusUtils;

    public static NetworkStatusUtils getNetworkStatus() {
        if (networkStatusUtils == null) {
            networkStatusUtils = new NetworkStatusUtils();
        }
        return networkStatusUtils;
    }

    /**
     * -1 without a connection, 1 on Wi-Fi, 0 on any other connection.
     */
    public int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return -1;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 0;
    }
}
