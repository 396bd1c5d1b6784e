/*
 * Runs a decode loop between the camera and a view. The main-thread handler asks CameraManager for
 * one preview frame. That frame arrives on a separate decode thread, where it is cropped to the
 * framing square and decoded, and the outcome is posted back to the main thread. A failure
 * requests the next frame. A success stops the loop and gives the result and a thumbnail bitmap to
 * the view. The running flag makes late messages do nothing after a success or after
 * quitSynchronously.
 */
package app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.scan.CaptureView;
import app.zxing.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Asks the camera for preview frames, decodes them on a worker thread and hands
 * the first barcode found to the capture view.
 */
public final class CaptureHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;
	private static final int QUIT = 4;

	private final CaptureView view;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private boolean running;

	public CaptureHandler(CaptureView view, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// Bound to the main looper, so handleMessage and the view calls run on the UI thread
		// whichever thread builds the handler.
		super(Looper.getMainLooper());
		this.view = view;
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		// A null or empty format list adds no format hint, so the reader keeps its default set of
		// formats.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// Decoding runs on this thread's looper, off the UI thread; QUIT stops the looper so the
		// thread can end.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DECODE) {
					decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
				} else if (msg.what == QUIT) {
					Looper.myLooper().quit();
				}
			}
		};
		running = true;
		// CameraManager must already be initialised with an open camera; otherwise startPreview
		// and requestPreviewFrame do nothing and no frame ever arrives.
		CameraManager.get().startPreview();
		requestFrame();
	}

	@Override
	public void handleMessage(Message msg) {
		if (!running) {
			return;
		}
		if (msg.what == DECODE_SUCCEEDED) {
			// Cleared before calling the view, so no later DECODE_FAILED can request another
			// frame.
			running = false;
			Object[] decoded = (Object[]) msg.obj;
			view.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
		} else if (msg.what == DECODE_FAILED) {
			requestFrame();
		}
	}

	public void quitSynchronously() {
		running = false;
		// Stopping preview first removes the one-shot callback, so no new DECODE is queued behind
		// QUIT.
		CameraManager.get().stopPreview();
		decodeHandler.obtainMessage(QUIT).sendToTarget();
		try {
			// Waits at most 500 ms for a decode already in progress to finish.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// the worker is left to end by itself
		}
		// Drops outcomes posted before the worker stopped; the running check covers any that
		// arrive later.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	private void requestFrame() {
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		view.drawViewfinder();
	}

	private void decodeFrame(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		Result result = decode(source);
		if (result == null) {
			// The frame is dropped and the main thread asks for a fresh one.
			obtainMessage(DECODE_FAILED).sendToTarget();
			return;
		}
		int[] pixels = source.renderThumbnail();
		Bitmap barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		obtainMessage(DECODE_SUCCEEDED, new Object[]{result, barcode}).sendToTarget();
	}

	/**
	 * Decodes one image with the formats and character set given to this handler;
	 * null when no barcode is found in it.
	 */
	Result decode(LuminanceSource source) {
		try {
			// HybridBinarizer turns the cropped luminance into black and white, and
			// decodeWithState reuses the hints set in the constructor.
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs after both success and failure, so the reader starts clean for the next frame.
			reader.reset();
		}
	}
}
