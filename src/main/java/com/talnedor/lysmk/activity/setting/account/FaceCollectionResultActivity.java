/*
 * Shows the photo whose file path arrives in the "intent_params" extra and, on the upload tap,
 * sends it base64-encoded through FaceCollectionAction with photoType 1.
 * FaceCollectionResultListener handles the response. showResultDialog presents a title and message
 * with exit and retry buttons wired to FaceCollectionQuitClickListener and
 * FaceCollectionDismissClickListener.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.view.inject.ViewInjector;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.FaceCollectionAction;
import com.talnedor.lysmk.util.ImageUtils;
import com.dorsaza.xutils.view.annotation.ViewInject;
import com.dorsaza.xutils.view.annotation.event.OnClick;

public class FaceCollectionResultActivity extends BaseActivity
{
  LocalBroadcastManager broadcastManager;
  /**
   * Holds the dialog built by showResultDialog so that onDestroy can dismiss it and avoid leaking
   * its window.
   */
  Dialog loadingDialog = null;

  @ViewInject(R.id.face_collec_iv_picture)
  private ImageView pictureView;
  String picturePath = "";

  private void loadPicture()
  {
    // The extras must exist or this throws; the key equals FaceCollectionActivity.INTENT_PARAMS,
    // and a missing value gives a null path and no image.
    picturePath = getIntent().getExtras().getString("intent_params");
    pictureView.setImageBitmap(BitmapFactory.decodeFile(picturePath));
    broadcastManager = LocalBroadcastManager.getInstance(this);
  }

  private void uploadPhoto()
  {
    FaceCollectionAction.Params params = new FaceCollectionAction.Params();
    params.photoType = 1;
    // The whole file is read and encoded into the request, from the same path shown on screen.
    params.photo = ImageUtils.fileToBase64(picturePath);
    LoadingRequest request = new LoadingRequest(params, this, getSynchronizedTag(), new FaceCollectionResultListener(this));
    RequestLauncher.getInstance().doLoadingPost(request);
  }

  @OnClick({R.id.face_collection_result_iv_close, R.id.face_collection_result_ly_cancel, R.id.face_collection_result_ly_upload})
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.face_collection_result_iv_close:
      finish();
      break;
    case R.id.face_collection_result_ly_cancel:
      finish();
      break;
    case R.id.face_collection_result_ly_upload:
      uploadPhoto();
      break;
    default:
      break;
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentLayoutWithNoStatus(R.layout.activity_face_collection_result, null);
    showTopShadow(false);
    ViewInjector.inject(this);
    loadPicture();
  }

  public void onDestroy()
  {
    super.onDestroy();
    if (loadingDialog != null)
      loadingDialog.dismiss();
  }

  final void showResultDialog(String title, String content)
  {
    // Each call builds a new dialog and overwrites the field, so only the most recent one is
    // dismissed in onDestroy.
    loadingDialog = new Dialog(this, R.style.loading_dialog);
    loadingDialog.setContentView(R.layout.layout_dialog_facecollection);
    ((TextView)loadingDialog.findViewById(R.id.dialog_face_collection_tv_title)).setText(title);
    ((TextView)loadingDialog.findViewById(R.id.dialog_face_collection_tv_content)).setText(content);
    loadingDialog.show();
    // The button listeners are looked up in the dialog's own content view, which setContentView
    // has already filled.
    loadingDialog.findViewById(R.id.dialog_face_collection_tv_exit).setOnClickListener(new FaceCollectionQuitClickListener(this));
    loadingDialog.findViewById(R.id.dialog_face_collection_tv_try).setOnClickListener(new FaceCollectionDismissClickListener(this));
  }
}
