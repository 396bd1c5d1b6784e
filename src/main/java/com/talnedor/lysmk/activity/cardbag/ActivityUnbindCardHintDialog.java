/*
 * Shows a full-screen confirmation screen for unbinding a card and sends the matching unbind
 * request. The launcher passes a "pageFrom" string and the card as the "data" extra, and onCreate
 * stores both. The confirm button's handler uses pageFrom to choose a membership, certificate or
 * bank-card unbind. Membership and certificate unbinds are posted at once. The bank-card path
 * first opens a payment-password dialog, whose input field is kept in passwordEd for
 * unbindBankCard to read. Each request is given a listener built with this activity, so its result
 * comes back here.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.UnbindMembershipCardAction;
import com.talnedor.lysmk.net.action.XmUnBindBankCardAction;
import com.talnedor.lysmk.net.action.XmUnbindCertCardAction;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.view.ClearEditText;

import d.a.a.a.f;

import java.util.ArrayList;

public class ActivityUnbindCardHintDialog extends com.talnedor.lysmk.activity.base.BaseActivity implements View.OnClickListener {
    private TextView cancelView;
    private String pageFrom;
    private MyBankCardItemBean cardItem;
    private TextView unbindView;
    protected ClearEditText passwordEd;
    Handler handler = new UnbindCardHandler(this);

    /**
     * Reads the text from the password field created by showPwDialog, so it must run after that
     * dialog has set passwordEd; until then the field is null. The typed text goes through
     * CryptoUtils.encryptHashed before it is placed in payPwd, and the card id is taken from the
     * card's getBindTime value.
     */
    final void unbindBankCard() {
        String password = passwordEd.getText().toString();
        XmUnBindBankCardAction.Params params = new XmUnBindBankCardAction.Params();
        params.cardId = cardItem.getBindTime();
        params.payPwd = CryptoUtils.encryptHashed(password);
        LoadingRequest request = new LoadingRequest<>(params, this, getSynchronizedTag(), new UnbindBankCardListener(this));
        RequestLauncher.getInstance().doLoadingRequest(request);
    }

    private void unbindCertCard() {
        XmUnbindCertCardAction.Params params = new XmUnbindCertCardAction.Params();
        // The certificate request sends only the card's getMobile value; this path asks for no
        // password.
        params.certId = cardItem.getMobile();
        LoadingRequest request = new LoadingRequest<>(params, this, getSynchronizedTag(), new UnbindCertCardListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void unbindMembershipCard() {
        UnbindMembershipCardAction.Params params = new UnbindMembershipCardAction.Params();
        params.cardId = cardItem.getBindTime();
        LoadingRequest request = new LoadingRequest<>(params, this, getSynchronizedTag(), new UnbindMembershipCardListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default closing transition: the screen underneath gets no enter animation,
        // and this screen leaves with R.anim.down.
        overridePendingTransition(0, R.anim.down);
    }

    protected void initView() {
        cancelView = (TextView) findViewById(R.id.tv_cancle);
        unbindView = (TextView) findViewById(R.id.tv_unbind);

        cancelView.setOnClickListener(this);
        unbindView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:        // 取消
                // Cancel reports RESULT_CANCELED, so a caller such as MemberCardDynamicBizActivity
                // stays open, because it only closes on RESULT_OK.
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.tv_unbind:        // 确认
                // Medicare and health cards share the certificate request, and bank cards go
                // through the password dialog instead of sending at once. Any other pageFrom,
                // including null, makes the confirm button do nothing.
                if ("ActivityMemberCardDetail".equals(pageFrom)) {
                    unbindMembershipCard();
                } else if ("ActivityMedicareCardDetail".equals(pageFrom) ||
                        "ActivityHealthCardDetail".equals(pageFrom)) {
                    unbindCertCard();
                } else if ("ActivityBankCardDetail".equals(pageFrom)) {
                    showPwDialog();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentView(R.layout.activity_unbind_card_hint_dialog);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);

        pageFrom = getIntent().getStringExtra("pageFrom");
        // cardItem stays null if the launcher left out "data", and every unbind method reads from
        // it.
        cardItem = getIntent().getParcelableExtra("data");

        initView();
    }

    /**
     * 输入密码
     */
    protected void showPwDialog() {
        Dialog dialog = DialogUtils.newDialog(this);
        dialog.setContentView(R.layout.dialog_pay);

        passwordEd = (ClearEditText) dialog.findViewById(R.id.pay_password);
        TextView pwd1 = (TextView) dialog.findViewById(R.id.pwd1);
        TextView pwd2 = (TextView) dialog.findViewById(R.id.pwd2);
        TextView pwd3 = (TextView) dialog.findViewById(R.id.pwd3);
        TextView pwd4 = (TextView) dialog.findViewById(R.id.pwd4);
        TextView pwd5 = (TextView) dialog.findViewById(R.id.pwd5);
        TextView pwd6 = (TextView) dialog.findViewById(R.id.pwd6);
        // The six digit boxes are listed in order, pwd1 to pwd6, and are handed together with the
        // dialog to the text watcher added below.
        ArrayList<TextView> pwds = new ArrayList<>();
        pwds.add(pwd1);
        pwds.add(pwd2);
        pwds.add(pwd3);
        pwds.add(pwd4);
        pwds.add(pwd5);
        pwds.add(pwd6);

        // The title is "解绑健康账户" when pageFrom is the health card page and "解绑银行卡" otherwise. The
        // subtitle joins the bank name with a call to f.substring, which gets getCardColor and
        // that value's length minus four, for example 12 for a 16-character value.
        DialogUtils.showPaymentDialog(this, dialog, passwordEd, 9, "ActivityHealthCardDetail".equals(pageFrom) ? "解绑健康账户" : "解绑银行卡",
                cardItem.getBankName() + " 尾号" + f.substring(cardItem.getCardColor(), cardItem.getCardColor().length() - 4),
                "请输入支付密码，以验证身份",
                "", 60, new NoopActionCallback(ActivityUnbindCardHintDialog.this));
        // Focus is requested so that typing goes into the password field straight away.
        passwordEd.requestFocus();
        passwordEd.addTextChangedListener(new UnbindPwdDigitWatcher(this, pwds, dialog));
    }
}
