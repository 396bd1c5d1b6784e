/*
 * Shares a title, text, link and image through ShareSDK: getPlatformMap turns the page's numeric
 * platform code into a ShareSDK platform name, which share then looks up to send the content and
 * report back to the caller's listener.
 */
package com.talnedor.opensdk.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 通过ShareSDK分享
 */
public class MobShareHelper {

    /**
     * 页面传入的平台编号：1 微信好友，2 朋友圈，3 QQ，4 QQ空间；其余原样返回
     */
    public static String getPlatformMap(String platform) {
        if ("1".equals(platform)) {
            return Wechat.NAME;
        } else if ("2".equals(platform)) {
            return WechatMoments.NAME;
        } else if ("3".equals(platform)) {
            return QQ.NAME;
        } else if ("4".equals(platform)) {
            return QZone.NAME;
        }
        // Unmatched codes, null included, come back unchanged, so a page may also pass a platform
        // name directly.
        return platform;
    }

    public static void share(Context context, String title, String text, String url, String imgUrl, String platformName,
                             PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imgUrl);
        Platform platform = ShareSDK.getPlatform(platformName);
        // Set before share is called so the platform reports this share's outcome to the listener.
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
