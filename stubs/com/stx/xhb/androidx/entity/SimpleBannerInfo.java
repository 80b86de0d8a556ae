/*
 * Replacement for XBanner's SimpleBannerInfo, written for this project from its callers: a banner
 * entry gives its image (getXBannerUrl).
 */
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
