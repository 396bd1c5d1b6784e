package com.talnedor.lysmk.activity.login;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.TickTimer;

/**
 * 验证码请求计时监听器
 * <p>
 */
class ResendCountDownListener implements TickTimer.TickListener {

    /** 登录信息输入*/
    final LoginActivity activity;

    /**
     * 初始化此监听器
     *
     * @param activity 登录信息输入
     */
    ResendCountDownListener(LoginActivity activity){
        this.activity = activity;
    }

    /* (非 Javadoc)
     * <p>Title: onTick</p>
     * <p>Description: </p>
     * @param millisUntilFinished 剩余毫秒数
     * @see com.talnedor.lysmk.util.TickTimer.TickListener#onTick(long)
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates the value, so 59999 ms shows as 59 seconds.
        activity.getVerifyCodeButton.setText(activity.getString(R.string.register_resend_l)
                + (millisUntilFinished / 1000)
                + activity.getString(R.string.register_resend_r));
    }

    /* (非 Javadoc)
     * <p>Title: onStop</p>
     * <p>Description: </p>
     * @see com.talnedor.lysmk.util.TickTimer.TickListener#onStop()
     */
    @Override
    public void onStop() {
        // On stop the button is re-enabled and its resend label is restored.
        activity.getVerifyCodeButton.setEnabled(true);
        activity.getVerifyCodeButton.setText(R.string.register_resend_sms);
    }
}
