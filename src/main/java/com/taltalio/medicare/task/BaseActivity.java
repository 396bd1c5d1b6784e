/*
 * Base class for the app's screens. onCreate registers each instance with AppManager, hides the
 * title bar and creates a shared WaitDialog, and onDestroy dismisses that dialog and marks the
 * activity destroyed. Subclasses get helpers for the soft keyboard, toasts, error messages and
 * Handler messages. When Validate.isValidate is false, onCreate posts the package name and
 * signature to the server. A failed or rejected check calls SignUtil.valideteFailure and
 * AppManager.killAllActivity, while a passed one sets the flag so later screens skip the check.
 * onResume forces portrait orientation every time the screen comes back.
 */
package com.taltalio.medicare.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taltalio.medicare.bean.XBaseResponse;
import com.taltalio.medicare.dialog.WaitDialog;
import com.taltalio.medicare.net.GenericsCallback;
import com.taltalio.medicare.net.NetRequest;
import com.taltalio.medicare.utils.AppManager;
import com.taltalio.medicare.utils.DeviceUtils;
import com.taltalio.medicare.utils.SignUtil;
import com.taltalio.medicare.weight.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public abstract class BaseActivity extends Activity{
	protected static final int REQUEST_FOR_MAIN = 101;
	/**
	 * Created in onCreate and shared by showDialog and dismissDialog; it is null until onCreate
	 * runs, which both methods check for.
	 */
	public WaitDialog waitDialog;
	protected String color_2 = "#";
	/**
	 * Reset to false in onCreate and set to true in onDestroy, so callers can check it before
	 * touching a destroyed screen.
	 */
	public boolean isActivityDestory = false;
	/**
	 * 隐藏输入法
	 * 
	 * @param editText
	 */
	public void clearSoftKeyWindow(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 隐藏键盘
	}
	
	/**
	 * 关闭输入法
	 */
	public void closeInputMethod() {
		// getCurrentFocus() returns null when no view has focus; the resulting exception is caught
		// and printed instead of crashing.
		try {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	/**
	 * 退出此界面后需要做的事情
	 */
	public void doAfterBack() {
		finish();
	}
	
	/**
	 * Finishes the activity 2000 ms later from the Timer's background thread; cancelling the timer
	 * inside the task lets that thread end.
	 */
	public void doAfterBackDelay() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				finish();
				timer.cancel();
			}
		}, 2000);
		
	}

	/**
	 * 得到最外层的根View
	 * 
	 * @return
	 */
	public ViewGroup getRootView() {
		// android.R.id.content is the frame holding what setContentView added, so its first child
		// is the layout's root; getChildAt returns null if no content view has been set yet.
		return (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0);
	}
	

	@Override
	public void onBackPressed() {
		// Back goes through doAfterBack, so a subclass override of doAfterBack also changes what
		// the back key does.
		doAfterBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.addActivity(this);
		// requestWindowFeature must run before any content is added, so subclasses need to call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		waitDialog = new WaitDialog(this);
		isActivityDestory = false;
	     // Validate.isValidate starts true, so this check only runs after something sets it to
	     // false; a passing check sets it back to true.
	     if(!Validate.isValidate){
	     	validaetSign();
	     }

	}

	@Override
	protected void onDestroy() {
		// 退出时释放dialog，否则会报leak的异常
		dismissDialog();
		isActivityDestory = true;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {

		// Checked on every resume, so portrait is restored even if the orientation was changed
		// while the screen was in the background.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	/**
	 * 打开输入法
	 */
	public void openInputMethod(View view) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.showSoftInput(view, 0);
	}

	/**
	 * 发送handler消息
	 */
	public void sendHandler(Handler handler, int msg) {
		sendHandler(handler, msg, null);
	}

	public void showDialog() {
		// isFinishing() keeps the dialog from being shown on a closing activity, whose window
		// could no longer host it.
		if (waitDialog != null && !waitDialog.isShowing() && !isFinishing()) {
			waitDialog.show();
		}
	}

	/**
	 * 建议使用吐丝，dialog更改不统一<br>
	 * 错误信息处理，不传入baseResponse，则直接用传入的默认msg<br>
	 * 处理顺序 xBaseResponse.respMsg，default_msg
	 * 
	 * @param xBaseResponse
	 * @param default_msg
	 */
	public void showError(XBaseResponse xBaseResponse, String default_msg) {
		// Example: respMsg "" with default_msg "Network error" shows "Network error"; if both are
		// empty, nothing is shown.
		if (xBaseResponse != null) {
			if (!TextUtils.isEmpty(xBaseResponse.respMsg)) {
				ToastUtils.showWarn(this, xBaseResponse.respMsg);
			} else {
				if (!TextUtils.isEmpty(default_msg)) {
					ToastUtils.showWarn(this, default_msg);
				}
			}
		} else {
			if (!TextUtils.isEmpty(default_msg)) {
				ToastUtils.showWarn(this, default_msg);
			}
		}

	}

	public void showToast(String content) {
		// Only null is skipped; an empty string is still passed to ToastUtils.
		if (content != null) {
			ToastUtils.showWarn(this, content);
		}
	}

	/***************************************************************************
	 * 
	 * Activity handler用来处理子线程返回的数据
	 */
	public void sendHandler(Handler handler, int msg, Object object) {
		// A null handler drops the message without notice; obtainMessage takes a Message from the
		// shared pool instead of allocating one.
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.obj = object;
			message.what = msg;
			handler.sendMessage(message);
		}
	}


	public void validaetSign(){
		// The TreeMap keeps the parameters in key order: method, packageName, sign.
		TreeMap<String, Object> paramMap = new TreeMap<String, Object>();
		String packageName = DeviceUtils.getPackageName(BaseActivity.this);
		paramMap.put("packageName", packageName);
		String sign = DeviceUtils.getSignature(this);
		paramMap.put("sign", sign);
		paramMap.put("method", "hopMMPayAppSms.validateSign");
		NetRequest.doPostRequest("hop.sdk.common", paramMap, new GenericsCallback<String>() {
			@Override
			public void onError(String errorMessage) {
				SignUtil.valideteFailure();
				AppManager.killAllActivity();

			}

			@Override
			public void onResponse(String code, String msg, String response) {

				// Any code other than "000000" (compared ignoring case) counts as a rejection and
				// is handled the same way as a network error.
				if (!"000000".equalsIgnoreCase(code)) {
					SignUtil.valideteFailure();
					AppManager.killAllActivity();
				}else {

					Validate.isValidate = true;
				}
			}
		});
	}
}
