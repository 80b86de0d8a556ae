/*
 * Stand-in for ShareSDK's OnekeyShare panel (cn.sharesdk.onekeyshare), written for this project
 * from its callers: show() opens a plain platform list (an AlertDialog, so the context must be an
 * Activity); the chosen platform shares what was set, through cn.sharesdk.framework.Platform,
 * reporting to the callback.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ", "QQ空间"};

    private String title;
    private String text;
    private String titleUrl;
    private String url;
    private String imageUrl;
    private String imagePath;
    private PlatformActionListener callback;

    /** Kept for the calling form: the stand-in has no authorisation page. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** The stand-in records no comment. */
    public void setComment(String comment) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(LABELS, (dialog, which) -> share(ShareSDK.getPlatform(PLATFORMS[which])))
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setTitleUrl(titleUrl != null ? titleUrl : url);
        params.setImageUrl(imageUrl);
        params.setImagePath(imagePath);
        params.setShareType(imageUrl != null || imagePath != null ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }
}
