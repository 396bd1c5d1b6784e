/*
 * Handles the response to a face upload started from GetFaceImageActivity. An error shows an error
 * dialog. On success it shows a toast, marks the user's photo as verified and saves the session,
 * posts a TokenEvent for two source pages, then returns RESULT_OK with "key_verify_result" true
 * and finishes.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.Intent;
import android.widget.Toast;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.event.TokenEvent;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.FaceCollectionAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

class FaceVerifyResultListener extends RequestListener<FaceCollectionAction.Response>
{
  final GetFaceImageActivity activity;
  final String sessionKey;

  FaceVerifyResultListener(GetFaceImageActivity faceImageActivity, String key)
  {
    activity = faceImageActivity;
    sessionKey = key;
  }

  public void onError(RequestError error)
  {
    activity.showErrorDialog(activity, error.getErrorMsg());
  }

  public void onSuccess(FaceCollectionAction.Response response)
  {
    Intent intent = new Intent();
    Toast toast = Toast.makeText(activity, activity.getString(R.string.face_collection_start_collection_success), 0);
    // Duration 0 is LENGTH_SHORT; gravity 80 is Gravity.BOTTOM, lifted 400 px.
    toast.setGravity(80, 0, 400);
    toast.show();
    intent.putExtra("key_verify_result", true);
    // When the launch extra matches PackAuthChecker.loginRequestCode, the activity's dynamic page
    // result code is set to -1 (RESULT_OK).
    if (activity.getIntent().getIntExtra("key_dynamic_click_success", 0) == com.talnedor.lysmk.app.dynamic.PackAuthChecker.loginRequestCode)
      activity.dynamicH5PageClickResultCode = -1;
    UserSessionManager.getInstance().getUserInfo().setHasVerifiedPhoto(2);
    UserSessionManager.getInstance().saveSession();
    // fromPage must be non-null here; the event carries the session key given at construction.
    if ((activity.fromPage.equals("QrCodeGenerateCheckManager")) || (activity.fromPage.equals("ID_CODE")))
      UmsEventBusUtils.post(new TokenEvent(sessionKey));
    activity.setResult(-1, intent);
    activity.finish();
  }
}
