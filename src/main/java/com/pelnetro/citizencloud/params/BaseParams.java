/*
 * Common request fields that AliAuthParams, IDParams and RegisterRealNameParams extend: two string
 * maps for session and client data, plus the site area code, app id and site id. ApiClient fills
 * each of these from ParamsHelper whenever a request body lacks it or holds null.
 */
package com.pelnetro.citizencloud.params;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 请求公共参数：接入号、站点、区域，以及会话（authParams）和终端（clientParams）信息。
 * 由 ParamsHelper 填写。
 */
public class BaseParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Serialized as nested JSON objects; when null, default Gson omits the key, which lets
     * ApiClient's merge supply it.
     */
    private HashMap<String, String> authParams;
    private HashMap<String, String> clientParams;
    private String siteAreaCode;
    private String appId;
    private String siteId;

    public HashMap<String, String> getAuthParams() {
        return authParams;
    }

    public void setAuthParams(HashMap<String, String> authParams) {
        this.authParams = authParams;
    }

    public HashMap<String, String> getClientParams() {
        return clientParams;
    }

    public void setClientParams(HashMap<String, String> clientParams) {
        this.clientParams = clientParams;
    }

    public String getSiteAreaCode() {
        return siteAreaCode;
    }

    public void setSiteAreaCode(String siteAreaCode) {
        this.siteAreaCode = siteAreaCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
