/*
 * Exposes media actions to Weex scripts: reading EXIF tags or decoded size of an image file,
 * picking a gallery image, playing, pausing and stopping local audio through one shared
 * MediaPlayer, and handing a video file to an outside viewer. Results go back through the base
 * class helpers callBySimple or callByResult. pickImage stores its callback in imageCallback, and
 * onActivityResult answers it later and clears it. The player and audioPath outlive single calls
 * until stopAudio or onActivityDestroy reset them.
 */
package com.talnedor.opensdk.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.weex.utils.Utils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.IOException;
import java.util.HashMap;

public class UmsMediaModule extends UmsBasicModule {

    /**
     * Path of the source currently prepared in player; playAudio compares against it to skip
     * preparing again, and it is null whenever no prepared source is known.
     */
    private String audioPath;

    /**
     * Callback of the pending pickImage request, kept until onActivityResult answers it and
     * cleared after each answer.
     */
    private JSCallback imageCallback;

    /**
     * Created lazily by initPlayer and released in onActivityDestroy.
     */
    private MediaPlayer player;

    /**
     * 获取Exif信息
     *
     * @param imagePath 图片路径
     * @param map       参数对象信息
     *
     * @return 获取结果
     */
    private boolean getExifInterfaceInfo(String imagePath, HashMap<String, Object> map) {
        // Returns true once the reader opens, after copying each listed tag into map; tags the
        // file lacks are stored as null. An IOException can only come from opening the file, so
        // map stays untouched and false is returned.
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            String[] attrs = {
                    ExifInterface.TAG_F_NUMBER,
                    ExifInterface.TAG_FLASH,
                    ExifInterface.TAG_FOCAL_LENGTH,
                    ExifInterface.TAG_GPS_ALTITUDE,
                    ExifInterface.TAG_GPS_ALTITUDE_REF,
                    ExifInterface.TAG_GPS_LONGITUDE,
                    ExifInterface.TAG_GPS_LATITUDE,
                    ExifInterface.TAG_IMAGE_LENGTH,
                    ExifInterface.TAG_IMAGE_WIDTH,
                    ExifInterface.TAG_ISO_SPEED_RATINGS,
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.TAG_WHITE_BALANCE,
                    ExifInterface.TAG_EXPOSURE_TIME,
                    ExifInterface.TAG_DATETIME,
                    ExifInterface.TAG_MAKE,
                    ExifInterface.TAG_MODEL,
                    ExifInterface.TAG_ORIENTATION
            };

            for (String attr : attrs) {
                map.put(attr, exifInterface.getAttribute(attr));
            }
            return true;
        }
        catch (IOException e) {
            Logger.logStackTrace(e);
        }
        return false;
    }

    /**
     * 初始化声音播放器
     */
    private void initPlayer() {
        // One player is reused across calls, so playAudio can resume a paused track without
        // preparing it again.
        if (player == null) {
            player = new MediaPlayer();
        }
    }

    /**
     * 获取照片的Exif信息
     *
     * @param imagePath 图片路径
     * @param callback  回调
     */
    @JSMethod
    public void getImageExif(String imagePath, JSCallback callback) {
        try {
            // Paths rejected by Utils.FileUtil.isFile fail at once, before the reader is opened.
            if (!Utils.FileUtil.isFile(imagePath)) {
                callBySimple(false, callback);
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            boolean ok = getExifInterfaceInfo(imagePath, map);
            // ok from getExifInterfaceInfo decides success; map is sent even when it is empty.
            callByResult(ok, map, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }

    /**
     * 获取图片信息
     *
     * @param imagePath 　图片路径
     * @param callback　回调
     */
    @JSMethod
    public void getImageInfo(String imagePath, JSCallback callback) {
        try {
            if (!Utils.FileUtil.isFile(imagePath)) {
                callBySimple(false, callback);
                return;
            }
            // decodeFile returns null for an undecodable file, and getWidth on null then throws,
            // which the catch turns into a failure callback.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            HashMap<String, Object> map = new HashMap<>();
            map.put("width", bitmap.getWidth());
            map.put("height", bitmap.getHeight());
            // size is the decoded bitmap's memory size, not the file size; e.g. a 100x100
            // ARGB_8888 decode gives 40000.
            map.put("size", bitmap.getByteCount());
            callByResult(true, map, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled pick, fails the pending imageCallback, whatever
        // the request code.
        if (resultCode != Activity.RESULT_OK) {
            callBySimple(false, imageCallback);
            imageCallback = null;
            return;
        }
        // 102 matches the request code that pickImage passes.
        if (requestCode == 102) {
            HashMap<String, Object> map = new HashMap<>();
            Uri uri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            // Turns the content Uri into a file path by reading the DATA column of the first row.
            Cursor cursor = mWXSDKInstance.getContext().getContentResolver().query(uri, projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            //获取图片路径
            String path = cursor.getString(columnIndex);
            cursor.close();
            map.put("path", path);
            callByResult(true, map, imageCallback);
            imageCallback = null;
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Clearing audioPath along with the player means the next playAudio builds and prepares a
        // fresh player.
        if (player != null) {
            player.release();
            player = null;
            audioPath = null;
        }
    }

    /**
     * 暂停播放音频
     *
     * @param callback 完成回调
     */
    @JSMethod
    public void pauseAudio(JSCallback callback) {
        try {
            // Calling this while nothing plays does nothing and still reports success.
            if (player != null && player.isPlaying()) {
                player.pause();
            }
            callBySimple(true, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }

    /**
     * 转到相册选择图片
     */
    @JSMethod
    public void pickImage(JSCallback callback) {
        // Stored before launching so onActivityResult can answer it; cleared again if the launch
        // throws.
        imageCallback = callback;
        try {
            // 打开相册
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // 开启一个带有返回值的Activity，请求码为102
            getActivity().startActivityForResult(intent, 102);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
            imageCallback = null;
        }
    }

    /**
     * 播放音频
     *
     * @param audioPath 音频路径
     */
    @JSMethod
    public void playAudio(String audioPath, JSCallback callback) {
        try {
            if (!Utils.FileUtil.isFile(audioPath)) {
                callBySimple(false, callback);
                return;
            }
            initPlayer();
            // Only a different path resets and prepares; the same path resumes from where it
            // paused. audioPath is nulled before setDataSource so that if setDataSource or prepare
            // throws, the next call prepares again instead of starting an unprepared player.
            if (!TextUtils.equals(this.audioPath, audioPath)) {
                player.reset();
                this.audioPath = null;
                player.setDataSource(audioPath);
                player.prepare();
                this.audioPath = audioPath;
            }
            // E.g. playAudio(a) prepares and starts a, pauseAudio pauses it, playAudio(a) resumes
            // it without preparing, and playAudio(b) resets and prepares b.
            player.start();
            callBySimple(true, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }

    /**
     * 跳转至视频播放器播放视频
     *
     * @param videoPath 视频路径
     */
    @JSMethod
    public void playVideo(String videoPath, JSCallback callback) {
        try {
            if (!Utils.FileUtil.isFile(videoPath)) {
                callBySimple(false, callback);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The Uri is built from the raw path with the file scheme, and the type is always
            // video/mp4 whatever the file's extension.
            Uri uri = Uri.parse("file://" + videoPath);
            intent.setDataAndType(uri, "video/mp4");
            mWXSDKInstance.getContext().startActivity(intent);
            // Success means only that the viewer intent was started, not that playback worked.
            callBySimple(true, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }

    /**
     * 停止播放音频
     *
     * @param callback 完成回调
     */
    @JSMethod
    public void stopAudio(JSCallback callback) {
        try {
            if (player != null) {
                // stop then reset puts the player back in its idle state; clearing audioPath makes
                // the next playAudio prepare again even for the same path.
                player.stop();
                player.reset();
                audioPath = null;
            }
            callBySimple(true, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }
}
