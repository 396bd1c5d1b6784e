/*
 * Payment-result screen that shows one of two result sources, chosen by the "pageFrom" extra. If
 * that extra equals PayCodeActivity's simple name, the screen reads a QR pay result and its coupon
 * list; otherwise it reads "payParams". bindPayResult then fills the store, amounts, icon and
 * coupon list. It switches to a failure look when respCode is not "00" or status is 2. initView
 * must run before parseIntentData, because binding writes into the views. The complete button ends
 * the screen with OK or CANCELED.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.OrderCouponAdapter;
import com.talnedor.lysmk.activity.adapter.PushCouponAdapter;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.qrcode.PayCodeActivity;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.util.MoneyFormatter;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.model.PayParams;
import com.talnedor.lysmk.model.PushData;
import com.talnedor.lysmk.net.action.GetOrderDetailAction;
import com.talnedor.lysmk.view.MListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ActivityPaySuccess extends BaseActivity implements View.OnClickListener, AbsLayoutActivity.TitleBarInitializer{

    private Button btnComplete;
    private ImageView ivStoreIcon;
    private TextView tvStoreName;
    private TextView tvOrderAmount;
    private LinearLayout orderOriAmountContainer;
    private TextView tvOrderOriAmount;
    private MListView couponList;
    /**
     * Set in parseIntentData; it decides whether binding and onClick read qrPayResult or
     * payParams.
     */
    private boolean fromQrCodePay;
    private String pageFrom;
    private PushData.QrCodePayResultBean qrPayResult;
    private PayParams payParams;
    private PushCouponAdapter qrCouponAdapter;
    private OrderCouponAdapter couponAdapter;
    private ArrayList<PushData.CouponInfoDetail> qrCouponInfos;
    private List<GetOrderDetailAction.Response.CouponBean> couponBeans;
    private ImageView ivPayResult;
    private TextView tvPayResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pay_success,this);
        initView();
        parseIntentData();
    }

    private void parseIntentData() {
        pageFrom = getIntent().getStringExtra("pageFrom");
        if(!CommonUtils2.isNullString(pageFrom) && PayCodeActivity.class.getSimpleName().equals(pageFrom)){
            fromQrCodePay = true;
            qrPayResult = getIntent().getParcelableExtra("b2cPayResult");
            // getCouponInfoList can throw JSONException; in that case the message is logged,
            // qrCouponInfos stays null and no coupon list is shown.
            try {
                qrCouponInfos = qrPayResult.getCouponInfoList();
            } catch (JSONException e) {
                Logger.info(e.getMessage());
            }
        }else{
            payParams = getIntent().getParcelableExtra("payParams");
            fromQrCodePay = false;
        }
        bindPayResult();
    }

    private void bindPayResult() {
        if(fromQrCodePay){
            if(qrPayResult != null){
                tvOrderAmount.setText(MoneyFormatter.formatAmount(qrPayResult.amount,1));
                tvStoreName.setText(qrPayResult.merchantName);
                int billTypeIcon = CommonUtils2.getBillTypeIcon(qrPayResult.bizType);
                // A zero resource id means no icon for this bizType, so the layout's default image
                // stays.
                if(billTypeIcon != 0){
                    ivStoreIcon.setImageResource(billTypeIcon);
                }
                // The original amount is the paid amount plus the coupon amount, both parsed as
                // integers. For example, amount "900" with couponAmount "100" shows 1000. Text
                // that is not a number makes Integer.valueOf throw NumberFormatException.
                int discountedAmount = Integer.valueOf(qrPayResult.amount);
                if(!TextUtils.isEmpty(qrPayResult.couponAmount)){
                    discountedAmount += Integer.valueOf(qrPayResult.couponAmount);
                }
                tvOrderOriAmount.setText(MoneyFormatter.formatAmount(String.valueOf(discountedAmount),1));
                if(qrCouponInfos != null && qrCouponInfos.size() > 0){
                    qrCouponAdapter = new PushCouponAdapter(this,qrCouponInfos);
                    couponList.setAdapter(qrCouponAdapter);
                }
                // Any respCode other than "00" switches the title, icon and message to failure,
                // and the message text is taken from errMsg.
                if(!qrPayResult.respCode.equals("00")){
                    titleBar.getRightText().setText(getString(R.string.pay_failed));
                    ivPayResult.setImageResource(R.drawable.pi_shibai);
                    tvPayResult.setText(qrPayResult.errMsg);
                }
            }
        }else{
            if(payParams != null){
                tvStoreName.setText(payParams.mchntName);
                tvOrderAmount.setText(MoneyFormatter.formatAmount(payParams.amount,1));
                int billTypeIcon = CommonUtils2.getBillTypeIcon(payParams.bizType);
                if(billTypeIcon != 0){
                    ivStoreIcon.setImageResource(billTypeIcon);
                }
                // On this path the original amount comes straight from payParams rather than being
                // summed with a coupon amount.
                tvOrderOriAmount.setText(MoneyFormatter.formatAmount(payParams.originalAmount,1));
                couponBeans = payParams.couponInfo;
                if(couponBeans != null && !couponBeans.isEmpty()){
                    couponAdapter = new OrderCouponAdapter(this,couponBeans);
                    couponList.setAdapter(couponAdapter);
                }
                // Status 2 is the only value that switches this branch to the failure look.
                if(payParams.status == 2){
                    titleBar.getRightText().setText(getString(R.string.pay_failed));
                    ivPayResult.setImageResource(R.drawable.pi_shibai);
                    tvPayResult.setText(R.string.pay_failed);
                }
            }
        }
    }

    protected void initView() {
        btnComplete = findViewById(R.id.btn_complete);
        ivStoreIcon = findViewById(R.id.icon_store);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvOrderAmount = findViewById(R.id.tv_order_amount);
        orderOriAmountContainer = findViewById(R.id.order_ori_amount_container);
        tvOrderOriAmount = findViewById(R.id.tv_order_ori_amount);
        couponList = findViewById(R.id.coupondetail_listview);
        btnComplete.setOnClickListener(this);
        ivPayResult = findViewById(R.id.iv_pay_result);
        tvPayResult = findViewById(R.id.tv_pay_result);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_complete) {
            if(fromQrCodePay){
                // A QR failure returns CANCELED. A missing qrPayResult or a "00" code returns OK,
                // and the non-QR path returns OK whatever its status.
                if(qrPayResult!= null && !qrPayResult.respCode.equals("00")){
                    setResult(RESULT_CANCELED);
                }else{
                    setResult(RESULT_OK);
                }
            }else{
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void initTitleBar(TitleBarViews titleBar) {
        titleBar.getRightText().setText(getString(R.string.pay_success));
    }

}
