/*
 * Shows an order's payment sheet with the amount, the card to pay with and an optional discount,
 * then hands off to ActivityInputPayPwd for the password. onCreate registers on the event bus and
 * binds the views in initComponent. initData then takes payParams from the intent and requests the
 * supported card list, and the same-package listener classes built with this activity act on the
 * responses. Picking another card re-runs the discount query, and picking a discount rewrites
 * payParams' coupon fields and the shown amounts. Child screens report back through
 * onActivityResult, keyed by the REQUEST_CODE constants, and a successful password step finishes
 * this screen with RESULT_OK and posts PaySuccessEvent.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.cardbag.ActivityAddBankCardGuide1;
import com.talnedor.lysmk.activity.mine.ActivityOrderDetail;
import com.talnedor.lysmk.app.manager.BaiduLocationManager;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.model.PayParams;
import com.talnedor.lysmk.model.event.BankCardSelection;
import com.talnedor.lysmk.model.event.PaySuccessEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetBankCardListAction;
import com.talnedor.lysmk.net.action.GetSupportCardByBizTypeAction;
import com.talnedor.lysmk.net.action.QueryDiscountAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DeviceUtils2;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.MoneyFormatter;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrderPayDetail extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult matches these request codes, but REQUEST_CODE_ADD_BANK_CARD has no branch
     * there. After a card is added, onEventMainThread reloads the list when it receives the
     * matching BankCardSelection.
     */
    public static final int REQUEST_CODE_SELECT_PAY_CARD = 101;
    public static final int REQUEST_CODE_INPUT_PAY_PWD = 102;
    public static final int REQUEST_CODE_ADD_BANK_CARD = 103;
    public static final int REQUEST_CODE_SELECT_DISCOUNT_TYPE = 104;
    /**
     * A MyBankCardItemBean's bindTime is used as its card id, and these two values mark the
     * add-card entry and a select entry. refreshCardView disables paying while either one is
     * selected.
     */
    public static final String CARD_ID_ADD_ITEM = "000000";
    public static final String CARD_ID_SELECT_ITEM = "000001";

    public static final int ERROR_CODE_UNAVAILABLE_CARD = 400;//前置不支持的卡
    public static final int ERROR_CODE_NO_COUPON = 201; //没有优惠

    TextView originalAmountView;
    TextView orderAmountView;
    TextView discountAmountView;
    private TextView bankNameView;
    private TextView orderTypeView;
    private View payCardContainer;
    View discountContainer;
    View discountTypeContainer;

    TextView discountTypeNameView;
    private ImageView bankIcon;

    NoDoubleClickButton payButton;

    /**
     * Index of the last accepted discount choice, sent to ActivitySelectCouponType on each launch.
     * It changes only when an enabled coupon is picked.
     */
    int selectedDiscountPosition;

    private View rootFragment;

    PayParams payParams;

    private List<MyBankCardItemBean> bankCards;

    /**
     * Pseudo card built in initData that offers adding a new card. Its cardStatus holds a drawable
     * id, which refreshCardView sets as the bank icon.
     */
    MyBankCardItemBean addCardItem;

    /**
     * Card currently shown. queryDiscount, refreshCardView and the card-row click all dereference
     * it, so it must be set before any of them run.
     */
    MyBankCardItemBean selectedCard;

    /**
     * Read by the couponType 02 branch of onActivityResult for cardActualAmt.
     */
    QueryDiscountAction.Response discountResponse;

    /**
     * Created once in initData and reused for every discount selection launch, with selectPosition
     * rewritten before each launch.
     */
    Intent discountIntent;

    private void initComponent() {
        originalAmountView = (TextView) findViewById(R.id.tv_original_amount);
        orderAmountView = (TextView) findViewById(R.id.tv_order_amount);
        discountAmountView = (TextView) findViewById(R.id.tv_discount_amount);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        orderTypeView = (TextView) findViewById(R.id.tv_order_type);
        payCardContainer = findViewById(R.id.rl_pay_card_container);
        discountContainer = findViewById(R.id.discount_container);
        discountTypeContainer = findViewById(R.id.discount_type_container);
        discountTypeNameView = (TextView) findViewById(R.id.tv_discount_type_name);
        bankIcon = (ImageView) findViewById(R.id.icon_bank);
        payButton = (NoDoubleClickButton) findViewById(R.id.btn_pay);
        rootFragment = findViewById(R.id.root_fragment);

        payCardContainer.setOnClickListener(this);
        payButton.setOnClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(this);
        discountTypeNameView.setOnClickListener(this);
    }

    /**
     * payParams must come in the intent, since it is dereferenced at once. couponType starts at
     * 00, the same value queryDiscount restores, and the card list is requested only after these
     * defaults are in place.
     */
    private void initData() {
        discountIntent = new Intent(this, ActivitySelectCouponType.class);
        bankCards = new ArrayList<>();

        payParams = getIntent().getParcelableExtra("payParams");
        payParams.couponType = "00";

        addCardItem = new MyBankCardItemBean();
        addCardItem.setCardStatus(R.drawable.icon_add_card);
        addCardItem.setBindTime(CARD_ID_ADD_ITEM);
        addCardItem.setBankName(getString(R.string.use_new_card));
        loadBankCards();
    }


    /**
     * Requests the cards supported for bizType 01, and PayDetailBankCardListListener gets the
     * response. onEventMainThread calls this again after a card is added.
     */
    final void loadBankCards() {
        GetBankCardListAction.Params params = new GetSupportCardByBizTypeAction.Params();
        params.bizType = "01";
        LoadingRequest<GetBankCardListAction.Response> loadingRequest = new LoadingRequest<>(params, null, getSynchronizedTag(), new PayDetailBankCardListListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    /**
     * Drops any chosen coupon before querying. The discount type row is hidden and couponType and
     * couponNo go back to 00 and empty, so a coupon picked for the previous card is not carried
     * over to this one. DiscountQueryListener receives the response.
     */
    final void queryDiscount() {
        discountTypeContainer.setVisibility(View.GONE);
        payParams.couponType = "00";
        payParams.couponNo = "";
        QueryDiscountAction.Params queryCouponsParams = new QueryDiscountAction.Params();
        queryCouponsParams.orderNo = payParams.orderNo;
        queryCouponsParams.cardId = selectedCard.getBindTime();
        queryCouponsParams.amount = payParams.amount;
        queryCouponsParams.deviceId = DeviceUtils2.getDeviceIds(this);
        queryCouponsParams.payChnl = "01";
        // Location is taken from BaiduLocationManager when the query runs, not from payParams.
        queryCouponsParams.latitude = BaiduLocationManager.getLatitude();
        queryCouponsParams.longitude = BaiduLocationManager.getLongitude();
        queryCouponsParams.mchntNo=payParams.merchantNo;
        LoadingRequest<QueryDiscountAction.Response> loadingRequest = new LoadingRequest<>(queryCouponsParams, this, getSynchronizedTag(), new DiscountQueryListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    /**
     * Retry goes to PayDetailRetryClickListener and cancel to PayDetailExitClickListener.
     */
    final void showQueryFailedDialog() {
        DialogUtils.showTwoButtonDialog(ActivityOrderPayDetail.this, "卡列表查询失败，是否重新查询", "确定", "取消", new PayDetailRetryClickListener(this), new PayDetailExitClickListener(this), false);
    }

    /**
     * The add and select entries show their own bank name and disable paying, while real cards
     * show the CommonUtils2.formatBankCard text and enable it. The amount lines are reset to the
     * undiscounted payParams.amount and the original-amount line is cleared. couponType and
     * couponNo are left as they were, which is why onActivityResult follows this call with
     * queryDiscount.
     */
    final void refreshCardView() {
        if (CARD_ID_ADD_ITEM.equals(selectedCard.getBindTime()) || CARD_ID_SELECT_ITEM.equals(selectedCard.getBindTime())) {
            bankNameView.setText(selectedCard.getBankName());
            payButton.setEnabled(false);
        } else {
            bankNameView.setText(CommonUtils2.formatBankCard(selectedCard));
            payButton.setEnabled(true);
        }
        bankIcon.setImageResource(selectedCard.getCardStatus());

        payParams.displayAmount = MoneyFormatter.formatAmount(payParams.amount, 1);
        orderAmountView.setText(MoneyFormatter.formatAmount(payParams.amount, 1));
        originalAmountView.setText("");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.down);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_PAY_CARD) {
            // Returning from card selection undoes what onClick did before launching it. The
            // dimmed window background comes back and the sheet is shown again, whatever the
            // result.
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_80777a7c)));
            rootFragment.setVisibility(View.VISIBLE);
            if (data == null) {
                rootFragment.setVisibility(View.VISIBLE);
                return;
            }
            MyBankCardItemBean selectedCardTmp = data.getParcelableExtra("selected_card");
            if (selectedCardTmp != null) {
                // Only a card with a different bindTime triggers refreshCardView and a new
                // discount query. Picking the same card keeps the current coupon.
                if (!selectedCard.getBindTime().equals(selectedCardTmp.getBindTime())) {
                    selectedCard = selectedCardTmp;
                    refreshCardView();
                    queryDiscount();
                } else {
                    rootFragment.setVisibility(View.VISIBLE);
                }
            } else {
                rootFragment.setVisibility(View.VISIBLE);
            }
        }
        //处理返回的结果
        else if (requestCode == REQUEST_CODE_INPUT_PAY_PWD) {
            // Any result other than RESULT_OK restores the dimmed sheet so the user can try again.
            // RESULT_OK, set by ActivityInputPayPwd.paySuccess, closes this screen with RESULT_OK
            // and posts PaySuccessEvent.
            if (resultCode != RESULT_OK) {
                getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_80777a7c)));
                rootFragment.setVisibility(View.VISIBLE);
            }else {
                setResult(RESULT_OK);
                finish();
                UmsEventBusUtils.post(new PaySuccessEvent());
            }
        } else if (requestCode == REQUEST_CODE_SELECT_DISCOUNT_TYPE) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            int pos = data.getIntExtra("selectPosition", 0);
            QueryDiscountAction.Response.DetailBean discountBean = data.getParcelableExtra("data");

            // A coupon whose enable is empty or 0 is ignored entirely, leaving the position, label
            // and payParams unchanged.
            if(TextUtils.isEmpty(discountBean.enable) || discountBean.enable.equals("0")){
                return;
            }

            selectedDiscountPosition = pos;

            discountTypeNameView.setText(discountBean.eventTitle);

            payParams.couponNo = discountBean.couponNo;
            payParams.couponType = discountBean.couponType;

            // couponType decides the payable amount. 01 uses the coupon's own couponActualAmt, 02
            // uses cardActualAmt from discountResponse, and any other type falls back to the full
            // amount and shows not_selected. For example, with amount 100 and an 01 coupon whose
            // couponActualAmt is 90, displayAmount and orderAmountView get the formatted 90, and
            // originalAmountView gets the rmb_unit string followed by the formatted 100.
            switch (discountBean.couponType) {
                case "01":
                    payParams.displayAmount = MoneyFormatter.formatAmount(String.valueOf(discountBean.couponActualAmt), 1);
                    orderAmountView.setText(payParams.displayAmount);
                    originalAmountView.setText(getString(R.string.rmb_unit) + MoneyFormatter.formatAmount(String.valueOf(payParams.amount), 1));
                    break;
                case "02":
                    payParams.displayAmount = MoneyFormatter.formatAmount(String.valueOf(discountResponse.cardActualAmt), 1);
                    originalAmountView.setText(getString(R.string.rmb_unit) + MoneyFormatter.formatAmount(String.valueOf(payParams.amount), 1));
                    orderAmountView.setText(payParams.displayAmount);
                    break;
                default:
                    payParams.displayAmount =MoneyFormatter.formatAmount(String.valueOf(payParams.amount), 1);
                    originalAmountView.setText("");
                    orderAmountView.setText(payParams.displayAmount);
                    discountTypeNameView.setText(R.string.not_selected);
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_pay:
                // Copies the selected card's logo and bindTime into payParams before handing it
                // over. pageFrom is set to ActivityOrderDetail's name so that ActivityInputPayPwd
                // shows payParams.displayAmount.
                intent.setClass(ActivityOrderPayDetail.this, ActivityInputPayPwd.class);
                if (selectedCard != null) {
                    payParams.bankLogo = selectedCard.getBankLogo();
                    payParams.cardId = selectedCard.getBindTime();
                }
                intent.putExtra("pageFrom", ActivityOrderDetail.class.getSimpleName());
                intent.putExtra("payParams", payParams);
                startActivityForResult(intent, REQUEST_CODE_INPUT_PAY_PWD);
                // The window turns transparent and the sheet invisible while the password screen
                // is up, and onActivityResult restores both.
                getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                rootFragment.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_pay_card_container:
                // Tapping the card row while the add-card entry is selected opens the add-card
                // guide. Otherwise ActivitySelectPayCard opens for bizType 01 with the current
                // card, hiding this sheet the same way the pay button does.
                if (CARD_ID_ADD_ITEM.equals(selectedCard.getBindTime())) {
                    intent.setClass(ActivityOrderPayDetail.this, ActivityAddBankCardGuide1.class);
                    intent.putExtra("pageFrom", "add_bank_card");
                    startActivityForResult(intent, REQUEST_CODE_ADD_BANK_CARD);
                } else {
                    intent.setClass(ActivityOrderPayDetail.this, ActivitySelectPayCard.class);
                    intent.putExtra("bizType", "01");
                    intent.putExtra("selected_card", selectedCard);
                    intent.putExtra("finishOnTouchOutside", false);
                    intent.putExtra("showBack", true);
                    intent.putExtra("showClose", false);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_PAY_CARD);
                    getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                    rootFragment.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.icon_back:
                // RESULT_CANCELED is set before onBackPressed so the caller receives a cancel.
                setResult(RESULT_CANCELED);
                onBackPressed();
                break;
            case R.id.tv_discount_type_name:
                discountIntent.putExtra("selectPosition", selectedDiscountPosition);
                startActivityForResult(discountIntent, REQUEST_CODE_SELECT_DISCOUNT_TYPE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the views exist, and onDestroy unregisters, so BankCardSelection events
        // reach onEventMainThread only in between.
        UmsEventBusUtils.register(this);
        setContentView(R.layout.activity_order_pay_detail);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initComponent();
        initData();
    }

    @Override
    protected void onDestroy() {
        UmsEventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Reloads the card list only for an add_bank_card event at position 0. Other BankCardSelection
     * events are ignored.
     */
    public void onEventMainThread(BankCardSelection event) {
        if ("add_bank_card".equals(event.label) && event.position==0) {
            loadBankCards();
        }
    }

}
