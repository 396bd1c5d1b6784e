/*
 * Runs on each timer tick to send the current user's stored web page access records to the server.
 * It builds a per-user key prefix, then reads the cached detail array and the stored total count
 * under that prefix. An upload request is posted only when a detail array exists and the user
 * level check passes. The listener it creates gets the same prefix and array, so on success it can
 * clear the records for those same keys.
 */
package com.talnedor.lysmk.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.util.CacheStore;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.net.NetWorkRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestTag;
import com.talnedor.lysmk.net.action.AccessRecordUploadAction;
import com.talnedor.lysmk.net.action.UserLoginAction;

import rx.functions.Action1;

class AccessRecordUploadTask implements Action1<Long> {

    final WebPageAccessRecordUploadService service;


    AccessRecordUploadTask(WebPageAccessRecordUploadService service) {
        this.service = service;
    }


    @Override
    public void call(Long aLong) {
        UserLoginAction.UserInfo info = UserSessionManager.getInstance().getUserInfo();
        // A missing session or an empty uid gives an empty prefix, so those records use unprefixed
        // keys; uid "42" gives the prefix "42_".
        String preffix = (info == null || TextUtils.isEmpty(info.userUid))
                ? "" : info.userUid + "_";
        final CacheStore store = CacheStore.getInstance(MyApp.getInstance());
        JSONArray detail = (JSONArray) store.
                getObject(preffix + "access_web_page_detail");
        int count = PreferenceUtils.getInt2(MyApp.getInstance(),
                preffix + "access_all_web_page_count");
        if (UserLevels.isRealNameLevelAtLeast(1)
                && detail != null) {
            AccessRecordUploadAction.Params params =
                    new AccessRecordUploadAction.Params();
            params.count = String.valueOf(count);
            params.detail = detail;
            AccessRecordUploadListener listener = new AccessRecordUploadListener(this, preffix, detail);
            NetWorkRequest request =
                    new NetWorkRequest<>(params,
                            new RequestTag(), listener);
            RequestLauncher.getInstance().doPost(request);
        }
    }


}
