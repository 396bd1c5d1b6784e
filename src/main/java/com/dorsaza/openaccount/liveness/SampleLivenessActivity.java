/*
 * Runs the liveness detection screen on top of the SDK base activity. Once the SDK reports
 * initialization, verification starts at once. A pass or fail opens a modal result dialog whose
 * confirm button hands off to ResultDialogClickListener. On success the Base64 verification
 * package is stored and the agreement PDF viewer opens. A failed start or a failed detection
 * closes the screen.
 */
package com.dorsaza.openaccount.liveness;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.dorsaza.openaccount.Activity.OSignPdfViewerActivity;
import com.dorsaza.openaccount.Base.OSignAppManager;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.config.AppConfig;
import com.talnedor.lysmk.activity.setting.account.LivenessDetectionSDKActivity;

public class SampleLivenessActivity extends LivenessDetectionSDKActivity {

    public static final String logTag = "SampleLivenessActivity";

    /**
     * Package-private so ResultDialogClickListener can dismiss it; each showResultDialog call
     * replaces it.
     */
    Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return;
    }

    @Override
    public void onInitializeFail(Throwable cause) {
        super.onInitializeFail(cause);
        Log.e(logTag,"无法初始化活体检测...", cause);
        Toast.makeText(this, getString(R.string.sampleLiveness_cantInit), Toast.LENGTH_LONG).show();
        finish();
        // Called after finish so the closing animation applies to this exit.
        overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_fadeout);
        return;
    }

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        // Verification starts only after the SDK signals a successful start, not in onCreate.
        super.startVerification();
        return;
    }

    @Override
    public void onLivenessSuccess(LivenessDetectionFrames livenessDetectionFrames) {
        super.onLivenessSuccess(livenessDetectionFrames);
        // Both branches encode verificationPackageFull with NO_WRAP, giving a single-line Base64
        // string, so whether frame is null does not change the result.
        if (livenessDetectionFrames.frame != null) {
            this.showResultDialog(true, Base64.encodeToString(livenessDetectionFrames.verificationPackageFull, Base64.NO_WRAP));
        } else {
            this.showResultDialog(true, Base64.encodeToString(livenessDetectionFrames.verificationPackageFull, Base64.NO_WRAP));
        }
        return;
    }

    @Override
    public void onLivenessFail(int failType, LivenessDetectionFrames livenessDetectionFrames) {
        super.onLivenessFail(failType, livenessDetectionFrames);
        // Empty content is enough because the listener's failure branch never reads it.
        showResultDialog(false, "");
        return;
    }

    private void showResultDialog(boolean isSuccess, String strToShow) { //显示活体检测结果成功或失败
        loadingDialog = new Dialog(this, R.style.loading_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.osign_ui_dialog_showmsg, null);
        // Hiding cancel here and calling setCancelable(false) below leave confirm as the only way
        // out of the dialog.
        view.findViewById(R.id.dialog_showmsg_tv_cancle).setVisibility(View.GONE);
        if (isSuccess) {
            ((TextView) view.findViewById(R.id.dialog_showmsg_tv_content)).setText(getString(R.string.sampleLiveness_congratulation));
        } else {
            ((TextView) view.findViewById(R.id.dialog_showmsg_tv_content)).setText(getString(R.string.sampleLiveness_sorry));
        }
        view.findViewById(R.id.dialog_showmsg_tv_confirm).setOnClickListener(new ResultDialogClickListener(this, isSuccess, strToShow));
        loadingDialog.setContentView(view);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        return;
    }

    final void openAgreementPdf() {
        Intent intent = new Intent(this, OSignPdfViewerActivity.class);
        intent.putExtra("filename", "agreement.pdf");
        intent.putExtra(AppConfig.intentParamsKey, OSignAppManager.getInstance().getStoreManager().getAgreementUrl());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_start_enter,R.anim.activity_start_fadeout);
        // Finishing after starting the viewer removes this screen from the back stack, so pressing
        // back in the PDF viewer does not return to detection.
        finish();
    }
}
