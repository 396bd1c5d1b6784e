/*
 * Shows the user's identity QR code screen and swaps the container among three inflated layouts:
 * the verified QR card, a photo-upload prompt, or a network-error prompt. onCreate marks the
 * window secure, then initData reads the scene type and verification state, starts a one-second
 * StatusPollTask on a shared Timer and creates the VerifyFlowManager, which initView needs when it
 * sends the create-QR request, so that order is required. Callback classes in the same package
 * reach back through the static helpers and the package-visible methods. A photo-verification
 * result updates idVerified and the session photo type before refreshView redraws, and onDestroy
 * releases the requester and cancels all timer tasks.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.VerifyFlowManager;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DensityUtils;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.lysmk.util.QrCodeUtils;
import com.talnedor.lysmk.util.StringUtils;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.lysmk.view.percentlayout.PercentLinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class IdCodeActivity extends BaseActivity implements View.OnClickListener {


    private ImageView qrCodeImage;
    private PercentLinearLayout container;
    private LayoutInflater inflater;
    private TextView titleView;

    /**
     * Starts from UserLevels.hasPhotoType(2) and is overwritten by the photo-verification result;
     * refreshView picks the layout from it.
     */
    boolean idVerified;

    /**
     * Request code matched in onActivityResult to read the verification result extras.
     */
    public static final int REQUEST_PHOTO_VERIFY = 100;
    private ImageView closeIcon;
    private TextView userNameView;
    private TextView idNumView;

    /**
     * Fixed-rate StatusPollTask started in initData and restarted by the refresh button.
     */
    private TimerTask refreshTask;
    /**
     * Single background Timer shared by both tasks, so their run methods execute off the main
     * thread one after another.
     */
    private Timer timer;

    /**
     * 轮询任务(每秒一次)
     */
    private TimerTask pollTask;

    int status;

    /**
     * 配合showVerifiedQr()使用
     */
    TextView validDurationView;

    /**
     * 场景类型
     */
    private String sceneType;
    private VerifyFlowManager qrRequester;


    private String errorMsg;
    private ViewGroup promptView;
    private NoDoubleClickButton uploadButton;
    private TextView tipsView;
    private ImageView tipsIcon;
    private NoDoubleClickButton refreshButton;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    Handler mHandler = new Handler();

    /**
     * 为 true 时不显示网络错误提示
     */
    boolean promptEnabled = true;

    /**
     * 供同包回调类调用
     */
    static void showUploadPromptOf(IdCodeActivity activity, boolean useWithError) {
        activity.showUploadPrompt(useWithError);
    }

    /**
     * 供同包回调类调用
     */
    static void showQrCodeOf(IdCodeActivity activity, String qr) {
        activity.showQrCode(qr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_qrcode);
        // FLAG_SECURE blocks screenshots and screen recording of this window, which shows the QR
        // code and masked identity data.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initData();
        initView();
    }


    boolean flag;

    @Override
    protected void onDestroy() {
        // Release the requester before the activity is torn down so its flow no longer holds this
        // activity.
        qrRequester.release();
        super.onDestroy();
        cancelTimers();
    }


    private void initData() {
        sceneType = getIntent().getStringExtra("sceneType");
        // 2 is the same photo type written back into the session in onActivityResult once
        // verification succeeds.
        idVerified = UserLevels.hasPhotoType(2);
        timer = new Timer();
        // The first run comes after 1000 ms, by which time initView has normally assigned
        // container; the show methods still return early while it is null.
        startRefreshTimer(this);
        qrRequester = VerifyFlowManager.newInstance();
    }


    @Override
    protected void onResume() {
        super.onResume();
        DensityUtils.dp2px(this, 204);
    }


    private void cancelTimers() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }

        if(pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }

        if(refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

    }

    private void startRefreshTimer(Context c) {
        // A cancelled TimerTask cannot be scheduled again, so any old task is cancelled and a
        // fresh one is created.
        if(refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        refreshTask = new StatusPollTask(this,c);
        // Relies on the timer created in initData; cancelTimers sets it to null.
        timer.scheduleAtFixedRate(refreshTask, 1000, 1000);
    }


    /**
     * 开启定时轮询
     */
    private void startPolling() {
        // Same reasoning as startRefreshTimer: cancel the old task and build a new instance rather
        // than reschedule one.
        if(pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }


        pollTask = new IdCodeCountdownTask(this);
        //0毫秒延迟, 每隔1000毫秒执行一次
        timer.scheduleAtFixedRate(pollTask, 0, 1000);
    }



    /**
     * 申请拍照权限
     */
    private void requestCameraAndStoragePermission() {
        // The result arrives in IdCodePermissionCallback, which holds this activity.
        PermissionHelper.requestPermissions(this,
                new IdCodePermissionCallback(this),
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * 提交创建二维码请求
     */
    final void sendCreateQrRequest() {
        // The callback gets this activity and can show the QR code, the upload prompt or an error
        // through the same-package helpers.
        qrRequester.startVerify(this, sceneType, new IdCodeCardCreateCallback(this));
    }

    /**
     * 重新开始轮询
     */
    final void restartPolling() {
        startPolling();
    }


    /**
     * 刷新界面
     */
    final void refreshView() {

        if (idVerified) {
            showVerifiedQr();
        } else {
            showUploadPrompt(false);
        }
    }


    /**
     * 显示错误提示
     */
    final void showErrorPrompt(String msg) {
        if(promptEnabled) {
            return;
        }

        if(container == null)
            return;

        // Each show method clears the container first, so only one of the three layouts is visible
        // at a time.
        if (container != null && container.getChildCount() != 0) {
            container.removeAllViews();
        }
        promptView = (ViewGroup) inflater.inflate(R.layout.network_error_prompt, null);
        refreshButton = (NoDoubleClickButton) promptView.findViewById(R.id.bt_refresh);
        TextView tipsInfoView = (TextView) promptView.findViewById(R.id.tv_id_verify_tips);
        // An empty message leaves the layout's default tip text.
        if (!TextUtils.isEmpty(msg)) {
            tipsInfoView.setText(msg);
        }
        refreshButton.setOnClickListener(this);
        container.addView(promptView);
    }

    /**
     * 显示身份证照片上传提示
     *
     * @param useWithError false 时显示失败状态(重新上传按钮、错误提示和错误图标)
     */
    private void showUploadPrompt(boolean useWithError) {
        if(container == null)
            return;
        if (container != null && container.getChildCount() != 0) {
            container.removeAllViews();
        }
        promptView = (ViewGroup) inflater.inflate(R.layout.id_qrcode_prompt, null);
        uploadButton = (NoDoubleClickButton) promptView.findViewById(R.id.bt_upload);
        uploadButton.setOnClickListener(this);
        tipsView = (TextView) promptView.findViewById(R.id.tv_id_verify_tips);
        tipsIcon = (ImageView) promptView.findViewById(R.id.img_id_verify_tips);

        // When useWithError is true the layout keeps its default upload text and icon.
        if (!useWithError) {
            uploadButton.setText(R.string.retry_upload_photo);
            // errorMsg comes from the last photo-verification result; if there is none, the
            // generic network-exception tip is shown.
            if (!TextUtils.isEmpty(errorMsg)) {
                tipsView.setText(errorMsg);
            } else {
                tipsView.setText(R.string.tips_upload_error_as_network_exception);
            }
            tipsIcon.setImageResource(R.drawable.icon_error);
        }
        container.addView(promptView);
    }

    final void showVerifiedQr() {
        if(container == null)
            return;
        if (container != null && container.getChildCount() != 0) {
            container.removeAllViews();
        }
        promptView = (ViewGroup) inflater.inflate(R.layout.id_qrcode_verified, null);
        // qrCodeImage is only assigned here, so showQrCode needs this layout inflated first.
        qrCodeImage = (ImageView) promptView.findViewById(R.id.iv_id_qr);
        validDurationView = (TextView) promptView.findViewById(R.id.valid_duration);
        userNameView = (TextView) promptView.findViewById(R.id.user_name);
        idNumView = (TextView) promptView.findViewById(R.id.tv_id_num);

        // Blank values leave the layout's default text; non-blank ones are shown masked.
        if (!StringUtils.isNullString(UserSessionManager.getInstance().getUserInfo().userRealName)) {
            String nameStr = UserSessionManager.getInstance().getUserInfo().userRealName;
            userNameView.setText(CommonUtils2.maskName(nameStr));
        }

        if (!StringUtils.isNullString(UserSessionManager.getInstance().getUserInfo().certifId)) {
            String idStr = UserSessionManager.getInstance().getUserInfo().certifId;
            idNumView.setText(CommonUtils2.maskBankCardNumber(idStr));
        }
        container.addView(promptView);
    }

    /**
     * 生成并显示二维码
     *
     * @param qr 二维码内容
     */
    private void showQrCode(String qr) {
        // The bitmap side is two thirds of the display width, e.g. 1080 px gives 720 px; a null
        // bitmap shows a toast instead.
        Bitmap bm = QrCodeUtils.createQrCode(qr, getWindowManager().getDefaultDisplay().getWidth() * 2 / 3);
        if (bm != null) {
            qrCodeImage.setImageBitmap(bm);
        } else {
            showToast("获取我的二维码信息失败");
        }
    }

    private void initView() {
        container = (PercentLinearLayout) findViewById(R.id.container);
        inflater = getLayoutInflater();
        titleView = (TextView) findViewById(R.id.tv_qr_title);
        // Vertical gradient from y 0 to one text height, clamped, so each line of title text
        // shades from the first color to the second.
        LinearGradient lg = new LinearGradient(0, 0,
                0, titleView.getPaint().getTextSize(),
                getResources().getColor(R.color.blue_333B66),
                getResources().getColor(R.color.black_5A), Shader.TileMode.CLAMP);
        titleView.getPaint().setShader(lg);
        // Runs before the close icon is wired up and needs qrRequester from initData.
        sendCreateQrRequest();
        closeIcon = (ImageView) findViewById(R.id.code_close_icon);
        closeIcon.setOnClickListener(this);

        // Any non-empty pageFrom extra hides the contact tip.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("pageFrom"))) {
            findViewById(R.id.tv_tip_contact_smk).setVisibility(View.GONE);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // No enter animation for the next screen; this one slides out toward the bottom.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the state and the layout unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PHOTO_VERIFY) {
                idVerified = data.getBooleanExtra("key_verify_result", false);
                errorMsg = data.getStringExtra("key_error_msg");
            }

            if(idVerified) {
                // Writes the verified photo type into the cached user info so later
                // hasPhotoType(2) checks see it.
                UserSessionManager.getInstance().getUserInfo().photoType = String.valueOf(2);
            }

            refreshView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_close_icon:
                finish();
                break;
            case R.id.bt_upload:
                requestCameraAndStoragePermission();
                break;
            case R.id.bt_refresh:
                // Retry restarts the status task and resends the create request from scratch.
                startRefreshTimer(this);
                sendCreateQrRequest();
                break;
            default:
                break;
        }
    }
}
