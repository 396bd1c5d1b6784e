/*
 * Process-wide mutable state in public static fields: format patterns, preference handles, the
 * current user's session and order values, and short type codes and flags, all of which any caller
 * can read or overwrite.
 */
package com.dorsaza.openaccount.config;

import android.content.SharedPreferences;

public class AppConfig {

    public static String defaultText = "";
    public static String dateFormat = "yyyyMMdd";
    public static String dateTimeFormat = "yyyyMMddHHmmss";

    //存内的保存配置
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static SharedPreferences httpClient;
    public static SharedPreferences.Editor clientConfig;
    public static String currentOrderNo;
    public static String currentUser;
    public static String currentToken;
    public static String currentTranNo;
    public static String currentCardNo;
    public static String currentPhone;
    public static String currentName;
    public static String currentTemplate;

    public static String typeCode1 = "1";
    public static String typeCode2 = "2";
    public static String typeCode4 = "4";
    public static String intentParamsKey = "intentParams";
    public static String pendingValue = "";
    public static String flagB = "b";
    public static String flagS = "s";
    public static long lastActiveTime;
    /**
     * 600000 ms is ten minutes; this is meant to be compared against lastActiveTime, which holds a
     * time value.
     */
    public static int sessionTimeoutMs = 600000;

}
