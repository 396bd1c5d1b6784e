/*
 * Receives the format, bitmap and text of each decoded barcode.
 */
package app.scan;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

public interface ScanCallback {
    public void onScanCompleted(BarcodeFormat format, Bitmap barcode, String text);
}
