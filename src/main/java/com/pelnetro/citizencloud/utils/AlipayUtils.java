/*
 * Detects the Alipay app by asking PackageManager for its package info: finding the package means
 * installed, and NameNotFoundException means not.
 */
package com.pelnetro.citizencloud.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AlipayUtils {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * 是否安装了支付宝
     */
    public static boolean isAliPayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
