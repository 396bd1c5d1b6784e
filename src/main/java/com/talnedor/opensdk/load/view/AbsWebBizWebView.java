/*
 * Shows the loaded page's title in the hosting activity, and answers web file inputs with a
 * chooser that offers the page's own picker plus a camera capture into a new JPEG under the photo
 * directory. The pending callback and the camera file path sit in static fields shared by every
 * instance and are read through the static getters after the chooser returns with code 5173.
 * Opening a new chooser overwrites both fields, and detaching any instance clears the callback.
 */
package com.talnedor.opensdk.load.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talnedor.opensdk.activity.base.IDynamicBizActivity;
import com.talnedor.opensdk.weex.utils.AppletConstant;
import com.talnedor.opensdk.weex.utils.Utils;

import java.io.File;

/**
 * 网页类业务页面：标题随页面变化，页面选择文件时可选相册或拍照（请求码 5173）
 */
@SuppressLint("ViewConstructor")
public abstract class AbsWebBizWebView extends AbsBizWebView {
    public static final int FILE_CHOOSER_REQUEST_CODE = 5173;

    private static ValueCallback<Uri[]> uploadMsg2;
    private static String cameraFilePath = "";

    protected AbsWebBizWebView(Activity activity, Handler handler) {
        super(activity, handler);
    }

    public static ValueCallback<Uri[]> getUploadMsg2() {
        return uploadMsg2;
    }

    public static String getCameraFilePath() {
        return cameraFilePath;
    }

    @Override
    public void config() {
        super.config();
        setWebChromeClient(new WebChromeClient() {
            // The hosting activity must implement IDynamicBizActivity, or the cast done on each
            // title update throws ClassCastException.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                ((IDynamicBizActivity) activity).setTitleText(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                uploadMsg2 = filePathCallback;
                File dir = Utils.FileUtil.newFile(AppletConstant.Path.PHOTO);
                dir.mkdirs();
                // The millisecond timestamp gives each request its own file name; the directory is
                // created first so the camera app can write there.
                cameraFilePath = new File(dir, "cam_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The authority is the package name plus ".fileprovider", so the app must declare
                // a FileProvider with that authority that covers the photo directory, otherwise
                // getUriForFile throws IllegalArgumentException.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(cameraFilePath)));
                Intent chooser = Intent.createChooser(params.createIntent(), null);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
                activity.startActivityForResult(chooser, FILE_CHOOSER_REQUEST_CODE);
                // Returning true tells the WebView that the app will deliver the result through
                // the stored callback.
                return true;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        uploadMsg2 = null;
    }
}
