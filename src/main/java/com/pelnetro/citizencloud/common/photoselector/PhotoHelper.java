/*
 * Helpers for the photo selector screens. They launch the system camera for photos or videos,
 * saving to a FileProvider URI in the project directory, and probe whether the camera opens. They
 * also resolve a URI to a file path, update the finish and preview captions from the selection
 * count, enforce a per-item size cap, and fetch a bucket's items through the MediaBucketLoader
 * singleton. The capture methods return the planned output path right away, before any capture
 * happens, so the caller keeps it to read the file when the activity result arrives.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.citizencloud.utils.PermissionUtils;
import com.pelnetro.citizencloud.utils.ToastUtils2;
import com.pelnetro.citizencloud.xiamenregister.R;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoHelper
{
    private static final String emptyString = "";

    /**
     * Returns the planned output path, or "" if building the URI or starting the activity threw;
     * the file name is the current time in milliseconds with no extension, and the result comes
     * back with request code 1.
     */
    public String takeVideo(Activity activity, String path)
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String result = "";
        try {
            result = StorageUtils.getOrCreateProjectDir(activity) + File.separator + System.currentTimeMillis()+"";
            // The authority is the package name plus ".fileprovider", which has to match a
            // provider declared for the app.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(result)));
            activity.startActivityForResult(takePictureIntent, 1);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Image capture starts with request code 0 only after camera permission is granted and a probe
     * open succeeds; the path is returned at once either way, so on denial that file is never
     * written.
     */
    public String takePhoto(Activity activity)
    {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;

        String photoPath = emptyString;
        // createImageFile only builds the File object; nothing is created on disk here.
        photoFile = createImageFile(activity);

        photoPath = photoFile.getAbsolutePath();

        i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile));
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PermissionUtils.request(activity, PermissionUtils.CAMERA_PERMISSIONS, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, @NonNull String[] permissions) {
                if (isCameraAvailable()) {
                    activity.startActivityForResult(i, 0);
                } else {
                    ToastUtils2.show(activity, R.string.take_photo_no_permission);
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, @NonNull String[] permissions) {

            }
        });
        return photoPath;
    }

    /**
     * Opens camera 0 and reads and writes back its parameters; any exception counts as
     * unavailable, and on success the camera is released before returning so the capture app can
     * open it.
     */
    public static boolean isCameraAvailable() {
        Camera camera = null;
        boolean isCanUse = true;
        try {
            camera = Camera.open(0);
            camera.setDisplayOrientation(90);
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (isCanUse) {
            camera.release();
            camera = null;
        }
        return isCanUse;
    }

    @SuppressLint("SimpleDateFormat")
    public static File createImageFile(Context context) {
        // The name is a millisecond-precision timestamp plus ".jpg", so two calls within the same
        // millisecond give the same name.
        String imageFileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
        File image = new File(StorageUtils.getOrCreateProjectDir(context), imageFileName);
        return image;
    }

    public String getFilePath(Activity activity, Uri uri, String colum) {
        String path = emptyString;
        String[] columns = { colum };
        if (uri == null) {
            return emptyString;
        }

        if (!uri.toString().startsWith("content://")) {
            File file = null;
            try {
                URI uriPath = new URI(uri.toString());
                file = new File(uriPath);
                path = file.getAbsolutePath();
            } catch (URISyntaxException e) {
                path = emptyString;
            }
        } else {
            //使用ContentProvider通过URI获取原始图片
            Cursor cursor = activity.getContentResolver().query(uri, columns,
                    null, null, null);
            if (cursor != null) {
                // Throws IllegalArgumentException if the provider's cursor lacks the requested
                // column.
                int column_index = cursor.getColumnIndexOrThrow(colum);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * The grid menu is inflated only when the menu is empty; item 0 is disabled with the plain
     * finish caption, unless selectCount is above 0, where it is enabled and shows the count and
     * the maximum, e.g. "3" and "9".
     */
    public static void updateFinishMenuItem(Activity activity, Menu menu, int maxCount, int selectCount) {
        if (menu == null) {
            return;
        }

        if (menu.size() == 0) {
            activity.getMenuInflater().inflate(R.menu.image_grid, menu);
        }
        String caption = activity.getString(R.string.finish);
        menu.getItem(0).setEnabled(false);
        if (selectCount > 0) {
            caption = String
                    .format(activity.getString(R.string.finish_select), selectCount + emptyString, maxCount + emptyString);
            menu.getItem(0).setEnabled(true);
        }
        menu.getItem(0).setTitle(caption);
    }

    /**
     * Returns true after a toast when the limit is positive and size exceeds it; a limit of 0 or
     * less turns the check off. The toast's megabyte figure uses integer division, so 10,485,760
     * bytes shows 10 and 5,000,000 shows 4.
     */
    public static boolean checkSizeLimit(Activity activity, long maxSingleSize, long size) {
        long maxSingleSizeLimit = ((long) maxSingleSize);
        if (maxSingleSizeLimit > 0) {
            if (size > maxSingleSizeLimit) {
                int mbCount = (int) (maxSingleSizeLimit / 1024 / 1024);
                String tips = String.format(activity.getString(R.string.is_outofbounds_single), mbCount + emptyString);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    /**
     * With no selection the button is gray, disabled and not clickable; above zero it is black,
     * clickable and shows the count.
     */
    public static void updatePreviewButton(Activity activity, TextView textView, int selectCount) {
        if (textView == null) {
            return;
        }

        String caption = activity.getString(R.string.preview);
        textView.setClickable(false);
        textView.setEnabled(false);
        textView.setTextColor(activity.getResources().getColor(android.R.color.darker_gray));
        if (selectCount > 0) {
            caption = String.format(activity.getString(R.string.preview_select), selectCount + emptyString);
            textView.setClickable(true);
            textView.setEnabled(true);
            textView.setTextColor(activity.getResources().getColor(android.R.color.black));
        }
        textView.setText(caption);
    }

    /**
     * Passes the context to the singleton (kept only the first time) and builds the buckets on
     * first use; index 0 is the combined bucket, and an index past the end of the list throws.
     */
    public static List<ImageItem> getBucketImages(Context activity, int imageBucketIndex) {
        MediaBucketLoader instance = MediaBucketLoader.getInstance();
        instance.setContext(activity);

        List<ImageBucket> buckets =  instance.getBuckets();

        return buckets.get(imageBucketIndex).getImages();
    }
}
