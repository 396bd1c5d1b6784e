/*
 * Applies the JSON reply of a config field's action request to that field's input. The raw
 * response is parsed, and then the ExtraDataBean keys decide what happens. With no array key, the
 * value key reads one string straight from the top-level object. With both keys set, the entries
 * under btnActionArrayKey supply value-key strings, which are either written directly or offered
 * in a picker.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.MemberCardConfigAction.Response.DetailBean.ConfigBean.ExtraDataBean;
import com.talnedor.lysmk.view.ClearEditText;

import java.util.List;

class ExtraDataResponseListener extends RequestListener<BaseResponse> {
    final ActivityAddCertCard activity;
    final ExtraDataBean item;
    final ClearEditText input;

    ExtraDataResponseListener(ActivityAddCertCard activity, ExtraDataBean item,
            ClearEditText input) {
        this.activity = activity;
        this.item = item;
        this.input = input;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        JSONObject json = JSON.parseObject(response.json);
        // If btnActionValKey is empty, nothing is written at all, even when an array key is set.
        if (TextUtils.isEmpty(item.btnActionArrayKey)
                || TextUtils.isEmpty(item.btnActionValKey)) {
            if (!TextUtils.isEmpty(item.btnActionValKey)) {
                input.setText(json.getString(item.btnActionValKey));
            }
            return;
        }
        String arrayString = json.getString(item.btnActionArrayKey);
        List<JSONObject> array = JSON.parseArray(arrayString, JSONObject.class);
        // A missing or empty array leaves the input unchanged, and a single entry fills it
        // directly. Two or more entries, for example three, become a three-string array passed to
        // showCarNumberPicker along with the input.
        if (null != array && !array.isEmpty()) {
            if (array.size() > 1) {
                String[] displayArray = new String[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    displayArray[i] = array.get(i).getString(item.btnActionValKey);
                }
                activity.showCarNumberPicker(displayArray, input);
            } else {
                input.setText(array.get(0).getString(item.btnActionValKey));
            }
        }
    }
}
