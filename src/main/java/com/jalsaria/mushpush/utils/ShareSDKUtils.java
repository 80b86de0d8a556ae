package com.jalsaria.mushpush.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * @Description:ShareSDK分享相关工具类
 */
public class ShareSDKUtils {

    /**
     * 分享面板-Sharesdk自带面板
     *
     * @param activity  上下文
     * @param title     标题
     * @param imageUrl  图片网络路径
     * @param imagePath 图片本地路径
     * @param text      分享文案
     * @param url       标题链接及分享链接
     * @param listener  分享监听
     */
    public static void showShare(Context activity, String title, String imageUrl,
                                 String imagePath, String text, String url,
                                 PlatformActionListener listener) {
        // A new OnekeyShare is built on every call, so settings from one share never carry into
        // the next; url is used for both the title link and the shared link.
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权   (去掉授权页面)
        oks.disableSSOWhenAuthorize();
        //分享标题
        oks.setTitle(title);
        //分享文字
        oks.setText(text);
        //title标题链接
        oks.setTitleUrl(url);
        //分享链接
        oks.setUrl(url);
        // Empty or null image arguments are skipped rather than passed on, so either image source,
        // both, or neither may be set.
        if (!TextUtils.isEmpty(imageUrl)) {
            //imageUrl是网络图片路径
            oks.setImageUrl(imageUrl);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            //imagePath是本地的图片路径
            oks.setImagePath(imagePath);
        }
        //评论文本
        oks.setComment(text);
        // The listener is handed to the panel itself; callbacks arrive for whichever platform the
        // user picks.
        oks.setCallback(listener);
        // 启动分享GUI
        oks.show(activity);
    }


    /**
     * 分享QQ好友
     *
     * @param activity    上下文
     * @param title       分享标题
     * @param text        内容
     * @param imageUrl    图片网络路径
     * @param imageFile   图片本地路径
     * @param url         链接
     * @param isCheck     是否检测 客户端安装
     * @param platform    分享监听
     */
    public static void shareQQ(Context activity, String title, String text,
                               String imageUrl, String imageFile, String url,
                               boolean isCheck, PlatformActionListener platform) {
        // Fields are only set when non-empty, so an all-empty call produces a ShareParams with no
        // content set.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        if (!TextUtils.isEmpty(title)) {
            shareParams.setTitle(title);
        }
        if (!TextUtils.isEmpty(text)) {
            shareParams.setText(text);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            shareParams.setImageUrl(imageUrl);
        }
        // A local image switches the share type to image; a remote image URL alone leaves the type
        // unset.
        if (!TextUtils.isEmpty(imageFile)) {
            shareParams.setShareType(Platform.SHARE_IMAGE);
            shareParams.setImagePath(imageFile);//确保SDcard下面存在此张图片
        }
        if (!TextUtils.isEmpty(url)) {
            shareParams.setTitleUrl(url);
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // With the check on, a missing QQ client only shows a toast and the listener is never
        // called, so callers cannot rely on a callback.
        if (isCheck) {//是否检测 客户端安装
            if (qq.isClientValid()) {
                qq.setPlatformActionListener(platform); // 设置分享事件回调
                qq.share(shareParams);// 执行图文分享
            } else {
                Toast.makeText(activity, "当前设备暂未安装QQ客户端", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without the check, the share is attempted regardless and any failure is reported
            // through the listener.
            qq.setPlatformActionListener(platform); // 设置分享事件回调
            qq.share(shareParams);// 执行图文分享
        }
    }


    /**
     * 分享qq空间
     *
     * @param activity    上下文
     * @param title       分享标题
     * @param text        内容
     * @param imageUrl    图片网络路径
     * @param imageFile   图片本地路径
     * @param url         链接
     * @param isCheck     是否检测 客户端安装
     * @param platform    分享监听
     */
    public static void shareQzone(Context activity, String title, String text,
                                  String imageUrl, String imageFile, String url,
                                  boolean isCheck, PlatformActionListener platform) {
        Platform.ShareParams qQzone = new Platform.ShareParams();
        if (!TextUtils.isEmpty(title)) {
            qQzone.setTitle(title);
        }
        if (!TextUtils.isEmpty(text)) {
            qQzone.setText(text);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            qQzone.setImageUrl(imageUrl);
        }
        // As with QQ, only a local image path forces the image share type here.
        if (!TextUtils.isEmpty(imageFile)) {
            qQzone.setShareType(Platform.SHARE_IMAGE);
            qQzone.setImagePath(imageFile);//确保SDcard下面存在此张图片
        }
        if (!TextUtils.isEmpty(url)) {
            qQzone.setTitleUrl(url);
        }
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);//QQ空间
        // The check looks at the QQ platform, not QZone, because this code treats QZone sharing as
        // requiring the QQ client.
        if (isCheck) {//QQ空间依赖QQ客户端
            if (ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
                qzone.setPlatformActionListener(platform); // 设置分享事件回调
                qzone.share(qQzone);// 执行图文分享
            } else {
                Toast.makeText(activity, "当前设备暂未安装QQ客户端", Toast.LENGTH_SHORT).show();
            }
        } else {
            qzone.setPlatformActionListener(platform); // 设置分享事件回调
            qzone.share(qQzone);// 执行图文分享
        }
    }


    /**
     * 分享微信
     *
     * @param activity  上下文
     * @param title     分享标题
     * @param text      内容
     * @param imageUrl  图片网络路径
     * @param imageFile 图片本地路径
     * @param url       链接
     * @param isCheck   是否检测 客户端安装
     * @param platform  分享监听
     */

    public static void shareWechat(Context activity, String title, String text,
                                   String imageUrl, String imageFile, String url,
                                   boolean isCheck, PlatformActionListener platform) {
        Platform.ShareParams wxfr = new Platform.ShareParams();
        if (!TextUtils.isEmpty(title)) {
            wxfr.setTitle(title);//好友
        }
        if (!TextUtils.isEmpty(text)) {
            wxfr.setText(text);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            wxfr.setImageUrl(imageUrl);
        }
        if (!TextUtils.isEmpty(imageFile)) {
            wxfr.setImagePath(imageFile);//确保SDcard下面存在此张图片
        }
        if (!TextUtils.isEmpty(url)) {
            wxfr.setTitleUrl(url);
        }
        // Any image, remote or local, makes this an image share; otherwise it is a webpage share.
        // This decision runs after all fields are set, so it overrides nothing earlier.
        if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imageFile)) {
            wxfr.setShareType(Platform.SHARE_IMAGE);
        } else {
            wxfr.setShareType(Platform.SHARE_WEBPAGE);
        }


        // The WeChat platform object is shared by ShareSDK, so the listener set below replaces any
        // earlier one.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);//微信好友

        if (isCheck) {//是否检测 客户端安装
            if (wechat.isClientValid()) {
                wechat.setPlatformActionListener(platform); // 设置分享事件回调
                wechat.share(wxfr);// 执行图文分享
            } else {
                Toast.makeText(activity, "当前设备暂未安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        } else {
            wechat.setPlatformActionListener(platform); // 设置分享事件回调
            wechat.share(wxfr);// 执行图文分享
        }


    }


    /**
     * 微信朋友圈
     *
     * @param activity  上下文
     * @param title     分享标题
     * @param text      内容
     * @param imageUrl  图片网络路径
     * @param imageFile 图片本地路径
     * @param url       链接
     * @param isCheck   是否检测 客户端安装
     * @param platform  分享监听
     */

    public static void shareWechatMoments(Context activity, String title, String text,
                                          String imageUrl, String imageFile, String url,
                                          boolean isCheck, PlatformActionListener platform) {

        Platform.ShareParams wxfr = new Platform.ShareParams();
        if (!TextUtils.isEmpty(title)) {
            wxfr.setTitle(title);
        }
        if (!TextUtils.isEmpty(text)) {
            wxfr.setText(text);
        }
        if (!TextUtils.isEmpty(imageFile)) {
            wxfr.setImagePath(imageFile);//确保SDcard下面存在此张图片
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            wxfr.setImageUrl(imageUrl);
        }
        if (!TextUtils.isEmpty(url)) {
            wxfr.setTitleUrl(url);
        }
        // Same image-versus-webpage rule as shareWechat; the order of setting image path and URL
        // above has no effect on it.
        if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imageFile)) {
            wxfr.setShareType(Platform.SHARE_IMAGE);
        } else {
            wxfr.setShareType(Platform.SHARE_WEBPAGE);
        }
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);//微信朋友圈
        // Moments availability is tested through the WeChat friends platform's client check.
        if (isCheck) {//朋友圈依赖微信客户端
            if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                wechatMoments.setPlatformActionListener(platform); // 设置分享事件回调
                wechatMoments.share(wxfr);// 执行图文分享
            } else {
                Toast.makeText(activity, "当前设备暂未安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        } else {
            wechatMoments.setPlatformActionListener(platform); // 设置分享事件回调
            wechatMoments.share(wxfr);// 执行图文分享
        }


    }

    /**
     * @param typeName 第三方平台名称
     * @param listener 授权回调监听
     * @Description 第三方授权
     */
    public static void getLogin(String typeName, PlatformActionListener listener) {
        //获取指定平台
        Platform platform = ShareSDK.getPlatform(typeName);

        // The listener must be set before authorize and showUser so that their results are
        // delivered to it.
        platform.setPlatformActionListener(listener);
        // 授权
        platform.authorize();
        // 获取用户信息
        platform.showUser(null);
    }
}
