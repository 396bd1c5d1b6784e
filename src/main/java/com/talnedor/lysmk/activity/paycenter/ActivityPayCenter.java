/*
 * Pay-center screen that loads an order from the server, either by the "qrCode" extra or by the
 * "orderNo" extra, and then starts its payment. The query runs only once the user is at real-name
 * level 1; otherwise the user is sent to login and the query waits for a CountEvent. Tapping pay
 * opens the pay-channel chooser when there is no QR code. For a QR payment it first copies the
 * typed amount and needs a location, then opens the order-pay detail screen. An OK result from
 * either child screen, or a PlaceholderEvent, closes this screen with the amount. Several methods
 * are package-private and final, so the listener classes in this package that receive this
 * activity can reach them.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.model.PayParams;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.model.event.PlaceholderEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.QueryOrderInfoByQrCodeAction;
import com.talnedor.lysmk.net.action.ThirdBizQueryOrderDetailAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ActivityPayCenter extends BaseActivity implements View.OnClickListener, AbsLayoutActivity.TitleBarInitializer {

    Button btnPay;
    ImageView iconStore;
    TextView tvStoreName;
    EditText etPayAmount;
    public List<MyBankCardItemBean> list;
    /**
     * Current text of the amount field; copied into payParams only when pay is tapped on a QR
     * payment.
     */
    String amountText;//当前输入框金额

    private String qrCode;//二维码code
    private String orderNo;//订单号
    PayParams payParams;

    /**
     * Both child screens use this one request code, so onActivityResult treats their results the
     * same way.
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 111;//支付详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the event handlers below live for
        // the whole life of the screen, including while login is open.
        UmsEventBusUtils.register(this);
        setContentLayout(R.layout.activity_pay_center,this);
        initView();
    }

    @Override
    protected void onDestroy() {
        UmsEventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * A CountEvent with count -1, once the user reaches real-name level 1, runs the order query
     * that initView held back before login.
     */
    public void onEventMainThread(CountEvent event) {
        if (UserLevels.isRealNameLevelAtLeast(1) && event.count == -1) {
            queryOrderIfNeeded();
        }
    }

    @Override
    public void initTitleBar(TitleBarViews titleBar) {
        titleBar.getRightText().setText(getString(R.string.pos_pay));
    }

    protected void initView() {
        btnPay = findViewById(R.id.btn_pay);
        iconStore = findViewById(R.id.icon_store);
        tvStoreName = findViewById(R.id.tv_store_name);
        etPayAmount = findViewById(R.id.et_pay_amount);
        btnPay.setOnClickListener(this);

        // Every change to the amount text is delivered on the main thread to the listener, which
        // is given this activity.
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(etPayAmount).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayCenterAmountTextListener(this));

        list = new ArrayList<>();
        qrCode = getIntent().getStringExtra("qrCode");
        orderNo = getIntent().getStringExtra("orderNo");
        payParams = new PayParams();
        // A QR payment asks for location permission up front, because onClick will not open the
        // detail screen until payParams has both longitude and latitude.
        if (!TextUtils.isEmpty(qrCode)) {
            requestLocationPermissionForQrPay();
        }
        // Users below real-name level 1 are sent to login, and the query is left to the CountEvent
        // handler.
        if (UserLevels.isRealNameLevelAtLeast(1)) {
            queryOrderIfNeeded();
        } else {
            LoginBaseActivity.jumpLogin(this, 0);
        }
    }

    private void requestLocationPermission() {
        PermissionHelper.requestPermissions(this, new PayCenterLocationPermission(this), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    final void requestLocationPermissionForQrPay() {
        PermissionHelper.requestPermissions(this, new PayCenterLocationPermissionListener(this), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Each extra is checked on its own, so both queries run if both extras are set and neither
     * runs if both are empty.
     */
    final void queryOrderIfNeeded() {
        if (!CommonUtils2.isNullString(qrCode)) {
            queryOrderByQrCode();
        }
        if (!CommonUtils2.isNullString(orderNo)) {
            queryOrderDetail();
        }
    }

    private void goToSelectPayChannel() {
        startSelectPayChannel();
    }

    /**
     * 按订单号查询订单信息
     */
    private void queryOrderDetail() {
        ThirdBizQueryOrderDetailAction.Params params = new ThirdBizQueryOrderDetailAction.Params();
        params.orderNo = orderNo;
        // The request is tied to this activity and its synchronized tag, and
        // OrderDetailQueryListener receives the response.
        LoadingRequest<ThirdBizQueryOrderDetailAction.Response> request = new LoadingRequest<>(params, this,
                getSynchronizedTag(), new OrderDetailQueryListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * 按二维码查询订单信息
     */
    private void queryOrderByQrCode() {
        QueryOrderInfoByQrCodeAction.Params params = new QueryOrderInfoByQrCodeAction.Params();
        params.qrcode = qrCode;
        LoadingRequest<QueryOrderInfoByQrCodeAction.Response> request = new LoadingRequest<>(params, this,
                getSynchronizedTag(), new QrOrderInfoListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    final void showLocationFailedDialog() {
        DialogUtils.showTwoButtonDialog(this, getString(R.string.pay_center_location_failed),
                getString(R.string.yes), getString(R.string.no),
                new PayCenterRetryClickListener(this), new PayCenterNoOpClickListener(this), false);
    }

    final void showQueryOrderFailedDialog() {
        DialogUtils.showTwoButtonDialog(this, "订单信息查询失败，是否重试", "确定", "取消",
                new PayCenterRetryListener(this), new PayCenterExitListener(this), false);
    }


    /**
     * The detail screen receives payParams with the amount and the coordinates already filled in
     * by onClick.
     */
    final void startOrderPayDetail() {
        Intent intent = new Intent();
        intent.setClass(this, ActivityOrderPayDetail.class);
        intent.putExtra("payParams", payParams);
        startActivityForResult(intent, REQUEST_CODE_ORDER_DETAIL);
    }


    /**
     * The order number and payParams go to the chooser; because it shares
     * REQUEST_CODE_ORDER_DETAIL, its OK result also closes this screen.
     */
    private void startSelectPayChannel() {
        Intent intent = new Intent();
        intent.setClass(this, ActivitySelectPayChannel.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("payParams", payParams);
        startActivityForResult(intent, REQUEST_CODE_ORDER_DETAIL);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pay) {
            // An empty qrCode means an order-number payment, which goes straight to the channel
            // chooser with no amount or location checks.
            if (CommonUtils2.isNullString(qrCode)) {
                goToSelectPayChannel();
            } else {
                // The typed amount replaces the one in payParams only while the field is enabled;
                // a disabled field keeps the amount already set.
                if (etPayAmount != null && etPayAmount.isEnabled()) {
                    payParams.amount = CommonUtils2.formatAmount(amountText, 0);
                    payParams.amountText = amountText;
                }
                // If either coordinate is missing, the permission is requested again instead of
                // opening the detail screen.
                if (CommonUtils2.isNullString(payParams.longitude) || CommonUtils2.isNullString(payParams.latitude)) {
                    requestLocationPermission();
                } else {
                    startOrderPayDetail();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OK returns payParams.amount to the caller and closes this screen; any other result only
        // sets CANCELED and keeps the screen open.
        if (requestCode == REQUEST_CODE_ORDER_DETAIL) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("amount", payParams.amount);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_CANCELED);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    /**
     * Closes the screen with OK and the amount, the same as a successful child result.
     */
    public void onEventMainThread(PlaceholderEvent placeholderEvent) {
        Intent intent = new Intent();
        intent.putExtra("amount", payParams.amount);
        setResult(RESULT_OK, intent);
        finish();
    }
}
