/*
 * The only action on a failed signature check is an error log through PayLogs.e.
 */
package com.taltalio.medicare.utils;

public class SignUtil {

    /**
     * 应用签名校验未通过
     */
    public static void valideteFailure() {
        PayLogs.e("应用签名校验失败，关闭医保结算页面");
    }
}
