/*
 * Holds the app id, secret, base URL and app type as mutable statics, set either directly or from
 * manifest meta-data, and builds request addresses from BASE_URL plus LOCATION or a relative path.
 * The constants below are named service identifiers and a success code.
 */
package com.taltalio.medicare.constant;

import android.content.Context;
import android.util.Log;

import com.taltalio.medicare.utils.DeviceUtils;
import com.taltalio.medicare.utils.StringUtil;

public class UrlConstant {
    /**
     * All four settings start empty, so until a setDefaultConfig overload runs, getUrl returns
     * only LOCATION.
     */
    public static String APP_ID = "";

    public static String APP_SECRET = "";

    public static String BASE_URL = "";

    public static String APP_TYPE = "";



    /**初始化SDK的时候 设置医保的基础URL**/
    public static void setDefaultConfig(String baseUrl, String appId, String appSecret) {
        // Leaves APP_TYPE unchanged, unlike the four-argument overload.
        BASE_URL = baseUrl;
        APP_ID = appId;
        APP_SECRET = appSecret;
    }

    /**初始化SDK的时候 设置医保的基础URL**/
    public static void setDefaultConfig(String baseUrl, String appId, String appSecret,
                                        String apptype) {
        BASE_URL = baseUrl;
        APP_ID = appId;
        APP_SECRET = appSecret;
        APP_TYPE = apptype;
    }


    /**
     * Reads the four values from application meta-data; if the app type lookup returns null, the
     * empty-string concatenation turns it into the text "null".
     */
    public static void setDefaultConfig(Context mActivity) {
        String appId = DeviceUtils.getMetaDataFromAppication(mActivity, "YLZ_PAY_MEDICARE_APP_ID");
        String appSecret = DeviceUtils.getMetaDataFromAppication(mActivity, "YLZ_PAY_MEDICARE_APP_SECRET");
        String url = DeviceUtils.getMetaDataFromAppication(mActivity, "YLZ_PAY_MEDICARE_APP_URL");
        String apptype = "" + DeviceUtils.getMetaDataFromAppication(mActivity, "YLZ_PAY_MEDICARE_APP_TYPE");
        // App type is not checked; if URL, id or secret is empty, only a warning is logged and any
        // earlier settings stay in place.
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(appId) || StringUtil.isEmpty(appSecret)) {
            Log.w("medicare", "没有在AndroidManifest配置医保移动支付相关参数。");
        } else {
            setDefaultConfig(url, appId, appSecret, apptype);
        }
    }
    /**
     * 获取完整的在配置好的环境地址上的api url
     *
     * @param url
     * @return
     */
    public static String getBaseUrl(String url) {
        // Addresses starting with http pass through unchanged; anything else, null included, gets
        // BASE_URL prefixed, e.g. with BASE_URL "B" the path "/x" becomes "B/x" and null becomes
        // "Bnull".
        if (url == null || !url.startsWith("http"))
            url = BASE_URL + url;
        return url;
    }

    public static String getUrl() {
        // LOCATION begins with a slash, so a BASE_URL ending in "/" yields a doubled slash, e.g.
        // "B/" gives "B//oneweb/oneapi/".
        return BASE_URL + LOCATION;
    }

//    http{调用地址}：{调用端口}/{项目名称}/oneapi/{服务名称}
    public static final String LOCATION = "/oneweb/oneapi/";





    // 根据token获取用户信息
    public static final String GET_USER_BY_TOKEN = "hopMMPayAppSms.getUserInfoByToken";
    public static final String GET_CHANNEL = "hopMMPayAppSms.getChannel";
    // 发送短信。
    public static final String SEND_MSG = "hopMMPayAppSms.sendSms";
    public static final String VALIDATE_SIGN = "hopMMPayAppSms.validateSign";
    public static final String MIS_COUNT = "hopMMPayAppSms.mmpay";


    public static final String WAIT_PAY = "hop.query.wait.pay";
    public static final String QUERY_TRADE = "hop.trade.query";
    public static final String TRADE_RECPAY = "hop.trade.recpay";
    public static final String QUERY_SETTLE = "hop.query.settle";
    public static final String HOSP_LIST = "hop.hospital.list";

    // 绑定
    public static final String BIND_QUERY = "hop.mmpay.bind.query";
    public static final String BIND_CARD = "hop.mmpay.bind.card";
    public static final String COMMON = "hop.sdk.common";



    public static final String CODE_SUCCESS = "000000";

}
