/*
 * Lets the user pick how to pay an order from the channels in the PayParams extra, then routes
 * that choice. Codes "03" and "04" first check that the matching app package is installed. They
 * then send a PayAction request and pass the returned payData to UnifyPayPlugin through
 * startUnifyPay. Every other code asks for fine location and, once granted and located, opens
 * ActivityOrderPayDetail. Helper listeners in this package keep a reference to the activity and
 * read payParams or call its package-private methods. After the first resume, each return to the
 * screen queries the order again, so a completed payment closes the screen with RESULT_OK.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.SelectPayChannelAdapter;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.model.PayChnlParams;
import com.talnedor.lysmk.model.PayParams;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.PayAction;
import com.talnedor.lysmk.net.action.ThirdBizQueryOrderDetailAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DeviceUtils2;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.lysmk.view.MListView;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.opensdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectPayChannel extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code for ActivityOrderPayDetail; ChannelLocationPermission starts that screen with
     * it and onActivityResult matches it.
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 111;

    private MListView listView;
    private NoDoubleClickButton addButton;
    /**
     * Rows shown in the list, built in loadPayChannels. It stays null when the order has no
     * channels, and only known codes are added, so its indices can differ from those of
     * payParams.payChnls.
     */
    private List<PayChnlParams> payChannels;
    private SelectPayChannelAdapter adapter;
    /**
     * Position of the chosen row in payChannels. The add button reads it, and that button stays
     * disabled until onItemClick sets it.
     */
    private int selectedIndex;
    /**
     * Package-private so the location callback can write coordinates into it before passing it on
     * to the detail screen.
     */
    PayParams payParams;

    /**
     * Order number from the "orderNo" extra, used only by queryOrder; requestPay takes
     * payParams.orderNo instead.
     */
    private String orderNo;
    /**
     * Lets onResume skip the query on the resume that follows onCreate.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_card);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        initView();
        // Runs after initView because it needs listView to attach the adapter.
        loadPayChannels();
    }

    private void initView() {
        TextView textTitle = findViewById(R.id.tv_title);
        textTitle.setText(R.string.select_pay_channel);


        LinearLayout iconBack = findViewById(R.id.icon_back);
        iconBack.setOnClickListener(this);

        listView = findViewById(R.id.lv_card_list);
        listView.setOnItemClickListener(this);

        addButton = findViewById(R.id.btn_add);
        addButton.setVisibility(View.VISIBLE);
        // Disabled until a row is tapped, so selectedIndex always names a chosen row when the
        // button fires.
        addButton.setEnabled(false);
        addButton.setOnClickListener(this);
    }

    private void loadPayChannels() {
        orderNo = getIntent().getStringExtra("orderNo");
        payParams = getIntent().getParcelableExtra("payParams");
        List<ThirdBizQueryOrderDetailAction.Response.PayChnl> payChnls = payParams.payChnls;
        // With no channels the adapter is never set and the list stays empty.
        if (payChnls != null && !payChnls.isEmpty()) {
            payChannels = new ArrayList<>();
            for (int i = 0; i < payParams.payChnls.size(); i++) {
                ThirdBizQueryOrderDetailAction.Response.PayChnl channel = payParams.payChnls.get(i);
                // Each known code becomes a row with its own icon and label, carrying the
                // channel's couponDesc in channelUrl; unknown codes are skipped. Example: codes
                // 03, 05, 01 give two rows, 03 at index 0 and 01 at index 1.
                switch (channel.payChnl) {
                    case "01":
                        PayChnlParams param = new PayChnlParams();
                        param.channelCode = "01";
                        param.channelType = R.drawable.yinhangkazhifu;
                        param.channelName = getString(R.string.unify_pay);
                        param.channelUrl = channel.couponDesc;
                        payChannels.add(param);
                        break;
                    case "03":
                        PayChnlParams param1 = new PayChnlParams();
                        param1.channelCode = "03";
                        param1.channelType = R.drawable.weixinzhifu;
                        param1.channelName = getString(R.string.wx_pay);
                        param1.channelUrl = channel.couponDesc;
                        payChannels.add(param1);
                        break;
                    case "04":
                        PayChnlParams param2 = new PayChnlParams();
                        param2.channelCode = "04";
                        param2.channelType = R.drawable.zhifubaozhifu;
                        param2.channelName = getString(R.string.ali_pay);
                        param2.channelUrl = channel.couponDesc;
                        payChannels.add(param2);
                        break;
                }
            }
            adapter = new SelectPayChannelAdapter(this, payChannels);
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default closing animation with R.anim.down.
        overridePendingTransition(0, R.anim.down);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // On RESULT_OK from the detail screen, success is passed back and this screen closes. Any
        // other result only sets RESULT_CANCELED and the screen stays open.
        if (i == REQUEST_CODE_ORDER_DETAIL) {
            if (i2 == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else
                setResult(RESULT_CANCELED);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                onBackPressed();
                break;
            case R.id.btn_add:
                // Codes 03 and 04 need their app installed and go straight to a PayAction request.
                // All others, including 01, go through the location permission and the order
                // detail screen.
                PayChnlParams payWayItemBean = payChannels.get(selectedIndex);
                //03-微信 04-支付宝 其他-银行卡支付
                switch (payWayItemBean.channelCode) {
                    default:
                        requestLocationPermission();
                        break;
                    case "03":
                        // Without the app the user only sees a toast and no request is sent.
                        boolean installed = CommonUtils2.hasInstalledPackage(this, "com.tencent.mm");
                        if (installed) {
                            requestPay(payWayItemBean.channelCode);
                        } else {
                            ToastUtils.show(this, R.string.install_wechat);
                        }
                        break;
                    case "04":
                        boolean alipay = CommonUtils2.hasInstalledPackage(this, "com.eg.android.AlipayGphone");
                        if (alipay) {
                            requestPay(payWayItemBean.channelCode);
                        } else {
                            ToastUtils.show(this, R.string.install_alipay);
                        }
                        break;
                }
        }
    }

    private void requestPay(String payChnl) {
        PayAction.Params params = new PayAction.Params();
        // Fields come from the PayParams extra. PayRequestListener handles the reply and starts
        // the app payment.
        params.orderNo = payParams.orderNo;
        params.amount = payParams.amount;
        params.payerComments = payParams.payerComments;
        params.deviceId = DeviceUtils2.getDeviceIds(this);
        params.payChnl = payChnl;
        LoadingRequest action =
                new LoadingRequest<>(params, this, getSynchronizedTag(), new PayRequestListener(this, payChnl));
        RequestLauncher.getInstance().doLoadingPost(action);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Marks only the tapped row with channelFlag 1 and every other row with 0, then redraws.
        // Example: with three rows, tapping position 1 gives flags 0, 1, 0.
        addButton.setEnabled(true);
        selectedIndex = i;
        for (int i1 = 0; i1 < payChannels.size(); i1++) {
            PayChnlParams payChnlParams = payChannels.get(i1);
            payChnlParams.channelFlag = (i1 == i) ? 1 : 0;
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * Called by PayRequestListener with the server's payData; an empty payData stops here. The
     * listener is set before sendPayRequest so the plugin's result reaches UnifyPayResultListener.
     */
    final void startUnifyPay(String payData,String payChannel) {
        if (TextUtils.isEmpty(payData)) return;
        UnifyPayPlugin api = UnifyPayPlugin.getInstance(this);
        UnifyPayRequest request = new UnifyPayRequest();
        request.payChannel = payChannel;
        request.payData = payData;
        api.setListener(new UnifyPayResultListener(this));
        api.sendPayRequest(request);
    }

    private void requestLocationPermission() {
        // The callback gets a location, stores it in payParams and opens the order detail screen.
        PermissionHelper.requestPermissions(this,
                new ChannelLocationPermission(this), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen, for example from another app, queries the order again.
        // OrderQueryListener then toasts a status of 3, or on status 1 or 2 opens the success
        // screen and closes this one.
        if (!firstResume) {
            queryOrder();
        }
        firstResume = false;
    }

    private void queryOrder() {
        // Needs the "orderNo" extra; without it no query is made.
        if (TextUtils.isEmpty(orderNo)) return;
        ThirdBizQueryOrderDetailAction.Params params = new ThirdBizQueryOrderDetailAction.Params();
        params.orderNo = orderNo;
        LoadingRequest action
                = new LoadingRequest<>(params, this, getSynchronizedTag(), new OrderQueryListener(this));
        RequestLauncher.getInstance().doLoadingPost(action);
    }

}
