/*
 * Reads api.js from the pack's processed resource folder during initPack and keeps its text for
 * getApiJsStr.
 */
package com.talnedor.opensdk.download.model;

import com.talnedor.opensdk.util.UmsFileUtils;
import com.talnedor.opensdk.util.UmsStringUtils;

import java.io.File;

public class ConfApiPack extends ConfPack {

    /**
     * 开放平台-Js的字符串内容
     */
    
    private String apiJsStr = "";

    /**
     * 获取开放平台-Js的字符串内容
     */

    public final String getApiJsStr() {
        return apiJsStr;
    }

    /**
     * 初始化
     * 
     */

    @Override
    protected boolean initPack() throws Exception {
        super.initPack();
        boolean initStatus = false;
        // 读取开放api接口信息
        String buttonJson = UmsFileUtils.readFile2String(
                this.getResProcessPath() + File.separator + "api.js");
        // Blank content leaves apiJsStr as the empty string and makes initPack return false, even
        // though super.initPack has already run.
        if (UmsStringUtils.isNotBlank(buttonJson)) {
            this.apiJsStr = buttonJson;
            initStatus = true;
        }
        return initStatus;
    }

}
