// Stand-in for ShareSDK (sharing service; no registry serves it): shares nothing, answers cancel.
package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK (cn.sharesdk, not served): looks up a share target by name.
 */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
