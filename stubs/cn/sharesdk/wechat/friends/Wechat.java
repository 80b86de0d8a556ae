/*
 * Stand-in for ShareSDK's Wechat platform (WeChat friends), written for this project from its callers: its
 * name for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
