/*
 * Stand-in for ShareSDK's QZone platform (QQ zone), written for this project from its callers: its
 * name for ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
