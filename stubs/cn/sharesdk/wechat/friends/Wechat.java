package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK (cn.sharesdk, not served): name of the Wechat share target.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
