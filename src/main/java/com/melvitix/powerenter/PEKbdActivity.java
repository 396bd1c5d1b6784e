/*
 * A full-screen activity that hosts the on-screen keyboard. It reads the attributes PEEditText
 * packed into the launch intent and opens its own PEJNILib handle under the same name. A
 * RelativeLayout holds a translucent GLSurfaceView, drawn by KbdRenderer and fed touches by
 * KbdTouchListener, with a hint TextView on top. It reports to the field over the package-scoped
 * Send_msg broadcast: StartInfo on every onStart and CloseInfo when Back closes it. Each layout
 * branch sets FLAG_SECURE, and GL rendering pauses and resumes with the activity.
 */
package com.melvitix.powerenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PEKbdActivity extends Activity {

	String editTextName;
	boolean vibrateEnabled;
	/**
	 * Cleared just before Back finishes the activity, so the background warning in onPause is
	 * skipped for a deliberate close.
	 */
	boolean active = true;
	private GLSurfaceView glView;
	private boolean immersive;
	boolean closeOnMax;
	int maxLength;
	int kbdLength;
	private RelativeLayout layout;
	float screenWidth;
	float screenHeight;
	Vibrator vibrator;
	PEJNILib nativeLib;
	int state;
	TextView hintView;

	/**
	 * The renderer and touch listener are built at field initialization, with this activity passed
	 * in, and are attached to the GL view in onCreate.
	 */
	private GLSurfaceView.Renderer renderer = new KbdRenderer(this);

	private View.OnTouchListener touchListener = new KbdTouchListener(this);

	/**
	 * The extras come from PEEditText.createKbdAttrSet.
	 */
	private void initFromIntent() {
		Bundle bundle = getIntent().getExtras();
		editTextName = bundle.getString("saEditTextName");
		vibrateEnabled = bundle.getBoolean("kbdVibrator");
		closeOnMax = bundle.getBoolean("whenMaxCloseKbd");
		maxLength = bundle.getInt("maxLength");
		immersive = bundle.getBoolean("immersiveStyle");
		nativeLib = new PEJNILib(bundle.getString("saEditTextName"));
		active = true;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Landscape overrides the configured keyboard type with 0 on the native side; for example,
		// a 2340x1080 window takes this path.
		if (screenWidth > screenHeight)
			nativeLib.setSoftKbdType((short) 0);
	}

	/**
	 * Parses the older string form of the API level; the branches in onCreate compare this number
	 * against version codes.
	 */
	public static int getAndroidSDKVersion() {
		return Integer.valueOf(android.os.Build.VERSION.SDK);
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which each branch below calls
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initFromIntent();
		int apilevel = getAndroidSDKVersion();

		// The API 10 branch sets no fitsSystemWindows, so the layout is not padded for system
		// bars.
		if (apilevel == Build.VERSION_CODES.GINGERBREAD_MR1) {
			layout = new RelativeLayout(this);
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_SECURE);
			setContentView(layout);
			glView = new GLSurfaceView(this);
			glView.setZOrderOnTop(true);
			// An RGBA8888 config with a 16-bit depth buffer, a translucent holder and top Z-order
			// let the GL surface composite over the window with transparency.
			glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			glView.setRenderer(renderer);
			glView.setOnTouchListener(touchListener);
			glView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			layout.addView(glView);

			hintView = new TextView(this);
			hintView.setFocusable(false);
			hintView.setGravity(Gravity.TOP);
			hintView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Starts as a single space so the hint view has a line of height.
			hintView.setText(" ");
			layout.addView(hintView);

			(new Handler()).postDelayed(new KbdPaddingTask(this), 20L);
		} else if (apilevel >= Build.VERSION_CODES.KITKAT && immersive) {
			layout = new RelativeLayout(this);
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			layout.setFitsSystemWindows(true);
			layout.setClipToPadding(true);
			setContentView(layout);
			glView = new GLSurfaceView(this);
			glView.setZOrderOnTop(true);
			glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			glView.setRenderer(renderer);
			glView.setOnTouchListener(touchListener);
			layout.addView(glView);

			hintView = new TextView(this);
			hintView.setFocusable(false);
			hintView.setGravity(Gravity.TOP);
			hintView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			hintView.setText(" ");
			layout.addView(hintView);

			(new Handler()).postDelayed(new KbdPaddingTask(this), 20L);

		} else {
			layout = new RelativeLayout(this);
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_SECURE);
			layout.setFitsSystemWindows(true);
			setContentView(layout);
			glView = new GLSurfaceView(this);
			glView.setZOrderOnTop(true);
			glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			glView.setRenderer(renderer);
			glView.setOnTouchListener(touchListener);
			glView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			layout.addView(glView);

			hintView = new TextView(this);
			hintView.setFocusable(false);
			hintView.setGravity(Gravity.TOP);
			hintView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			hintView.setText(" ");
			layout.addView(hintView);

			(new Handler()).postDelayed(new KbdPaddingTask(this), 20L);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event, not key repeats, closes the keyboard. PEKbdTouch false tells
		// the field to reset its scroll without replaying a tap.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			active = false;
			Intent msgIntent = new Intent();
			msgIntent.setAction("com.melvitix.powerenter.action.Send_msg");
			// Restricting the broadcast to this package matches the field's non-exported receiver
			// on newer releases.
			msgIntent.setPackage(getPackageName());
			msgIntent.putExtra("PEKbdName", editTextName);
			msgIntent.putExtra("PEKbdInfo", "CloseInfo");
			msgIntent.putExtra("PEKbdTouch", false);
			sendBroadcast(msgIntent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The toast warns that the keyboard went to the background and should be closed. It shows
		// only while the keyboard is still active and the foreground check returns false.
		if (active && !(new AppForegroundChecker(this).isSystemForeground(this))) {
			Toast.makeText(getApplicationContext(),
					"安全键盘已进入后台，为保障您的安全，请关闭安全键盘", Toast.LENGTH_LONG)
					.show();
		}
		super.onPause();
		// Pausing the GL view stops its rendering thread while the activity is not in the
		// foreground; onResume restarts it.
		glView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Sent on every start, including a return from the background, so a field with scrolling
		// enabled lifts its content again.
		Intent localIntent = new Intent();
		localIntent.setAction("com.melvitix.powerenter.action.Send_msg");
		localIntent.setPackage(getPackageName());
		localIntent.putExtra("PEKbdName", editTextName);
		localIntent.putExtra("PEKbdInfo", "StartInfo");
		sendBroadcast(localIntent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
