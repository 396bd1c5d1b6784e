/*
 * Runs a liveness check for other pages and routes its result by the caller key in the "from"
 * extra. onCreate reads the extras: caller, whether to upload, action count, and a callback code
 * kept in a static field. Verification starts as soon as the SDK reports it is initialized. On
 * success the full verification package is Base64-encoded and then uploaded under a tagged
 * request, handed to the pay-password reset screen, or posted as a TokenEvent. On failure a result
 * or an empty token is sent and the activity closes, and onStop always finishes it.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.setting.ResetPayPwdActivity;
import com.talnedor.lysmk.app.callback.LoadingView;
import com.talnedor.lysmk.app.dynamic.PackAuthChecker;
import com.talnedor.lysmk.model.event.TokenEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestTag;
import com.talnedor.lysmk.net.action.FaceCollectionAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.view.dialog.DialogFactory;
import com.talnedor.opensdk.manager.OpenDialogManager;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.weex.module.UmsXmsmkModule;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.dorsaza.openaccount.liveness.SampleLivenessActivity;

import java.util.ArrayList;
import java.util.List;

import analytics.sdk.core.PageTracker;

public class GetFaceImageActivity extends LivenessDetectionSDKActivity implements LoadingView {


    public static final String TAG = SampleLivenessActivity.class.getSimpleName();


    /**
     * 从哪里来的页面intent
     */
    public static final String KEY_FROM = "from";
    /**
     * 是否需要上传照片
     */
    public static final String IS_UPLOAD_PHOTO = "isUploadPhoto";
    /**
     * 总共的活体动作个数
     */
    public static final String TOTAL_ACTIONS = "totalActions";

    /**
     * Null when the intent lacks the extra; it is compared as an exact string to choose the
     * success and failure routes.
     */
    String fromPage;
    /**
     * Defaults to true, so a caller must pass false to skip the upload and use the caller-specific
     * routes.
     */
    private boolean uploadPhoto;

    /**
     * Static, so the value from the latest onCreate is shared by every instance; onDestroy
     * compares it with PackAuthChecker.loginRequestCode.
     */
    protected static int sDynamicClickSuccessCallback = 0;
    /**
     * While this stays 0, which equals RESULT_CANCELED, the reset check in onDestroy depends only
     * on the static callback code.
     */
    protected int dynamicH5PageClickResultCode = 0;

    /**
     * Sends the Base64 image and photo type as a loading POST. getSynchronizedTag runs first and
     * cancels any earlier tagged request. FaceVerifyResultListener also receives the image for its
     * handling of the reply.
     */
    private void uploadFacePhoto(String img, int checkType) {

        FaceCollectionAction.Params params = new FaceCollectionAction.Params();
        params.photo = img;
        params.photoType = checkType;

        LoadingRequest<FaceCollectionAction.Response> request = new LoadingRequest<>(params, this, getSynchronizedTag(), new FaceVerifyResultListener(this, img));
        RequestLauncher.getInstance().doLoadingPost(request);
    }


    @Override
    public void showLoading() {
        OpenDialogManager.getInstance().showLoading(this);
    }

    @Override
    public void dismissLoading() {
        OpenDialogManager.getInstance().cancelLoading();
    }


    private List<RequestTag> requestTags = new ArrayList<>();

    private RequestTag synchronizedTag;

    /**
     * Keeps one current tag. The previous tag, if any, is cancelled through RequestLauncher and
     * removed from requestTags before a fresh tag is created and added. With two quick uploads,
     * the second call cancels the first upload's tag, and only the second upload stays under the
     * current tag.
     */
    public RequestTag getSynchronizedTag() {
        if (synchronizedTag != null) {
            RequestLauncher.getInstance().cancelByTag(synchronizedTag);

            if (requestTags != null) {
                requestTags.remove(synchronizedTag);
            } else {
                // Recreates the list when it is null, before the add below.
                requestTags = new ArrayList<>();
            }
        }
        synchronizedTag = new RequestTag();
        requestTags.add(synchronizedTag);
        return synchronizedTag;
    }

    /**
     * A QR-code caller also gets an empty TokenEvent, so that flow receives an empty token instead
     * of an image; the isEmpty check also covers a null fromPage.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.setResult(RESULT_CANCELED);
        if (!TextUtils.isEmpty(fromPage) && fromPage.equals("QrCodeGenerateCheckManager")) {
            UmsEventBusUtils.post(new TokenEvent(""));
        }

    }


    /**
     * Builds a centered, cancelable alert with the manual-authentication title.
     * UploadFailDialogListener handles the buttons.
     */
    void showErrorDialog(final Activity activity, final String token) {
        DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(activity);

        builder.setTitle(getString(R.string.dialog_artificial_authenticate_title));

        String cancelText;
        // Falls back to the generic cancel label when the face_no string is empty.
        if (CommonUtils2.isNullString(getString(R.string.face_no))) {
            cancelText = activity.getString(R.string.cancel);
        } else {
            cancelText = getString(R.string.face_no);
        }
        builder.setCancelText(cancelText);
        builder.setListener(new UploadFailDialogListener(this));
        builder.setCancelable(true);
        builder.setGravity(Gravity.CENTER);
        builder.setButtonTextColor(ContextCompat.getColor(activity, R.color.blue_app));
        builder.setLeftButtonBackground(ContextCompat.getDrawable(activity, R.drawable.btn_dialog_xiamen_left_white));
        builder.setRightButtonBackground(ContextCompat.getDrawable(activity, R.drawable.btn_dialog_xiamen_right_white));

        builder.create().show();
    }

    /**
     * NO_WRAP yields one Base64 line with no breaks. When uploadPhoto is true the image is
     * uploaded with type 2. Otherwise PAY_PWD and ACCOUNT_SECURITY open ResetPayPwdActivity with
     * the image in REQ_FACE_IMAGE, QrCodeGenerateCheckManager posts the image as a TokenEvent and
     * finishes, and any other caller gets no action here.
     */
    @Override
    public void onLivenessSuccess(LivenessDetectionFrames frames) {
        super.onLivenessSuccess(frames);

        byte[] packageFull = frames.verificationPackageFull;

        String img = Base64.encodeToString(packageFull, Base64.NO_WRAP);
        if (uploadPhoto) {
            uploadFacePhoto(img, 2);
        } else {
            if (fromPage.equals("PAY_PWD") || fromPage.equals("ACCOUNT_SECURITY")) {
                Intent intent = new Intent(this, ResetPayPwdActivity.class);
                intent.putExtra("REQ_FACE_IMAGE", img);
                startActivity(intent);
            } else if (fromPage.equals("QrCodeGenerateCheckManager")) {
                UmsEventBusUtils.post(new TokenEvent(img));
                finish();
            }
        }

    }

    @Override
    public void onLivenessFail(int action, LivenessDetectionFrames frames) {
        super.onLivenessFail(action, frames);

        reportLivenessFailure(false, "");


        // For ID_CODE the result code is RESULT_OK, and the failure is carried in
        // key_verify_result false plus the liveness-fail message. QR-code callers get an empty
        // token. finish runs for every caller, including a null fromPage.
        if (fromPage != null) {
            if (fromPage.equals("ID_CODE")) {
                Intent intent = new Intent();
                intent.putExtra("key_verify_result", false);
                intent.putExtra("key_error_msg", getString(R.string.tips_liveness_fail));
                setResult(RESULT_OK, intent);
            } else if (fromPage.equals("QrCodeGenerateCheckManager")) {
                UmsEventBusUtils.post(new TokenEvent(""));
            }
        }
        finish();
    }


    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        super.startVerification();
    }

    /**
     * Logs the error, shows a long toast, and closes with the finish animation; no result is set
     * here.
     */
    @Override
    public void onInitializeFail(Throwable e) {
        super.onInitializeFail(e);
        Logger.error(TAG, new Object[]{"无法初始化活体检测...", e});
        Toast.makeText(this, getString(R.string.sampleLiveness_cantInit), Toast.LENGTH_LONG).show();
        finish();
        overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_fadeout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults are upload true, 3 actions and callback code 0; totalActions is written to
        // mLivenessDetectorConfig after super.onCreate.
        fromPage = getIntent().getStringExtra(KEY_FROM);
        uploadPhoto = getIntent().getBooleanExtra(IS_UPLOAD_PHOTO, true);
        mLivenessDetectorConfig.totalActions = getIntent().getIntExtra(TOTAL_ACTIONS, 3);
        sDynamicClickSuccessCallback = getIntent().getIntExtra("key_dynamic_click_success", 0);
    }


    @Override
    protected void onDestroy() {
        // Resets PackAuthChecker and UmsXmsmkModule only when the screen was opened with the login
        // request code and the result code still equals RESULT_CANCELED.
        if ((sDynamicClickSuccessCallback == PackAuthChecker.loginRequestCode) && (dynamicH5PageClickResultCode == RESULT_CANCELED)) {
            PackAuthChecker.reset();
            UmsXmsmkModule.reset();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here means the check does not resume once the screen leaves the foreground.
        this.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page analytics, paired with the PageTracker call in onResume.
        PageTracker.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }


    private void reportLivenessFailure(boolean succ, String errorMsg) {
    }
}
