/*
 * Reads image files for sending and display. encodeFileToBase64 turns a whole file into
 * single-line Base64, optionally prefixed with a PNG data-URI header. decodeSampledBitmap loads a
 * bitmap shrunk by an integer factor that calculateInSampleSize chooses from the file's
 * dimensions.
 */
package com.dorsaza.openaccount.binding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.FileInputStream;

public class ImageUtils {
    private static String dataUriPrefix = "data:image/png;base64,";

    /**
     * Returns an empty string if the file cannot be opened or read, because the exception is
     * swallowed. NO_WRAP keeps the output free of line breaks.
     */
    public static String encodeFileToBase64(String fileName, boolean prefix) {
        String base64 = "";
        try {
            FileInputStream in = new FileInputStream(fileName);
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            if (prefix) {
                base64 = dataUriPrefix + Base64.encodeToString(bytes, Base64.NO_WRAP);
            } else {
                base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
            }
        } catch (Exception e) {
        }
        return base64;
    }

    /**
     * Stays at 1 when the image already fits both limits. Otherwise it takes the smaller of the
     * rounded height and width ratios, so the dimension with more room decides. For example, a
     * 4000 by 3000 image with a 1000 by 1000 request gives a height ratio of 3 and a width ratio
     * of 4, so 3 is used.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String PathName, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass, with inJustDecodeBounds set, only fills outWidth and outHeight and
        // allocates no pixels. The second pass decodes with the computed sample size, which the
        // decoder treats as a hint. A file that cannot be decoded yields null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(PathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(PathName, options);
    }
}
