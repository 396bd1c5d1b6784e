// Stand-in for ShareSDK (sharing service; no registry serves it): shares nothing, answers cancel.
package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK (cn.sharesdk, not served): name of the WechatMoments share target.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
