/*
 * Collects the bank-card details for a pay-password reset, with fields chosen by bankCardType from
 * the intent. "0" shows the card-password row; "1" shows daiLayout and hides that row.
 * CardNumberFormatWatcher on the mobile field calls updateNextButton after each change, and
 * CardTextWatcher watches the other three fields. updateNextButton copies the field text into the
 * String fields and enables Next only when the fields for the card type look complete.
 * validateInput then rechecks those copies and shows a toast on failure. On success, jumpToVerify
 * opens CheckAccountMobileActivity for result 1, and a RESULT_OK from there closes this screen
 * too.
 */
package com.talnedor.lysmk.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.lysmk.view.dialog.DialogFactory;

public class CheckCardActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText pwdEdit;
    private LinearLayout daiLayout;
    private LinearLayout pwdLayout;

    private ClearEditText dateEdit;

    private ClearEditText cvn2Edit;

    private ClearEditText mobileEdit;

    private NoDoubleClickButton nextButton;
    private ImageView cvn2TipIcon;
    private ImageView dateTipIcon;

    private Dialog cvn2Dialog;
    private Dialog dateDialog;

    /**
     * These hold copies of the field text, refreshed by updateNextButton; validateInput and
     * jumpToVerify read them, not the views. mobile is stored without spaces.
     */
    private String cardPassword;
    private String availableDate;
    private String mobile;
    private String cvn2;
    /**
     * This value comes from the intent, and only "0" and "1" are handled. For any other value
     * neither row is toggled, updateNextButton never changes Next, and validateInput checks only
     * the mobile number.
     */
    private String bankCardType;

    /**
     * One watcher is shared by the CVN2, date and card-password fields.
     */
    TextWatcher textWatcher = new CardTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_check_card_info, null);
        enableTitleBar();

        Intent data = getIntent();
        bankCardType = data.getStringExtra("bankCardType");
        initViews();

    }

    private void initViews() {
        titleBar.getRightText().setText(getString(R.string.reset_pay_pwd));
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);

        daiLayout = (LinearLayout) findViewById(R.id.layout_dai);
        pwdLayout = (LinearLayout) findViewById(R.id.ll_bank_psw);

        cvn2Edit = (ClearEditText) findViewById(R.id.check_card_cvn2);
        cvn2TipIcon = (ImageView) findViewById(R.id.img_cvn2_tip);
        dateTipIcon = (ImageView) findViewById(R.id.img_date_tip);
        dateEdit = (ClearEditText) findViewById(R.id.check_card_date);

        pwdEdit = (ClearEditText) findViewById(R.id.check_card_psw);
        mobileEdit = (ClearEditText) findViewById(R.id.check_card_mobile);
        nextButton = (NoDoubleClickButton) findViewById(R.id.btn_next);

        cvn2Edit.addTextChangedListener(textWatcher);
        dateEdit.addTextChangedListener(textWatcher);
        pwdEdit.addTextChangedListener(textWatcher);
        // The mobile field gets its own formatting watcher, built with that field so it can
        // rewrite the field's text.
        mobileEdit.addTextChangedListener(new CardNumberFormatWatcher(mobileEdit));
        nextButton.setOnClickListener(this);
        cvn2TipIcon.setOnClickListener(this);
        dateTipIcon.setOnClickListener(this);

        if (TextUtils.equals(bankCardType, "0")) {
            daiLayout.setVisibility(View.GONE);
            pwdLayout.setVisibility(View.VISIBLE);

        } else if (TextUtils.equals(bankCardType, "1")) {
            daiLayout.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.GONE);
        }
    }

    private boolean validateInput() {

        // Type "0" needs a non-empty card password and a mobile that CommonUtils2.isMobileNumber
        // accepts. The six-character rule for the password is enforced in updateNextButton.
        if (TextUtils.equals(bankCardType, "0")) {
            if (TextUtils.isEmpty(cardPassword)) {
                showToast(getString(R.string.hint_bankcard_passwd));
                return false;
            }
            if (TextUtils.isEmpty(mobile)) {
                showToast(R.string.mycard_input_cardinfo_phonenum_hint);
                return false;
            } else {
                // check mobile phone number validity
                if (!CommonUtils2.isMobileNumber(mobile)) {
                    showToast(R.string.bankcard_info_cardphonenum_error_prompt);
                    return false;
                }
            }

        } else if (TextUtils.equals(bankCardType, "1")) {
            // Type "1" needs exactly three CVN2 characters and any non-empty date; "12" or "1234"
            // fails.
            if (TextUtils.isEmpty(cvn2) || cvn2.length() != 3) {
                showToast(getString(R.string.hit_input_cvn2));
                return false;
            }
            if (TextUtils.isEmpty(availableDate)) {
                showToast(getString(R.string.hint_card_avalible_date));
                return false;
            }
        }

        // This check applies to every type, after the branch: eleven digits starting with 1. Typed
        // "138 1234 5678" is stored as "13812345678" and passes; "23812345678" fails. mobile must
        // already have been set by updateNextButton.
        if (!mobile.matches("^1\\d{10}$")) {
            showToast(getString(R.string.register_tip_phone));
            return false;
        }

        return true;
    }

    final void updateNextButton() {
        // Spaces added by the formatter are stripped, so the stored mobile is digits only. A null
        // or empty field gives "" rather than null.
        mobile = TextUtils.isEmpty(mobileEdit.getText()) ? "" : mobileEdit.getText().toString().replace(" ", "").trim();
        cardPassword = TextUtils.isEmpty(pwdEdit.getText()) ? "" : pwdEdit.getText().toString();
        cvn2 = TextUtils.isEmpty(cvn2Edit.getText()) ? "" : cvn2Edit.getText().toString();
        availableDate = TextUtils.isEmpty(dateEdit.getText()) ? "" : dateEdit.getText().toString();

        // The mobile check is common to both types; the other conditions depend on the card type.
        boolean isMobile = !TextUtils.isEmpty(mobile)
                && CommonUtils2.isMobileNumber(mobile);

        if (TextUtils.equals(bankCardType, "0")) {
            // The card password must be exactly 6 characters.
            boolean isPwd = cardPassword.length() == 6;
            nextButton.setEnabled(isMobile && isPwd);
        } else if (TextUtils.equals(bankCardType, "1")) {
            boolean isCvn2 = !TextUtils.isEmpty(cvn2) && cvn2.length() == 3;
            boolean isDate = !TextUtils.isEmpty(availableDate);
            nextButton.setEnabled(isMobile && isCvn2 && isDate);
        }
    }

    private void showCvn2Tip() {

        // The dialog is built on the first tap and reused afterwards. The isShowing guard skips
        // show() while the dialog is already on screen.
        if (cvn2Dialog == null) {

            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The same dimension sets all four margins around the hint image.
            int space = getResources().getDimensionPixelSize(R.dimen.public_space_value_36);
            params.setMargins(space, space, space, space);
            ImageView imageView = new ImageView(this);
            layout.addView(imageView, params);
            imageView.setImageResource(R.drawable.image_cvn2_tip);

            DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(this);
            builder.setView(layout, null);

            cvn2Dialog = builder.create();

        }

        if (!cvn2Dialog.isShowing()) {
            cvn2Dialog.show();
        }

    }

    private void showDateTip() {
        // Uses the same build-once-and-reuse pattern as showCvn2Tip, with the expiry-date image.
        if (dateDialog == null) {

            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int space = getResources().getDimensionPixelSize(R.dimen.public_space_value_36);
            params.setMargins(space, space, space, space);
            ImageView imageView = new ImageView(this);
            layout.addView(imageView, params);
            imageView.setImageResource(R.drawable.img_card_avalible_date);

            DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(this);
            builder.setView(layout, null);

            dateDialog = builder.create();

        }

        if (!dateDialog.isShowing()) {
            dateDialog.show();
        }
    }

    private void jumpToVerify() {
        // A fresh Intent copies cardNo, cardType and canVerify from the incoming one as strings;
        // an extra that was never set is forwarded as null.
        Intent intent = new Intent(this, CheckAccountMobileActivity.class);
        intent.putExtra("cardNo", getIntent().getStringExtra("cardNo"));
        intent.putExtra("cardType", getIntent().getStringExtra("cardType"));
        intent.putExtra("canVerify", getIntent().getStringExtra("canVerify"));

        // This is the space-free mobile from updateNextButton; the next screen sends the SMS code
        // to it.
        intent.putExtra("mobile", mobile);

        // Only the type's own details are added: "cardPasswd" for "0"; "cvn2" and "avalibleDate"
        // for "1".
        if (TextUtils.equals(bankCardType, "0")) {
            intent.putExtra("cardPasswd", cardPassword);

        } else if (TextUtils.equals(bankCardType, "1")) {
            intent.putExtra("cvn2", cvn2);
            intent.putExtra("avalibleDate", availableDate);

        }
        intent.putExtra("bankCardType", bankCardType);

        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the jumpToVerify launch; success is passed back up and this screen
        // closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Next moves on only when validateInput passes; the two tip icons open their hint dialogs.
        if (v.getId() == R.id.btn_next) {

            if (validateInput()) {
                jumpToVerify();
            }
        } else if (v.getId() == R.id.img_cvn2_tip) {
            showCvn2Tip();
        } else if (v.getId() == R.id.img_date_tip) {
            showDateTip();
        }
    }

    /**
     * This class is inner (non-static) so afterTextChanged can call the outer updateNextButton. It
     * formats the mobile field in 3-4-4 groups, with spaces at indexes 3 and 8.
     */
    public class CardNumberFormatWatcher implements TextWatcher {

        private EditText editText;

        public CardNumberFormatWatcher(EditText Text) {
            super();
            this.editText = Text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s == null || s.length() == 0) {
                return;
            }

            // The text is rebuilt with spaces dropped except at input indexes 3 and 8. When the
            // output reaches 4 or 9 characters without a trailing space, a space is inserted
            // before the last character. Typing the fourth digit of "1381" gives "138 1".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                if ((i != 3) && (i != 8) && (s.charAt(i) == ' ')) {
                    continue;
                } else {
                    sb.append(s.charAt(i));
                    if ((sb.length() == 4) || (sb.length() == 9)) {
                        if (sb.charAt(sb.length() - 1) == ' ') {
                        } else {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
            }

            // The text is rewritten only when it changed. setText fires this watcher again, but
            // the second pass produces the same string and stops here, which ends the recursion.
            if (!sb.toString().equals(s.toString())) {
                // start + 1 is just after the edited character; it shifts past an inserted space
                // or back over a removed one. Typing '1' into "138" gives start 3, before 0 and
                // sb.charAt(3) == ' ', so index 5, the end of "138 1". Deleting the space in "138
                // 1" gives start 3 and before 1, so index 3, and the space is restored.
                int index = start + 1;
                if (sb.charAt(start) == ' ') {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }
                this.editText.setText(sb.toString());
                // A multi-character insert, such as a paste, puts the cursor at the end.
                if (count > 1) {
                    index = this.editText.length();
                }
                this.editText.setSelection(index);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // This runs after every change, including the nested one caused by setText, so the
            // mobile copy and the button state follow the formatted text.
            updateNextButton();
        }
    }
}
