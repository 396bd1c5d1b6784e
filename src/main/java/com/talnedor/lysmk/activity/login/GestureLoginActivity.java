/*
 * Logs in by comparing a drawn pattern with the one stored for the current login mobile, and can
 * also offer fingerprint login when the "both" extra is present. A match runs doUserInfoQuery. A
 * mismatch uses up one of five attempts, draws an error and posts a delayed handler message; at
 * zero the gesture login is reset and a confirm dialog ends the flow. The fingerprint part shares
 * cancellationSignal and progressDialog across onPause, onResume and onDestroy.
 */
package com.talnedor.lysmk.activity.login;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.view.LockPatternView;

public class GestureLoginActivity extends LoginBaseActivity implements View.OnClickListener, LockPatternView.PatternListener {

    /**
     * Intent extra key; any non-empty value turns on the fingerprint scan in onCreate.
     */
    public static final String BOTHGESTUREANDFINGER = "both";

    LockPatternView lockPatternView;

    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;

    /**
     * Attempts left: it starts at 5 and reaches 0 after the fifth wrong pattern.
     */
    private int errorCount = 5;
    /**
     * Receives the delayed message posted after a wrong pattern. Pending messages are removed in
     * onDestroy.
     */
    private Handler mHandler = new GestureLoginHandler(this);


    private void initView() {
        titleBar.getTitleText().setText(getString(R.string.gesture_login));
        titleBar.getBackIcon().setImageResource(R.drawable.icon_fork_gravy);

        findViewById(R.id.tv_forget_gesture_psw).setOnClickListener(this);
        findViewById(R.id.tv_change_login_style).setOnClickListener(this);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view2);
        // The preference key is prefixed with the login mobile, so each account keeps its own
        // setting. Without a stored value the gesture track is shown.
        boolean isLinePath = PreferenceUtils.getBooleanOrDefault(this, PreferenceUtils.getLoginMobile() + "key_gesture_line_pwd_open", true);
        lockPatternView.setShowGestureTrack(isLinePath);
        lockPatternView.setOnPatternChangeListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startFingerprintAuth() {
        if (isFinger()) {
            startListening(null);
            progressDialog = DialogUtils.showSingleButtonViewDialog(this, "取消", false, new GestureLoginCancelListener(this));
        }
    }

    /**
     * Runs only on API 23 and above. The managers and mSelfCancelled stay null unless this runs,
     * and the callback must be set before startFingerprintAuth, which passes it to authenticate.
     */
    private void initFingerprint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            mSelfCancelled = new GestureLoginAuthCallback(this);
            startFingerprintAuth();
        }
    }

    CancellationSignal cancellationSignal;
    Dialog progressDialog;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isFinger() {
        if (fingerprintManager != null && !fingerprintManager.isHardwareDetected()) {
            showToast("没有指纹识别模块");
            return false;
        }

        if (!keyguardManager.isKeyguardSecure()) {
            showToast("没有开启锁屏密码");
            return false;
        }

        if (fingerprintManager != null && !fingerprintManager.hasEnrolledFingerprints()) {
            DialogUtils.showTwoButtonDialog(this, getString(R.string.has_not_set_finger_tips), getString(R.string.go_immediately), getString(R.string.upGrade_later),
                    new SecuritySettingsClickListener(this), new DismissClickListener(this), true);
            return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    FingerprintManager.AuthenticationCallback mSelfCancelled;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_gesture_psw:
                // The stored gesture login is cleared before switching, so the gesture screen is
                // not used for this account until it is set up again.
                PreferenceUtils.resetGestureLogin(this);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;

            case R.id.tv_change_login_style:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_gesture_login, null);
        enableTitleBar();
        initView();

        if (!TextUtils.isEmpty(getIntent().getStringExtra(BOTHGESTUREANDFINGER))) {
            initFingerprint();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null)
            progressDialog.dismiss();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPatternStarted(boolean bl) {

    }

    @Override
    public void onPatternChange(String string) {
        // The stored pattern is read under the login mobile + "key_gesture_login_pwd" key. When
        // nothing is stored, any drawn pattern counts as a mismatch.
        if (TextUtils.equals(PreferenceUtils.getString2(this, PreferenceUtils.getLoginMobile() + "key_gesture_login_pwd"), string)) {
            showToast("解锁成功");
            doUserInfoQuery();
        } else {
            // Example: the first wrong pattern takes errorCount from 5 to 4 and shows "4" in the
            // toast. The fifth wrong pattern takes it to 0, clears the gesture login and shows the
            // exit dialog instead.
            errorCount--;
            lockPatternView.drawError();
            // Sends message 0 to the handler 1000 ms after the error is drawn.
            mHandler.sendEmptyMessageDelayed(0, 1000);
            if (errorCount != 0)
                showToast("密码输入错误还可以输入" + errorCount + "次");
            else {
                PreferenceUtils.resetGestureLogin(GestureLoginActivity.this);
                DialogUtils.showConfirmDialog(this, "您已经连续输入错误5次手势密码，请使用账户密码登录。可在“我的-设置”里重置密码。", "知道了", new GestureLoginExitListener(this), false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the scan while in the background. Setting the field to null tells onResume to
        // start it again.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the scan stopped in onPause while the fingerprint dialog is still open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && cancellationSignal == null
                && progressDialog != null && progressDialog.isShowing()) {
            startListening(null);
        }
    }

    /**
     * 指纹错误信息提示
     */
    public void setError(int resId) {
        // progressDialog must be set and hold finger_tips, because neither is checked for null.
        TextView error = (TextView) progressDialog.findViewById(R.id.finger_tips);
        error.setText(resId);
        error.setTextColor(Color.RED);
    }

    /**
     * 开始指纹验证
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // A new CancellationSignal is needed for each scan, because a cancelled one stays
        // cancelled. The toasts below are warnings only; authenticate still runs whenever the
        // manager exists.
        cancellationSignal = new CancellationSignal();
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
            // Show a message that the user hasn't set up a lock screen.
            showToast("请在设置界面开启密码锁屏功能");
        }
        if (fingerprintManager != null) {
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                showToast("您还没有录入指纹, 请在设置界面录入至少一个指纹");
            }
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, mSelfCancelled, null);
        }
    }
}
