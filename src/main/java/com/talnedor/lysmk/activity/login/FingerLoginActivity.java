/*
 * Runs a fingerprint login screen, or a fingerprint check only when it is opened from the
 * set-finger flow. onCreate reads the "from" extra, and initView sets the labels and starts a scan
 * right away. A scan passes the isFinger checks, then startListening hands mSelfCancelled to
 * FingerprintManager.authenticate while a cancel dialog is shown. The cancellationSignal and
 * progressDialog fields link the lifecycle methods: onPause cancels the scan and clears the
 * signal, onResume restarts it while the dialog is still showing, and onDestroy dismisses the
 * dialog.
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
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.PreferenceUtils;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerLoginActivity extends LoginBaseActivity implements View.OnClickListener {

    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;

    /**
     * True only when the "from" extra equals "SetFingerActivity". It switches the title, hides the
     * change-login link and changes the prompt text.
     */
    private boolean isFromSetFinger;

    private void initView() {
        titleBar.getTitleText().setText(getString(R.string.finger_login));
        if (isFromSetFinger) {
            titleBar.getTitleText().setText(getString(R.string.finger_set));
        }
        titleBar.getBackIcon().setImageResource(R.drawable.icon_fork_gravy);
        TextView tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserName.setText(PreferenceUtils.getString2(this, "key_login_mobile_fuzzy"));
        LinearLayout tvFingerLogin = (LinearLayout) findViewById(R.id.tv_finger_login);
        TextView tvFingerLoginText = (TextView) findViewById(R.id.tv_finger_login_text);
        TextView tvChangeLogin = (TextView) findViewById(R.id.tv_change_login);
        if (isFromSetFinger) {
            tvChangeLogin.setVisibility(View.GONE);
            tvFingerLoginText.setText("点击进行指纹校验");
        }
        tvFingerLogin.setOnClickListener(this);
        tvChangeLogin.setOnClickListener(this);

        // Both services must be fetched before startFingerprintAuth below, because isFinger and
        // startListening read these fields.
        fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startFingerprintAuth();
        }
    }

    /**
     * A dialog is opened only after the checks pass and listening has begun. Each call stores a
     * new dialog in progressDialog, which onResume, setError and onDestroy then use.
     */
    private void startFingerprintAuth() {
        if (isFinger()) {
            startListening(null);
            progressDialog = DialogUtils.showSingleButtonViewDialog(this, "取消", false, new FingerLoginCancelListener(this));
        }
    }

    CancellationSignal cancellationSignal;
    Dialog progressDialog;

    /**
     * Checks run in a fixed order: sensor hardware, a secure lock screen, then enrolled
     * fingerprints. The first one that fails shows a toast, or for no enrolled prints a two-button
     * settings dialog, and returns false. A null fingerprintManager skips the hardware and
     * enrollment checks.
     */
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
                    new FingerLoginSettingsListener(this), new FingerLoginDismissListener(this), true);
            return false;
        }
        return true;
    }

    /**
     * Built when the field is initialised and passed to every authenticate call, so all scan
     * results go to this one callback.
     */
    FingerprintManager.AuthenticationCallback mSelfCancelled = new FingerLoginAuthCallback(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_finger_login:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startFingerprintAuth();
                }
                break;

            case R.id.tv_change_login:
                // Finishing here removes this screen, so Back from the password login does not
                // return to it.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_finger_login, null);
        enableTitleBar();

        // TextUtils.equals gives false when the extra is missing, so the normal login mode is the
        // default.
        isFromSetFinger = TextUtils.equals(getIntent().getStringExtra("from"), "SetFingerActivity");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops the sensor while the screen is in the background. Setting the field to
        // null is the signal onResume uses to start listening again.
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
        // progressDialog must already be set and its layout must hold finger_tips, since both are
        // dereferenced without checks.
        TextView error = (TextView) progressDialog.findViewById(R.id.finger_tips);
        error.setText(resId);
        error.setTextColor(Color.RED);
    }

    /**
     * 开始指纹验证
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // A cancelled CancellationSignal stays cancelled, so each scan needs a new one. Storing it
        // lets onPause stop this scan.
        cancellationSignal = new CancellationSignal();
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
            // Show a message that the user hasn't set up a lock screen.
            showToast("请在设置界面开启密码锁屏功能");
        }
        // The lock-screen and enrollment warnings above only show toasts. Authentication still
        // starts whenever the manager exists.
        if (fingerprintManager != null) {
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                showToast("您还没有录入指纹, 请在设置界面录入至少一个指纹");
            }
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, mSelfCancelled, null);
        }
    }
}
