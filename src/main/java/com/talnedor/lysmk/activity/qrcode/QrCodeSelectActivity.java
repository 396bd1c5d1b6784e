/*
 * Lets the user choose between the identity code and the pay code. The identity code opens
 * IdCodeActivity directly. The pay code first fetches the supported bank cards and then opens
 * PayCodeActivity with the card list and the inactive-card count. A tap outside the options, or
 * the close icon, finishes the screen, and so does leaving the foreground.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.model.BankInfo;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetBankCardListAction;
import com.talnedor.lysmk.net.action.GetSupportCardByBizTypeAction;
import com.talnedor.lysmk.view.percentlayout.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码选择界面
 */
public class QrCodeSelectActivity extends BaseActivity implements View.OnClickListener {

    private PercentLinearLayout qrCodeContainer;
    private LinearLayout idCodeButton;
    private LinearLayout payCodeButton;
    private ImageView closeIcon;
    /**
     * Created in initView; loadCardsAndOpenPayCode refills it on each request.
     */
    private List<MyBankCardItemBean> bankCards;// 已绑定的未停卡银行卡列表


    // 成功获取已绑定未停用银行卡列表后，打开付款码界面
    final void loadCardsAndOpenPayCode(GetBankCardListAction.Response response) {
        // Card fields are copied crosswise, in the same way as in PayCodeActivity.loadBankCards,
        // so both screens read the same bean layout.
        bankCards.clear();
        List<GetBankCardListAction.Response.DetailBean> list = response.detail;
        if (list != null) {
            for (GetBankCardListAction.Response.DetailBean bean : list) {
                MyBankCardItemBean b = new MyBankCardItemBean();
                b.setCardNumber(bean.bankCode);
                b.setBankName(bean.bankName);
                b.setCardColor(bean.cardNoFuzzy);
                b.setBankLogo(bean.bankCardType);
                b.setBindTime(bean.cardId);
                BankInfo bankInfo = BankInfo.getBank(bean.bankCode);
                b.setCardType(bankInfo.detailBgResId);
                b.setCardStatus(bankInfo.colorIconResId);
                bankCards.add(b);
            }
        }
        Intent intent = new Intent().setClass(this, PayCodeActivity.class);
        // The cast holds because initView creates an ArrayList. "data" and "cardNum" are the keys
        // PayCodeActivity.initData reads.
        intent.putParcelableArrayListExtra("data", (ArrayList) bankCards);
        intent.putExtra("cardNum", response.inactiveCount);
        // An empty list still opens the pay-code screen, which then shows the bind or activate
        // prompt.
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    private void initView() {
        // Stretches the window to fill the screen, so the container catches taps around the two
        // options.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        qrCodeContainer = (PercentLinearLayout) findViewById(R.id.qrcode_container);
        qrCodeContainer.setOnClickListener(this);
        idCodeButton = (LinearLayout) findViewById(R.id.ll_id_code);
        idCodeButton.setOnClickListener(this);
        payCodeButton = (LinearLayout) findViewById(R.id.ll_pay_code);
        payCodeButton.setOnClickListener(this);

        closeIcon = (ImageView) findViewById(R.id.code_close_icon);
        closeIcon.setOnClickListener(this);

        // Must be set before any card response arrives, because loadCardsAndOpenPayCode clears it.
        bankCards = new ArrayList<>();
    }

    /**
     * 获取已绑定的可用银行卡列表
     */
    private void requestSupportedCards() {
        GetBankCardListAction.Params params = new GetSupportCardByBizTypeAction.Params();
        params.bizType = "01";
        // The response goes to QrCodeSelectBankCardListener, which holds this activity.
        LoadingRequest<GetBankCardListAction.Response> loadingRequest = new LoadingRequest<>(params, null, getSynchronizedTag(), new QrCodeSelectBankCardListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the closing screen uses the down animation.
        overridePendingTransition(0, R.anim.down);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.code_close_icon:
                finish();
                break;
            // A tap on the background container closes the chooser.
            case R.id.qrcode_container:
                finish();
                break;
            case R.id.ll_id_code:
                intent = new Intent(QrCodeSelectActivity.this, IdCodeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                break;
            case R.id.ll_pay_code:
                // Nothing opens until the card list request returns.
                requestSupportedCards();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_select);
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The chooser finishes whenever it stops, including after it opens either code screen, so
        // going back skips it.
        finish();
    }
}
