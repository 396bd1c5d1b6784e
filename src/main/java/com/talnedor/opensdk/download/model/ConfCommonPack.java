/*
 * Parses conf-common.json from the processed resource folder into a JSON object during initPack
 * and answers lookups on it: the third-party platform section, the whiteUrls prefix list and the
 * ticketEnable flag. Every lookup first checks that the object exists and holds the key, so before
 * initPack succeeds, or when a key is absent, they return null, false or an empty list.
 */
package com.talnedor.opensdk.download.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.opensdk.util.JsonUtils;
import com.talnedor.opensdk.util.UmsFileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 配置文件文件包：conf-common.json
 */
public class ConfCommonPack extends ConfPack {
    private static final String THIRD_PARTY_PLATFORM_KEY = "thirdPartyPlatform";               //第三方平台关键字
    private static final String MY_TICKET_ENABLE = "ticketEnable";                               //我的卡券模块入口-使能状态
    private static final String WHITE_URLS_KEY = "whiteUrls";

    /**
     * 通用配置文件对象
     */
    private JSONObject mConfCommon;


    public JSONObject getConfCommon() {
        return mConfCommon;
    }

    @Override
    protected boolean initPack() throws Exception {
        super.initPack();
        boolean initStatus = false;

        String fileContent = UmsFileUtils.readFile2String(this.getResProcessPath() + File.separator + "conf-common.json");
        // Only non-empty text is parsed; empty text leaves mConfCommon null and initPack returns
        // false.
        if (!TextUtils.isEmpty(fileContent)) {
            mConfCommon = JsonUtils.convert2Json(fileContent);
            initStatus = true;
        }

        return initStatus;
    }

    /**
     * 获取第三方平台配置信息
     */

    public JSONObject getThirdPartyPlatform() {
        if (mConfCommon != null && mConfCommon.containsKey(THIRD_PARTY_PLATFORM_KEY)) {
            return mConfCommon.getJSONObject(THIRD_PARTY_PLATFORM_KEY);
        } else {
            return null;
        }
    }

    /**
     * 判断是否是免登地址
     */
    public boolean isInWhiteUrlList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (mConfCommon != null && mConfCommon.containsKey(WHITE_URLS_KEY)) {
            // The value is cast to JSONArray, so a whiteUrls entry holding another JSON type
            // throws ClassCastException here.
            JSONArray whiteUrls = (JSONArray) mConfCommon.get(WHITE_URLS_KEY);
            if (whiteUrls != null && whiteUrls.size() > 0) {
                for(int i=0; i<whiteUrls.size(); i++) {
                    String whiteUrl = whiteUrls.getString(i);
                    // Matching is by prefix: with an entry "/pay", the URL "/pay/order" matches
                    // while "/pa" does not.
                    if (url.startsWith(whiteUrl)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public ArrayList<String> getWhiteUrls() throws JSONException {
        // A new list is built on each call, and it stays empty when no whitelist is configured.
        ArrayList<String> whiteUrlsArray = new ArrayList<>();
        if (mConfCommon != null && mConfCommon.containsKey(WHITE_URLS_KEY)) {
            JSONArray whiteUrls = (JSONArray) mConfCommon.get(WHITE_URLS_KEY);
            if (whiteUrls != null && whiteUrls.size() > 0) {
                for (int i = 0; i < whiteUrls.size(); i++) {
                    String whiteUrl = whiteUrls.getString(i);
                    whiteUrlsArray.add(whiteUrl);
                }
            }
        }
        return whiteUrlsArray;
    }

    /**
     * 判断是否显示卡券模块入口
     */
    public boolean isTicketEnable() {
        if (mConfCommon != null && mConfCommon.containsKey(MY_TICKET_ENABLE)) {
            // Only the integer value 1 enables the entry; any other value gives false.
            return (mConfCommon.getIntValue(MY_TICKET_ENABLE) == 1);
        }
        return false;
    }
}
