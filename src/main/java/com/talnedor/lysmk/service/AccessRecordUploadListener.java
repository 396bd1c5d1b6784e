/*
 * Clears the locally stored web page access records once an upload request succeeds. The listener
 * gets the per-user key prefix and the detail array that were sent. On success it resets the
 * stored total count to zero and removes the cached detail array. It then zeroes the per-URL
 * counter for each entry in that array.
 */
package com.talnedor.lysmk.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.util.CacheStore;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.AccessRecordUploadAction;

class AccessRecordUploadListener extends
        RequestListener<AccessRecordUploadAction.Response> {

    final AccessRecordUploadTask uploadTask;
    final String userPrefix;
    final JSONArray detail;


    AccessRecordUploadListener(AccessRecordUploadTask task,
                               String preffizx, JSONArray detail) {
        this.uploadTask = task;
        this.userPrefix = preffizx;
        this.detail = detail;

    }


    @Override
    public void onSuccess(AccessRecordUploadAction.Response model) {
        PreferenceUtils.putInt(MyApp.getInstance(),
                userPrefix + "access_all_web_page_count", 0);
        final CacheStore store = CacheStore.getInstance(MyApp.getInstance());
        store.remove(userPrefix + "access_web_page_detail");
        // Each element is cast to JSONObject and its url joined to the prefix; for example, prefix
        // "42_" and url "a.html" reset the key "42_a.html".
        for (int i = 0; i < detail.size(); ++i) {
            JSONObject obj = (JSONObject) detail.get(i);
            String oneUrl = obj.getString("url");
            PreferenceUtils.putInt(MyApp.getInstance(),
                    userPrefix + oneUrl, 0);
        }
    }


}
