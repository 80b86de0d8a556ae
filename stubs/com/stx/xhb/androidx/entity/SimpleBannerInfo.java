/*
 * Replacement for XBanner's SimpleBannerInfo, written for this project from its callers: a banner
 * entry gives its image (getXBannerUrl) and, unless it overrides it, no title.
 */
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();

    public String getXBannerTitle() {
        return null;
    }
}
