/*
 * Static helpers for images. They check file extensions, write JPEGs, convert Base64 text or data
 * URIs to bitmaps, read files as Base64, decode files with sampling, read and write EXIF
 * orientation, and turn a camera preview to match the screen rotation. The helpers keep no state.
 * Failures of the returning helpers show up as false, null, "" or 0 instead of an exception, and
 * I/O errors are logged through Logger.
 */
package com.talnedor.lysmk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.util.Base64;
import android.view.Surface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    public static boolean isImageFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        // Lowercasing lets ".JPG" match. Only the name's ending is checked, never the file
        // content.
        String name = fileName.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }

    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return false;
        }
        // out is declared outside the try so that finally can close it whether or not compress or
        // flush threw.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // quality is passed to compress unchanged. The method reports true once the flush ends
            // without an IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return true;
        } catch (IOException e) {
            Logger.logStackTrace(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Decodes "data:image/png;base64,...." (or plain Base64); null when it is not an image. */
    public static Bitmap decodeDataUriBitmap(String dataUri) {
        if (dataUri == null) {
            return null;
        }
        // Everything after the first comma is the payload, so "data:image/png;base64,AAAA" decodes
        // "AAAA". Without a comma the whole text is decoded.
        int comma = dataUri.indexOf(',');
        return decodeBase64Bitmap(comma >= 0 ? dataUri.substring(comma + 1) : dataUri);
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            // Malformed Base64 throws IllegalArgumentException, which becomes null. Bytes that
            // decode but are no image make decodeByteArray return null too.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Base64 of the whole file; "" when it cannot be read. */
    public static String fileToBase64(String path) {
        InputStream in = null;
        try {
            File file = new File(path);
            in = new FileInputStream(file);
            // The buffer is sized from file.length(). The loop keeps reading because one read may
            // return fewer bytes, and it stops at end of stream. Only the bytes counted in read
            // are encoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            Logger.logStackTrace(e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Decodes the file scaled down by a power of two so that it still covers width x height. */
    public static Bitmap decodeBitmapFromFile(File file, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        int sample = 1;
        // Example: 4000x3000 with a 1000x700 target. Sample 1 to 2 (2000x1500 covers), 2 to 4
        // (1000x750 covers), then 8 would give 500 wide, so sample stays 4.
        while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
    }

    /** Rotation in degrees recorded in the EXIF data of a JPEG; 0 when there is none. */
    public static int readExifOrientation(byte[] jpeg) {
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            // A missing tag reads as normal and returns 0. Flipped and transposed orientations
            // also fall to 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static void setExifOrientation(String path, int orientation) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // The value is written as given, with no mapping from degrees. saveAttributes rewrites
            // the file at path.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        } catch (IOException e) {
            Logger.logStackTrace(e);
        }
    }

    /** Turns the preview of the camera so that it matches the screen rotation of the activity. */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        // Converts the Surface rotation constant to degrees.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's preview is mirrored, so the rotation is negated. Sensor 270 with
            // screen 90 gives (360 - 0) % 360 = 0. A back camera with sensor 90 and screen 0 gives
            // 90.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
