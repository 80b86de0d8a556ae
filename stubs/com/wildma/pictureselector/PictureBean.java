/*
 * Replacement for PictureSelector 2.x's PictureBean, written for this project from its callers:
 * the path of the picked (and, if isCut, cropped) image file.
 */
package com.wildma.pictureselector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only a path and the cut flag, unlike the library's PictureBean, which also carries the
 * picked image's Uri (getUri).
 */
public class PictureBean implements Parcelable {

    private String path;
    private boolean isCut;

    public PictureBean(String path, boolean isCut) {
        this.path = path;
        this.isCut = isCut;
    }

    protected PictureBean(Parcel in) {
        path = in.readString();
        isCut = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public boolean isCut() {
        return isCut;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (isCut ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel in) {
            return new PictureBean(in);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };
}
