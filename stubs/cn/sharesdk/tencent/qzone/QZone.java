// Stand-in for ShareSDK (sharing service; no registry serves it): shares nothing, answers cancel.
package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK (cn.sharesdk, not served): name of the QZone share target.
 */
public class QZone {
    public static final String NAME = "QZone";
}
