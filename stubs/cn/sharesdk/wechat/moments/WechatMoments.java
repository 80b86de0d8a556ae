/*
 * Stand-in for ShareSDK's WechatMoments platform (WeChat moments), written for this project from its callers: its
 * name for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
