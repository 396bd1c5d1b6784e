/*
 * Chooses the next face collection step once the permission check ends. A denial shows a
 * single-button dialog with the permission_failed_storage text. A grant opens
 * FaceCollectionActivity when UserLevels.hasPhotoType(2) holds. Otherwise it opens
 * GetFaceImageActivity for a result, marked as coming from STATUS_CERTIFICATION.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.app.Activity;
import android.content.Intent;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.dynamic.PackAuthChecker;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.permission.PermissionCallback;

class FaceCollectionPermissionListener implements PermissionCallback {
    final FaceCollectionStartActivity activity;
    FaceCollectionPermissionListener(FaceCollectionStartActivity activity) {
        this.activity = activity;
    }
    @Override
    public void permissionDenied(Activity activity) {
        //权限未授予
        DialogUtils.showSingleButtonDialog(activity,
                this.activity.getString(R.string.permission_failed_storage),
                null, false, null);
    }
    @Override
    public void permissionGranted() {
        if(UserLevels.hasPhotoType(2)){
            Intent intent = new Intent(this.activity, FaceCollectionActivity.class);
            this.activity.startActivity(intent);
        }else {
            Intent intent = new Intent(this.activity, GetFaceImageActivity.class);
            intent.putExtra("from", "STATUS_CERTIFICATION");
            // With clearTop set, the pack-auth login request code is passed along and request code
            // 101 replaces 100, so the two launches return different request codes.
            if(this.activity.clearTop){
                intent.putExtra("key_dynamic_click_success", PackAuthChecker.loginRequestCode);
                this.activity.startActivityForResult(intent, 101);
            }else{
                this.activity.startActivityForResult(intent, 100);
            }
        }
    }
}
