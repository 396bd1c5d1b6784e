/*
 * Bank-card picker sheet that fetches the cards supported for the "bizType" extra and lists them.
 * Tapping a card marks it and returns it as "selected_card". Items whose bank code is one of two
 * marker strings go to the main activity or to the add-card guide instead. The screen registers
 * for BankCardSelection events in onCreate, and either finish or onDestroy unregisters it.
 * onCreate must call initView before initCardList, because initCardList sets the visibility of the
 * views that initView looks up.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.MainActivity;
import com.talnedor.lysmk.activity.adapter.SelectBankCardAdapter;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.cardbag.ActivityAddBankCardGuide1;
import com.talnedor.lysmk.model.BankInfo;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.model.event.BankCardSelection;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetBankCardListAction;
import com.talnedor.lysmk.net.action.GetSupportCardByBizTypeAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.view.MListView;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectPayCard extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View backView;
    private MListView cardList;
    SelectBankCardAdapter cardAdapter;
    List<MyBankCardItemBean> cards;
    MyBankCardItemBean selectedCard;
    private String bizType;
    /**
     * Marker items are built in initCardList and are recognized in onItemClick by their bank-code
     * strings.
     */
    MyBankCardItemBean addCardItem;
    MyBankCardItemBean activeCardItem;

    /**
     * Request code used when starting the add-card guide.
     */
    public static final int REQUEST_CODE_ADD_BANK_CARD = 103;
    private ImageView closeIcon;

    private void returnSelectedCard() {
        Intent intent = new Intent();
        intent.putExtra("selected_card", selectedCard);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initCardList() {
        boolean showBack = getIntent().getBooleanExtra("showBack", false);
        boolean showClose = getIntent().getBooleanExtra("showClose", true);
        backView.setVisibility(showBack? View.VISIBLE : View.GONE);
        closeIcon.setVisibility(showClose? View.VISIBLE : View.GONE);
        selectedCard = getIntent().getParcelableExtra("selected_card");
        bizType = getIntent().getStringExtra("bizType");
        cards = new ArrayList<>();
        activeCardItem = new MyBankCardItemBean();
        activeCardItem.setCardStatus(R.drawable.card_activation);
        activeCardItem.setBankName(getString(R.string.exist_inactive_bank_card_label));
        activeCardItem.setBankCode("item_active_bank_card");

        addCardItem = new MyBankCardItemBean();
        addCardItem.setCardStatus(R.drawable.icon_add_card);
        addCardItem.setBankName(getString(R.string.add_a_bank_card));
        addCardItem.setBankCode("item_add_new_bank_card");
        cardAdapter = new SelectBankCardAdapter(this, cards);
        cardList.setAdapter(cardAdapter);
        queryBankCards();
    }

    final void queryBankCards() {
        // The supported-card Params is assigned to a GetBankCardListAction.Params variable, so it
        // must be a subtype of it; the response is typed as the card-list response.
        GetBankCardListAction.Params params = new GetSupportCardByBizTypeAction.Params();
        params.bizType = bizType;
        LoadingRequest<GetBankCardListAction.Response> request = new LoadingRequest<>(params, this,
                getSynchronizedTag(), new BankCardListListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    final void showQueryBankCardFailedDialog() {
        // Returns early so no retry dialog opens over a screen that is closing or already
        // destroyed.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        DialogUtils.showTwoButtonDialog(this, "卡列表查询失败，是否重新查询", "确定", "取消",
                new SelectCardRetryListener(this), new SelectCardExitListener(this), false);
    }

    @Override
    public void finish() {
        // Unregistering here stops events once closing starts; onDestroy skips its own unregister
        // when the screen is finishing.
        UmsEventBusUtils.unregister(this);
        super.finish();
        // Runs after super.finish() so the sheet leaves with the slide-down animation.
        overridePendingTransition(0, R.anim.down);
    }

    protected void initView() {
        boolean finishOnTouchOutside = getIntent().getBooleanExtra("finishOnTouchOutside", true);
        // A tap outside the sheet closes it only when "finishOnTouchOutside" is true, which is the
        // default.
        findViewById(R.id.cancelView).setOnClickListener(view -> {
            if (finishOnTouchOutside) {
                finish();
            }
        });
        closeIcon = findViewById(R.id.icon_close);
        backView = findViewById(R.id.icon_back);
        cardList = findViewById(R.id.lv_card_list);
        backView.setOnClickListener(this);
        cardList.setOnItemClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and close both go through onBackPressed, so both end the screen with CANCELED.
        if (id == R.id.icon_back || id == R.id.icon_close) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmsEventBusUtils.register(this);
        setContentView(R.layout.activity_select_pay_card);
        initView();
        initCardList();
        // Runs after setContentView and makes the window full-screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onDestroy() {
        // finish() already unregisters; this covers destruction without finish().
        if (!isFinishing()) {
            UmsEventBusUtils.unregister(this);
        }
        super.onDestroy();
    }

    public void onEventMainThread(BankCardSelection event) {
        // Only an "add_bank_card" event at position 0 reloads the list; an empty bizType falls
        // back to "01" for that query.
        if ("add_bank_card".equals(event.label) && event.position == 0) {
            if (CommonUtils2.isNullString(bizType)) {
                bizType = "01";
            }
            queryBankCards();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyBankCardItemBean item = cardAdapter.getItem(position);
        if ("item_active_bank_card".equals(item.getBankCode())) {
            Intent intent = new Intent();
            intent.setClass(ActivitySelectPayCard.this, MainActivity.class);
            intent.putExtra("targetFragment", 1);
            startActivity(intent);
            finish();
            // Called after finish(), so this jump uses no animation instead of finish's
            // slide-down.
            overridePendingTransition(0, 0);
        }else if ("item_add_new_bank_card".equals(item.getBankCode())) {
            Intent intent = new Intent();
            intent.setClass(ActivitySelectPayCard.this, ActivityAddBankCardGuide1.class);
            intent.putExtra("pageFrom", "add_bank_card");
            startActivityForResult(intent, REQUEST_CODE_ADD_BANK_CARD);
        } else {
            // maxAmount is used as the selection flag here: 1 on the tapped card and 0 on every
            // other card.
            cards.get(position).setMaxAmount(1);
            selectedCard = cards.get(position);
            for (int i = 0; i < cards.size(); i++) {
                if (i != position) {
                    cards.get(i).setMaxAmount(0);
                }
            }
            cardAdapter.notifyDataSetChanged();
            returnSelectedCard();
        }
    }

    final void onBankCardsLoaded(GetBankCardListAction.Response response) {
        // A preselected card whose bind-time field holds "000001" is cleared; any other
        // preselected card is kept.
        if (selectedCard != null && TextUtils.equals("000001",selectedCard.getBindTime())) {
            selectedCard = null;
        }
        // Each detail entry becomes one item, appended after whatever cards already holds.
        for (GetBankCardListAction.Response.DetailBean bankCard : response.detail) {
            MyBankCardItemBean bankCardItemBean = new MyBankCardItemBean();
            bankCardItemBean.setCardNumber(bankCard.bankCode);
            bankCardItemBean.setBankName(bankCard.bankName);
            bankCardItemBean.setBankLogo(bankCard.bankCardType);//卡类型
            // A bankCardType of "0" gets the debit label and any other value gets the credit
            // label; the label is stored in the bank-code field.
            bankCardItemBean.setBankCode(getString(TextUtils.equals("0", bankCard.bankCardType)?
                    R.string.bank_card_debit : R.string.bank_card_credit));
            bankCardItemBean.setCardColor(bankCard.cardNoFuzzy);
            bankCardItemBean.setCardBackground(bankCard.cardNo);
            bankCardItemBean.setBindTime(bankCard.cardId);
            // Looking up the bank by bankCode supplies the card's background and icon resources.
            BankInfo bankInfo = BankInfo.getBank(bankCard.bankCode);
            //设置卡片信息
            bankCardItemBean.setCardType(bankInfo.detailBgResId);
            bankCardItemBean.setCardStatus(bankInfo.colorIconResId);
            cards.add(bankCardItemBean);
        }
    }
}
