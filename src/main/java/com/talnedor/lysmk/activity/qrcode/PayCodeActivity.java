/*
 * Shows a payment barcode and QR code for one of the user's bank cards. The card list and the
 * inactive-card count arrive as intent extras. The screen then either inflates the code view for
 * the first card or inflates a bind/activate prompt, and it reloads the list from the server after
 * a new card is bound. Each displayed card triggers a location permission request. showPayCode
 * draws the code and restarts a one-second Timer countdown, with at most one Timer alive at a
 * time. Push events open the password page or the success page, and a successful payment result
 * closes this screen.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.MainActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.cardbag.ActivityAddBankCardGuide1;
import com.talnedor.lysmk.activity.paycenter.ActivityInputPayPwd;
import com.talnedor.lysmk.activity.paycenter.ActivityPaySuccess;
import com.talnedor.lysmk.activity.paycenter.ActivitySelectPayCard;
import com.talnedor.lysmk.model.BankInfo;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.model.PushData;
import com.talnedor.lysmk.model.event.PushEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetBankCardListAction;
import com.talnedor.lysmk.net.action.GetSupportCardByBizTypeAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DensityUtils;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.lysmk.util.QrCodeUtils;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.lysmk.view.percentlayout.PercentLinearLayout;
import com.talnedor.lysmk.view.percentlayout.PercentRelativeLayout;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 付款码界面。
 */

public class PayCodeActivity extends BaseActivity implements View.OnClickListener {

    private LayoutInflater inflater;

    private TextView titleView;
    private ImageView closeIcon;//关闭图标

    private ImageView barcodeView;//条形码
    private ImageView qrCodeView;//二维码
    private TextView payCodeText;//支付码
    private RelativeLayout payCodeLayout;
    TextView countDownText;//倒计时提示

    private Timer countDownTimer;
    private TimerTask countDownTask;
    private PercentRelativeLayout selectedCardLayout;
    private ImageView cardIcon;//卡样式图标
    private TextView selectedCardText;//卡描述
    private ImageView promptIcon;
    private TextView promptText;
    private NoDoubleClickButton bindCardButton;
    private PercentLinearLayout qrCodeContainer;
    /**
     * Filled from the intent in initData and replaced by loadBankCards, so it is never null after
     * onCreate.
     */
    private List<MyBankCardItemBean> bankCards;// 已绑定的未停卡银行卡列表
    /**
     * Zero sends the bind button to the add-card flow; any other value sends it to the main screen
     * for activation.
     */
    private int inactiveCardCount;// 未激活的银行卡数


    /**
     * Rebuilds the list from the server response; a null detail list leaves it empty. The bean's
     * setters are fed crosswise and read back under the same names: getBindTime holds cardId,
     * getCardColor holds the masked number, getBankLogo holds the card type, and getCardStatus
     * holds the icon resource.
     */
    void loadBankCards(GetBankCardListAction.Response response){
        bankCards.clear();
        List<GetBankCardListAction.Response.DetailBean> list = response.detail;
        if (list != null){
            for (GetBankCardListAction.Response.DetailBean bean:list) {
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
        // Passing false means an empty result shows the failure prompt rather than the default
        // bind prompt.
        showCardsOrPrompt(false);
    }


// 提示重新启动定位功能和权限
    void showLocationFailedDialog(final MyBankCardItemBean card) {
        // The dialog is skipped when the activity is already going away, because a dialog needs a
        // live window.
        if (this.isDestroyed() || this.isFinishing()){
            return;
        }
        // Yes goes to DeleteCardClickListener for this card, and No goes to a listener that does
        // nothing.
        DialogUtils.showTwoButtonDialog(this, getString(R.string.pay_center_location_failed), getString(R.string.yes), getString(R.string.no), new DeleteCardClickListener(this, card), new NoOpClickListener(this), false);
    }

    /**
     * Fills the selected-card row and then asks for location permission, so every card that is
     * shown, whether first or picked later, triggers that request.
     */
    private void showSelectedCard(MyBankCardItemBean card){
        if (card == null){
            return;
        }
        if (selectedCardLayout.getVisibility() == View.GONE){
            selectedCardLayout.setVisibility(View.VISIBLE);
        }
        cardIcon.setImageResource(card.getCardStatus());
        // A null type gives an empty label, "0" gives the debit label, and any other value gives
        // the credit label.
        String cardType = card.getBankLogo() != null?getResources().getString(TextUtils.equals(card.getBankLogo(), "0")?R.string.bank_card_debit:R.string.bank_card_credit):"";
        // Takes the last four characters of the masked number; for example "6222****1234" gives
        // "1234". The value must be non-null and at least four characters long, or this line
        // throws.
        String description = card.getBankName() + " " + cardType + " （" + card.getCardColor().substring(card.getCardColor().length() - 4, card.getCardColor().length()) + "）";
        selectedCardText.setText(description);
        checkLocationPermission(card);
    }

// 显示绑定或激活银行卡的提示界面
    private void showBindCardPrompt(boolean fromResume) {
        // The container exists only after initViews has run.
        if (qrCodeContainer == null){
            return;
        }
        // The prompt replaces whatever the container held, including a code view shown earlier.
        qrCodeContainer.removeAllViews();

        View promptLayout = inflater.inflate(R.layout.layout_qrcode_prompt, null);
        promptIcon = (ImageView)promptLayout.findViewById(R.id.img_qrcode_verify_tips);
        promptText = (TextView)promptLayout.findViewById(R.id.tv_qrcode_verify_tips);
        bindCardButton = (NoDoubleClickButton)promptLayout.findViewById(R.id.bt_bind_card);
        bindCardButton.setOnClickListener(this);
        // With fromResume true (from onCreate) and no inactive cards, the layout's default texts
        // stay.
        if (fromResume && inactiveCardCount > 0) {
            promptText.setText(getString(R.string.title_active_bank_card_prompt));
            bindCardButton.setText(getString(R.string.right_now_active));
        }

        //重新获取银行卡列表后仍无可用卡时，显示失败提示信息
        if (!fromResume){
            promptIcon.setImageResource(R.drawable.icon_error);
            promptText.setText("绑定银行卡失败，请重试，谢谢．");
        }
        qrCodeContainer.addView(promptLayout);
    }

    //根据绑定的银行卡信息，显示支付码界面或提示信息界面
    private void showCardsOrPrompt(boolean fromResume){
        // A non-empty list is required by showPayCodeView, which reads item 0.
        if (bankCards.size() > 0) {
            showPayCodeView();
        } else{
            showBindCardPrompt(fromResume);
        }
    }


    /**
     * 获取已绑定的可用银行卡列表
     */
    private void requestSupportedCards(){
        // The params of the supported-card action are used as bank-card-list params; the response
        // goes to BankCardListListener, which holds this activity.
        GetBankCardListAction.Params params = new GetSupportCardByBizTypeAction.Params();
        params.bizType = "01";
        LoadingRequest<GetBankCardListAction.Response> loadingRequest = new LoadingRequest<>(params, null, getSynchronizedTag(), new BankCardListListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    private void initViews(){
        qrCodeContainer = (PercentLinearLayout) findViewById(R.id.qrcode_container);

        titleView = (TextView)findViewById(R.id.tv_qr_title);
        // A vertical gradient from the top of the text down to one text-size height; CLAMP repeats
        // the end colours beyond that range.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, titleView.getPaint().getTextSize(), getResources().getColor(R.color.blue_333B66), getResources().getColor(R.color.black_5A), Shader.TileMode.CLAMP);
        titleView.getPaint().setShader(linearGradient);

        closeIcon = (ImageView)findViewById(R.id.code_close_icon);
        closeIcon.setOnClickListener(this);

        TextView tipsText = (TextView)findViewById(R.id.tv_pay_code_tips);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.pay_code_tips));
        // Replaces the characters at index 7 and 8 of the tips string with the icon, so the string
        // must be at least 9 characters long or setSpan throws.
        ImageSpan imageSpan = new ImageSpan(this, R.drawable.yinhangkazhifu_small);
        ssb.setSpan(imageSpan, 7, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipsText.setText(ssb);
    }

    private void initData() {
        inflater = getLayoutInflater();
        // The extra is absent when the list was not passed, which is why null is replaced by an
        // empty list below.
        bankCards = getIntent().getParcelableArrayListExtra("data");
        // Defaults to 0, which selects the add-card path in onClick.
        inactiveCardCount = getIntent().getIntExtra("cardNum", 0);
        if (bankCards == null) {
            bankCards = new ArrayList<>();
        }
    }

    /**
     * Inflates a fresh layout each time, so the view fields always point at the latest copy. It
     * then selects the first card, which also starts the location check.
     */
    private void showPayCodeView(){
        if (qrCodeContainer == null) return;
        qrCodeContainer.removeAllViews();

        // Inflating with a null parent means layout params come only from addView.
        View qrCodeLayout = inflater.inflate(R.layout.layout_pay_qrcode, null);
        barcodeView = (ImageView)qrCodeLayout.findViewById(R.id.iv_pay_bar);
        payCodeLayout = (RelativeLayout)qrCodeLayout.findViewById(R.id.ll_pay_code);
        cardIcon = (ImageView)qrCodeLayout.findViewById(R.id.icon_card);
        payCodeText = (TextView)qrCodeLayout.findViewById(R.id.tv_pay_code);
        countDownText = (TextView)qrCodeLayout.findViewById(R.id.tv_count_down);
        qrCodeView = (ImageView)qrCodeLayout.findViewById(R.id.iv_pay_qr);
        selectedCardLayout = (PercentRelativeLayout)qrCodeLayout.findViewById(R.id.rl_selected_card);
        selectedCardLayout.setOnClickListener(this);
        selectedCardText = (TextView)qrCodeLayout.findViewById(R.id.tv_select_card);

        qrCodeContainer .addView(qrCodeLayout);

        mSelectCard = bankCards.get(0);
        showSelectedCard(mSelectCard);
    }

    private void restartCountdown(){
        startCountdown();
    }

    int selectedIndex = -1;
    Handler mHandler = new Handler();

    /**
     * Cancels the previous Timer and task before creating new ones, so only one countdown ticks at
     * a time. The method is synchronized so that two calls cannot both create timers.
     */
    private synchronized void startCountdown(){
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new Timer();
        if (countDownTask != null){
            countDownTask.cancel();
            countDownTask = null;
        }
        countDownTask = new PayCodeCountdownTask(this);
        // The task runs on the Timer's own background thread, not on the UI thread; the first run
        // is immediate and later runs follow at one-second intervals.
        countDownTimer.scheduleAtFixedRate(countDownTask, 0, 1000); //从当前时间开始，每隔1秒执行一次
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the closing screen slides out downward.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }



    public static final int REQUEST_CODE_SELECT_PAY_CARD =101;//从付款码界面点选择付款卡，进入选择卡页面
    public static final int REQUEST_CODE_INPUT_PAY_PWD =102;//从付款界面转入输入密码输入界面
    public static final int REQUEST_CODE_PAY_SUCCESSED =103;//付款成功界面返回后用于判断是否关闭付款码界面
    public static final int REQUEST_CODE_BIND_BANK_CARD =104;//因绑定银行卡转入相关流程

    /**
     * Starts as an empty bean and is replaced by the first card once the code view is shown.
     */
    MyBankCardItemBean mSelectCard = new MyBankCardItemBean();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAY_SUCCESSED){//付款成功返回
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_SELECT_PAY_CARD){//选择其他卡作为支付码
            if (resultCode == RESULT_OK) {
                MyBankCardItemBean card = data.getParcelableExtra("selected_card");
                //选中卡与当前卡不同时才更新选择卡
                if (card != null && !card.getBindTime().equals(mSelectCard.getBindTime())){
                    mSelectCard = card;
                    showSelectedCard(mSelectCard);
                }
            }
        } else if (requestCode == REQUEST_CODE_BIND_BANK_CARD){
            //绑定银行卡成功返回时，重新获取银行卡列表
            if (resultCode == RESULT_OK){
                // The response to this request goes through loadBankCards, which shows either the
                // code view or the failure prompt.
                requestSupportedCards();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.code_close_icon:
                finish();
                break;
            case R.id.bt_bind_card:
                //未激活银行卡数为0时绑定新卡，否则转到首页激活
                if (inactiveCardCount == 0){
                    Intent intent = new Intent(PayCodeActivity.this, ActivityAddBankCardGuide1.class);
                    intent.putExtra("pageFrom", "add_bank_card");
                    // Started for a result, so a successful bind reloads the card list in
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_BIND_BANK_CARD);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("targetFragment", 1);
                    startActivity(intent);
                    // This screen is closed, so the user returns to the main screen instead of to
                    // the code.
                    finish();
                }
                break;
            case R.id.rl_selected_card:
                Intent intent = new Intent().setClass(this, ActivitySelectPayCard.class);
                intent.putExtra("bizType", "01");
                // The current card is passed so the picker receives it with the request.
                intent.putExtra("selected_card", mSelectCard);
                startActivityForResult(intent, REQUEST_CODE_SELECT_PAY_CARD);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for push events before any view is built; onDestroy unregisters.
        UmsEventBusUtils.register(this);
        setContentView(R.layout.activity_pay_qrcode);
        //禁止屏幕截图
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // initData must run first, because it sets the inflater and the card list that
        // showCardsOrPrompt uses.
        initData();
        initViews();
        // true marks the first display, so an empty list gets the bind or activate prompt rather
        // than the failure text.
        showCardsOrPrompt(true);
    }

    @Override
    protected void onDestroy() {
        UmsEventBusUtils.unregister(this);
        // Stopping the Timer here prevents countdown ticks after the screen is gone.
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTask != null){
            countDownTask.cancel();
            countDownTask = null;
        }
        super.onDestroy();
    }

    public void onEventMainThread(PushEvent pushEvent) {
        PushData pushData = pushEvent.pushData;
        // Events without data or with an empty type are dropped; types other than the two below
        // are ignored.
        if (pushData == null || CommonUtils2.isNullString(pushData.getType())) {
            return;
        }
        // 付款中
        if ("0301".equals(pushData.getType())) {
            openPayPwdPage(pushData);
        }
        // 付款结果
        else if ("0302".equals(pushData.getType())) {
            openPaySuccessPage(pushData);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DensityUtils.adjust(this, 204);
    }

    /**
     * 显示支付码信息
     */
    void showPayCode(String qrCode) {
        // payCodeLayout exists only after showPayCodeView has inflated the code view.
        if (payCodeLayout.getVisibility() == View.GONE){
            payCodeLayout.setVisibility(View.VISIBLE);
        }
        payCodeText.setText(qrCode);
        showBarcode(qrCode);
        showQrCode(qrCode);
        //重启有效期计时
        restartCountdown();
    }


    private void openPaySuccessPage(PushData pushData) {
        if (pushData == null) {
            return;
        }
        // Without a result bean the success page is not opened.
        PushData.QrCodePayResultBean resultBean = pushData.getQrCodePayResult();
        if (resultBean == null) {
            return;
        }
        Intent intent = new Intent().setClass(this,
                ActivityPaySuccess.class);
        intent.putExtra("pageFrom", PayCodeActivity.class.getSimpleName());
        intent.putExtra("b2cPayResult", resultBean);
        // A RESULT_OK from this page finishes the pay-code screen in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_PAY_SUCCESSED);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
    }

    private void showBarcode(String qrCodeText){
        // 设置条形码图
        int winWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The barcode is 4/5 of the window width wide and 1/6 high; for example, a width of 1080
        // gives 864 by 180.
        Bitmap qrCodeBitmap = QrCodeUtils.createCode128(qrCodeText, winWidth * 4 / 5, winWidth * 1 / 6);
        if (qrCodeBitmap != null) {
            barcodeView.setImageBitmap(qrCodeBitmap);
        } else{
            // A null bitmap leaves the previous image in place and shows only the toast.
            showToast("获取付款码信息失败");
        }
    }

    private void showQrCode(String qrCodeText){
        // 设置二维码图
        int winWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The QR image is 3/5 of the window width; for example, a width of 1080 gives 648.
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(qrCodeText, winWidth * 3 / 5);
        if (qrCodeBitmap != null) {
            qrCodeView.setImageBitmap(qrCodeBitmap);
        } else{
            showToast("获取付款码信息失败");
        }
    }

    // 检查定位权限
    void checkLocationPermission(final MyBankCardItemBean card) {
        // The callback carries the card, so its outcome is tied to the card that was just shown.
        PermissionHelper.requestPermissions(this,
                new LocationPermissionCallback(this, card),
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // 打开输入支付密码界面
    private void openPayPwdPage(PushData pushData) {
        if (pushData == null) {
            return;
        }
        // These three values from the push event are passed unchanged to the password page.
        String b2cQrCode = pushData.getQrCode();
        String voucherNum = pushData.getVoucherNum();
        String amount = pushData.getAmount();
        // 转入输入支付密码界面
        Intent intent = new Intent().setClass(this,
                ActivityInputPayPwd.class);
        intent.putExtra("pageFrom", PayCodeActivity.class.getSimpleName());
        intent.putExtra("b2cQrCode", b2cQrCode);
        intent.putExtra("voucherNum", voucherNum);
        intent.putExtra("amount", amount);
        startActivityForResult(intent, REQUEST_CODE_INPUT_PAY_PWD);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
    }
}
