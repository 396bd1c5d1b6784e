/*
 * Opens the URL returned by a social-security scan request inside DynamicBizActivity, started from
 * the medicate-pay activity.
 */
package com.talnedor.lysmk.activity.function.service;

import android.content.Intent;
import android.text.TextUtils;

import com.talnedor.lysmk.activity.DynamicBizActivity;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.SocialSecurityScanAction;

/**
 * 二维码扫描打开URI的回调
 * <p>
 */
class SocialSecurityScanListener extends RequestListener<SocialSecurityScanAction.Response> {

    /** 拥有者*/
    final MedicatePayActivity activity;

    /**
     * 初始化此回调
     *
     * @param activity 此回调的拥有者
     */
    SocialSecurityScanListener(MedicatePayActivity activity) {
        this.activity = activity;
    }

    /* (非 Javadoc)
     * <p>Title: onSuccess</p>
     * <p>Description: </p>
     * @param response 请求返回数据信息
     * @see SocialSecurityScanAction.Response
     * @see RequestListener#onSuccess(BaseResponse)
     */
    @Override
    public void onSuccess(SocialSecurityScanAction.Response response) {
        // A null or empty URL does nothing at all, with no toast and no navigation.
        if (!TextUtils.isEmpty(response.url)){
            Intent intent = new Intent();
            intent.setClass(activity, DynamicBizActivity.class);
            // The URL goes into the "to" extra, and isNeedAuth is set to false for the target
            // screen.
            intent.putExtra("to", response.url);
            intent.putExtra("isNeedAuth", false);
            activity.startActivity(intent);
        }
    }
}
