/*
 * Carries one banner entry for the XBanner carousel: title, text, link, image and a top value. It
 * can be passed through Java serialization.
 */
package com.jalsaria.mushpush.bean;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.io.Serializable;

public class BannerBean extends SimpleBannerInfo implements Serializable {

    private Object banner_top;
    private Object banner_img;
    private String banner_title;
    private String banner_str;
    private String banner_url;

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public Object getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(Object banner_img) {
        this.banner_img = banner_img;
    }

    public String getBanner_str() {
        return banner_str;
    }

    public void setBanner_str(String banner_str) {
        this.banner_str = banner_str;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    /**
     * The banner view gets its image through this override. It returns banner_img unchanged, so
     * the image loader must accept whatever object was stored there.
     */
    @Override
    public Object getXBannerUrl() {
        return banner_img;
    }

    public Object getBanner_top() {
        return banner_top;
    }

    public void setBanner_top(Object banner_top) {
        this.banner_top = banner_top;
    }
}
