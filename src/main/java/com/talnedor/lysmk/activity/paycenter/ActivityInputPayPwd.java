/*
 * Collects a pay password, shown across six boxes, and submits it either as an order payment or as
 * a QR payment confirmation. onCreate reads the intent extras before initView, because initView
 * picks the amount line's visibility and text from hideAmount, pageFrom, payParams and amount.
 * checkLocationAndPay makes sure payParams has a location, through a dialog or a location request,
 * before submitPay is called. The QR path instead uses submitPaymentConfirm with qrCode and
 * voucherNum. Listener classes in this package are built with this activity and receive the dialog
 * clicks, text changes and request results, and paySuccess hands RESULT_OK back to the caller.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.mine.ActivityOrderDetail;
import com.talnedor.lysmk.activity.qrcode.PayCodeActivity;
import com.talnedor.lysmk.app.manager.BaiduLocationManager;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.model.PayParams;
import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.PayAction;
import com.talnedor.lysmk.net.action.PaymentConfirmAction;
import com.talnedor.lysmk.util.DeviceUtils2;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.MoneyFormatter;
import com.talnedor.opensdk.weex.module.UmsXmsmkModule;

import java.util.ArrayList;
import java.util.List;

public class ActivityInputPayPwd extends BaseActivity implements View.OnClickListener {

    private View backButton;
    private TextView orderAmountView;
    private TextView forgetPwdView;
    private String amount;
    private boolean hideAmount;
    /**
     * These fields are package-private, so the same-package listener classes constructed with this
     * activity can reach them.
     */
    EditText payPasswordInput;
    PayParams payParams;
    String pageFrom;
    private String voucherNum;
    private String qrCode;


    Handler handler = new PayPwdHandler(this);

    /**
     * Setting empty text fires the PwdDigitWatcher attached in initPwdBoxes, and hiddenInput is
     * called only after that.
     */
    final void clearPayPassword() {
        payPasswordInput.setText("");
        hiddenInput();
    }

    /**
     * qrCode, voucherNum and amount are read only when pageFrom names PayCodeActivity, and stay
     * null for other callers. The UmsXmsmkModule branch of initView reads amount on its own.
     */
    private void readIntentExtras() {
        pageFrom = getIntent().getStringExtra("pageFrom");
        payParams = getIntent().getParcelableExtra("payParams");


        hideAmount = getIntent().getBooleanExtra("hideAmount", false);
        if(!CommonUtils2.isNullString(pageFrom)&&PayCodeActivity.class.getSimpleName().equals(pageFrom)){
            qrCode = getIntent().getStringExtra("b2cQrCode");
            voucherNum=getIntent().getStringExtra("voucherNum");
            amount=getIntent().getStringExtra("amount");
        }

    }

    /**
     * The input takes focus so typing reaches it. The watcher gets the boxes in display order,
     * pwd1 first, to follow the input's text.
     */
    private void initPwdBoxes() {
        TextView pwd1 = (TextView) findViewById(R.id.pwd1);
        TextView pwd2 = (TextView) findViewById(R.id.pwd2);
        TextView pwd3 = (TextView) findViewById(R.id.pwd3);
        TextView pwd4 = (TextView) findViewById(R.id.pwd4);
        TextView pwd5 = (TextView) findViewById(R.id.pwd5);
        TextView pwd6 = (TextView) findViewById(R.id.pwd6);

        ArrayList<TextView> pwdList = new ArrayList<>();
        pwdList.add(pwd1);
        pwdList.add(pwd2);
        pwdList.add(pwd3);
        pwdList.add(pwd4);
        pwdList.add(pwd5);
        pwdList.add(pwd6);
        payPasswordInput.requestFocus();
        payPasswordInput.addTextChangedListener(new PwdDigitWatcher(this,pwdList));
    }

    /**
     * Pays at once when payParams carries both latitude and longitude. If either is empty and
     * location services are off, a single-button notice goes to PayPwdCallback. Otherwise a
     * location request is made and PayPwdLocationListener gets the result, so submitPay is not
     * called from here in those cases.
     */
    final void checkLocationAndPay() {
        if (CommonUtils2.isNullString(payParams.latitude)| CommonUtils2.isNullString(payParams.longitude)) {
            if (!DeviceUtils2.isLocationEnabled()) {
                DialogUtils.showSingleButtonDialog(ActivityInputPayPwd.this, getString(R.string.pay_center_gps_closed), getString(R.string.ok), false, new PayPwdCallback(this));
            } else {
                BaiduLocationManager.requestLocation(new PayPwdLocationListener(this));
            }
        } else {
            submitPay();
        }
    }

    /**
     * Builds the payment request from payParams plus the trimmed password passed through
     * CryptoUtils.encryptHashed. The password is read from the input at call time, and
     * PayPwdPayListener receives the response.
     */
    final void submitPay() {
        PayAction.Params params = new PayAction.Params();
        params.payPwd = CryptoUtils.encryptHashed(payPasswordInput.getText().toString().trim());
        params.orderNo = payParams.orderNo;
        params.cardId = payParams.cardId;
        params.amount = payParams.amount;
        params.payerComments = payParams.payerComments;
        params.latitude = payParams.latitude;
        params.longitude = payParams.longitude;
        params.deviceId = DeviceUtils2.getDeviceIds(this);
        params.payChnl = "01";
        params.couponNo = payParams.couponNo;
        params.couponType = payParams.couponType;
        LoadingRequest<PayAction.Response> loadingRequest = new LoadingRequest<>(params, ActivityInputPayPwd.this, getSynchronizedTag(), new PayPwdPayListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    /**
     * QR counterpart of submitPay. It sends the same transformed password with the qrCode and
     * voucherNum taken from the PayCodeActivity extras and an empty upReserved, and
     * PayPwdResultListener receives the response.
     */
    final void submitPaymentConfirm() {
        PaymentConfirmAction.Params params = new PaymentConfirmAction.Params();
        params.payPwd = CryptoUtils.encryptHashed(payPasswordInput.getText().toString().trim());
        params.qrNo = qrCode;
        params.voucherNum = voucherNum;
        params.upReserved="";
        LoadingRequest<BaseResponse> loadingRequest = new LoadingRequest<>(params, ActivityInputPayPwd.this, getSynchronizedTag(), new PayPwdResultListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    /**
     * Yes goes to PayPwdCancelListener and no goes to PwdDialogDismissListener.
     */
    final void showLocationFailedDialog() {
        DialogUtils.showTwoButtonDialog(ActivityInputPayPwd.this, getString(R.string.pay_center_location_failed), getString(R.string.yes), getString(R.string.no), new PayPwdCancelListener(this), new PwdDialogDismissListener(this), false);
    }

    /**
     * Opens ActivityPaySuccess with the same payParams and ends with RESULT_OK.
     * ActivityOrderPayDetail answers that result for REQUEST_CODE_INPUT_PAY_PWD by finishing
     * itself and posting PaySuccessEvent.
     */
    public void paySuccess() {
        Intent intent = new Intent();
        intent.setClass(ActivityInputPayPwd.this, ActivityPaySuccess.class);
        intent.putExtra("payParams", payParams);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.down);
    }

    /**
     * Must run after readIntentExtras. When hideAmount is set, the whole amount frame becomes GONE
     * and takes no space.
     */
    protected void initView() {

        backButton = findViewById(R.id.icon_back);
        orderAmountView = (TextView) findViewById(R.id.tv_order_amount);
        forgetPwdView = (TextView) findViewById(R.id.tv__forget_pwd);
        payPasswordInput = (EditText) findViewById(R.id.pay_password);

        View amountFrame = findViewById(R.id.rl_input_pay_pwd_amount);
        if (hideAmount) {
            amountFrame.setVisibility(View.GONE);
        } else {
            amountFrame.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);

        initPwdBoxes();

        // Each known pageFrom takes the amount from a different place. ActivityOrderDetail uses
        // the already formatted payParams.displayAmount, and PayCodeActivity formats the amount
        // extra kept by readIntentExtras. UmsXmsmkModule reads the amount extra here and shows it
        // only if non-empty. A null or other pageFrom leaves orderAmountView as laid out.
        if (pageFrom != null) {
            if (pageFrom.equals(ActivityOrderDetail.class.getSimpleName())) {
                if (payParams != null) {
                    orderAmountView.setText(payParams.displayAmount);
                }
            } else if (pageFrom.equals(PayCodeActivity.class.getSimpleName())) {
                orderAmountView.setText(MoneyFormatter.formatAmount(amount, 1));
            }else if (pageFrom.equals(UmsXmsmkModule.class.getSimpleName())) {
                amount = getIntent().getStringExtra("amount");
                if (!TextUtils.isEmpty(amount)) {
                    orderAmountView.setText(MoneyFormatter.formatAmount(amount, 1));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                this.onBackPressed();
                break;
            case R.id.tv__forget_pwd:
                // Confirming goes to FaceImageDialogListener and cancelling to
                // PwdNoopDialogListener.
                DialogUtils.showTwoButtonDialog(this, "重置支付密码需要进行面部识别，确定是本人操作", "确定", "取消", new FaceImageDialogListener(this), new PwdNoopDialogListener(this), false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pay_pwd);
        readIntentExtras();
        initView();

        // Stretches the window to full width and height once the content and views are set up.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
