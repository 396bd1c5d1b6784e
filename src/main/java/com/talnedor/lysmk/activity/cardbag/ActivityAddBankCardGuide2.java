/*
 * Runs the second step of adding a bank card: it collects the phone number and, for credit cards,
 * the expiry month and security code, then passes everything to the third step. The card bean
 * arrives in the "data" extra, and its logo field serves as the card type. Type "1" selects the
 * credit path: it shows the extra rows, adds FormTextWatcher to the code and expiry fields and
 * labels the card as credit. Each relevant input change re-runs checkInput silently to enable or
 * disable next, and the expiry field can open a year-and-month picker popup. When the third step
 * returns RESULT_OK under request code 1, this page does the same and closes.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import lib.view.inject.ViewInjector;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.lysmk.view.dialog.DialogFactory;
import com.dorsaza.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class ActivityAddBankCardGuide2 extends BaseActivity implements View.OnClickListener {

    private CheckBox agreementCheck;
    private ClearEditText cvn2Edit;
    private ClearEditText mobileEdit;
    private NoDoubleClickButton nextButton;
    private TextView cardTypeView;
    private ClearEditText certEdit;
    ClearEditText validDateEdit;
    PopupWindow datePopup;
    private LinearLayout creditLayout;
    private LinearLayout creditLayoutTop;
    private String cardType;
    private String cardName;
    private String pageFrom;
    private Calendar calendar;
    Calendar pickerCalendar;
    private MyBankCardItemBean cardBean;
    private Dialog cvn2TipDialog;
    private Dialog dateTipDialog;


    /**
     * Stores the calendar and moves it to day 1 of its month; showDatePicker later reads only its
     * year and month.
     */
    void setFirstDayOfMonth(Calendar calendar) {
        this.calendar = calendar;
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Sets the alpha of the whole window; showDatePicker lowers it to 0.60 while its popup is
     * open.
     */
    final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Checks run in order and stop at the first failure. For type "1", the trimmed expiry text
     * must be exactly 4 characters and the untrimmed code exactly 3. Next, the phone with spaces
     * removed must pass isMobileNumber. Last, the agreement box must be ticked. With isNeedToast
     * false the check is silent, which is how the watchers and listeners call it.
     */
    private boolean checkInput(boolean isNeedToast) {
        // cardType must be non-null here. When it is null, bindListeners closes the page instead
        // of running the first check.
        if (cardType.equals("1")) {
            if (validDateEdit.getText().toString().trim().length() != 4) {
                toastIf(R.string.ppplugin_validtime_empty_prompt, isNeedToast);
                return false;
            }
            if (cvn2Edit.getText().toString().length() != 3) {
                toastIf(R.string.ppplugin_cvn2_length_error_prompt, isNeedToast);
                return false;
            }
        }
        if (!CommonUtils2.isMobileNumber(mobileEdit.getText().toString().replace(" ", "").trim())) {
            toastIf(R.string.ppplugin_cardphonenum_error_prompt, isNeedToast);
            return false;
        }

        if (!agreementCheck.isChecked()) {
            toastIf(R.string.ppplugin_notcheck_protocal_prompt, isNeedToast);
            return false;
        }
        return true;
    }

    private void toastIf(int msgId, boolean toast) {
        if (toast) {
            showToast(msgId);
        }
    }

    /**
     * Only the boolean result sets the button; with toasts on, the user also sees the reason it is
     * disabled.
     */
    final void updateNextButton(boolean isNeedToast) {
        boolean resultValue = false;
        resultValue = checkInput(isNeedToast);
        nextButton.setEnabled(resultValue);
    }

    private void initView() {
        enableTitleBar();
        cardTypeView = (TextView) findViewById(R.id.check_card_type);
        certEdit = (ClearEditText) findViewById(R.id.check_card_cert);
        cvn2Edit = (ClearEditText) findViewById(R.id.check_card_cvn2);
        validDateEdit = (ClearEditText) findViewById(R.id.check_card_date);
        mobileEdit = (ClearEditText) findViewById(R.id.check_card_mobile);
        creditLayoutTop = (LinearLayout) findViewById(R.id.layout_dai0);
        creditLayout = (LinearLayout) findViewById(R.id.layout_dai);

        nextButton = (NoDoubleClickButton) findViewById(R.id.btn_next);
        agreementCheck = (CheckBox) findViewById(R.id.cb_accept_agreement);
        initAgreementTextView();

        // loadIntentData must run first to set pageFrom. Any value other than the three cases
        // leaves the title text unchanged.
        switch (pageFrom) {
            case "add_bank_card":
                titleBar.getRightText().setText(getString(R.string.title_add_bank_card));
                break;
            case "update_bank_card":
                titleBar.getRightText().setText(getString(R.string.title_bank_card_info_update));
                break;
            case "active_bank_card":
                titleBar.getRightText().setText(getString(R.string.title_bank_card_active));
                break;
        }
        // Shows the masked ID from the session.
        certEdit.setText(UserSessionManager.getInstance().getUserInfo().certifIdFuzzy);

        // The two credit-only rows are visible only for type "1". TextUtils.equals keeps a null
        // type from throwing here.
        creditLayoutTop.setVisibility(TextUtils.equals(cardType, "1") ? View.VISIBLE : View.GONE);
        creditLayout.setVisibility(TextUtils.equals(cardType, "1") ? View.VISIBLE : View.GONE);
    }

    private void loadIntentData() {
        // The "data" extra is required, because a missing one makes the getBankLogo call below
        // throw.
        cardBean = (MyBankCardItemBean) getIntent().getParcelableExtra("data");
        pageFrom = !CommonUtils2.isNullString(getIntent().getStringExtra("pageFrom")) ? getIntent().getStringExtra("pageFrom") : "";
        // The card type code is read from the bean's logo field, and the bank name from its name
        // field for cardTypeView.
        cardType = cardBean.getBankLogo();
        cardName = cardBean.getBankName();
        // Seeds the picker with the current month, with the day set to 1.
        setFirstDayOfMonth(Calendar.getInstance());
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        // The expiry field has its own click listener rather than this activity's onClick.
        validDateEdit.setOnClickListener(new NextStepClickListener(this));
        mobileEdit.addTextChangedListener(new ValidateInputWatcher(this, mobileEdit));
        // Ticking or unticking the agreement re-runs the silent check, so next turns on or off at
        // once.
        agreementCheck.setOnCheckedChangeListener((buttonView, isChecked) -> updateNextButton(false));
        final String c = cardType;
        // A missing card type shows a toast and finishes the page, and the button state is never
        // computed.
        if (c == null) {
            showToast(R.string.unknow_card_type);
            finish();
        } else {
            if (c.equals("1")) {
                // The shared watcher is added only for credit cards, since only they use the code
                // and expiry fields; debit cards rely on the phone watcher and the checkbox.
                cvn2Edit.addTextChangedListener(textWatcher);
                validDateEdit.addTextChangedListener(textWatcher);
                cardTypeView.setText(cardName + getResources().getString(R.string.ppplugin_add_card_supportcard_credit));
            } else {
                cardTypeView.setText(cardName + getResources().getString(R.string.ppplugin_add_card_supportcard_debit));
            }
            // This first silent check sets next's starting state, which stays off while the phone
            // is not valid or the box is unticked.
            updateNextButton(false);
        }
    }

    /**
     * Created during field initialization, before onCreate runs. One instance is shared by the
     * code and expiry fields.
     */
    TextWatcher textWatcher = new FormTextWatcher(this);

    private String currentSelection = "0";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the third step started by goToGuide3. Only RESULT_OK from it is
        // forwarded; any other result leaves this page open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * The dialog is built once on first use and kept; later calls only show it again when it is
     * not already showing.
     */
    private void showCvn2Tip() {
        if (cvn2TipDialog == null) {
            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int space = getResources().getDimensionPixelSize(R.dimen.public_space_value_36);
            // Leaves a public_space_value_36 margin on every side of the image.
            linearLayoutParams.setMargins(space, space, space, space);
            ImageView img = new ImageView(this);
            layout.addView(img, linearLayoutParams);
            img.setImageResource(R.drawable.image_cvn2_tip);
            DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(this);
            builder.setView(layout, null);
            cvn2TipDialog = builder.create();
        }
        if (!cvn2TipDialog.isShowing()) {
            cvn2TipDialog.show();
        }
    }

    /**
     * Uses the same build-once pattern as showCvn2Tip, but with the expiry-date image.
     */
    private void showDateTip() {
        if (dateTipDialog == null) {
            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int space = getResources().getDimensionPixelSize(R.dimen.public_space_value_36);
            linearLayoutParams.setMargins(space, space, space, space);
            ImageView img = new ImageView(this);
            layout.addView(img, linearLayoutParams);
            img.setImageResource(R.drawable.img_card_avalible_date);
            DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(this);
            builder.setView(layout, null);
            dateTipDialog = builder.create();
        }
        if (!dateTipDialog.isShowing()) {
            dateTipDialog.show();
        }
    }

    /**
     * The two tip images are named in the OnClick annotation; btn_next reaches this method through
     * bindListeners.
     */
    @OnClick({R.id.img_cvn2_tip, R.id.img_date_tip})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // Values are copied into fields just before leaving. The phone loses its spaces, the
            // code and expiry are kept as typed, and empty fields become empty strings.
            mobileValue = TextUtils.isEmpty(mobileEdit.getText()) ? "" : mobileEdit.getText().toString().replace(" ", "").trim();
            cvn2Value = TextUtils.isEmpty(cvn2Edit.getText()) ? "" : cvn2Edit.getText().toString();
            validDateValue = !TextUtils.isEmpty(validDateEdit.getText()) ? validDateEdit.getText().toString() : "";
            goToGuide3();
        } else if (v.getId() == R.id.img_cvn2_tip) {
            showCvn2Tip();
        } else if (v.getId() == R.id.img_date_tip) {
            showDateTip();
        }

    }

    /**
     * Set only in onClick, just before goToGuide3 reads them.
     */
    private String cvn2Value;
    private String validDateValue;
    private String mobileValue;

    /**
     * Builds a new popup on each call. The picker starts at the stored calendar's year and month,
     * on day 1.
     */
    final void showDatePicker() {
        pickerCalendar = Calendar.getInstance();
        pickerCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        View appearance = LayoutInflater.from(this).inflate(R.layout.pop_time_select_one, null);
        TextView cancel = (TextView) appearance.findViewById(R.id.tv_select_cancel);
        TextView confirm = (TextView) appearance.findViewById(R.id.tv_select_confirm);

        cancel.setOnClickListener(new ExpiryDateCancelClickListener(this));
        confirm.setOnClickListener(new ExpiryDatePickConfirmListener(this));
        DatePicker datePicker = (DatePicker) appearance.findViewById(R.id.dpPicker1);
        Date date = new Date();
        // The range starts one second before today's day and time moved to January of the current
        // year. It ends at that moment moved to December ten years later, so for a current year Y
        // it spans January Y through December Y+10.
        date.setMonth(0);
        datePicker.setMinDate(date.getTime() - 1000);
        // getYear counts from 1900, but adding 10 to it still moves the date ten years forward.
        date.setYear(date.getYear() + 10);
        date.setMonth(11);
        datePicker.setMaxDate(date.getTime());
        datePicker.init(pickerCalendar.get(Calendar.YEAR), pickerCalendar.get(Calendar.MONTH), pickerCalendar.get(Calendar.DAY_OF_MONTH), new ExpiryDateChangedListener(this));
        // Hides the day column so only month and year can be picked.
        hideDayField(datePicker);
        datePopup = new PopupWindow(appearance, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        datePopup.setFocusable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        datePopup.setBackgroundDrawable(new BitmapDrawable());
        datePopup.setOutsideTouchable(true);
        datePopup.setTouchable(true);
        datePopup.setAnimationStyle(R.style.popupAnimation);
        datePopup.showAtLocation(appearance, Gravity.BOTTOM, 0, 0);
        // Dims the page to 60% behind the popup. The dismiss listener is attached after showing
        // and receives this activity.
        setWindowAlpha(0.60f);
        datePopup.setOnDismissListener(new ExpiryPopupDismissListener(this));
    }

    /**
     * Stores the collected values in the bean, with the credit-only values written only for type
     * "1". The incoming intent is reused so its other extras travel on, and its data and pageFrom
     * extras are replaced. Request code 1 is the one onActivityResult watches.
     */
    private void goToGuide3() {
        if (TextUtils.equals(cardType, "1")) {
            cardBean.setExpireDate(cvn2Value);
            cardBean.setBankCardId(validDateValue);
        }
        cardBean.setDailyLimit(mobileValue);
        Intent intent = getIntent();
        intent.setClass(this, ActivityAddBankCardGuide3.class);
        intent.putExtra("data", cardBean);
        intent.putExtra("pageFrom", pageFrom);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar launcher is passed; initView turns on the title bar itself and sets its
        // text from pageFrom.
        setContentLayout(R.layout.activity_add_bank_card_guide2, null);
        ViewInjector.inject(this);
        // The order matters: loadIntentData sets pageFrom and cardType, which initView reads, and
        // bindListeners needs the views found by initView.
        loadIntentData();
        initView();
        bindListeners();
    }

    protected void initAgreementTextView() {
        TextView agreement = (TextView) findViewById(R.id.tv_agreement);
        int greenColor = getResources().getColor(R.color.blue_app);
        getResources().getColor(R.color.gray_9ba9a9);
        SpannableStringBuilder sb = new SpannableStringBuilder("已阅读并同意《星河通行证快捷支付用户服务协议》、《隐私政策》");
        // The span offsets are character indices into the literal above: 6 to 23 and 24 to 30 each
        // cover one bracketed title including its brackets, so a text change needs new offsets.
        sb.setSpan(new PrivacyHelpSpan(this, greenColor), 6, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AgreementHelpSpan(this, greenColor), 24, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setText(sb);
    }

    // Hides the day column so only year and month can be picked
    private void hideDayField(DatePicker dp) {
        try {
            // From API 21 the day spinner is found by the platform's internal "day" view id; a
            // zero id or a missing view leaves the picker unchanged.
            if (Build.VERSION.SDK_INT >= 21) {
                Resources system = Resources.getSystem();
                int dayId = system.getIdentifier("day", "id", "android");
                if (dayId != 0) {
                    View dayPicker = dp.findViewById(dayId);
                    if (dayPicker != null) {
                        dayPicker.setVisibility(View.GONE);
                    }
                }
            } else {
                // Older platform versions keep the day spinner in a private field named
                // mDaySpinner or mDayPicker, which is read by reflection.
                Field[] datePickerfFields = dp.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || "mDayPicker".equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(dp);
                        } catch (IllegalAccessException | IllegalArgumentException e) {
                            Logger.logStackTrace(e);
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a reflection or cast error, is logged, and the picker keeps its
            // day column.
            Logger.logStackTrace(e);
        }
    }
}
