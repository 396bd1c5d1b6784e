// Stand-in for ShareSDK (sharing service; no registry serves it): shares nothing, answers cancel.
package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK (cn.sharesdk, not served): name of the Wechat share target.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
