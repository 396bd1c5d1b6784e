/*
 * Watches the reset pay-password inputs and enables completeButton only while passwordInput,
 * confirmInput and userPwdInput are all non-empty after trimming; only afterTextChanged does any
 * work.
 */
package com.talnedor.lysmk.activity.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ResetPayPwdTextWatcher implements TextWatcher {

	final ResetPayPwdActivity activity;

	ResetPayPwdTextWatcher(ResetPayPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2,int i3) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2,int i3) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// All three fields are read again instead of using the editable argument, so one watcher
		// can serve any of the inputs and still judge the whole form.
		String password = this.activity.passwordInput.getText().toString().trim();
		String confirm = this.activity.confirmInput.getText().toString().trim();
		String userPwd = this.activity.userPwdInput.getText().toString().trim();
		// Whitespace-only entries count as empty because of the trim; the fields are not compared
		// with each other here.
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm) || TextUtils.isEmpty(userPwd))
		{
			this.activity.completeButton.setEnabled(false);
		}else{
			this.activity.completeButton.setEnabled(true);
		}
	}
}
