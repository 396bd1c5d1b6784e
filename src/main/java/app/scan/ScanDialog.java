/*
 * Full-screen dialog that opens the camera and hands decoded barcodes to its owner activity and
 * callback. onStart either opens the camera at once, when a surface survived an earlier start, or
 * registers for surfaceCreated, which opens it later. The CaptureHandler is built only after the
 * camera driver opens, and it calls back through drawViewfinder, getViewfinderView and
 * handleDecode. onStop quits that handler, closes the camera and frees the beep player, so each
 * start rebuilds them.
 */
package app.scan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.zxing.camera.CameraManager;
import app.zxing.decoding.CaptureHandler;
import app.zxing.decoding.InactivityTimer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * Full-screen dialog that opens the camera, draws a viewfinder over the
 * preview and hands the decoded barcode to the owner activity and callback.
 */
public class ScanDialog extends Dialog implements
		SurfaceHolder.Callback, CaptureView {

	private final MediaPlayer.OnCompletionListener completionListener = new RestartOnCompletion(
			this);
	private CaptureHandler decodeHandler;
	private String characterSet;
	private InactivityTimer activityTimer;

	private MediaPlayer mediaPlayer;
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private boolean playBeep;
	private boolean vibrate;
	private SurfaceView surfaceView;
	private ViewfinderView viewfinder;
	private ScanCallback callback;

	public ScanDialog(Activity context, ScanCallback callback) {
		super(context, android.R.style.Theme_Black_NoTitleBar);
		setOwnerActivity(context);

		// 初始化 CameraManager
		CameraManager.init(getContext().getApplicationContext());
		// Shut down in onDetachedFromWindow and notified on each decode.
		activityTimer = new InactivityTimer(context);
		hasSurface = false;
		this.callback = callback;

		initLayout();
	}

	/**
	 * If the driver fails to open, the method returns with no handler, so nothing is decoded and
	 * nothing is reported.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Keeps the existing handler until onStop clears it, so surface callbacks cannot start a
		// second one.
		if (decodeHandler == null) {
			decodeHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}

	private void initLayout() {
		FrameLayout dialogContentView = new FrameLayout(getContext());
		// The FrameLayout draws later children on top, so the viewfinder is added after the
		// full-size preview.
		ViewGroup.LayoutParams matchParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialogContentView.setLayoutParams(matchParams);
		surfaceView = new SurfaceView(getContext());
		FrameLayout.LayoutParams surfaceView_fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		surfaceView_fp.gravity = Gravity.CENTER;
		surfaceView.setLayoutParams(surfaceView_fp);
		viewfinder = new ViewfinderView(getContext());
		viewfinder.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialogContentView.addView(surfaceView);
		dialogContentView.addView(viewfinder);
		setContentView(dialogContentView);
	}

	/**
	 * 播放声音及震动
	 */
	private void playBeepAndVibrate() {
		// mediaPlayer is null when the beep is off or the sound failed to load.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			// "vibrator" is the value of Context.VIBRATOR_SERVICE; the vibration lasts 200 ms.
			Vibrator vibrate = (Vibrator) getContext().getSystemService("vibrator");
			vibrate.vibrate(200L);
		}
	}

	@Override
	public void drawViewfinder() {
		viewfinder.drawViewfinder();
	}

	@Override
	public Handler getHandler() {
		// Null before the camera opens and after onStop.
		return decodeHandler;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinder;
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		activityTimer.onActivity();
		playBeepAndVibrate();
		String result = rawResult.getText();
		// An empty result only shows a toast: no activity result is set and the dialog stays open.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(getContext(), "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			resultIntent.putExtras(bundle);
			// Stores the text under "result" in the owner activity's result and dismisses the
			// dialog.
			this.setResult(Activity.RESULT_OK, resultIntent);
		}
		// Runs on both branches and after any dismiss, so the callback can receive an empty text.
		if (callback != null)
			callback.onScanCompleted(rawResult.getBarcodeFormat(), barcode, result);
	}

	@Override
	public void onDetachedFromWindow() {
		// Shuts the timer down before the window detaches.
		activityTimer.shutdown();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// hasSurface is true only while a surface from an earlier start still exists; otherwise
		// surfaceCreated opens the camera.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off, while vibration is always on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Quits the decoder before closing the camera so decoding stops before the driver goes
		// away. hasSurface is left as it is.
		if (decodeHandler != null) {
			decodeHandler.quitSynchronously();
			decodeHandler = null;
		}
		CameraManager.get().closeDriver();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void setResult(int result, Intent intent) {
		// The owner activity was set in the constructor, and the dialog is dismissed as soon as
		// the result is set.
		getOwnerActivity().setResult(result, intent);
		this.dismiss();
	}

	@Override
	public void startActivity(Intent intent) {
		getContext().startActivity(intent);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera only once per surface, even if surfaceCreated repeats.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onStart registers this callback again and waits for a new surface.
		hasSurface = false;
	}

	/**
	 * 加载声音文件
	 */
	private void initBeepSound() {
		// Creates the player only when the beep is enabled and none exists yet.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// The completion listener rewinds to 0 so each start plays the sound from the
			// beginning.
			mediaPlayer.setOnCompletionListener(completionListener);

			try {
				AssetFileDescriptor file = getContext().getResources().getAssets()
						.openFd("beep.ogg");
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1F, 0.1F);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// Drops the player on a load failure, so playBeepAndVibrate skips the sound.
				mediaPlayer = null;
			}
		}
	}
}
