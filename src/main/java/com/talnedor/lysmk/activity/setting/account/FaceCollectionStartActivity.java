/*
 * Entry screen for face collection. It picks its title, tips and button texts depending on whether
 * the user already has photo type 2; in that case it also loads the existing photo through
 * UserPhotoLoadAction. The next button asks for camera and storage permissions, and
 * FaceCollectionPermissionListener continues from there. A local receiver on
 * "face.collection.finish" is registered during creation and removed in onDestroy.
 * onActivityResult records the verification outcome and redraws the texts, and onBackPressed hands
 * that outcome back to the caller.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lib.view.inject.ViewInjector;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.UserPhotoLoadAction;
import com.talnedor.lysmk.util.PermissionHelper;
import com.dorsaza.xutils.view.annotation.ViewInject;
import com.dorsaza.xutils.view.annotation.event.OnClick;

public class FaceCollectionStartActivity extends BaseActivity
  implements AbsLayoutActivity.TitleBarInitializer
{
  public static final String EXTRA_CLEAR_TOP = "extra_clear_top";
  /**
   * The same action string FaceCollectionActivity registers its finish receiver for.
   */
  public static final String FACE_COLLECTION_ACTION = "face.collection.finish";
  public static final String QUIT = "quit";
  public static final int REQUEST_PHOTO_VERIFY_BIZPACK = 101;
  public static final String RESULT = "result";
  public static final String SUCCESS = "success";
  Bitmap cachedBitmap;
  /**
   * Read from the "extra_clear_top" intent extra in onCreate, defaulting to false.
   */
  boolean clearTop = false;
  private String errorMsg;

  @ViewInject(R.id.face_collection_start_btn_next)
  private TextView nextButton;

  @ViewInject(R.id.tv_bottom_tips)
  private TextView bottomTipsView;

  @ViewInject(R.id.face_collection_iv_guide_person)
  ImageView guideImage;

  @ViewInject(R.id.face_collection_start_fly_photo)
  FrameLayout photoFrame;
  private LocalBroadcastManager broadcastManager;
  private FaceCollectionStartReceiver resultReceiver;

  @ViewInject(R.id.face_collection_start_iv_photo)
  protected ImageView iv_photo;
  /**
   * Set from request 100's result. When true, onActivityResult stores photo type "2", and
   * onBackPressed returns it as "key_verify_result".
   */
  private boolean verifySuccess;

  @ViewInject(R.id.tv_top_tips)
  private TextView topTipsView;

  private void initView()
  {
    // The second-collection branch returns early, so the highlighting below applies only to the
    // first collection.
    if (UserLevels.hasPhotoType(2))
    {
      titleBar.getRightText().setText(getString(R.string.please_face_collection_second));
      topTipsView.setText(getString(R.string.face_collection_start_desc_second));
      nextButton.setText(getString(R.string.face_collection_start_takepicture_second));
      bottomTipsView.setText(getString(R.string.face_collection_start_warn_second));
      loadUserPhoto();
      return;
    }
    titleBar.getRightText().setText(getString(R.string.please_face_collection_first));
    SpannableString spannableString = new SpannableString(topTipsView.getText().toString());
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_666666));
    // Characters 4 to 7 of the tip text (end exclusive) get the colour and 1.2× size; 34 is
    // SPAN_EXCLUSIVE_INCLUSIVE. The text must be at least 8 characters long or setSpan throws.
    spannableString.setSpan(colorSpan, 4, 8, 34);
    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2F);
    spannableString.setSpan(sizeSpan, 4, 8, 34);
    topTipsView.setText(spannableString);
  }

  final void loadUserPhoto()
  {
    UserPhotoLoadAction.Params params = new UserPhotoLoadAction.Params();
    LoadingRequest request = new LoadingRequest(params, this, getSynchronizedTag(), new FaceCollectionPhotoLoadListener(this));
    RequestLauncher.getInstance().doLoadingPost(request);
  }

  private void readClearTopExtra()
  {
    clearTop = getIntent().getBooleanExtra("extra_clear_top", false);
  }

  private void registerResultReceiver()
  {
    resultReceiver = new FaceCollectionStartReceiver(this);
    // Requires broadcastManager, so it must run after the assignment in initComponent.
    broadcastManager.registerReceiver(resultReceiver, new IntentFilter("face.collection.finish"));
  }

  protected void initComponent()
  {
    broadcastManager = LocalBroadcastManager.getInstance(this);
    registerResultReceiver();
  }

  public void initTitleBar(TitleBarViews titleBarViews)
  {
    super.initTitleBar(titleBarViews);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only RESULT_OK results are handled. Request 101 triggers the pack check and finishes, but
    // the code still falls through to initView. For any code other than 100, verifySuccess keeps
    // its previous value.
    if (resultCode == -1)
    {
      if (requestCode == 101)
      {
        com.talnedor.lysmk.app.dynamic.PackAuthChecker.packCheckHandler.onAction();
        finish();
      }
      if (requestCode == 100)
      {
        verifySuccess = data.getBooleanExtra("key_verify_result", false);
        errorMsg = data.getStringExtra("key_error_msg");
      }
      if (verifySuccess)
        UserSessionManager.getInstance().getUserInfo().photoType = String.valueOf(2);
      initView();
    }
  }

  public void onBackPressed()
  {
    Intent intent = new Intent();
    intent.putExtra("key_verify_result", verifySuccess);
    intent.putExtra("key_error_msg", errorMsg);
    // Always reports RESULT_OK; errorMsg is null unless a request-100 result supplied one.
    setResult(-1, intent);
    super.onBackPressed();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_face_collection_start, this);
    ViewInjector.inject(this);
    // The extra is read and the receiver registered before initView, which needs the injected
    // views and may start a network load.
    readClearTopExtra();
    initComponent();
    initView();
  }

  public void onDestroy()
  {
    super.onDestroy();
    // broadcastManager is always set in initComponent, so only the receiver needs a null check.
    if (resultReceiver != null)
      broadcastManager.unregisterReceiver(resultReceiver);
    if (cachedBitmap != null)
      cachedBitmap.recycle();
  }

  @OnClick({R.id.face_collection_start_btn_next})
  public void onNext(View view)
  {
    String[] permissions = new String[2];
    permissions[0] = "android.permission.CAMERA";
    permissions[1] = "android.permission.WRITE_EXTERNAL_STORAGE";
    PermissionHelper.requestPermissions(this, new FaceCollectionPermissionListener(this), permissions);
  }
}
