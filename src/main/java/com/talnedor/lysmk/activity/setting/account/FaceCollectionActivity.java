/*
 * Captures a face photo, either by shooting with camera id 1 through a SurfaceView preview or by
 * picking an image from the gallery, and passes the bitmap to FaceImageSaveTask. The SurfaceHolder
 * callbacks manage the camera's lifetime. surfaceCreated opens the camera and calls initCamera to
 * choose a picture size and start the preview. surfaceChanged resizes the preview view to the
 * preview's aspect ratio and starts autofocus, and surfaceDestroyed releases the camera. The
 * cameraReady flag stops a shot from being taken before initCamera has finished. A local broadcast
 * receiver for "face.collection.finish" is registered in init and unregistered in onDestroy, along
 * with the orientation listener.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import lib.view.inject.ViewInjector;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.app.CrashHandler;
import com.talnedor.lysmk.util.ImageUtils;
import com.talnedor.lysmk.util.Logger;
import com.dorsaza.xutils.view.annotation.ViewInject;
import com.dorsaza.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

public class FaceCollectionActivity extends BaseActivity
  implements SurfaceHolder.Callback
{
  public static final String INTENT_PARAMS = "intent_params";
  public static final int PICTURE_FILE_SIZE = 200;
  public static final int PICTURE_QUALITY = 80;
  public static final float PICTURE_RE_HEIGHT = 640.0F;
  public static final float PICTURE_RE_WIDTH = 480.0F;
  public static final int REQ_PICTURES = 1;
  /**
   * Built in init as the app's external pictures directory plus "/cache/" plus a random UUID, so
   * it ends up as a file path, not a directory.
   */
  String cachePath;
  Camera camera = null;
  private Camera.AutoFocusCallback autoFocusCallback = null;
  private LocalBroadcastManager broadcastManager;
  private FaceCollectionFinishReceiver finishReceiver;
  private FaceCollectionOrientationListener orientationListener;
  /**
   * Set true only at the end of initCamera and cleared in surfaceDestroyed. onClick requires it
   * before calling takePicture, and initCamera uses it to stop a running preview before changing
   * parameters.
   */
  boolean cameraReady = false;
  boolean isReversed = false;
  Bitmap pickedBitmap;
  Camera.PictureCallback myJpegCallback = new FaceCollectionPictureCallback(this);
  Camera.ShutterCallback myShutterCallback = new FaceCollectionShutterCallback(this);

  @ViewInject(R.id.face_collection_previewSV)
  private SurfaceView previewView;
  private SurfaceHolder surfaceHolder;

  private void registerFinishReceiver()
  {
    broadcastManager = LocalBroadcastManager.getInstance(this);
    finishReceiver = new FaceCollectionFinishReceiver(this);
    broadcastManager.registerReceiver(finishReceiver, new IntentFilter("face.collection.finish"));
  }

  private final void enableOrientationListener()
  {
    orientationListener = new FaceCollectionOrientationListener(this, this);
    orientationListener.enable();
  }

  protected void init()
  {
    enableOrientationListener();
    // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, used as both flag and mask.
    getWindow().setFlags(1024, 1024);
    surfaceHolder = previewView.getHolder();
    // -3 is PixelFormat.TRANSLUCENT; type 3 below is SURFACE_TYPE_PUSH_BUFFERS, which the legacy
    // Camera preview path expects.
    surfaceHolder.setFormat(-3);
    surfaceHolder.addCallback(this);
    surfaceHolder.setType(3);
    cachePath = (getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/cache/");
    File cacheDir = new File(cachePath);
    if (!cacheDir.exists())
      cacheDir.mkdirs();
    // The directory must be created before the UUID is appended, otherwise mkdirs would create a
    // directory at the file's path.
    cachePath = (cachePath + UUID.randomUUID());
    registerFinishReceiver();
  }

  public void initCamera()
  {
    if (cameraReady)
      camera.stopPreview();
    if (camera == null)
      return;
    Camera.Parameters parameters = camera.getParameters();
    List sizes = parameters.getSupportedPictureSizes();
    // 640x480 is used only if the camera reports no supported sizes; otherwise the first reported
    // size becomes the starting pick.
    int width = 640;
    int height = 480;
    if ((sizes != null) && (sizes.size() != 0))
      width = ((Camera.Size)sizes.get(0)).width;
    if ((sizes != null) && (sizes.size() != 0))
      height = ((Camera.Size)sizes.get(0)).height;
    // Take 640x480 if offered, else narrow down to the smallest 4:3 size of at least 640x480
    for (int index = 0; index < sizes.size(); index++)
    {
      Camera.Size size = (Camera.Size)sizes.get(index);
      if ((size.height == 480.0F) && (size.width == 640.0F))
      {
        height = size.height;
        width = size.width;
        break;
      }
      // A size replaces the current pick only if it is at least 640x480, no larger than the pick
      // in either side, and within 0.01 of a 0.75 height/width ratio. Example with sizes
      // 1920x1080, 1280x960, 800x600: the pick starts at 1920x1080, then 1280x960 and finally
      // 800x600 are taken.
      if ((height < size.height) || (size.height < 480.0F) || (width < size.width) || (size.width < 640.0F) || (Math.abs((float)size.height / size.width - 0.75F) >= 0.01F))
        continue;
      width = size.width;
      height = size.height;
    }
    // Parameters are written back only when the camera offered sizes, so the defaults above are
    // never sent to the device.
    if ((sizes != null) && (sizes.size() != 0))
    {
      parameters.setPictureSize(width, height);
      camera.setParameters(parameters);
    }
    ImageUtils.setCameraDisplayOrientation(this, 1, camera);
    camera.startPreview();
    camera.cancelAutoFocus();
    cameraReady = true;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // 1 is REQ_PICTURES from the gallery pick in onClick, and -1 is RESULT_OK; cancelled picks are
    // ignored.
    if ((requestCode == 1) && (resultCode == -1))
    {
      try
      {
        Uri uri = data.getData();
        InputStream inputStream = getContentResolver().openInputStream(uri);
        try
        {
          pickedBitmap = BitmapFactory.decodeStream(inputStream);
        }
        finally
        {
          // The stream is closed in finally so it is released even when decoding throws.
          if (inputStream != null)
            inputStream.close();
        }
        showLoading();
        // The picked image is passed with rotation 0, and the field is cleared afterwards so
        // onResume and onDestroy do not recycle a bitmap the save task now holds.
        onSuccess(pickedBitmap, 0, false);
        pickedBitmap = null;
      }
      catch (Exception e)
      {
        // Covers any failure here, such as null result data or an unreadable URI; the user sees a
        // toast and the exception is logged and reported.
        Logger.logStackTrace(e);
        showToast(getString(R.string.face_collection_picture_fail));
        CrashHandler.reportException(e);
      }
    }
  }

  public void onBackPressed()
  {
    super.onBackPressed();
    finish();
  }

  @OnClick({R.id.face_collection_iv_close, R.id.face_collection_ly_takePicture, R.id.face_collection_ly_picture})
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.face_collection_iv_close:
      finish();
      break;
    case R.id.face_collection_ly_picture:
      Intent intent = new Intent("android.intent.action.PICK");
      intent.setType("image/*");
      startActivityForResult(intent, 1);
      break;
    case R.id.face_collection_ly_takePicture:
      // The raw callback is null, so only the shutter and JPEG callbacks fire.
      if ((cameraReady) && (camera != null))
        camera.takePicture(myShutterCallback, null, myJpegCallback);
      break;
    default:
      break;
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentLayoutWithNoStatus(R.layout.activity_face_collection, null);
    showTopShadow(false);
    ViewInjector.inject(this);
    init();
  }

  public void onDestroy()
  {
    super.onDestroy();
    if (orientationListener != null)
      orientationListener.disable();
    if ((broadcastManager != null) && (finishReceiver != null))
      broadcastManager.unregisterReceiver(finishReceiver);
    if (pickedBitmap != null)
      pickedBitmap.recycle();
  }

  public void onResume()
  {
    super.onResume();
    if (pickedBitmap != null)
      pickedBitmap.recycle();
  }

  public void onSuccess(Bitmap bitmap, int rotation, boolean fromGallery)
  {
    // A new task is created for every bitmap, since an AsyncTask instance can execute only once.
    new FaceImageSaveTask(this, bitmap, fromGallery, rotation).execute(new String[0]);
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int surfaceWidth, int surfaceHeight)
  {
    if (camera == null)
      return;
    camera.cancelAutoFocus();
    try
    {
      camera.setPreviewDisplay(surfaceHolder);
      Camera.Parameters parameters = camera.getParameters();
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)previewView.getLayoutParams();
      layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
      int previewWidth = parameters.getPreviewSize().width;
      int previewHeight = parameters.getPreviewSize().height;
      // Height = screen width / preview height × preview width, swapping the camera's landscape
      // dimensions for portrait display. Example: screen width 1080 with a 640x480 preview gives
      // 1080 / 480 × 640 = 1440.
      layoutParams.height = (int)(1.0F * layoutParams.width / previewHeight * previewWidth);
      previewView.setLayoutParams(layoutParams);
      camera.startPreview();
    }
    catch (Exception e)
    {
      Logger.logStackTrace(e);
      Log.d("long", "init failed");
    }
    // Autofocus is requested even when the try block failed, as long as the camera is open.
    camera.autoFocus(new FaceCollectionAutoFocusCallback(this));
  }

  public void surfaceCreated(SurfaceHolder holder)
  {
    // If setPreviewDisplay fails, the camera is released and nulled so that surfaceChanged and
    // onClick skip it.
    camera = Camera.open(1);
    try
    {
      camera.setPreviewDisplay(surfaceHolder);
      initCamera();
      return;
    }
    catch (IOException e)
    {
      if (camera != null)
      {
        camera.release();
        camera = null;
      }
      Logger.logStackTrace(e);
    }
  }

  public void surfaceDestroyed(SurfaceHolder holder)
  {
    // The preview callback is cleared and the preview stopped before release, and the field is
    // nulled so a later surfaceCreated opens a fresh camera.
    if (camera != null)
    {
      camera.setPreviewCallback(null);
      camera.stopPreview();
      cameraReady = false;
      camera.release();
      camera = null;
    }
  }
}
