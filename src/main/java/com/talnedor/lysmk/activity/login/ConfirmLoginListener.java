package com.talnedor.lysmk.activity.login;

import android.content.DialogInterface;

/**
 * 确认登陆回调
 * <p>
 */

class ConfirmLoginListener implements DialogInterface.OnClickListener{

    /** 邀请发起登陆拥有者*/
    final InviteCertificationActivity activity;

    /**
     * 初始化此回调
     *
     * @param activity 邀请发起登陆拥有者
     */
    ConfirmLoginListener(InviteCertificationActivity activity) {
        this.activity = activity;
    }

    /* (非 Javadoc)
     * <p>Title: onClick</p>
     * <p>Description:跳转到设备验证页 </p>
     * @param dialog 弹出对话框
     * @param which 对话框响应序列
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button bound to this listener opens device
        // certification.
        activity.goToDeviceCertification();
    }
}
