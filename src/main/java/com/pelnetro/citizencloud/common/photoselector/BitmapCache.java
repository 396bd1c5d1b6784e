/*
 * Loads bitmaps for ImageViews on background threads and keeps them in a static map of soft
 * references that every instance shares. displayBmp picks a cache key and shows a placeholder. It
 * then starts a thread that either reuses a cached bitmap or decodes a new one, caches it and
 * posts the callback through handler. Decoding goes through revitionImageSize, which shifts the
 * image down to at most 256 per side, or through loadSampledBitmap, which sizes its sample from
 * calculateInSampleSize and computeSampleSize.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelnetro.citizencloud.xiamenregister.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache extends Activity {

    public final String TAG = BitmapCache.class.getSimpleName();
    /**
     * Static, so all instances share the same entries. Every access locks the map because loader
     * threads read it while put writes it. Once the VM clears a soft reference, get returns null
     * and the image is decoded again.
     */
    static HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so each
     * callback is posted back to that thread.
     */
    public Handler handler = new Handler();

    /**
     * Called on the handler's thread. In every call made here, args holds only sourceid, even when
     * the cache key was path.
     */
    public interface LoadCallback {
        public void onBitmapLoaded(ImageView view, Bitmap bitmap, Object... args);
    }

    public BitmapCache() {
    }

    /**
     * Empty keys and null bitmaps are dropped, so a failed load leaves no entry and is tried again
     * next time. A duplicate key replaces the older reference.
     */
    public void put(String key, Bitmap bitmap) {
        if (!TextUtils.isEmpty(key) && bitmap != null) {
            synchronized (softCache) {
                softCache.put(key, new SoftReference<Bitmap>(bitmap));
            }
        }
    }

    /**
     * With thumbnail false it decodes twice: a bounds-only pass to get the size, then a sampled
     * pass. Any throwable from opening or reading the file is rethrown unchanged.
     */
    public Bitmap revitionImageSize(String sourceid, boolean thumbnail) {
        Bitmap b = null;
        if (thumbnail) {
            b = ThumbnailLoader.createThumbnail(sourceid, 64, 64, 3);
        } else {
            BufferedInputStream in;
            try {
                in = new BufferedInputStream(new FileInputStream(new File(sourceid)));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                // The bounds pass consumes the stream, so it is closed and a fresh stream is
                // opened for the real decode.
                in.close();
                int i = 0;
                while (true) {
                    // Finds the smallest i that brings both sides, shifted right by i, to 256 or
                    // less. For 1000x600, i=0 and i=1 (500) fail, and i=2 (250x150) stops the
                    // loop. If bounds decoding failed, outWidth is -1 and -1>>0 is -1, so the loop
                    // stops at i=0.
                    if ((options.outWidth >> i <= 256)
                            && (options.outHeight >> i <= 256)) {
                        break;
                    }
                    i++;
                }
                in = new BufferedInputStream(new FileInputStream(new File(sourceid)));
                // 2^i turns the shift count into the sample size, so the 1000x600 example decodes
                // with inSampleSize 4 to about 250x150.
                options.inSampleSize = (int) Math.pow(2.0d, i);
                options.inJustDecodeBounds = false;
                b = BitmapFactory.decodeStream(in, null, options);
                in.close();
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
        return b;
    }

    public void displayBmp(final ImageView view, final String path, final String sourceid,
                           final boolean thumbnail, final LoadCallback callback) {
        displayBmp(view, path, sourceid, thumbnail, false, callback);
    }

    /**
     * 显示来自原文件路径的图片
     */
    public void displaySource(final ImageView view, final String sourceid, final boolean thumbnail,
                              final LoadCallback callback) {
        displayBmp(view, "", sourceid, thumbnail, true, callback);
    }

    /**
     * Nothing happens when both path and sourceid are empty. The key is path when it is non-empty,
     * otherwise sourceid. displaySource passes an empty path, so sourceid becomes the key and the
     * loadSource branch runs.
     */
    public void displayBmp(final ImageView view, final String path, final String sourceid,
                           final boolean thumbnail, final boolean loadSource, final LoadCallback callback) {
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(sourceid)) {
            return;
        }

        final String key;
        final boolean isFilePath;
        if (!TextUtils.isEmpty(path)) {
            key = path;
            isFilePath = true;
        } else if (!TextUtils.isEmpty(sourceid)) {
            key = sourceid;
            isFilePath = false;
        } else {
            return;
        }

        // Set on the calling thread, which touches the view. The loaded bitmap reaches the view
        // only through the callback.
        view.setImageResource(R.drawable.ic_empty);

        new Thread() {
            // A field of the thread rather than a local, because it is reassigned several times
            // and the posted Runnable still has to read it.
            Bitmap bitmap;

            public void run() {
                final SoftReference<Bitmap> ref;
                synchronized (softCache) {
                    ref = softCache.get(key);
                }
                // A cleared soft reference falls through to a fresh decode, just like a missing
                // entry.
                if (ref != null) {
                    final Bitmap temp = ref.get();
                    if (temp != null) {
                        if (callback != null) {
                            handler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onBitmapLoaded(view, temp, sourceid);
                                        }
                                    }
                            );
                        }
                        return;
                    }
                }
                try {
                    // For a file path the image is first decoded at full size. Only when that
                    // yields null is sourceid resized instead.
                    if (isFilePath) {
                        bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap == null) {
                            bitmap = revitionImageSize(sourceid, thumbnail);
                        }
                    } else {
                        if (loadSource) {
                            if (thumbnail) {
                                bitmap = ThumbnailUtils.createVideoThumbnail(key, 2);
                            } else {
                                bitmap = loadSampledBitmap(sourceid);
                            }
                        } else {
                            bitmap = revitionImageSize(sourceid, thumbnail);
                        }
                    }
                } catch (Exception e) {
                }
                // The catch above swallows exceptions from any decode and leaves bitmap null. In
                // that case MediaSelectorActivity.bimap takes its place and is cached under key
                // when it is not null.
                if (bitmap == null) {
                    bitmap = MediaSelectorActivity.bimap;
                }

                put(key, bitmap);
                if (callback != null) {
                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    callback.onBitmapLoaded(view, bitmap, sourceid);
                                }
                            }
                    );
                }
            }

        }.start();
    }

    /**
     * 加载符合要求的size的图片
     */
    final Bitmap loadSampledBitmap(String filepath) {
        Bitmap bmp = null;
        // A budget of 819,200 pixels. The minSideLength of -1 passed below means no side limit.
        int maxCount = 1024 * 800;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filepath);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            // Bounds come from the open descriptor, but the real decode reopens the file by path,
            // so fis only serves the first pass.
            BitmapFactory.decodeFileDescriptor(fis.getFD(), null, option);
            // For example, 4000x3000 gives sqrt(12,000,000/819,200) ≈ 3.83, rounded up to 4. That
            // decodes to 1000x750, or 750,000 pixels, which fits the budget.
            option.inSampleSize = calculateInSampleSize(option, -1, maxCount);
            option.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(filepath, option);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return bmp;
    }

    /**
     * Rounds computeSampleSize's result up: to the next power of two when it is 8 or less (5
     * becomes 8), otherwise to a multiple of 8.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // For example, 10 becomes (17/8)*8 = 16, while 16 stays 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * initialSize is the smallest whole factor that brings width*height within maxNumOfPixels.
     * lowerBound is the smaller of the two sides divided by minSideLength, or 128 when there is no
     * side limit.
     */
    private int computeSampleSize(BitmapFactory.Options options,
                                  int minSideLength, int maxNumOfPixels) {
        int initialSize;
        int width = options.outWidth;
        int height = options.outHeight;
        if (maxNumOfPixels == -1) {
            initialSize = 1;
        } else {
            double temp = Math.sqrt((double) width * height / maxNumOfPixels);
            initialSize = (int) Math.ceil(temp);
        }

        int lowerBound;
        if (minSideLength == -1) {
            lowerBound = 128;
        } else {
            double wtemp = Math.floor((double) width / minSideLength);
            double htemp = Math.floor((double) height / minSideLength);
            lowerBound = (int) Math.min(wtemp, htemp);
        }

        // The pixel limit wins when it asks for more sampling than lowerBound. With minSideLength
        // -1 and a pixel limit, both paths return initialSize.
        if (lowerBound < initialSize) {
            return initialSize;
        }

        // With neither limit set, initialSize is 1 and lowerBound is 128, so 1 is returned.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return initialSize;
        } else {
            return lowerBound;
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the throwable passes through unwrapped. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
