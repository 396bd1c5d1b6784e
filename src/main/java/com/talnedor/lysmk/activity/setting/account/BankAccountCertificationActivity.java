/*
 * Runs the bank card certification form, shaped by the session user's realNameLevel. At level "0"
 * every field is asked for. At "1" name and ID are locked to session values and the SMS row is
 * shown. Any other value also locks the mobile and hides the card rows. checkInputInfo subscribes
 * handlers to the editable fields, while realName, certifId, mobile, cardNo and smsCode feed
 * updateSubmitState and the request builders. Next starts signing when bankCardLinked is true,
 * otherwise a uniqueness check (level "0") or a card query (level "1"). A successful signing
 * (request 2) opens the pay password screen (request 1), and its OK result triggers
 * realNameRegister.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.cardbag.SupportCardActivity;
import com.talnedor.lysmk.activity.setting.SetPayPwdActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.PackAuthChecker;
import com.talnedor.lysmk.cons.AppConfig;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.QueryBankCardInfoAction;
import com.talnedor.lysmk.net.action.RealNameRegisterAction;
import com.talnedor.lysmk.net.action.SendSMSVeritydCodeAction;
import com.talnedor.lysmk.net.action.UniqueConfirmAction;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.TickTimer;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.opensdk.cons.OpenConst;
import com.talnedor.opensdk.weex.module.UmsXmsmkModule;
import com.dorsaza.openaccount.Activity.OSignActivateActivity;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 银行卡认证
 */
public class BankAccountCertificationActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {

    private EditText userNameEditText;//姓名编辑框
    private EditText idCardEditText;//身份证号码编辑框
    private EditText bankCardEditText;//银行卡号编辑框
    private EditText mobileEditText;//手机号编辑框
    private ClearEditText verifyCodeEditText;//验证码编辑
    NoDoubleClickButton getVerifyCodeButton;//获取验证码按钮
    private Button nextButton;//下一步按钮
    private View supportCardView;//支持的银行卡列表
    /**
     * Built in initView with step 1000 over a span of 60000, counting down, so one start gives 60
     * steps; it is started only from the get-code click, just before the SMS request goes out.
     */
    TickTimer countDownTimer;


    /**
     * Filled from the signing screen's result extras when it returns RESULT_OK.
     */
    private String signType;

    private UserLoginAction.UserInfo userInfo;
    /**
     * Values the requests actually send. In the level "1" and later branches realName and certifId
     * are copied from the session, so the boxes show the masked fuzzy text while the real values
     * stay here; at level "0" they start null.
     */
    String realName;
    String certifId;
    String mobile;
    String smsCode;
    String cardNo;
    private String contractNo;

    /**
     * Snapshot of real-name level 2 or higher, taken once in initView; it picks the Next path and
     * the signing template, and lets updateSubmitState accept an empty cardNo.
     */
    private boolean bankCardLinked;
    QueryBankCardInfoAction.Response queryResponse;
    /**
     * Static, so all instances share it and each onCreate overwrites it; holds the launch extra
     * key_dynamic_click_success (0 when absent), which onDestroy compares with
     * PackAuthChecker.loginRequestCode.
     */
    protected static int sDynamicClickSuccessCallback;
    /**
     * Any nonzero value here stops onDestroy from resetting PackAuthChecker and UmsXmsmkModule.
     */
    protected int dynamicH5PageClickResultCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_real_name_certification, this);
        initView();
        sDynamicClickSuccessCallback = getIntent().getIntExtra("key_dynamic_click_success", 0);
    }

    private void initView() {
        // The session user drives the whole form; realNameLevel is compared as a string ("0", "1")
        // here, in checkInputInfo and in onClick.
        userInfo = UserSessionManager.getInstance().getUserInfo();
        bankCardLinked = UserLevels.isRealNameLevelAtLeast(2);

        userNameEditText = (EditText) findViewById(R.id.et_user_name_real_name);
        idCardEditText = (EditText) findViewById(R.id.et_id_card_no_real_name);
        bankCardEditText = (EditText) findViewById(R.id.et_bank_no_real_name);
        mobileEditText = (EditText) findViewById(R.id.et_mobile_real_name);
        verifyCodeEditText = (ClearEditText) findViewById(R.id.edt_verify_code);
        getVerifyCodeButton = (NoDoubleClickButton) findViewById(R.id.btn_get_verify_code);
        getVerifyCodeButton.setOnClickListener(this);
        supportCardView = findViewById(R.id.tv_supportCardList);
        supportCardView.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_next);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_verify_code);
        TextView bottomTipTv = (TextView) findViewById(R.id.tv_bottom_tips);
        // Level "0": nothing is prefilled, so checkInputInfo watches name, mobile and ID, plus
        // card and SMS code while the user is below level 2.
        if (TextUtils.equals(String.valueOf(0), userInfo.realNameLevel)) {
            checkInputInfo();
        } else if (TextUtils.equals(String.valueOf(1), userInfo.realNameLevel)) {
            linearLayout.setVisibility(View.VISIBLE);
            bottomTipTv.setVisibility(View.GONE);
            nextButton.setText(getString(R.string.complete));
            realName = userInfo.userRealName;
            certifId = userInfo.certifId;
            if (!TextUtils.isEmpty(realName)) {
                userNameEditText.setText(userInfo.userRealNameFuzzy);
                userNameEditText.setEnabled(false);
            }
            idCardEditText.setText(userInfo.certifIdFuzzy);
            idCardEditText.setEnabled(false);
            checkInputInfo();
        } else {
            supportCardView.setVisibility(View.GONE);
            findViewById(R.id.layout_bank_no_line).setVisibility(View.GONE);
            findViewById(R.id.layout_bank_no).setVisibility(View.GONE);
            realName = userInfo.userRealName;
            certifId = userInfo.certifId;
            mobile = userInfo.mobile;
            // An empty session name is the only way checkInputInfo runs in this branch; the
            // mobile, already taken from the session, is then watched only if it is empty too.
            if (TextUtils.isEmpty(realName)) {
                checkInputInfo();
            } else {
                userNameEditText.setText(userInfo.userRealNameFuzzy);
                userNameEditText.setEnabled(false);
            }
            idCardEditText.setText(userInfo.certifIdFuzzy);
            idCardEditText.setEnabled(false);
            mobileEditText.setText(userInfo.mobileFuzzy);
            mobileEditText.setEnabled(false);
            // Empty because the card rows are hidden; with bankCardLinked true, updateSubmitState
            // does not need it.
            cardNo = "";
        }
        nextButton.setOnClickListener(this);
        // SmsCountdownListener receives the ticks of this descending 60-step countdown.
        countDownTimer = new TickTimer(1000L, 60000L, TickTimer.Direction.DESC, new SmsCountdownListener(this));
    }

    /**
     * Subscribes a handler to each field whose value is still unknown: name and mobile when empty,
     * ID only at level "0", card and SMS code below level 2. Each call adds fresh subscriptions,
     * and each initView branch calls it at most once.
     */
    private void checkInputInfo() {
        if (TextUtils.isEmpty(realName)) {
            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(userNameEditText).observeOn(AndroidSchedulers.mainThread()).subscribe(new NameInputHandler(this));
        }
        if (TextUtils.isEmpty(mobile)) {
            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(mobileEditText).observeOn(AndroidSchedulers.mainThread()).subscribe(new MobileInputHandler(this));
        }
        if (TextUtils.equals(String.valueOf(0), userInfo.realNameLevel)) {
            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(idCardEditText).observeOn(AndroidSchedulers.mainThread()).subscribe(new CertifIdInputHandler(this));
        }
        if (!UserLevels.isRealNameLevelAtLeast(2)) {
            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(bankCardEditText).observeOn(AndroidSchedulers.mainThread()).subscribe(new BankCardInputHandler(this));
            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(verifyCodeEditText).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmsCodeInputHandler(this));
        }
    }

    /**
     * Empty mobile fails with no toast; otherwise it must be "1" plus ten digits, eleven in all:
     * "12345678901" passes, while "1234567890" shows the phone tip and fails.
     */
    private boolean validatePhone() {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        if (!mobile.matches("^1\\d{10}$")) {
            showToast(getString(R.string.register_tip_phone));
            return false;
        }
        return true;
    }

    private void openSupportCardList() {
        Intent intent = new Intent(this, SupportCardActivity.class);
        intent.putExtra("", BankAccountCertificationActivity.class.getSimpleName());
        intent.putExtra("cardType", "07");
        startActivity(intent);
    }

    /**
     * Level "1" Next path: queries card info for the current cardNo with bizType "01";
     * QueryBankCardListener receives the response.
     */
    final void queryBankCard() {
        QueryBankCardInfoAction.Params p = new QueryBankCardInfoAction.Params();
        p.cardNo = cardNo;
        p.bizType = "01";
        LoadingRequest<QueryBankCardInfoAction.Response> req = new LoadingRequest<>(p, this, true, getSynchronizedTag(), new QueryBankCardListener(this));
        RequestLauncher.getInstance().doLoadingPost(req);
    }

    /**
     * Level "0" Next path: checks certifId for uniqueness; unlike the other requests it is tagged
     * with getRequestTag rather than getSynchronizedTag.
     */
    private void confirmUnique() {
        UniqueConfirmAction.Params p = new UniqueConfirmAction.Params();
        p.certifId = certifId;
        LoadingRequest<UniqueConfirmAction.Response> req = new LoadingRequest<>(p, this, getRequestTag(), new BankAccountUniqueConfirmListener(this));
        RequestLauncher.getInstance().doLoadingPost(req);
    }

    /**
     * Sends the raw mobile value, which in the last initView branch is the session mobile rather
     * than the masked text on screen; reached only after validatePhone passes.
     */
    private void sendVerifyCode() {
        SendSMSVeritydCodeAction.Params p = new SendSMSVeritydCodeAction.Params();
        p.mobile = mobile;
        p.codeType = "08";
        LoadingRequest<SendSMSVeritydCodeAction.Response> req = new LoadingRequest<>(p, this, getSynchronizedTag(), new SmsVerifyCodeListener(this));
        RequestLauncher.getInstance().doLoadingPost(req);
    }

    /**
     * Final step once the pay password screen returns RESULT_OK: submits name, ID, card (empty
     * when the card rows were hidden), mobile and SMS code, with realNameType "0".
     */
    final void realNameRegister(Intent data) {
        RealNameRegisterAction.Params action = new RealNameRegisterAction.Params();
        action.certifId = certifId;
        action.userRealName = realName;
        action.cardNo = cardNo;
        action.mobile = mobile;
        action.realNameType = "0";
        action.smsCode = smsCode;
        LoadingRequest<RealNameRegisterAction.Response> req = new LoadingRequest<>(action, this, getSynchronizedTag(), new BankAccountRealNameRegisterListener(this));
        RequestLauncher.getInstance().doLoadingPost(req);
    }

    /**
     * Next needs all four of certifId, mobile, realName and smsCode, and cardNo only while
     * bankCardLinked is false. Example: all four set, bankCardLinked false and cardNo "" gives
     * disabled; any non-empty card number enables it.
     */
    final void updateSubmitState() {
        if (TextUtils.isEmpty(certifId) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(realName) || TextUtils.isEmpty(smsCode)) {
            nextButton.setEnabled(false);
        } else if (bankCardLinked || !TextUtils.isEmpty(cardNo)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Enabled whenever mobile is non-empty; the format is checked only later, by validatePhone on
     * click.
     */
    final void updateVerifyButtonState() {
        getVerifyCodeButton.setEnabled(!TextUtils.isEmpty(mobile));
    }

    /**
     * Platform code and template numbers come from AppConfig.environment, PROD or anything else,
     * and templateNo is further split on bankCardLinked. The raw, unmasked identity values go to
     * OSignActivateActivity as extras, and request code 2 is matched in onActivityResult.
     */
    private void startSigning() {
        String platCode;
        String templateNo;
        String bankCardTemplateNo;
        if (TextUtils.equals(AppConfig.environment, OpenConst.Environment.PROD)) {
            platCode = "YOUR_PROD_PLAT_CODE";
            templateNo = bankCardLinked ? "722757" : "839257";
            bankCardTemplateNo = "739112";
        } else {
            platCode = "YOUR_TEST_PLAT_CODE";
            bankCardTemplateNo = "712655";
            templateNo = bankCardLinked ? "708279" : "721020";
        }
        Intent intent = new Intent(this, OSignActivateActivity.class);
        intent.putExtra("certId", certifId);
        intent.putExtra("realName", realName);
        intent.putExtra("bankCardNo", cardNo);
        intent.putExtra("phone", mobile);
        intent.putExtra("platCode", platCode); //平台编码
        intent.putExtra("isCheckBlackList", false); //是否执行黑名单流程
        intent.putExtra("templateNo", templateNo); //协议模板编号
        intent.putExtra("bankCardTemplateNo", bankCardTemplateNo); //银行卡协议模板编号
        intent.putExtra("isOfferOtherInfo", true); //是否提供其他信息
        startActivityForResult(intent, 2);
    }

    /**
     * The title goes into the bar's right text view in black, beside the standard back icon.
     */
    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        titleBarViews.getBackIcon().setImageResource(R.drawable.icon_back);
        TextView headerTextView = titleBarViews.getRightText();
        headerTextView.setTextColor(Color.BLACK);
        headerTextView.setText(R.string.bank_card_certification);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is signing: RESULT_OK keeps contractNo and signType and opens the pay password
        // screen as request 1; 101 means signing failed; any other code, cancel included, is
        // reported as the user stopping.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, SetPayPwdActivity.class);
                contractNo = data.getStringExtra("contractNo");
                signType = data.getStringExtra("signType");
                startActivityForResult(intent, 1);
            } else if (resultCode == 101) {
                showToast(getString(R.string.text_signing_failed));
            } else {
                showToast(getString(R.string.text_user_termination));
            }
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            realNameRegister(data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verify_code: {
                if (validatePhone()) {
                    // The button is disabled and the countdown started before the request goes
                    // out, so repeated taps cannot send another code while waiting.
                    getVerifyCodeButton.setEnabled(false);
                    countDownTimer.start();
                    sendVerifyCode();
                }
                break;
            }
            case R.id.btn_next: {
                // bankCardLinked is tested first, so level 2 users always go to signing; below
                // that the string level picks the uniqueness check or the card query, and any
                // other value does nothing.
                if (bankCardLinked) {
                    startSigning();
                } else if (TextUtils.equals(String.valueOf(0), userInfo.realNameLevel)) {
                    confirmUnique();
                } else if (TextUtils.equals(String.valueOf(1), userInfo.realNameLevel)) {
                    queryBankCard();
                }
                break;
            }
            case R.id.tv_supportCardList: {
                openSupportCardList();
                break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // With the default extra 0 this reset runs only if loginRequestCode is 0 as well.
        if (sDynamicClickSuccessCallback == PackAuthChecker.loginRequestCode
                && dynamicH5PageClickResultCode == 0) {
            // 未返回结果时重置回调
            PackAuthChecker.reset();
            UmsXmsmkModule.reset();
        }
        super.onDestroy();
    }
}
