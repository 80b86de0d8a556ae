/*
 * Update record the server reports, stored by DataConfig as Gson JSON and read back; Gson matches
 * by field name, so a renamed field reads as its default from JSON saved before.
 */
package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class AppVersion implements Serializable {

    /**
     * Checked against the installed version code, and used in the APK file name as app_update_
     * plus this number, for example app_update_12.apk.
     */
    private int versionNumber;
    private String versionName;
    private String information;
    private String mustUpdate;
    private String downloadUrl;

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
