/*
 * Builds the JSON string of pack parameters handed to BizCommonFun. The pack's params are parsed
 * as a map, the values of a fixed set of known keys are overwritten with expressions such as
 * "#umsUser.mobile#" or a fixed id, and the map is serialized again.
 */
package com.talnedor.lysmk.app.dynamic;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.util.UmsStringUtils;

import java.util.Map;

public class PackParamUtils {
    @CheckResult
    @NonNull
    public static String toJsonParams(BasePack pack) {
        // A null pack returns null here. A pack with empty params returns null through
        // replaceParams.
        if (pack == null) {
            return null;
        }
        String json = null;
        Map<String, String> params = replaceParams(pack);
        if (params != null) {
            json = JSON.toJSONString(params);
        }
        return json;

    }

    @Nullable
    public static Map<String, String> replaceParams(BasePack pack) {
        pack.getCode();
        if (UmsStringUtils.isEmpty(pack.getParams())) {
            return null;
        }
        // Only keys already present are overwritten; absent keys are never added and other keys
        // keep their values. For example, {"token":"abc","city":"x"} becomes
        // {"token":"#cpUser.token#","city":"x"}.
        Map<String, String> paramsMap = JSON.parseObject(pack.getParams(), Map.class);
        if (paramsMap != null) {
            if (paramsMap.containsKey("token")) {
                paramsMap.put("token", "#cpUser.token#");
            }
            if (paramsMap.containsKey("mobile")) {
                paramsMap.put("mobile", "#umsUser.mobile#");
            }
            if (paramsMap.containsKey("name")) {
                paramsMap.put("name", "#umsUser.name#");
            }
            if (paramsMap.containsKey("userID")) {
                paramsMap.put("userID", "#umsUser.userSysId#");
            }
            if (paramsMap.containsKey("sourceAppSysId")) {
                paramsMap.put("sourceAppSysId", "YOUR_SOURCE_APP_SYS_ID");
            }
            // sourceAppToken gets the same expression as token.
            if (paramsMap.containsKey("sourceAppToken")) {
                paramsMap.put("sourceAppToken", "#cpUser.token#");
            }
        }
        return paramsMap;
    }
}
