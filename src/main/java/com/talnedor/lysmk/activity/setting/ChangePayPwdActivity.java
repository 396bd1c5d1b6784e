/*
 * Changes the six-digit pay password using three fields: old, new and confirmation. A text-change
 * subscriber watches each field, and the checks read oldPayPwd, newPayPwd and confirmPayPwd.
 * updateConfirmButton enables the button only while all three are non-empty. A click runs
 * validateInput on the new value's length and on its match with the confirmation. requestChange
 * then sends the old and new values through encryptHashed, and ChangePayPwdListener handles the
 * reply.
 */
package com.talnedor.lysmk.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.ModifyPayPassWordAction;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.view.ClearEditText;

import rx.android.schedulers.AndroidSchedulers;

public class ChangePayPwdActivity extends BaseActivity implements View.OnClickListener, AbsLayoutActivity.TitleBarInitializer {

	private ClearEditText oldPayPwdEdit;
	private ClearEditText newPayPwdEdit;
	private ClearEditText newPayPwdConfirmEdit;
	private Button confirmButton;

	/**
	 * These are package-private and never assigned in this class; the methods shown only read
	 * them.
	 */
	String oldPayPwd;
	String newPayPwd;
	String confirmPayPwd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_change_pay_pwd, this);
		initView();
		checkInputInfo();
	}

	@SuppressWarnings("ResultOfMethodCallIgnored")
	private void checkInputInfo() {
		// There is one subscriber per field, each observed on the main thread. The Subscriptions
		// are not kept, hence the SuppressWarnings annotation.
		com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(oldPayPwdEdit).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ChangePayPwdFirstInputAction(this));
		com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(newPayPwdEdit).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ChangePayPwdSecondInputAction(this));
		com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(newPayPwdConfirmEdit).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ChangePayPwdThirdInputAction(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initView() {
		oldPayPwdEdit = (ClearEditText) findViewById(R.id.et_old_pay_pwd);
		newPayPwdEdit = (ClearEditText) findViewById(R.id.et_new_pay_pwd);
		newPayPwdConfirmEdit = (ClearEditText) findViewById(R.id.et_new_pay_pwd_confirm);
		confirmButton = (Button) findViewById(R.id.btn_confirm_pay_pwd);
		confirmButton.setOnClickListener(this);
    }

	private boolean validateInput() {
		// Length is checked before the match. New "12345" with confirm "12345" fails on length;
		// new "123456" with confirm "123457" fails on the match.
		if (newPayPwd.length() != 6) {
			showToast(getString(R.string.pay_tip_passwd_short));
			return false;
		} else if (!TextUtils.equals(newPayPwd, confirmPayPwd)) {
			showToast(getString(R.string.register_tip_passvord));
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm_pay_pwd:
			if (validateInput()) {
				requestChange();
			}
			break;
		}
	}


	@Override
	public void initTitleBar(TitleBarViews titleBar) {
		titleBar.getBackIcon().setImageResource(R.drawable.icon_back);

		TextView textView = titleBar.getRightText();
		textView.setTextColor(Color.BLACK);
		textView.setText(R.string.change_pay_pwd);
	}

	private void requestChange() {
		ModifyPayPassWordAction.Params params = new ModifyPayPassWordAction.Params();
		// Only the old and new values are sent; the confirmation is used only in validateInput.
		// Unlike the login-password screen, this uses doLoadingRequest rather than doLoadingPost,
		// and no permission is asked for first.
		params.payPwd = CryptoUtils.encryptHashed(oldPayPwd);
		params.newPayPwd = CryptoUtils.encryptHashed(newPayPwd);

		LoadingRequest<ModifyPayPassWordAction.Response> request = new LoadingRequest<>(
				params, this, getSynchronizedTag(), new ChangePayPwdListener(this));
		RequestLauncher.getInstance().doLoadingRequest(request);
	}

	final void updateConfirmButton() {
		// All three values must be non-empty; TextUtils.isEmpty counts null as empty.
		if (TextUtils.isEmpty(oldPayPwd) || TextUtils.isEmpty(newPayPwd) || TextUtils.isEmpty(confirmPayPwd)) {
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setEnabled(true);
		}
	}
}
