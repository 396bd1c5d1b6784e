/*
 * Collects name, ID number, bank card, mobile and SMS code for real-name certification, and shapes
 * the form by the session user's realNameLevel. Level "0" leaves every field editable. Level "1"
 * prefills the Fuzzy name and ID and makes the code row visible. Other levels also prefill mobile
 * and hide the bank card rows. Text bindings copy trimmed input into package-visible fields, which
 * gate the next button. On Next, level "0" checks ID uniqueness and then queries the card, while
 * level "1" queries the card directly. Bank-certified users go to signing (request 2), then
 * pay-password setup (request 1), then submitRegister.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.app.Activity;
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
import com.talnedor.lysmk.util.TickTimer;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.QueryBankCardInfoAction;
import com.talnedor.lysmk.net.action.RealNameRegisterAction;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;
import com.talnedor.lysmk.net.action.UniqueConfirmAction;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.opensdk.cons.OpenConst;
import com.talnedor.opensdk.weex.module.UmsXmsmkModule;
import com.dorsaza.openaccount.Activity.OSignActivateActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RealNameCertificationActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer,View.OnClickListener {

    /**
     * The field is static so RealNameRegisterListener can read it without an instance, and a later
     * instance's onCreate overwrites it for all instances. It is set from the launch intent's
     * key_dynamic_click_success extra, with 0 when the extra is absent.
     */
    protected static int sDynamicClickSuccessCallback;
    /**
     * Stays 0 until RealNameRegisterListener sets it to RESULT_OK (-1) on success. onDestroy uses
     * it to tell a completed register from an abandoned one.
     */
    protected int dynamicH5PageClickResultCode = 0;

    private Button nextButton;
    private EditText nameEditText;//姓名
    private EditText idCardEditText;//身份证号码
    private EditText bankCardEditText;//持卡人银行卡
    private EditText mobileEditText;//手机号码
    private ClearEditText verifyCodeEditText;
    /**
     * Package-visible so RealNameSendSmsCodeListener can re-enable the button and reset its text
     * after a failed send.
     */
    NoDoubleClickButton getVerifyCodeButton;
    /**
     * These strings hold trimmed input or values copied from the session user. submitRegister and
     * startSignActivation read them as they stand, with no further checks.
     */
    String realName;//姓名
    String cardNo;//持卡人银行卡
    String mobile;//手机号码
    String smsCode;
    String certifId;//身份证号码
    private View supportCardEntry;//支持银行卡列表

    /**
     * True when UserLevels reports realNameLevel at least 2. It picks signing over the request
     * chain on Next, and it drops the bank card and code requirement for the next button.
     */
    private boolean isBankCertified;//银行卡认证

    QueryBankCardInfoAction.Response bankCardInfo;//银行卡详情
    private String signType;
    private String signContractNo;
    /**
     * Package-visible so RealNameSendSmsCodeListener can stop the countdown when sending fails.
     */
    TickTimer smsCountdown;

    /**
     * Taken from UserSessionManager in initView. Its realNameLevel decides both the form layout
     * and the Next branch.
     */
    private UserLoginAction.UserInfo userInfo;//用户信息

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentLayout(R.layout.activity_real_name_certification, this);
        initView();

        sDynamicClickSuccessCallback = getIntent().getIntExtra("key_dynamic_click_success", 0);

    }

    private void initView() {
        // Requires a logged-in session, because userInfo is dereferenced below with no null check.
        userInfo = UserSessionManager.getInstance().getUserInfo();
        isBankCertified = UserLevels.isRealNameLevelAtLeast(2);
        nameEditText = (EditText) findViewById(R.id.et_user_name_real_name);
        idCardEditText = (EditText) findViewById(R.id.et_id_card_no_real_name);
        bankCardEditText = (EditText) findViewById(R.id.et_bank_no_real_name);
        mobileEditText = (EditText) findViewById(R.id.et_mobile_real_name);
        verifyCodeEditText = (ClearEditText) findViewById(R.id.edt_verify_code);
        getVerifyCodeButton = (NoDoubleClickButton) findViewById(R.id.btn_get_verify_code);
        getVerifyCodeButton.setOnClickListener(this);

        supportCardEntry = findViewById(R.id.tv_supportCardList);
        supportCardEntry.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_next);
        LinearLayout verifyCodeLayout = (LinearLayout) findViewById(R.id.ll_verify_code);
        TextView bottomTips=(TextView)findViewById(R.id.tv_bottom_tips);
        // realNameLevel is compared as a string, so "0" and "1" have their own branches, while
        // null or any other value falls to the last branch.
        if (TextUtils.equals(String.valueOf(0), userInfo.realNameLevel)) {
            checkInputInfo();
        } else if (TextUtils.equals(String.valueOf(1), userInfo.realNameLevel)) {
            verifyCodeLayout.setVisibility(View.VISIBLE);
            bottomTips.setVisibility(View.GONE);
            nextButton.setText(getString(R.string.complete));
            realName = userInfo.userRealName;
            certifId = userInfo.certifId;
            // The real name is kept for submission while the field shows only the Fuzzy variant
            // and is locked. If the session has no real name, the field stays editable.
            if (!TextUtils.isEmpty(realName)) {
                nameEditText.setText(userInfo.userRealNameFuzzy);
                nameEditText.setEnabled(false);
            }
            idCardEditText.setText(userInfo.certifIdFuzzy);
            idCardEditText.setEnabled(false);
            // Binds the name field if it is still empty, the mobile field if it is empty, and,
            // unless UserLevels reports level 2 or more, the bank card and code fields. The ID
            // field is not bound here, since certifId came from the session.
            checkInputInfo();
        } else {
            // The remaining levels hide the bank card rows and take name, ID and mobile from the
            // session. cardNo becomes an empty string rather than null.
            supportCardEntry.setVisibility(View.GONE);
            findViewById(R.id.layout_bank_no_line).setVisibility(View.GONE);
            findViewById(R.id.layout_bank_no).setVisibility(View.GONE);
            realName = userInfo.userRealName;
            certifId = userInfo.certifId;
            mobile = userInfo.mobile;
            if (!TextUtils.isEmpty(realName)) {
                nameEditText.setText(userInfo.userRealNameFuzzy);
                nameEditText.setEnabled(false);
            } else {
                // Reached only when the session has no real name. It binds the name field, plus
                // any other field whose condition in checkInputInfo still holds, such as mobile
                // when the session mobile is empty.
                checkInputInfo();
            }
            idCardEditText.setText(userInfo.certifIdFuzzy);
            idCardEditText.setEnabled(false);
            mobileEditText.setText(userInfo.mobileFuzzy);
            mobileEditText.setEnabled(false);
            cardNo="";
        }

        nextButton.setOnClickListener(this);
        // Built with 1000, 60 * 1000 = 60000 and Direction.DESC, reporting to
        // ResendCountdownListener. onClick starts it when a code is requested.
        smsCountdown = new TickTimer(1000, 60 * 1000, TickTimer.Direction.DESC, new ResendCountdownListener(this));

    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        // The title goes into the bar's right-text view, drawn in black.
        titleBarViews.getBackIcon().setImageResource(R.drawable.icon_back);
        TextView titleText = titleBarViews.getRightText();
        titleText.setTextColor(Color.BLACK);
        titleText.setText(R.string.real_name_certification);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the signing screen started by startSignActivation. Request 1 is the
        // pay-password screen started in this branch.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {//签约成功
                // Signing succeeded, so the returned contractNo and signType are kept and
                // pay-password setup opens as request 1. Result 101 and any other non-OK result
                // only show a toast.
                Intent intent = new Intent(this, SetPayPwdActivity.class);
                signContractNo = data.getStringExtra("contractNo");
                signType = data.getStringExtra("signType");
                startActivityForResult(intent, 1);
            } else if (resultCode == 101)//签约失败
                showToast(getString(R.string.text_signing_failed));
            else//用户终止签约
                showToast(getString(R.string.text_user_termination));
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Reached only for request 1 with RESULT_OK. Any other result from that screen leaves
            // the form as it is.
            submitRegister(data);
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
            case R.id.tv_supportCardList: {// 支持银行卡列表
                openSupportCardList();
                break;
            }
            // Next checks isBankCertified first. When the user is not bank-certified, levels other
            // than "0" and "1" do nothing.
            case R.id.btn_next: {
                // 点击下一步
                if (isBankCertified) {
                    startSignActivation();
                } else {
                    if (TextUtils.equals(String.valueOf(0), userInfo.realNameLevel)) {
                        // UniqueConfirmListener continues with queryBankCardInfo only when the
                        // returned flag is not "0".
                        checkCertifIdUnique();
                    } else if (TextUtils.equals(String.valueOf(1), userInfo.realNameLevel)) {
                        // Level "1" already has a session ID, so the uniqueness check is skipped.
                        queryBankCardInfo();
                    }
                }
                break;
            }
            case R.id.btn_get_verify_code:
                // An empty mobile returns false with no toast. A badly formed mobile shows a
                // toast, and neither case starts the countdown.
                if (isMobileValid()) {
                    // The button is disabled and the countdown started before the request.
                    // RealNameSendSmsCodeListener stops the countdown and re-enables the button on error.
                    getVerifyCodeButton.setEnabled(false);
                    smsCountdown.start();
                    sendSmsCode();
                }
                break;
            default:
                // do nothing..
        }
    }

    /**
     * Builds the register request from the current field values, with realNameType "0" and the
     * typed SMS code. RealNameRegisterListener updates the session and finishes this activity on
     * success.
     */
    final void submitRegister(Intent data) {
        RealNameRegisterAction.Params params = new RealNameRegisterAction.Params();
        params.certifId = certifId;
        params.userRealName = realName;
        params.cardNo = cardNo;
        params.mobile = mobile;
        params.realNameType = "0";
        params.smsCode = smsCode;
        LoadingRequest<RealNameRegisterAction.Response> loadingRequest = new LoadingRequest<
                RealNameRegisterAction.Response>(params, this,
                getSynchronizedTag(), new RealNameRegisterListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    private boolean isMobileValid() {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        } else if (!mobile.matches("^1\\d{10}$")) {
            showToast(getString(R.string.register_tip_phone));
            return false;
        }
        return true;
    }

    /**
     * 查询支持的银行卡列表
     */
    private void openSupportCardList() {
        // Passes this class's simple name and a cardType extra to SupportCardActivity. No result
        // is expected back.
        Intent intent = new Intent(this, SupportCardActivity.class);
        intent.putExtra("", RealNameCertificationActivity.class.getSimpleName());
        intent.putExtra("cardType", "07");
        startActivity(intent);
    }

    /**
     * 查询银行卡信息
     */
    final void queryBankCardInfo() {
        // Sends cardNo as typed with bizType "01", and the response goes to BankCardQueryListener.
        QueryBankCardInfoAction.Params params = new QueryBankCardInfoAction.Params();
        params.cardNo = cardNo;
        params.bizType = "01";
        LoadingRequest<QueryBankCardInfoAction.Response> loadingRequest
                = new LoadingRequest<QueryBankCardInfoAction.Response>
                (params, this, true, getSynchronizedTag(), new BankCardQueryListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }


    /**
     * 验证身份证号
     */
    private void checkCertifIdUnique() {
        // The response goes to UniqueConfirmListener, which either shows a toast or calls
        // queryBankCardInfo.
        UniqueConfirmAction.Params params = new UniqueConfirmAction.Params();
        params.certifId = certifId;
        LoadingRequest<UniqueConfirmAction.Response> loadingRequest = new LoadingRequest<
                UniqueConfirmAction.Response>(
                params, this, getRequestTag(), new UniqueConfirmListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }


    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // Sends the mobile that onClick has just checked. The countdown is already running when
        // this request goes out.
        SendSMSVerityCodeAction.Params params = new SendSMSVerityCodeAction.Params();
        params.codeType = "08";
        params.mobile = mobile;
        LoadingRequest<SendSMSVerityCodeAction.Response> loadingRequest
                = new LoadingRequest<SendSMSVerityCodeAction.Response>(
                params, this, getSynchronizedTag(), new RealNameSendSmsCodeListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }



    /**
     * Subscribes to text changes only for fields the user can still fill. Each callback stores the
     * trimmed text in the matching field and re-evaluates the next button. RxBinding emits the
     * current text on subscribe, so each bound field also triggers one evaluation at setup.
     */
    private void checkInputInfo() {
        if (TextUtils.isEmpty(realName)) {//没有实名认证，绑定监听
            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(nameEditText).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent>() {
                @Override
                public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent textViewTextChangeEvent) {
                    realName = textViewTextChangeEvent.text().toString().trim();
                    updateNextButtonState();
                }
            });
        }

        // The mobile binding also drives the get-code button, which is enabled whenever the typed
        // mobile is non-empty.
        if (TextUtils.isEmpty(mobile)) {
            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(mobileEditText).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent>() {
                @Override
                public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent textViewTextChangeEvent) {
                    mobile = textViewTextChangeEvent.text().toString().trim();
                    updateNextButtonState();
                    updateGetCodeButtonState();

                }
            });

        }
        // The ID field is bound only at level "0". Other levels keep the session certifId.
        if (TextUtils.equals(String.valueOf(0), userInfo.realNameLevel)) {

            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(idCardEditText).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent>() {
                @Override
                public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent textViewTextChangeEvent) {
                    certifId = textViewTextChangeEvent.text().toString().trim();
                    updateNextButtonState();
                }
            });

        }
        // Bank card and SMS code are bound only below level 2, which matches the relaxed check in
        // updateNextButtonState.
        if (!UserLevels.isRealNameLevelAtLeast(2)) {
            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(bankCardEditText).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent>() {
                @Override
                public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent textViewTextChangeEvent) {
                    cardNo = textViewTextChangeEvent.text().toString().trim();
                    updateNextButtonState();
                }
            });

            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(verifyCodeEditText).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent>() {
                @Override
                public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent textViewTextChangeEvent) {
                    RealNameCertificationActivity.this.smsCode = textViewTextChangeEvent.text().toString().trim();
                    updateNextButtonState();
                }
            });

        }
    }

    final void updateGetCodeButtonState() {
        // Checks only for emptiness. The format check happens on click in isMobileValid.
        getVerifyCodeButton.setEnabled(!TextUtils.isEmpty(mobile));
    }
    /**
     * 更新下一步按钮状态
     */
    final void updateNextButtonState() {
        // Id, mobile and name are always required. The bank card and code are required only when
        // not bank-certified.
        if (TextUtils.isEmpty(certifId) || TextUtils.isEmpty(mobile) ||
                TextUtils.isEmpty(realName)) {
            nextButton.setEnabled(false);
        } else if (!isBankCertified && (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(smsCode))) {
            // Reached when, for example, name, ID and mobile are set and the user is not
            // bank-certified, with the code typed but cardNo still empty. Once cardNo is filled,
            // the last branch enables the button.
            nextButton.setEnabled(false);
        } else nextButton.setEnabled(true);
    }

    private void startSignActivation() {
        String templateNo = null;
        String platCode = null;
        String bankCardTemplateNo = null;
        // Template and platform codes depend on whether AppConfig.environment equals the PROD
        // environment, and the main template also depends on isBankCertified. The values go to
        // OSignActivateActivity unchanged.
        if (TextUtils.equals(AppConfig.environment, OpenConst.Environment.PROD)) {
            templateNo = isBankCertified ? "722757" : "839257";
            platCode = "9008";
            bankCardTemplateNo = "739112";
        } else {
            templateNo = isBankCertified ? "708279" : "721020";
            platCode = "9005";
            bankCardTemplateNo = "712655";
        }

        Intent intent = new Intent(this, OSignActivateActivity.class);
        // The extras carry the current field values. cardNo is an empty string for users whose
        // bank rows were hidden in initView.
        intent.putExtra("certId", certifId);
        intent.putExtra("realName", realName);
        intent.putExtra("bankCardNo", cardNo);
        intent.putExtra("phone", mobile);
        intent.putExtra("platCode", platCode);
        // 设置 SDK 是否检查黑名单 （true：检查  false：不检查）
        intent.putExtra("isCheckBlackList", false);
        intent.putExtra("templateNo", templateNo);
        intent.putExtra("bankCardTemplateNo", bankCardTemplateNo);
        intent.putExtra("isOfferOtherInfo", true);
        // Request code 2 routes the result to the signing branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onDestroy() {
        // Resets the pack auth state only when the activity was launched with the login request
        // code and no successful register was recorded. RealNameRegisterListener sets RESULT_OK
        // (-1) first, which skips this.
        if (sDynamicClickSuccessCallback == PackAuthChecker.loginRequestCode && dynamicH5PageClickResultCode == 0) {
            PackAuthChecker.reset();
            UmsXmsmkModule.reset();
        }

        super.onDestroy();
    }

}
