/*
 * Gives Weex script photo capture, video capture and QR code scanning, each answered
 * asynchronously through a stored callback. A capture call records its callback, sets flag to 100
 * or 101, and requests camera permission with that number as request code. Once camera access is
 * held, the inherited storage request follows, and onRequestStorageResult reads flag to launch the
 * matching camera intent that writes into temp. onActivityResult then reports temp's path.
 * Scanning uses code 107, skips storage and opens a scan dialog directly. Because flag, temp and
 * the callbacks are single fields, a second capture started before the first finishes overwrites
 * them.
 */
package com.talnedor.opensdk.weex.module;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import app.scan.ScanCallback;
import app.scan.ScanDialog;

import com.google.zxing.BarcodeFormat;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.weex.utils.AppletConstant;
import com.talnedor.opensdk.weex.utils.Utils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UmsCameraModule extends UmsBasicModule {

    private String[] permissions_camera = {"android.permission.CAMERA"};
    /**
     * Output file of the capture in progress. It is set just before the camera intent starts and
     * read in onActivityResult, and photo and video share it.
     */
    private File temp;
    /**
     * Holds 100 for photo or 101 for video; onRequestStorageResult treats any value other than 100
     * as video.
     */
    private int flag = 0; // 标记 当前执行的方法

    private JSCallback imageCallback;
    private JSCallback videoCallback;
    private JSCallback scanCallback;

    private void doCaptureImage() {
        final File path = Utils.FileUtil.newFile(AppletConstant.Path.PHOTO);
        // The current time in milliseconds keeps each file name distinct between captures.
        temp = new File(path.getAbsolutePath(), "img_" + System.currentTimeMillis() + ".jpg");
        Intent i = new Intent();
        i.setAction("android.media.action.IMAGE_CAPTURE");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
        // Request code 100 must match the check in onActivityResult; doCaptureVideo uses 101 the
        // same way.
        getActivity().startActivityForResult(i, 100);
    }

    private void doCaptureVideo() {
        final File path = Utils.FileUtil.newFile(AppletConstant.Path.VEDIO);
        temp = new File(path.getAbsolutePath(), "vid_" + System.currentTimeMillis() + ".mov");
        Intent i = new Intent();
        i.setAction("android.media.action.VIDEO_CAPTURE");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
        getActivity().startActivityForResult(i, 101);
    }

    private void openWeexPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            Uri.Builder builder = uri.buildUpon();
            // default to http when the url has no scheme
            if (TextUtils.isEmpty(scheme)) {
                builder.scheme("http");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
            intent.addCategory("com.taobao.android.intent.category.WEEX");
            intent.putExtra("instanceId", mWXSDKInstance.getInstanceId());
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    private void requestCameraPermission(int requestCode) {
        // When camera access is already held, no permission callback arrives, so this branch
        // continues the chain itself: scanning goes straight to the dialog and capture moves on to
        // storage permission.
        if (hasPermission(permissions_camera)) {
            if (requestCode == 107) {
                showScannerDialog();
            } else {
                requestStoragePermission();
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(), permissions_camera, requestCode);
        }
    }

    private void showScannerDialog() {
        new ScanDialog(getActivity(), new ScanCallback() {
            @Override
            public void onScanCompleted(BarcodeFormat barcodeFormat, Bitmap bitmap, String text) {
                Map<String, Object> result = new HashMap<>();
                Uri uri = Uri.parse(text);
                if ("wxpage".equals(uri.getScheme()) || TextUtils.equals("true", uri.getQueryParameter("_wxpage"))) {
                    openWeexPage(text);
                } else if (TextUtils.equals("http", uri.getScheme()) || TextUtils.equals("https", uri.getScheme())) {
                    // plain web addresses are not opened here
                }
                result.put("content", text);
                callByResult(true, result, scanCallback);
            }
        }).show();
    }

    /** 拍照 */
    @JSMethod
    public void captureImage(final JSCallback callback) {
        imageCallback = callback;
        flag = 100;
        try {
            requestCameraPermission(100);
        } catch (Exception ex) {
            Logger.logStackTrace(ex);
            // If the permission request throws, the callback is failed and then cleared, so a
            // later onActivityResult does not report to it.
            callBySimple(false, callback);
            imageCallback = null;
        }
    }

    /** 录视频 */
    @JSMethod
    public void captureVideo(final JSCallback callback) {
        videoCallback = callback;
        flag = 101;
        try {
            requestCameraPermission(101);
        } catch (Exception ex) {
            Logger.logStackTrace(ex);
            callBySimple(false, callback);
            videoCallback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Map<String, Object> result = new HashMap<>();
        // resultCode -1 is Activity.RESULT_OK. Any other value, such as a cancel, fails and clears
        // both capture callbacks, whichever request was pending.
        if (resultCode != -1) {
            callBySimple(false, imageCallback);
            callBySimple(false, videoCallback);
            videoCallback = null;
            imageCallback = null;
            return;
        }
        // The request code, not flag, chooses which callback gets temp's path, and each callback
        // is cleared after one report so it fires only once.
        if (requestCode == 100) {
            // 拍照转发
            result.put("path", temp.getAbsolutePath());
            callByResult(true, result, imageCallback);
            imageCallback = null;
        }
        if (requestCode == 101) {
            // 录像转发
            result.put("path", temp.getAbsolutePath());
            callByResult(true, result, videoCallback);
            videoCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before the single camera entry is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission();
                } else {
                    showToast("开启相机授权失败");
                    callBySimple(false, imageCallback);
                }
                break;
            case 107:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showScannerDialog();
                } else {
                    showToast("开启相机授权失败");
                    callBySimple(false, scanCallback);
                }
                break;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission();
                } else {
                    showToast("开启相机授权失败");
                    callBySimple(false, videoCallback);
                }
            default:
                break;
        }
    }

    @Override
    protected void onRequestStorageResult(boolean granted) {
        super.onRequestStorageResult(granted);
        if (granted) {
            // flag chooses the target here because this callback receives only whether storage was
            // granted.
            if (flag == 100) {
                doCaptureImage();
            } else {
                doCaptureVideo();
            }
        } else {
            if (flag == 100) {
                callBySimple(false, imageCallback);
            } else {
                callBySimple(false, videoCallback);
            }
            showToast("读写储存卡授权失败");
        }
    }

    /** 二维码扫描 */
    @JSMethod
    public void scanQRCode(JSCallback callback) {
        // flag is left unchanged because the scan path never reaches onRequestStorageResult.
        scanCallback = callback;
        try {
            requestCameraPermission(107);
        } catch (Exception ex) {
            Logger.logStackTrace(ex);
            callBySimple(false, callback);
        }
    }
};
