/*
 * Dialog button handler for a failed face upload. It returns RESULT_CANCELED (0) with
 * "key_verify_result" false and the upload-failure text as "key_error_msg". It then finishes
 * GetFaceImageActivity and dismisses the dialog.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.talnedor.lysmk.R;

class UploadFailDialogListener
  implements DialogInterface.OnClickListener
{
  final GetFaceImageActivity activity;

  UploadFailDialogListener(GetFaceImageActivity faceImageActivity)
  {
    activity = faceImageActivity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent();
    intent.putExtra("key_verify_result", false);
    intent.putExtra("key_error_msg", activity.getString(R.string.tips_upload_fail));
    activity.setResult(0, intent);
    activity.finish();
    dialog.dismiss();
  }
}
