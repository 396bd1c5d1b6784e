/*
 * Shows a library card with its logo, background, number, holder name and a remark. It shows a
 * scannable code, or a photo-upload prompt when no code can be shown. initView reads whether photo
 * level 2 has been verified and calls refreshCardState, which picks one of three display states.
 * The upload button asks for camera and storage permission through FaceImagePermissionCallback.
 * Request 100 returns a verification result that updates verified and errorMsg. Request 101 comes
 * back from the unbind dialog and closes the screen.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.net.GlideApp;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.CitizenCardCreateAction;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.lysmk.util.QrCodeUtils;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包-图书借阅卡照片认证图片详情
 */

public class ActivityLibraryCardDetail extends BasicCertCardDetailActivity {

    private AutoRelativeLayout cardBgLayout;
    private ImageView libraryImage;
    private TextView cardNumberView;
    private TextView userNameView;
    private ImageView qrImage;
    private ImageView barcodeImage;
    private AutoLinearLayout uploadContainer;
    private TextView photoVerifyTips;
    private NoDoubleClickButton uploadButton;
    /**
     * First set from UserLevels.hasPhotoType(2) in initView, then replaced by the extra returned
     * from request 100.
     */
    private boolean verified;
    /**
     * Shown only in the unverified state, and only when it is not empty.
     */
    private String errorMsg;
    private TextView remarkView;

    @Override
    protected void handleItemClick(AdapterView<?> parent, View v, int position, long id) {
    }

    /**
     * The QR side is three fifths of the display width in pixels; for example, 1080 gives 648. A
     * null bitmap leaves the current image unchanged.
     */
    final void showQrCode(String code) {
        Bitmap bmp = QrCodeUtils.createQrCode(code,
                getWindowManager().getDefaultDisplay().getWidth() * 3 / 5);
        if (bmp != null) {
            qrImage.setImageBitmap(bmp);
        }
    }

    /**
     * The Code 128 barcode is four fifths of the width by one sixth; for example, 1080 gives 864
     * by 180.
     */
    private void showBarcode(String code) {
        int w = getWindowManager().getDefaultDisplay().getWidth();
        Bitmap bmp = QrCodeUtils.createCode128(code, w * 4 / 5, w * 1 / 6);
        if (bmp != null) {
            barcodeImage.setImageBitmap(bmp);
        }
    }

    /**
     * Requests camera and external-storage write together. What happens next is decided in
     * FaceImagePermissionCallback.
     */
    private void requestCameraPermission() {
        PermissionHelper.requestPermissions(this, new FaceImagePermissionCallback(this),
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void initCard() {

        // A nonzero value is shown directly. Zero falls back to loading the logo url through Glide,
        // with logo_library on error.
        if (card.getCardStatus() != 0) {
            libraryImage.setImageResource(card.getCardStatus());
        } else {
            GlideApp.with(this)
                    .load(card.getBankLogo())
                    .error(R.drawable.logo_library)
                    .into(libraryImage);
        }

        // The same rule applies to the background. A nonzero getCardType() is used as a resource
        // id. Zero loads getCardLevel() into a custom target, because the layout is not an
        // ImageView, and falls back to the borrow drawable on error.
        if (card.getCardType() != 0) {
            cardBgLayout.setBackgroundResource(card.getCardType());
        } else {
            GlideApp.with(this).load(card.getCardLevel()).error(R.drawable.borrow)
                    .into(new LibraryCardBackgroundTarget(this, cardBgLayout));
        }

        cardNumberView.setText(card.getCardColor());
        userNameView.setText(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy);
    }

    /**
     * Returns an empty list, so this screen has no function entries.
     */
    @Override
    protected List<ExtNavItem> initList() {
        List<ExtNavItem> list = new ArrayList<>();
        return list;
    }

    @Override
    public void initTitleBar(TitleBarViews titleBar) {
        super.initTitleBar(titleBar);
        // The title text comes from getBankName().
        titleBar.getRightText().setText(card.getBankName());
    }

    @Override
    protected void initView() {
        // 如果用户照片认证级别验证已经通过，则直接显示二维码
        verified = UserLevels.hasPhotoType(2);
        cardBgLayout = (AutoRelativeLayout) findViewById(R.id.rl_card_bg);
        libraryImage = (ImageView) findViewById(R.id.library_img);
        cardNumberView = (TextView) findViewById(R.id.tv_card_number);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        barcodeImage = (ImageView) findViewById(R.id.iv_bar_qr);
        qrImage = (ImageView) findViewById(R.id.iv_qr);
        uploadContainer = (AutoLinearLayout) findViewById(R.id.upload_photo_container);
        photoVerifyTips = (TextView) findViewById(R.id.tv_photo_verify_tips);
        uploadButton = (NoDoubleClickButton) findViewById(R.id.upload_photo_btn);
        uploadButton.setOnClickListener(this);
        remarkView = (TextView) findViewById(R.id.show_remark);
        // An empty remark leaves the layout's default text in place.
        if (!TextUtils.isEmpty(card.getCardOwnerId())) {
            remarkView.setText(card.getCardOwnerId());
        }
        refreshCardState(verified);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. getBooleanExtra returns false when the result carries no
        // verification flag.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                verified = data.getBooleanExtra("key_verify_result", false);
                errorMsg = data.getStringExtra("key_error_msg");

            } else if (requestCode == 101) {
                finish();
            }

            // When verified is true, the cached user info's photoType is set to "2", and the
            // display is then redrawn.
            if (verified) {
                UserSessionManager.getInstance().getUserInfo().photoType =
                        String.valueOf(2);
            }

            refreshCardState(verified);
        }
    }

    @Override
    public void onClick(View v) {
        // The unbind dialog uses request code 101, which onActivityResult answers by closing this
        // screen.
        switch (v.getId()) {
            case R.id.tv_menuText: {
                Intent unbindCard = new Intent(this, ActivityUnbindCardHintDialog.class);
                unbindCard.putExtra("pageFrom", "ActivityMemberCardDetail");
                unbindCard.putExtra("data", card);
                startActivityForResult(unbindCard, 101);
            }
            break;
            case R.id.upload_photo_btn:
                requestCameraPermission();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come before initCard, because initCard uses the views it finds.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_library_card_detail, this);
        initView();
        initCard();
    }

    /**
     * Posts a request with bizType "001" under getSynchronizedTag(), and CitizenCardCreateListener
     * handles the response.
     */
    protected void sendCreateQrRequest() {
        CitizenCardCreateAction.Params params = new CitizenCardCreateAction.Params();
        params.bizType = "001";
        LoadingRequest request = new LoadingRequest<>(
                params, this, getSynchronizedTag(), new CitizenCardCreateListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * Example: verify true with type "01" shows the QR, hides the upload area and sends the
     * request. Verify false with a non-empty errorMsg shows that message in the tips and relabels
     * the button as a retry. With an empty errorMsg, the tips and button keep their text. The
     * barcode's visibility is not changed in any branch.
     */
    private void refreshCardState(boolean verify) {
        // When the type equals "02", the barcode and QR are drawn from the card number without a request. This
        // takes precedence over the verify flag.
        if (!TextUtils.isEmpty(card.getBankFullName()) && card.getBankFullName()
                .equals("02")) {
            qrImage.setVisibility(View.VISIBLE);
            uploadContainer.setVisibility(View.GONE);
            showBarcode(card.getCardColor());
            showQrCode(card.getCardColor());
        } else if (verify) {
            qrImage.setVisibility(View.VISIBLE);
            uploadContainer.setVisibility(View.GONE);
            sendCreateQrRequest();
        } else {
            qrImage.setVisibility(View.GONE);
            uploadContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(errorMsg)) {
                photoVerifyTips.setText(errorMsg);
                uploadButton.setText(R.string.retry_upload_photo);
            }
        }
    }

}
