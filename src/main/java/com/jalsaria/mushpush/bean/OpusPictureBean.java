package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class OpusPictureBean implements Serializable {

    private String pictureKey;
    private String pictureUrl;

    public String getPictureKey() {
        return pictureKey;
    }

    public void setPictureKey(String pictureKey) {
        this.pictureKey = pictureKey;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
