// Stand-in for ShareSDK (sharing service; no registry serves it): shares nothing, answers cancel.
package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK (cn.sharesdk, not served): name of the QQ share target.
 */
public class QQ {
    public static final String NAME = "QQ";
}
