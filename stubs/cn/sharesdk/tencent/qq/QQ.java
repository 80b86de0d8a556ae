/*
 * Stand-in for ShareSDK's QQ platform (QQ), written for this project from its callers: its
 * name for ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
