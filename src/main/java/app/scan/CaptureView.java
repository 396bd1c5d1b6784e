package app.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.zxing.view.ViewfinderView;

/**
 * Host of the scanning preview that the decoding code calls back into.
 */
public interface CaptureView {
	public void drawViewfinder();

	/**
	 * ScanDialog returns null here until the camera has opened.
	 */
	public Handler getHandler();

	public ViewfinderView getViewfinderView();

	public void handleDecode(Result rawResult, Bitmap barcode);

	public void setResult(int resultCode, Intent intent);

	public void startActivity(Intent intent);
}
