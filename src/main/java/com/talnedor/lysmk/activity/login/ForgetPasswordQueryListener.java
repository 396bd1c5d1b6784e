package com.talnedor.lysmk.activity.login;

import android.content.Intent;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.FuzzyQueryAction;

/**
 * 获取模糊信息
 * <p>
 */
class ForgetPasswordQueryListener extends RequestListener<FuzzyQueryAction.Response> {

    /** 输入用户名信息拥有者*/
    final InputUserNameActivity activity;
    /** 是否用手机号码登陆*/
    final boolean byMobile;

    /**
     * 初始化此回调
     *
     * @param activity 此回调拥有者
     * @param byMobile 是否用手机号码登陆
     */
    ForgetPasswordQueryListener(InputUserNameActivity activity, boolean byMobile){
        this.activity = activity;
        this.byMobile = byMobile;
    }

    /* (非 Javadoc)
     * <p>Title: onSuccess</p>
     * <p>Description: 跳转到忘记密码页</p>
     * @param response 请求返回数据信息
     * @see RequestListener#onSuccess(BaseResponse)
     */
    @Override
    public void onSuccess(FuzzyQueryAction.Response response) {
        // A null response or a missing mobile is treated the same as an unknown user.
        if (response == null || response.mobile == null) {
            activity.showUserNotFoundDialog();
        } else {
            Intent intent = new Intent(activity, ForgetPasswordActivity.class);
            intent.putExtra("forget_password_by_mobile", byMobile);
            intent.putExtra("forget_password_fuzzy_mobile", response.mobile);
            // Only a mobile login passes the typed user name on as the full number; otherwise just
            // the partly hidden one is sent.
            if(byMobile){
                intent.putExtra("forget_password_mobile", activity.userName);
            }
            activity.startActivity(intent);
            // Finishing keeps the back button from returning to this input page.
            activity.finish();
        }
    }

    /* (非 Javadoc)
     * <p>Title: onError</p>
     * <p>Description: </p>
     * @param error 请求异常信息
     * @see RequestListener#onError(RequestError)
     */
    @Override
    public void onError(RequestError error) {
        // Every request error is shown as user not found.
        activity.showUserNotFoundDialog();
    }
}
