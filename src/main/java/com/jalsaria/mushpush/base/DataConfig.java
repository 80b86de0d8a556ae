package com.jalsaria.mushpush.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.bean.AppVersion;
import com.jalsaria.mushpush.bean.CityCheckBean;
import com.jalsaria.mushpush.bean.OpusMenuBean;
import com.jalsaria.mushpush.bean.ReadMenuType;
import com.jalsaria.mushpush.bean.SearchCacheBean;
import com.jalsaria.mushpush.bean.ShareBean;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.SharePreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * What the app keeps on the device between runs: server lists cached as JSON, flags and paths.
 * Lists it returns are never null and belong to the caller.
 */
public class DataConfig {
    /**
     * One instance for the whole app, made on the first call and kept after that.
     */
    private static DataConfig dataConfig;
    private Gson gson = new Gson();

    public static DataConfig getDataConfig() {
        if (dataConfig == null) {
            dataConfig = new DataConfig();
        }
        return dataConfig;
    }

    /**
     * Every value lives in this store. Apart from gson, the class keeps nothing in fields.
     */
    private SharePreferenceUtils getContent() {
        return SharePreferenceUtils.getContent(MuchPushApp.muchPush);
    }

    /**
     * The code this device is known by: its ANDROID_ID, or a random one made once and kept.
     */
    public String getDeviceIMEI() {
        // A saved code always wins, so the value stays the same on every later run.
        String device_code = getContent().getString("device_code");
        if (TextUtils.isEmpty(device_code)) {
            device_code = Settings.Secure.getString(MuchPushApp.muchPush.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(device_code)) {
                // Hyphens are dropped, which leaves the 32 hex characters of the UUID.
                device_code = UUID.randomUUID().toString().replace("-", "");
            }
            // Saved whichever source gave it, so a random code is made only once and then reused.
            getContent().setString("device_code", device_code);
        }
        return device_code;
    }

    //保存首次打开标识
    public void saveLaunchOpen() {
        getContent().setBoolean("launch_open", true);
    }

    /**
     * True once the first-run guide has been finished.
     */
    public boolean getLaunchOpen() {
        return getContent().getBoolean("launch_open");
    }

    public void saveAppVersionContent(AppVersion appVersion) {
        // Null is stored as an empty value, which getAppVersionContent turns back into null.
        getContent().setString("app_version", appVersion == null ? "" : gson.toJson(appVersion));
    }

    public AppVersion getAppVersionContent() {
        String app_version = getContent().getString("app_version");
        if (TextUtils.isEmpty(app_version)) {
            return null;
        }
        // Malformed JSON is not caught here. The Gson exception reaches the caller.
        return gson.fromJson(app_version, AppVersion.class);
    }

    /**
     * True when the server's version number is above the installed version code.
     */
    public boolean getAppVersionUpdateStatus(Context context, int versionNumber) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists from Android P on. Before that, the int versionCode is all
            // there is. Example: a server number of 12 against an installed 11 gives true.
            long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            return versionNumber > versionCode;
        } catch (Exception e) {
            Log.e("+++++", e.toString());
            return false;
        }
    }

    /**
     * The APK address of the newest version the server reported, "" before any.
     */
    public String getAppDownUrl() {
        AppVersion appVersion = getAppVersionContent();
        if (appVersion == null || appVersion.getDownloadUrl() == null) {
            return "";
        }
        return appVersion.getDownloadUrl();
    }

    /**
     * Folder, file name and extension of the downloaded APK; the name carries the version number,
     * so a file kept from an older version is not taken for the new one.
     */
    public String[] getAppInstallMessage() {
        File folder = MuchPushApp.muchPush.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir gives null when shared storage is not available. The internal files
        // folder is used then.
        if (folder == null) {
            folder = new File(MuchPushApp.muchPush.getFilesDir(), "download");
        }
        AppVersion appVersion = getAppVersionContent();
        // Example: versionNumber 37 gives app_update_37. With no saved version, the name is
        // app_update_0.
        String name = "app_update_" + (appVersion == null ? 0 : appVersion.getVersionNumber());
        return new String[]{folder.getAbsolutePath(), name, "apk"};
    }

    public String getAppInstallPath() {
        String[] messages = getAppInstallMessage();
        // Example: <folder>/app_update_37.apk.
        return messages[0] + File.separator + messages[1] + "." + messages[2];
    }

    /**
     * Only the file named for the saved version is removed. Files named for other versions stay.
     */
    public void clearAppInstallFile() {
        File file = new File(getAppInstallPath());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Resets the count of works read since the home screen was last shown.
     */
    public void clearReadCount() {
        // Kept as the text "0", not as a number.
        getContent().setString("read_count", "0");
    }

    public void saveReadMenuType(String json) {
        getContent().setString("read_menu_type", json);
    }

    public List<ReadMenuType> getReadMenuType() {
        return getList("read_menu_type", ReadMenuType.class);
    }

    public void saveOpusPictureMenuContent(String json) {
        getContent().setString("picture_menu", json);
    }

    public List<OpusMenuBean> getPictureMenuContent() {
        return getList("picture_menu", OpusMenuBean.class);
    }

    public void saveShareMessage(String json) {
        getContent().setString("share_message", json);
    }

    /**
     * Null until the share addresses have been fetched once.
     */
    public ShareBean getShareMessage() {
        String share_message = getContent().getString("share_message");
        if (TextUtils.isEmpty(share_message)) {
            return null;
        }
        try {
            return gson.fromJson(share_message, ShareBean.class);
        } catch (Exception e) {
            Log.e("+++++", e.toString());
            return null;
        }
    }

    public void savePasswordModuleSet(boolean isSet) {
        getContent().setBoolean("password_module", isSet);
    }

    /**
     * True when the user has set a login password.
     */
    public boolean getPasswordModuleStatus() {
        return getContent().getBoolean("password_module");
    }

    public void saveRememberLoginName(String phone) {
        getContent().setString("login_name", phone);
    }

    public String getRememberLoginName() {
        return getContent().getString("login_name");
    }

    /**
     * The saved search terms, newest first.
     */
    public List<SearchCacheBean> getProductionSearchCacheContent() {
        return getList("search_cache", SearchCacheBean.class);
    }

    /**
     * Puts the term first; an equal term saved before is moved, not repeated.
     */
    public void saveProductionSearchCache(String search) {
        List<SearchCacheBean> list = getProductionSearchCacheContent();
        // Removed first, so each term appears in the list only once.
        removeSearchCache(list, search);
        SearchCacheBean searchCacheBean = new SearchCacheBean();
        searchCacheBean.setCache(search);
        // Index 0 keeps the list newest first.
        list.add(0, searchCacheBean);
        getContent().setString("search_cache", gson.toJson(list));
    }

    /**
     * Removes every equal term. The other terms keep their order.
     */
    public void delProductionSearchCache(String search) {
        List<SearchCacheBean> list = getProductionSearchCacheContent();
        removeSearchCache(list, search);
        getContent().setString("search_cache", gson.toJson(list));
    }

    /**
     * Clears every saved search term.
     */
    public void getProductionSearchCacheClear() {
        // An empty value makes getList return a new empty list.
        getContent().setString("search_cache", "");
    }

    private void removeSearchCache(List<SearchCacheBean> list, String search) {
        // The loop walks backwards, so a removal does not skip the next item. Every equal entry
        // goes, not only the first. TextUtils.equals also matches null with null.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getCache(), search)) {
                list.remove(i);
            }
        }
    }

    /**
     * The cities picked before, newest first.
     */
    public List<CityCheckBean> getCityCheckCacheContent() {
        return getList("city_cache", CityCheckBean.class);
    }

    /**
     * Puts the city first; an equal city saved before is moved, not repeated.
     */
    public void saveCityCheckCache(String city) {
        List<CityCheckBean> list = getCityCheckCacheContent();
        removeCityCache(list, city);
        CityCheckBean cityCheckBean = new CityCheckBean();
        cityCheckBean.setCitysName(city);
        list.add(0, cityCheckBean);
        getContent().setString("city_cache", gson.toJson(list));
    }

    public void delCityCheckCache(String city) {
        List<CityCheckBean> list = getCityCheckCacheContent();
        removeCityCache(list, city);
        getContent().setString("city_cache", gson.toJson(list));
    }

    private void removeCityCache(List<CityCheckBean> list, String city) {
        // Walks backwards for the same reason as removeSearchCache, and removes every equal name.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getCitysName(), city)) {
                list.remove(i);
            }
        }
    }

    /**
     * menu 0 works, 1 comments, 2 readings: the JSON array of the rank list last loaded.
     */
    public void saveRankContent(int menu, String json) {
        // One key per menu. Example: menu 2 is stored under rank_content2.
        getContent().setString("rank_content" + menu, json);
    }

    public void clearRankContent(int menu) {
        getContent().setString("rank_content" + menu, "");
    }

    /**
     * The JSON array saved for the menu, "" when none.
     */
    public String getRankContent(int menu) {
        return getContent().getString("rank_content" + menu);
    }

    /**
     * Whether a work's top reading plays by itself when the work is shown.
     */
    public void saveRecordStatus(boolean isRecord) {
        getContent().setBoolean("record_status", isRecord);
    }

    public boolean getRecordStatus() {
        return getContent().getBoolean("record_status");
    }

    /**
     * A missing, empty or malformed value gives a new empty list, so callers never get null. The
     * list is the caller's to change.
     */
    private <T> List<T> getList(String key, Class<T> cls) {
        String json = getContent().getString(key);
        if (!TextUtils.isEmpty(json)) {
            try {
                return GsonUtils.gsonToList(json, cls);
            } catch (Exception e) {
                Log.e("+++++", e.toString());
            }
        }
        return new ArrayList<>();
    }
}
