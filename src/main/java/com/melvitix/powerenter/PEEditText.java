/*
 * An EditText that keeps typed input out of its own text: the characters live in a native buffer
 * reached through PEJNILib, and the view only shows one "*" per stored character. initialize must
 * run first, because until it sets ready the accessors return null or -11 and touches are
 * swallowed. A tap or openPEKbd starts PEKbdActivity with the attributes from createKbdAttrSet.
 * That activity reports back through the Send_msg broadcast, which KbdMessageReceiver filters by
 * name to redraw the mask, scroll the host content above the keyboard, or mark the keyboard
 * closed. onDestroy unregisters the receiver and releases the native side.
 */
package com.melvitix.powerenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;

public class PEEditText extends EditText {

	/**
	 * Must equal the action PEKbdActivity puts on its broadcasts, or the receiver registered in
	 * initialize never fires.
	 */
	private String sendMsgAction = "com.melvitix.powerenter.action.Send_msg";
	private KbdMessageReceiver messageReceiver;
	/**
	 * 1 once a launch is requested, back to 0 when a CloseInfo broadcast for this field arrives.
	 */
	private int kbdState = 0;
	private View contentView;
	/**
	 * Only the two-argument initialize sets this, after assigning hostActivity and contentView;
	 * the receiver checks it before touching either field.
	 */
	private boolean scrollEnabled = false;
	private Activity hostActivity;
	/**
	 * Space in pixels between this view's bottom edge and the bottom of the screen, measured on
	 * each StartInfo.
	 */
	private int bottomGap;
	private float screenRatio;
	/**
	 * How far the content must be able to rise to clear the keyboard; stays 0 on a square display.
	 */
	private int kbdHeight;
	private boolean ready = false;
	private int maxLength;
	private short softKbdType;
	private String editTextName;
	private int textColor;
	private boolean vibrateOnPress;
	private boolean closeWhenMax;
	boolean clearWhenOpenKbd;
	/**
	 * When true, taps and openPEKbd do not launch the keyboard; initialize clears it, and so does
	 * getkbdStation when the state is 0.
	 */
	private boolean touchLocked;
	private boolean delayOpen = false;
	private boolean immersiveStyle;
	/**
	 * When false, the receiver leaves contentView's scroll position alone on start and close.
	 */
	public boolean whetherAutoMove = true;

	public Context Pecontext;

	public PEEditText(Context mContext) {
		super(mContext);
		Pecontext = mContext;
	}

	public PEEditText(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		Pecontext = mContext;
	}

	public PEEditText(Context mContext, AttributeSet attrs, int defStyle) {
		super(mContext, attrs, defStyle);
		Pecontext = mContext;
	}

	/**
	 * Created in initialize, so it is null before then; every public method that touches it is
	 * gated on ready.
	 */
	PEJNILib nativeLib;
	private KbdAttrSet config;

	/**
	 * Rebuilds the visible text from the native length, so it matches the buffer after every
	 * change. For example, 3 stored characters give "***" and 0 gives an empty field.
	 */
	final void refreshMask() {
		String charPlaceholder = "*";
		setText("");
		for (int k = 0; k < nativeLib.getLength(); k++)
			append(charPlaceholder, 0, charPlaceholder.length());
	}

	/**
	 * 返回当前手机状态栏高度
	 * 
	 */
	private int getStatusBarHeight() {
		// Looks up the platform's internal status_bar_height dimension by reflection; any failure
		// is printed and the method returns 0.
		int statusBarHeight = 0;
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;

		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Clears both the visible mask and the native buffer, so getLength drops to 0.
	 */
	public void clear() {
		if (ready) {
			setText("");
			nativeLib.clear();
		}
	}

	/**
	 * 初始化方法，需在构造之后调用
	 * 
	 * @param attrSet
	 *            包含密码控件基本属性的KbdAttrSet 对象
	 */
	public void initialize(KbdAttrSet attrSet) {
		// Later calls return early, so the receiver is registered and the native handle is created
		// only once until onDestroy resets ready.
		if (ready)
			return;
		touchLocked = false;
		config = attrSet;
		// The field name becomes the native key, and createKbdAttrSet passes it on so
		// PEKbdActivity opens its handle under the same name.
		nativeLib = new PEJNILib(config.name);
		setSingleLine(true);
		setTextColor(config.textColor);
		nativeLib.setEncryptType(config.encryptType);
		nativeLib.setSoftKbdType(config.keyBoardType);
		nativeLib.setKbdRandom(config.randomKeys);
		nativeLib.setMaxLength(config.maxLength);
		nativeLib.setMinLength(config.minLength);
		nativeLib.setSoftKbdMode(config.keyBoardMode);
		nativeLib.setAcceptType(config.inputPattern);

		delayOpen = config.delayOpen;

		editTextName = config.name;
		textColor = config.textColor;
		vibrateOnPress = config.vibrator;
		softKbdType = config.keyBoardType;
		clearWhenOpenKbd = config.clearWhenOpenKbd;
		closeWhenMax = config.whenMaxCloseKbd;
		maxLength = config.maxLength;

		immersiveStyle = config.immersiveStyle;
		ready = true;
		refreshMask();
		messageReceiver = new KbdMessageReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(sendMsgAction);

		registerKbdReceiver(intentFilter);
	}

	private void registerKbdReceiver(IntentFilter intentFilter) {
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it; older releases use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			Pecontext.registerReceiver(messageReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		else
			Pecontext.registerReceiver(messageReceiver, intentFilter);
	}

	/**
	 * PEKbdActivity.initFromIntent reads the name, vibration, close-at-max, max length and
	 * immersive keys from this bundle.
	 */
	public Bundle createKbdAttrSet() {
		Bundle bundle = new Bundle();
		bundle.putString("saEditTextName", editTextName);
		bundle.putBoolean("kbdVibrator", vibrateOnPress);
		bundle.putInt("textColor", textColor);
		bundle.putShort("softkbdType", softKbdType);
		bundle.putBoolean("clearWhenOpenKbd", clearWhenOpenKbd);
		bundle.putBoolean("whenMaxCloseKbd", closeWhenMax);
		bundle.putInt("maxLength", maxLength);
		bundle.putBoolean("immersiveStyle", immersiveStyle);
		return bundle;
	}

	public String getClearText() {
		if (ready)
			return nativeLib.getClearText();
		else {
			return null;
		}
	}

	public String getContentDegree() {
		if (ready)
			return nativeLib.getContentDegree();
		else {
			return null;
		}
	}

	/**
	 * 获取当前密码控件中的字符类型
	 * 
	 * @return 字符类型标志
	 */

	public int getContentType() {
		// -11 is the not-initialized code used here and by getLength, getkbdStation and
		// validity_check.
		if (ready)
			return nativeLib.getContentType();
		else
			return -11;
	}

	/**
	 * 获取当前加密内容的哈希值
	 * 
	 * @return 哈希值
	 */
	public String getHash() {
		if (ready)
			return nativeLib.getHash();
		else {
			return null;
		}
	}

	/**
	 * 获取已输入内容的长度
	 * 
	 * @return 当前加密内容的长度
	 */
	public int getLength() {
		if (ready)
			return nativeLib.getLength();
		else {
			return -11;
		}
	}

	/**
	 * The payload goes to the native getCiphertext unchanged, and its result is returned as is.
	 */
	public String getValue(String pllayload) {
		if (ready)
			return nativeLib.getCiphertext(pllayload);
		else {
			return null;
		}
	}

	/**
	 * Reading the state while it is 0 also unlocks touches as a side effect.
	 */
	public int getkbdStation() {
		if (ready) {
			if (kbdState == 1)
				return kbdState;
			else if (kbdState == 0) {
				touchLocked = false;
			}
			return kbdState;
		} else
			return -11; // 返回错误码
	}

	/**
	 * Undoes initialize: it unregisters from the same Pecontext used at registration, destroys the
	 * native side and clears ready so initialize can run again.
	 */
	public void onDestroy() {
		if (ready) {
			Pecontext.unregisterReceiver(messageReceiver);
			nativeLib.destroy();
			ready = false;
			scrollEnabled = false;
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		InputMethodManager imm = (InputMethodManager) Pecontext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The system IME is hidden on focus gain and loss so only the custom keyboard takes input;
		// the cursor shows only while focused.
		if (focused) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
			setCursorVisible(true);// 显示光标
		} else {
			imm.hideSoftInputFromWindow(getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			setCursorVisible(false);
		}

	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// Before initialize, every touch is consumed and ignored.
		if (!ready)
			return true;

		boolean result = true;
		// Launching only on ACTION_UP means a press starts the keyboard once, at release.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (touchLocked)
				return true;
			kbdState = 1;
			// With delayOpen, the launch is left to KbdLaunchTask on a main-thread Handler 100 ms
			// later instead of happening here.
			if (delayOpen)
				(new Handler()).postDelayed(new KbdLaunchTask(this), 100L);
			else {
				// Clearing comes before refreshMask so the mask shows an empty field when the
				// keyboard opens.
				if (clearWhenOpenKbd) {
					nativeLib.clear();
				}
				refreshMask();
				Intent intent = new Intent(Pecontext, PEKbdActivity.class);
				intent.putExtras(createKbdAttrSet());
				Pecontext.startActivity(intent);
			}
		}
		// The base class still handles every event (focus, cursor); afterwards the caret is forced
		// to the end and the system IME is hidden again in case the tap requested it.
		super.onTouchEvent(event);
		setSelection(length());
		((InputMethodManager) Pecontext
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

		return result;
	}

	/**
	 * Does the same as the non-delayed tap path, for callers that open the keyboard from code.
	 */
	public void openPEKbd() {
		if (ready) {
			if (touchLocked)
				return;
			kbdState = 1;
			if (clearWhenOpenKbd) {
				nativeLib.clear();
			}
			refreshMask();
			Intent intent = new Intent(Pecontext, PEKbdActivity.class);
			intent.putExtras(createKbdAttrSet());
			Pecontext.startActivity(intent);
		}
	}

	/**
	 * 修正加解密方式
	 * 
	 * @param kbdattrset
	 *            重新设置的属性集
	 */
	public void reSetEncryptType(KbdAttrSet kbdattrset) {
		// Only the encryption type is taken from the new attribute set; the other attributes stay
		// as set by initialize.
		if (ready) {
			nativeLib.setEncryptType(kbdattrset.encryptType);
		}
	}

	/**
	 * 重设SM2公钥
	 * 
	 * @param publicKey
	 *            新的公钥
	 */
	public void setEncryptPublicKey(String publicKey) {
		if (ready) {
			nativeLib.setSm2PublicKey(publicKey);
		}
	}

	public void setPEEncryptFactor(String encryptFactor) {
		if (ready) {
			nativeLib.setEncryptFactor(encryptFactor);
		}
	}

	public void setPublicKey(String key) {
		if (ready) {
			nativeLib.setPublicKeyType(key);
		}
	}

	public int validity_check() {
		if (ready) {
			return nativeLib.validityCheck();
		} else {
			return -11;
		}
	}

	@SuppressLint("HandlerLeak")
	private class KbdMessageReceiver extends BroadcastReceiver {
		@Override
		@SuppressLint("Recycle")
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle == null)
				return;
			String editName = bundle.getString("PEKbdName");
			if (editName != null && editName.equals(editTextName)) {
				String actionInfo = bundle.getString("PEKbdInfo");
				if (actionInfo == null)
					return;

				// Both notices only redraw the mask from the native length.
				if (actionInfo.equals("kbdchanged"))
					refreshMask();
				if (actionInfo.equals("clearTextChanged"))
					refreshMask();

				// Scroll is reset first so the view is measured at its unscrolled position.
				// Example: heightPixels 2000, view top 1400 and height 100 give bottomGap 500;
				// portrait kbdHeight 750 then lifts the content by 250.
				if (actionInfo.equals("StartInfo") && scrollEnabled){
					if (whetherAutoMove) {
						contentView.scrollTo(0, 0);
						int[] metrics = new int[2];
						getLocationOnScreen(metrics);
						bottomGap = hostActivity.getResources()
								.getDisplayMetrics().heightPixels
								- metrics[1] - getHeight();
						if (bottomGap < kbdHeight)
							contentView.scrollTo(0, kbdHeight - bottomGap);
					}
				}

				// The state resets even when scrolling is off, so getkbdStation reports closed
				// either way.
				if (actionInfo.equals("CloseInfo")) {
					kbdState = 0;
					if (scrollEnabled) {
						boolean touched = bundle.getBoolean("PEKbdTouch");
						if (touched) {
							// Replays the closing tap on the host as a down/up pair at X and at Y
							// shifted down by the status bar height, so the view under the finger
							// receives it.
							hostActivity.dispatchTouchEvent(MotionEvent.obtain(
									SystemClock.uptimeMillis(),
									SystemClock.uptimeMillis(),
									MotionEvent.ACTION_DOWN, bundle
											.getFloat("X"), bundle.getFloat("Y")
											+ getStatusBarHeight(), 0));
							hostActivity.dispatchTouchEvent(MotionEvent.obtain(
									SystemClock.uptimeMillis(),
									SystemClock.uptimeMillis(),
									MotionEvent.ACTION_UP, bundle.getFloat("X"),
									bundle.getFloat("Y")
											+ getStatusBarHeight(), 0));
							if (whetherAutoMove) {
								contentView.scrollTo(0, 0);
							}
						} // 关闭键盘时抛出本控件的点击事件
						else {
							if (whetherAutoMove) {
								contentView.scrollTo(0, 0);
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Same setup as initialize(KbdAttrSet), plus the host references and keyboard height that the
	 * receiver needs for auto-scrolling.
	 */
	public void initialize(KbdAttrSet attrSet, Activity activity) {

		if (ready)
			return;
		config = attrSet;
		touchLocked = false;
		nativeLib = new PEJNILib(config.name);
		setSingleLine(true);
		setTextColor(config.textColor);
		nativeLib.setEncryptType(config.encryptType);
		nativeLib.setSoftKbdType(config.keyBoardType);
		nativeLib.setKbdRandom(config.randomKeys);
		nativeLib.setMaxLength(config.maxLength);
		nativeLib.setMinLength(config.minLength);
		nativeLib.setSoftKbdMode(config.keyBoardMode);
		nativeLib.setAcceptType(config.inputPattern);

		delayOpen = config.delayOpen;

		editTextName = config.name;
		textColor = config.textColor;
		vibrateOnPress = config.vibrator;
		softKbdType = config.keyBoardType;
		clearWhenOpenKbd = config.clearWhenOpenKbd;
		closeWhenMax = config.whenMaxCloseKbd;
		maxLength = config.maxLength;

		immersiveStyle = config.immersiveStyle;
		ready = true;
		refreshMask();
		messageReceiver = new KbdMessageReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(sendMsgAction);

		registerKbdReceiver(intentFilter);

		hostActivity = activity;
		contentView = activity.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// Set only after hostActivity and contentView are assigned, since the receiver's scroll
		// code depends on both.
		scrollEnabled = true;

		// 根据屏幕分辨率调整键盘上移距离
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight() - getStatusBarHeight();
		screenRatio = ((float) width / height) * 0.75F;
		if (screenRatio > 0.475F)
			screenRatio = 0.475F;
		if (screenRatio < 0.35F)
			screenRatio = 0.35F;
		// Example: a 1080x2340 portrait display gives 2340 * 0.375 = 877 px. Equal width and
		// height match neither branch, so kbdHeight stays 0 and no lift happens.
		if ((activity.getResources().getDisplayMetrics().heightPixels > activity
				.getResources().getDisplayMetrics().widthPixels))
			kbdHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.375); // KBD在竖屏模式下的底部上移距离
		else if (activity.getResources().getDisplayMetrics().heightPixels < activity
				.getResources().getDisplayMetrics().widthPixels)
			kbdHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.5625); // KBD在横屏模式下的底部上移距离
	}

	/**
	 * Returns a fixed string without calling into native code.
	 */
	public String getPEKbdVersion(){
		String strPEKbdVersion = "PEKbdVersion:2.0.0 2016-10-10";
		return strPEKbdVersion;
	}
}
