/*
 * Builds QR and Code 128 bitmaps with ZXing's MultiFormatWriter. The QR builders set a character
 * set, a one-module margin and error correction level H. createQrCodeWithLogo paints a logo over
 * such a code, and createCode128 uses no margin. All of them go through encode, which turns the
 * BitMatrix into black and white ARGB pixels.
 */
package com.talnedor.lysmk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code and Code 128 bitmaps made with ZXing; null when the text cannot be encoded.
 */
public class QrCodeUtils {

    public static Bitmap createQrCode(String content, int size) {
        return createQrCodeWithCharset(content, size, "UTF-8");
    }

    public static Bitmap createQrCodeWithCharset(String content, int size, String charset) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // A null charset falls back to UTF-8.
        hints.put(EncodeHintType.CHARACTER_SET, charset == null ? "UTF-8" : charset);
        hints.put(EncodeHintType.MARGIN, 1);
        // Level H is ZXing's highest error correction level. It tolerates the most hidden modules,
        // such as those under the centred logo of createQrCodeWithLogo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        return encode(content, BarcodeFormat.QR_CODE, size, size, hints);
    }

    /** The logo is drawn in the middle, a fifth of the code wide. */
    public static Bitmap createQrCodeWithLogo(String content, int size, Bitmap logo, String charset) {
        Bitmap code = createQrCodeWithCharset(content, size, charset);
        if (code == null || logo == null) {
            return code;
        }
        // The logo is drawn onto a mutable ARGB_8888 copy, so code itself is not drawn on.
        Bitmap result = code.copy(Bitmap.Config.ARGB_8888, true);
        // Example: size 500 gives side 100 and left 200, and the logo is stretched into the square
        // from 200 to 300 on both axes.
        int side = size / 5;
        int left = (size - side) / 2;
        new Canvas(result).drawBitmap(logo, null, new Rect(left, left, left + side, left + side), null);
        return result;
    }

    public static Bitmap createCode128(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        return encode(content, BarcodeFormat.CODE_128, width, height, hints);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height,
                                 Map<EncodeHintType, Object> hints) {
        // Null or empty content, or a non-positive size, returns null before ZXing is called.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // The bitmap uses the matrix's own width and height, read back here, rather than the
            // requested ones.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major layout: the module at (x, y) lands at index y * w + x, set modules
                    // black and the rest white.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
