/*
 * Derives two endpoint URLs by appending fixed path suffixes to a base URL; both stay empty until
 * setBaseUrl runs.
 */
package com.dorsaza.openaccount.config;

/**
 * 接口地址配置，通过 setBaseUrl() 动态设置。
 */
public class UrlConfig {
    public static String primaryUrl = "";
    public static String secondaryUrl = "";

    /**
     * 根据服务器基础地址构建完整的接口地址。
     */
    public static void setBaseUrl(String baseUrl) {
        primaryUrl = baseUrl + "/0001";
        secondaryUrl = baseUrl + "/0002";
    }
}
