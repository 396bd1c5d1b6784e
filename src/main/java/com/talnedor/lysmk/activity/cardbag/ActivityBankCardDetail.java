/*
 * Shows one bank card's details and offers unbinding or updating it. The card from the "data"
 * extra fills in the bank name, spaced card number, debit or credit label, icon and background.
 * The tv_menuText case opens ActivityUnbindCardHintDialog; the update entries show a tip dialog or
 * open ActivityAddBankCardGuide2 with pageFrom "update_bank_card". Any OK result from a started
 * screen closes this one.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.util.StringUtils;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.dialog.DialogFactory;

/**
 * description: 银行卡详情,主要功能,银行卡解绑
 */
public class ActivityBankCardDetail extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {
    /**
     * Same string that ActivityAddBankCardGuide3 checks to take its update branch.
     */
    public static final String UPDATE_BANK_CARD = "update_bank_card";
    /**
     * Request codes for the unbind and update screens; onActivityResult does not tell them apart.
     */
    public static final int BANK_UNBIND_CODE = 1;
    public static final int BANK_UPDATE_CODE = 2;
    protected MyBankCardItemBean card;
    protected TextView tv_bank_name, tv_cardType, tv_card_number;
    protected ClearEditText passwordEd;
    protected ImageView iv_card_icon;
    protected View rl_bg;
    protected Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentLayout because initView fills every field from it.
        card = getIntent().getParcelableExtra("data");
        setContentLayout(R.layout.activity_bankcard_detail, this);
        initView();
    }


    private void initView() {
        rl_bg = findViewById(R.id.rl_bg);
        iv_card_icon = (ImageView) findViewById(R.id.iv_card_icon);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_cardType = (TextView) findViewById(R.id.tv_cardType);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);
        findViewById(R.id.tv_bank_info_update).setOnClickListener(this);
        findViewById(R.id.iv_bank_info_update).setOnClickListener(this);
        tv_bank_name.setText(card.getBankName());
        tv_card_number.setTypeface(typeface);
        // getCardColor supplies the number that gets spaced formatting.
        tv_card_number.setText(CommonUtils2.formatCardNumberSpaced(card.getCardColor()));
        // The label is set only when the type is non-empty: "0" shows debit, any other value shows
        // credit.
        if (StringUtils.isNotEmpty(card.getBankLogo()))
            tv_cardType.setText(TextUtils.equals(card.getBankLogo(), "0") ? R.string.bank_card_debit : R.string.bank_card_credit);
        // getCardStatus and getCardType are used directly as drawable resource ids.
        iv_card_icon.setImageResource(card.getCardStatus());
        rl_bg.setBackgroundResource(card.getCardType());
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        TextView titleView = titleBarViews.getRightText();
        titleView.setText(getString(R.string.card_detail));
        // The left title text becomes the unbind action, sharing this activity's click listener.
        TextView tv_unbind = titleBarViews.getLeftText();
        tv_unbind.setText(getString(R.string.hint_unbind));
        tv_unbind.setTypeface(Typeface.DEFAULT_BOLD);
        tv_unbind.setTextColor(getResources().getColor(R.color.blue_1985ff));
        tv_unbind.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result finishes this screen, whatever the request code.
        if (resultCode == Activity.RESULT_OK)
            finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menuText:
                Intent intent = new Intent(this, ActivityUnbindCardHintDialog.class);
                intent.putExtra("pageFrom", "ActivityBankCardDetail");
                intent.putExtra("data", card);
                startActivityForResult(intent, BANK_UNBIND_CODE);
                break;
            // Tapping the icon always shows the tip, and its button only dismisses the dialog; the
            // update screen is not opened.
            case R.id.iv_bank_info_update:
                final DialogFactory.AlertDialogBuilder alertDialogBuilder = new DialogFactory.AlertDialogBuilder(this);
                alertDialogBuilder.setMessage(getString(R.string.bank_info_update_tips));
                alertDialogBuilder.setMessageGravity(Gravity.CENTER);
                alertDialogBuilder.setButtonText(getString(R.string.i_know));
                alertDialogBuilder.setButtonListener(new DialogDismissListener(this));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setButtonBackground(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.btn_dialog_xiamen_single));
                alertDialogBuilder.create().show();
                break;
            case R.id.tv_bank_info_update:
                // The preference defaults to false, so the tip shows until
                // "key_bank_info_update_tip" is stored as true; BankTipConfirmListener handles its
                // button.
                boolean noTip = PreferenceUtils.getBooleanOrDefault(this, "key_bank_info_update_tip", false);
                if (!noTip) {
                    final DialogFactory.AlertDialogBuilder alertDialogBuilder2 = new DialogFactory.AlertDialogBuilder(this);
                    alertDialogBuilder2.setMessage(getString(R.string.bank_info_update_tips));
                    alertDialogBuilder2.setMessageGravity(Gravity.CENTER);
                    alertDialogBuilder2.setButtonText(getString(R.string.i_know));
                    alertDialogBuilder2.setButtonListener(new BankTipConfirmListener(this));
                    alertDialogBuilder2.setCancelable(false);
                    alertDialogBuilder2.setButtonBackground(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.btn_dialog_xiamen_single));
                    alertDialogBuilder2.create().show();
                } else {
                    // With the tip turned off, the update screen opens straight away.
                    openUpdateCard();
                }
                break;
        }
    }

    /**
     * Package-visible rather than private, so code in this package can open the update flow; the
     * no-tip branch of onClick calls it directly.
     */
    final void openUpdateCard() {
        Intent intent = new Intent(this, ActivityAddBankCardGuide2.class);
        intent.putExtra("data", card);
        intent.putExtra("pageFrom", UPDATE_BANK_CARD);
        startActivityForResult(intent, BANK_UPDATE_CODE);
    }
}
