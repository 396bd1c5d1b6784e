/*
 * Fills the social-insurance details screen from a query response. For each of five insurance
 * kinds whose flag equals "1", it makes that kind's layout visible and shows its date and its
 * amount with a yuan sign. After all five checks, a toast reports that nothing was found if every
 * layout is still GONE. It writes straight to the owning activity's layouts and views.
 */
package com.talnedor.lysmk.activity.function.service;

import android.annotation.SuppressLint;
import android.view.View;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmPersonSocialQueryAction;

/**
 * 社保信息查询回调
 * <p>
 */
class SocialQueryListener extends RequestListener<XmPersonSocialQueryAction.Response> {

    /** 拥有者 */
    final MySocialDetailsActivity activity;

    /**
     * 拥有者初始化
     *
     * @param activity 拥有者
     */
    SocialQueryListener(MySocialDetailsActivity activity) {
        this.activity = activity;
    }

    /* (非 Javadoc)
     * <p>Title: onSuccess</p>
     * <p>Description: </p>
     * @param response 请求返回数据信息
     * @see XmPersonSocialQueryAction.Response
     * @see RequestListener#onSuccess(BaseResponse)
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onSuccess(XmPersonSocialQueryAction.Response response) {
        // These are five separate if statements, not an else-if chain, so any mix of kinds can be
        // shown; a null or other flag leaves that layout as it was.
        if("1".equals(response.ylcbFlag)){
            activity.oldLayout.setVisibility(View.VISIBLE);
            activity.oldDateView.setText(response.ylcbDate);
            // The amount gets a yuan sign in front, so a value of 3000 shows as ¥3000.
            activity.oldAccountView.setText("¥"+response.yljfWages);
        }if("1".equals(response.gscbFlag)){
            activity.injuryLayout.setVisibility(View.VISIBLE);
            activity.injuryDateView.setText(response.gscbDate);
            activity.injuryAccountView.setText("¥"+response.gsjfWages);
        }if("1".equals(response.sycbFlag)){
            activity.workLayout.setVisibility(View.VISIBLE);
            activity.workDateView.setText(response.sycbDate);
            activity.workAccountView.setText("¥"+response.syjfWages);
        }if("1".equals(response.bicbFlag)){
            activity.birthLayout.setVisibility(View.VISIBLE);
            activity.birthDateView.setText(response.bicbDate);
            activity.birthAccountView.setText("¥"+response.bijfWages);
        }if("1".equals(response.medFlag)){
            activity.basicLayout.setVisibility(View.VISIBLE);
            activity.basicDateView.setText(response.medDate);
            activity.basicAccountView.setText("¥"+response.medWages);
        }

        // The toast depends on the layouts starting as GONE; a layout that is already VISIBLE or
        // INVISIBLE prevents the toast even when no flag is "1".
        if(activity.oldLayout.getVisibility() == View.GONE &&
                activity.injuryLayout.getVisibility() == View.GONE &&
                activity.workLayout.getVisibility() == View.GONE &&
                activity.birthLayout.getVisibility() == View.GONE &&
                activity.basicLayout.getVisibility() == View.GONE){
            activity.showToast("没有查询到您的社保信息");
        }
    }
}
