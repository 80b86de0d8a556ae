/*
 * Keeps one shared instance that reads and writes string and boolean settings in a private
 * preferences file. getContent builds a new instance whenever the caller's application context is
 * not the one stored. Setters write with apply(), so they return before the file is written, while
 * later reads in the same process already see the new value.
 */
package com.jalsaria.mushpush.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, in one SharedPreferences file.
 */
public class SharePreferenceUtils {
    private static final String PREFERENCE_NAME = "mush_push_content";
    private static SharePreferenceUtils sharePreferenceUtils;
    private Context appContext;
    private SharedPreferences sharedPreferences;

    private SharePreferenceUtils(Context appContext) {
        this.appContext = appContext;
        sharedPreferences = appContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Made again only when the application itself is a new one.
     */
    public static SharePreferenceUtils getContent(Context context) {
        // Storing the application context, rather than the caller's, keeps the shared instance
        // from holding an activity alive.
        Context appContext = context.getApplicationContext();
        if (sharePreferenceUtils == null || sharePreferenceUtils.appContext != appContext) {
            sharePreferenceUtils = new SharePreferenceUtils(appContext);
        }
        return sharePreferenceUtils;
    }

    /**
     * A key never saved gives "", not null.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A key that was never saved reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
