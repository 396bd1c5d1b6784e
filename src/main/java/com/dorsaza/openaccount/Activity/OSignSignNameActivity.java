/*
 * Signature screen: the user draws on a PaintView, can undo or clear it, and confirms with the
 * right toolbar button. Confirming saves the drawing and posts a request to UrlConfig.secondaryUrl
 * under id http_signAgreement. OSignAppManager.getServiceName() picks the request: the face key
 * sends a device request, and the bank-card key sends one carrying the SMS code stored by
 * OSignSmsVerifyActivity. Success stores the agreement details and opens the PDF viewer. Some
 * face-flow failures raise a dialog whose confirm path broadcasts a retake and whose cancel path
 * opens OSignRegisterActivity.
 */
package com.dorsaza.openaccount.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.dorsaza.openaccount.Base.OSignAppManager;
import com.dorsaza.openaccount.Base.BaseAppCompatActivity;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.UI.PaintView;
import com.dorsaza.openaccount.config.AppConfig;
import com.dorsaza.openaccount.config.ParamKeys;
import com.dorsaza.openaccount.config.UrlConfig;
import com.dorsaza.openaccount.binding.AppUtils;
import com.dorsaza.openaccount.binding.CrashHandler;
import com.dorsaza.openaccount.binding.ImageUtils;
import com.dorsaza.openaccount.request.RequestBuilder;

import java.io.File;

import org.json.JSONObject;

/**
 * 签名
 */
public class OSignSignNameActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Time of the last confirm tap in ms; starting at 0 lets the first tap pass.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.osign_activity_iousign_name);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideLoading();
        dismissDialog();
    }

    private void initViews() {
        initToolbar(this.getString(R.string.activity_signName), 0, R.mipmap.ic_tick_skyblue_128, true, true);
        findViewById(R.id.iou_signname_ly_undo).setOnClickListener(this);
        findViewById(R.id.iou_signname_ly_clear).setOnClickListener(this);
        findViewById(R.id.iou_common_toolbar_ly_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iou_signname_ly_undo) {
            ((PaintView) findViewById(R.id.iou_signname_pv_canvas)).undo();
        } else if (v.getId() == R.id.iou_signname_ly_clear) {
            ((PaintView) findViewById(R.id.iou_signname_pv_canvas)).removeAllPaint();
        } else if (v.getId() == R.id.iou_common_toolbar_ly_left) {
            this.finish();
        } else if (v.getId() == R.id.iou_common_toolbar_ly_right) {
            long currentTime = System.currentTimeMillis();
            // Taps count only after more than 1000 ms. Ignored taps also move lastClickTime, so
            // taps at 5000, 5600 and 6400 ms send once, and the next send needs a tap after 7400
            // ms.
            if (currentTime - lastClickTime > 1000) {
                lastClickTime=currentTime;
                if (((PaintView) findViewById(R.id.iou_signname_pv_canvas)).isDraw()) {
                    // The drawing is saved before any request is built; each request then ends
                    // with ImageUtils.encodeFileToBase64(AppConfig.currentTranNo, true).
                    showMessage(this.getString(R.string.signName_loading_sign));
                    ((PaintView) findViewById(R.id.iou_signname_pv_canvas)).saveBitmap();
                    if (ParamKeys.signTypeFaceKey.equals(OSignAppManager.getServiceName())) {
                        //面对面
                        if (AppConfig.defaultText.equals("release")) {
                            sendRequest(UrlConfig.secondaryUrl, RequestBuilder.buildRequestWithDevice(this, (String) OSignAppManager.getInstance().getAttributes().get(OSignAppManager.getServiceName()), OSignAppManager.getConfigValue(), "", new String(ImageUtils.encodeFileToBase64(AppConfig.currentTranNo, true))), R.id.http_signAgreement);
                        } else {
                            // Outside "release", a cached pictures/cache/temp.jpeg under the app's
                            // external files dir, if present, is Base64-encoded with flag false
                            // and replaces getConfigValue() as the third argument. Without that
                            // file, the request matches the release one.
                            if (new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/cache/temp.jpeg").exists()) {
                                sendRequest(UrlConfig.secondaryUrl, RequestBuilder.buildRequestWithDevice(this, (String) OSignAppManager.getInstance().getAttributes().get(OSignAppManager.getServiceName()), new String(ImageUtils.encodeFileToBase64(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/cache/temp.jpeg", false)), "", new String(ImageUtils.encodeFileToBase64(AppConfig.currentTranNo, true))), R.id.http_signAgreement);
                            } else {
                                sendRequest(UrlConfig.secondaryUrl, RequestBuilder.buildRequestWithDevice(this, (String) OSignAppManager.getInstance().getAttributes().get(OSignAppManager.getServiceName()), OSignAppManager.getConfigValue(), "", new String(ImageUtils.encodeFileToBase64(AppConfig.currentTranNo, true))), R.id.http_signAgreement);
                            }
                        }
                    } else if (ParamKeys.signTypeBankCardKey.equals(OSignAppManager.getServiceName())) {
                        //银行卡
                        sendRequest(UrlConfig.secondaryUrl, RequestBuilder.buildRequestWithDeviceCodes(this, (String) OSignAppManager.getInstance().getAttributes().get(OSignAppManager.getServiceName()), OSignAppManager.getInstance().getConfigManager().getSmsCode(), new String(ImageUtils.encodeFileToBase64(AppConfig.currentTranNo, true))), R.id.http_signAgreement);
                    }
                } else {
                    AppUtils.showToast(this, "请先签名确认");
                }
            }else{
                lastClickTime=currentTime;
            }

        }
    }

    @Override
    protected void onConfirm(int requestId) {
        // The broadcast action is the one RetakeReceiver uses to finish OSignPdfViewerActivity;
        // this screen then closes as well.
        dismissDialog();
        //发送广播通知拍照页面重新拍摄
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("osign_sdk.retake_picture"));
        this.closeWithAnimation();
    }

    @Override
    protected void onCancel(int requestId) {
        super.onCancel(requestId);
        // After the base handling, OSignRegisterActivity is opened; this screen is not finished
        // here.
        this.startWithAnimation(new Intent(this, OSignRegisterActivity.class));
    }

    @Override
    protected void onSuccess(int requestId, JSONObject response) {
        if (requestId == R.id.http_signAgreement) {
            hideLoading();
            try {
                OSignAppManager.getInstance().clearTask2();
                // getString throws if pdfPathKey is missing, jumping to the catch after clearTask2
                // has already run. Sign type and notice status are stored only when present, so
                // otherwise the earlier stored values remain.
                OSignAppManager.getInstance().getStoreManager().setAgreementUrl(response.getString(ParamKeys.pdfPathKey));
                // The contract number is the attribute value the request sent, looked up again by
                // service name.
                OSignAppManager.getInstance().getStoreManager().setContractNo((String) OSignAppManager.getInstance().getAttributes().get(OSignAppManager.getServiceName()));
                if (response.has(ParamKeys.signTypeKey)) {
                    OSignAppManager.getInstance().getStoreManager().setSignType(response.getString(ParamKeys.signTypeKey));
                }
                if (response.has(ParamKeys.noticeStatusKey)) {
                    OSignAppManager.getInstance().getStoreManager().setNoticeStatue(response.getString(ParamKeys.noticeStatusKey));
                }
                Intent intent = new Intent(this, OSignPdfViewerActivity.class);
                intent.putExtra(AppConfig.intentParamsKey, response.getString(ParamKeys.pdfPathKey));
                intent.putExtra("filename", "signedAgreement.pdf");
                this.startWithAnimation(intent);
                // Finishing here keeps back navigation from returning to the canvas.
                this.finish();
            } catch (Exception e) {
                // Exceptions are only recorded; the screen stays open with no message.
                CrashHandler.getInstance().saveCrashReport(e);
            }
        }
    }

    @Override
    protected void onFailure(int requestId, String errorCode, String errorMsg) {
        if (requestId == R.id.http_signAgreement) {
            // Only the face flow can raise the bank-card dialog; everything else goes to the
            // base-class handler.
            if (ParamKeys.signTypeFaceKey.equals(OSignAppManager.getServiceName())) {
                // indexOf("3") == 1 holds when the first '3' is the second character: "1301"
                // matches, "3301" does not, and "2113" needs its own check.
                if (errorCode.indexOf("3") == 1 || errorCode.equals("2113")) {//后台提示用银行卡签约
                    showDialog(R.id.msgDialog_signAgreement,
                            getString(R.string.common_warnning),
                            getString(R.string.signname_msg),
                            getString(R.string.signname_retry),
                            getString(R.string.signname_useBankCardVerify));
                } else {
                    super.onFailure(requestId, errorCode, errorMsg);
                }
            } else {
                super.onFailure(requestId, errorCode, errorMsg);
            }
        } else {
            super.onFailure(requestId, errorCode, errorMsg);
        }
    }
}
