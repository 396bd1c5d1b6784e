/*
 * Shows the user's card details, a QR code and the face photo state for park entry. onCreate binds
 * the views first. Then loadCardInfo fills the text, loads the photo when
 * UserLevels.hasPhotoType(2) holds, calls startVerifyFull on a VerifyFlowManager and requests the
 * attraction tips. A face verification screen reports back through onActivityResult, which updates
 * photoVerified and the upload prompt. The one-second polling subscription and the verify manager
 * are both released in onDestroy.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.setting.account.FaceCollectionStartActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.VerifyFlowManager;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetBillTypeAction;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.net.action.UserPhotoLoadAction;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.lysmk.util.QrCodeUtils;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.lysmk.view.dialog.LoadingDialog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 入园核验：展示二维码，人脸数据校验
 */
public class GoParkCheckActivity extends BaseActivity {

    /**
     * Only results carrying this request code update photoVerified and photoErrorMsg.
     */
    public static final int REQUEST_PHOTO_VERIFY = 100;

    /**********
     * 基本信息
     */
    private TextView nameView, certIdView, cardNoView, expiredDateView;
    private ImageView qrCodeView;
    ImageView personalPhoto;
    private TextView tipsView, photoVerifyTipsView;

    /**********
     * 人脸引导校验参数
     */
    private NoDoubleClickButton uploadPhotoButton;
    AutoLinearLayout photoUploadContainer;
    private LinearLayout tipsContainer;
    /**
     * Starts from UserLevels.hasPhotoType(2) and is later replaced by the verify result. It
     * controls the upload prompt and whether tapping the photo opens face collection.
     */
    private boolean photoVerified;

    private String photoErrorMsg;
    /**
     * Read from the intent in loadCardInfo and handed to startVerifyFull.
     */
    private String sceneType;
    LoadingDialog loadingDialog;

    private VerifyFlowManager loader;
    int retryCount;
    /**
     * Kept so onDestroy can stop the one-second timer, and null until startPolling runs.
     */
    Subscription pollSubscription;

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        super.initTitleBar(titleBarViews);
        titleBarViews.getRightText().setText(R.string.go_park_check);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored. For an OK result with another request code,
        // photoVerified keeps its old value, so a true value still reloads the photo.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PHOTO_VERIFY){
                photoVerified = data.getBooleanExtra("key_verify_result", false);
                photoErrorMsg = data.getStringExtra("key_error_msg");
            }
            if (photoVerified) {
                // Sets the session photo type to "2", the same value loadCardInfo tests with
                // UserLevels.hasPhotoType(2).
                UserSessionManager.getInstance().getUserInfo().photoType = String.valueOf(2);
                loadUserPhoto();
            }
            refreshUploadPhotoState();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_go_park_check, this);
        // Created before loadCardInfo, because sendCreateQrRequest uses it.
        loader = VerifyFlowManager.newInstance();

        // initView must run first because loadCardInfo writes into the views it binds.
        initView();
        loadCardInfo();
    }

    @Override
    protected void onDestroy() {
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
        }
        // The timer is stopped before the verify manager is released and before the base class
        // tears down.
        loader.release();

        super.onDestroy();
    }

    private void initView() {

        personalPhoto = findViewById(R.id.iv_personal);

        nameView = findViewById(R.id.tv_name);
        certIdView = findViewById(R.id.tv_cert_id);

        cardNoView = findViewById(R.id.tv_card_no);
        expiredDateView = findViewById(R.id.tv_expired_date);

        qrCodeView = findViewById(R.id.iv_qr_code);

        tipsView = findViewById(R.id.tips2);

        photoUploadContainer = findViewById(R.id.upload_photo_container);
        photoVerifyTipsView = findViewById(R.id.tv_photo_verify_tips);
        uploadPhotoButton = findViewById(R.id.upload_photo_btn);
        tipsContainer = findViewById(R.id.ll_tips2);
        // Uploading needs camera and external storage permission, and FaceImagePermissionCallback
        // handles the outcome.
        uploadPhotoButton.setOnClickListener(v -> {
            requestCameraPermission();
        });

        /* 重新采集人脸 */
        personalPhoto.setOnClickListener(v -> {
            // Taps on the photo are ignored until the photo is verified.
            if (photoVerified) {
                Intent intent = new Intent(GoParkCheckActivity.this, FaceCollectionStartActivity.class);
                startActivity(intent);
            }
        });

    }

    private void loadTouristAttractions() {
        GetBillTypeAction.Params params = new GetBillTypeAction.Params();
        params.module = "cardbag";
        params.dictName = "touristAttraction";
        LoadingRequest<GetBillTypeAction.Response> request = new LoadingRequest<>(params, this, getRequestTag(), new BillTypeListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * A null or empty list leaves the tips untouched. The text takes the first item's dictValue
     * and the item count, so three items give the first value and 3.
     */
    final void showDictTips (List<GetBillTypeAction.Response.DictQueryBillItem> dictQueryBillItemList) {
        if (dictQueryBillItemList != null && !dictQueryBillItemList.isEmpty()) {
            String tips = String.format(getString(R.string.travel_card_go_park_tips2), dictQueryBillItemList.get(0).dictValue, dictQueryBillItemList.size());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
            // Both spans cover the five characters ending one before the last: for 30 characters,
            // that is indices 24 to 28. The text must be at least six characters long.
            spannableStringBuilder.setSpan(new UnderlineSpan(), tips.length() - 6, tips.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ClickableBillListSpan clickableBillListSpan = new ClickableBillListSpan(this, dictQueryBillItemList);
            spannableStringBuilder.setSpan(clickableBillListSpan, tips.length() - 6, tips.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tipsContainer.setVisibility(View.VISIBLE);
            // LinkMovementMethod lets the clickable span receive taps.
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
            tipsView.setText(spannableStringBuilder);
        }
    }

    private void loadUserPhoto() {
        UserPhotoLoadAction.Params params = new UserPhotoLoadAction.Params();
        LoadingRequest<UserPhotoLoadAction.Response> request = new LoadingRequest<>(params, this, getSynchronizedTag(), new UserPhotoLoadListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void loadCardInfo() {

        String cardNumber = getIntent().getStringExtra("cardNum");
        String cardExpired = getIntent().getStringExtra("cardExpire");
        sceneType = getIntent().getStringExtra("sceneType");


        UserLoginAction.UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        // Without session user info the four text fields stay empty, but the photo check, QR
        // request and tips request below still run.
        if (userInfo != null) {
            // Missing extras are shown as empty strings in the formatted text.
            cardNumber = TextUtils.isEmpty(cardNumber) ? "" : cardNumber;

            cardExpired = TextUtils.isEmpty(cardExpired) ? "" : cardExpired;

            nameView.setText(String.format(getString(R.string.travel_card_name), userInfo.userRealNameFuzzy));

            certIdView.setText(String.format(getString(R.string.travel_card_cert_id), userInfo.certifIdFuzzy));

            cardNoView.setText(String.format(getString(R.string.travel_card_num), cardNumber));

            expiredDateView.setText(String.format(getString(R.string.travel_card_expired_date), cardExpired));

        }

        photoVerified = UserLevels.hasPhotoType(2);
        /* 人脸信息 */
        if (photoVerified) {
            loadUserPhoto();
        }

        /* 发送创建二维码的申请 */
        sendCreateQrRequest();

        /* 景区提示信息 */
        loadTouristAttractions();
    }

    final void startPolling() {
        // Emits once per second from RxJava's computation scheduler. observeOn delivers each tick
        // on the main thread so the countdown action can update views.
        Subscription pollingEvent = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new QrRefreshCountdownAction(this));
        pollSubscription = pollingEvent;
    }

    private void requestCameraPermission() {
        PermissionHelper.requestPermissions(this, new FaceImagePermissionCallback(this), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    final void showQrCode(String content) {
        // The QR size is half the display width in pixels: 1080 * 3 / 6 = 540.
        Bitmap bitmap = QrCodeUtils.createQrCode(content, getWindowManager().getDefaultDisplay().getWidth() * 3 / 6);
        if (bitmap != null) {
            qrCodeView.setImageBitmap(bitmap);
        } else {
            showToast("获取我的二维码信息失败");
        }
    }

    final void sendCreateQrRequest() {
        // The three true flags are passed unchanged, and GoParkCardCreateCallback receives the
        // outcome.
        loader.startVerifyFull(this, sceneType, true, true, true, new GoParkCardCreateCallback(this));
    }

    final void refreshUploadPhotoState() {
        photoUploadContainer.setVisibility(photoVerified? View.GONE : View.VISIBLE);
        // The error text and retry label are set only when the photo is unverified and a message
        // exists. Otherwise the previous texts remain.
        if (!photoVerified && !TextUtils.isEmpty(photoErrorMsg)) {
            photoVerifyTipsView.setText(photoErrorMsg);
            uploadPhotoButton.setText(R.string.retry_upload_photo);
        }
    }
}
