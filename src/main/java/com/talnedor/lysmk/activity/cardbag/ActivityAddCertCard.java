/*
 * Builds a card-binding form at runtime from a configuration bean passed in the launching intent,
 * then submits what the user typed to one of two bind requests. initView parses the bean and
 * buildConfigRows turns each config entry into a labelled row. Every value-bearing widget, visible
 * or hidden, is registered in the shared inputs map under its config key. updateNextButton,
 * bindMembershipCard and bindCertCard all read that map. Pickers, a province sheet and an
 * extra-button request write their choices back into those registered fields. Event-bus
 * subscriptions, held from onCreate to onDestroy, route pack-check results to the pack launcher
 * and close the screen when a matching end event arrives.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.DynamicBizActivity;
import com.talnedor.lysmk.activity.adapter.CarTypeAdapter;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.model.event.Event;
import com.talnedor.lysmk.model.event.TravelCardEndEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.BindMembershipCardAction;
import com.talnedor.lysmk.net.action.MemberCardConfigAction;
import com.talnedor.lysmk.net.action.MembercardTextWithBtnAction;
import com.talnedor.lysmk.net.action.XmBindCertCardAction;
import com.talnedor.lysmk.util.DensityUtils;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.util.StringUtils;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

public class ActivityAddCertCard extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {
    private NoDoubleClickButton nextButton;
    private LinearLayout contentLayout;

    private TextView titleView;
    private String payConst;
    private String certType;
    /**
     * Never null once initView has run: it falls back to an empty bean when the intent carries
     * neither a parcelable nor a parsable JSON string.
     */
    MemberCardConfigAction.Response.DetailBean detail;
    /**
     * Maps each config key to the field holding its value. A later row with the same key replaces
     * the earlier entry, so only the last field for a key is validated and submitted.
     */
    ArrayMap<String, ClearEditText> inputs;
    /**
     * Holds the province text shown on the plate row; the carPlate case always resets it to its
     * default entry.
     */
    String selectedProv;
    Calendar calendar;
    Calendar altCalendar;
    /**
     * Created on first use and then reused, so later date rows share one popup and only its
     * confirm listener is swapped.
     */
    PopupWindow datePopup;
    android.support.design.widget.BottomSheetDialog provDialog;

    /**
     * Weight 2 against the row's weightSum of 7 gives the label two sevenths of the row width; the
     * input gets the other five.
     */
    private void addLabel(LinearLayout layout, String s) {
        TextView label = new TextView(this);
        label.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
        label.setText(s);
        label.setTextColor(Color.BLACK);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(label);
    }

    void showDatePicker(ClearEditText clearEditText) {
        // Reuse path: rebinding the confirm listener makes the chosen date land in the field
        // tapped this time, not in the one that first created the popup.
        if (datePopup != null) {
            datePopup.getContentView().findViewById(R.id.tv_select_confirm).setOnClickListener(new DatePickConfirmListener(this, clearEditText));
            datePopup.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
            return;
        }
        // Both calendars are created together, on first use only, so the picker opens at the
        // current date the first time.
        if (this.calendar == null) {
            this.calendar = Calendar.getInstance();
            this.altCalendar = Calendar.getInstance();
        }
        View datePickerLayout = LayoutInflater.from(this).inflate(R.layout.pop_time_select_one, null);
        datePickerLayout.findViewById(R.id.tv_select_cancel).setOnClickListener(new DismissDialogClickListener(this));
        datePickerLayout.findViewById(R.id.tv_select_confirm).setOnClickListener(new DatePickConfirmListener(this, clearEditText));
        DatePicker datePicker = (DatePicker) datePickerLayout.findViewById(R.id.dpPicker1);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH.
        datePicker.init(calendar.get(1), this.calendar.get(2), this.calendar.get(5),new DateChangedListener(this));
        datePopup = new PopupWindow(datePickerLayout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        datePopup.setFocusable(true);
        // A non-null background is set together with the outside-touchable flag so that taps
        // outside the popup can dismiss it.
        datePopup.setBackgroundDrawable(new BitmapDrawable());
        datePopup.setOutsideTouchable(true);
        datePopup.setTouchable(true);
        datePopup.setAnimationStyle(R.style.popupAnimation);
        datePopup.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
        // Dims the activity window while the popup is open; restoring it is left to the dismiss
        // listener.
        setWindowAlpha(0.6f);
        datePopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Only reached from the menu text's click, which is wired only when menuConfig is non-null, so
     * the lambda's dereference of menuConfig.url is reached only in that case. The positive button
     * opens the menu URL with request code 13356, and onActivityResult answers that code by
     * re-sending the membership bind.
     */
    final void showRemarkDialog(String s) {
        DialogUtils.showTwoButtonDialog(this, s, detail.menuConfig != null ? getString(R.string.go) + detail.menuConfig.title : getString(R.string.deactivation),
                getString(R.string.cancel),
                (dialog, which) -> {
                    Intent intent = new Intent(ActivityAddCertCard.this, DynamicBizActivity.class);
                    intent.putExtra("to", detail.menuConfig.url);
                    intent.putExtra("isNeedAuth", false);
                    startActivityForResult(intent, 13356);
                }
                , null, false);
    }

    /**
     * The flag is passed unchanged to BindMembershipCardListener: the Next button sends true and
     * the return from the menu page sends false.
     */
    private void bindMembershipCard(boolean b) {
        BindMembershipCardAction.Params params = new BindMembershipCardAction.Params();
        if (!TextUtils.isEmpty(detail.companyId)) {
            params.companyId = detail.companyId;
        }
        JSONObject keyNo = new JSONObject();
        // cardNo and cardPwd go into dedicated params; every other key is a candidate for the
        // keyNo JSON object.
        for (Map.Entry<String, ClearEditText> entry : inputs.entrySet()) {
            switch (entry.getKey()) {
                case "cardNo":
                    params.cardNo = entry.getValue().getText().toString().trim();
                    break;
                case "cardPwd":
                    params.cardPwd = entry.getValue().getText().toString().trim();
                    break;
                default:
                    // The tag is the row's config type. A prefilled masked field whose text still
                    // equals the session's masked value is skipped with continue. Other text falls
                    // through the later case comparisons to default and is put into keyNo.
                    // Example: an untouched mobile row showing mobileFuzzy is left out.
                    switch ((String) entry.getValue().getTag()) {
                        case "text-show-userRealName":
                            if (entry.getValue().getText().toString().trim().equals(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy))
                                continue;
                        case "text-show-mobile":
                            if (entry.getValue().getText().toString().trim().equals(UserSessionManager.getInstance().getUserInfo().mobileFuzzy))
                                continue;
                        case "text-show-certifId":
                            if (entry.getValue().getText().toString().trim().equals(UserSessionManager.getInstance().getUserInfo().certifIdFuzzy))
                                continue;
                        default:
                            keyNo.put(entry.getKey(), entry.getValue().getText().toString().trim());
                    }
            }
        }
        // keyNo is attached only when at least one extra field was collected; otherwise the param
        // stays unset.
        if (keyNo.size() != 0) {
            params.keyNo = keyNo;
        }
        LoadingRequest request = new LoadingRequest<>(params, this, getSynchronizedTag(),
                new BindMembershipCardListener(this, b));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * titleView is assigned in initTitleBar, so the title bar must be initialised before this runs
     * or setting the card title fails.
     */
    private void initView() {
        nextButton = findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        contentLayout = findViewById(R.id.ll_content);
        inputs = new ArrayMap<>();
        payConst = getIntent().getStringExtra("key_pay_const");
        // Two intent formats are accepted: a parcelable bean under "data", or a JSON string under
        // the same key. An empty string or a parse failure yields a blank bean with no rows.
        detail = getIntent().getParcelableExtra("data");
        if (detail == null) {
            String extraString = getIntent().getStringExtra("data");
            if (TextUtils.isEmpty(extraString)) {
                detail = new MemberCardConfigAction.Response.DetailBean();
            } else {
                try {
                    detail = JSON.parseObject(extraString, MemberCardConfigAction.Response.DetailBean.class);
                } catch (Exception e) {
                    detail = new MemberCardConfigAction.Response.DetailBean();
                }
            }
        }
        certType = getIntent().getStringExtra("certType");
        if (!TextUtils.isEmpty(detail.cardName)) {
            titleView.setText(getString(R.string.add) + detail.cardName);
        }
        if (!TextUtils.isEmpty(detail.remark)) {
            ((TextView) findViewById(R.id.tv_remark)).setText(detail.remark);
        }
        // The menu link is shown and made clickable only when menuConfig exists; onClick and
        // showRemarkDialog rely on that.
        if (detail.menuConfig != null) {
            TextView menu = findViewById(R.id.tv_menuText);
            menu.setText(detail.menuConfig.title);
            menu.setTypeface(Typeface.DEFAULT_BOLD);
            menu.setTextColor(getResources().getColor(R.color.blue_1985ff));
            menu.setOnClickListener(this);
            menu.setVisibility(View.VISIBLE);
        }
        buildConfigRows();
    }

    /**
     * Each row is 50dp high with 15dp side margins and a horizontal weightSum of 7. A label takes
     * weight 2 and the input area weight 5.
     */
    private void buildConfigRows() {
        List<MemberCardConfigAction.Response.DetailBean.ConfigBean> config = detail.config;
        if (config != null && config.size() > 0) {
            for (MemberCardConfigAction.Response.DetailBean.ConfigBean configBean : config) {
                LinearLayout container = new LinearLayout(this);
                LinearLayout.LayoutParams row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 50f));
                row.setMargins(DensityUtils.dp2px(this, 15f), 0, DensityUtils.dp2px(this, 15f), 0);
                container.setOrientation(LinearLayout.HORIZONTAL);
                container.setWeightSum(7f);
                container.setLayoutParams(row);
                if (!TextUtils.isEmpty(configBean.keyName)) {
                    addLabel(container, configBean.keyName);
                }
                // A row without a type is dropped whole, label included, because continue skips
                // adding the container to the content layout.
                if (TextUtils.isEmpty(configBean.type)) {
                    continue;
                }
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5);
                ClearEditText editText;
                switch (configBean.type) {
                    case "text":
                        createInputField(inputParams, container, configBean, true);
                        break;
                    // Date rows are not focusable and open a picker on click instead of taking
                    // typed text; the drawable on the right marks them as tappable.
                    case "date":
                        editText = createInputField(inputParams, container, configBean, true);
                        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_to_right_pressed), null);
                        editText.setClearable(false);
                        editText.setCursorVisible(false);
                        editText.setFocusable(false);
                        editText.setOnClickListener(new InputConfirmClickListener(this, editText));
                        break;
                    case "password":
                        // For pay constant "9905" the password field is built with the non-Chinese
                        // filter turned off; any other value keeps it on. In both cases the text
                        // is masked.
                        editText = (payConst != null && "9905".equals(payConst)) ?
                                createInputField(inputParams, container, configBean, false) :
                                createInputField(inputParams, container, configBean, true);
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        break;
                    case "text-with-btn":
                        List<MemberCardConfigAction.Response.DetailBean.ConfigBean.ExtraDataBean> extraData = configBean.extraData;
                        // Without at least one extra-data entry no field is created, so the key
                        // never enters inputs and the row shows only its label. Only the first
                        // entry configures the button.
                        if (extraData != null && extraData.size() != 0) {
                            LinearLayout horizontalLayout = new LinearLayout(this);
                            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                            horizontalLayout.setLayoutParams(inputParams);
                            editText = createInputField(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1),
                                    horizontalLayout, configBean, true);
                            addActionButton(editText, horizontalLayout, configBean.extraData.get(0));
                            container.addView(horizontalLayout);
                            inputs.put(configBean.key, editText);
                        }
                        break;
                    case "text-show-mobile":
                        editText = createInputField(inputParams, container, configBean, true);
                        editText.setText(UserSessionManager.getInstance().getUserInfo().mobileFuzzy);
                        // setFilters replaces the whole filter array, so this field keeps only the
                        // 11-character limit. It is disabled anyway, showing the masked mobile
                        // number.
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        editText.setEnabled(false);
                        break;
                    case "text-show-userRealName":
                        editText = createInputField(inputParams, container, configBean, true);
                        editText.setText(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy);
                        editText.setEnabled(false);
                        break;
                    case "text-show-certifId":
                        editText = createInputField(inputParams, container, configBean, true);
                        editText.setText(UserSessionManager.getInstance().getUserInfo().certifIdFuzzy);
                        editText.setEnabled(false);
                        break;
                    case "enum":
                        List<MemberCardConfigAction.Response.DetailBean.ConfigBean.ExtraDataBean> enumExtra = configBean.extraData;
                        if (enumExtra != null && enumExtra.size() != 0) {
                            // The ClearEditText is never attached to the layout. It only holds the
                            // selected value under the row key, so validation and submission read
                            // what the item-selected listener writes into it.
                            View spinnerView = View.inflate(this, R.layout.layout_spinner, null);
                            Spinner spinner = spinnerView.findViewById(R.id.spinner);
                            spinnerView.setLayoutParams(inputParams);
                            ClearEditText carEditText = new ClearEditText(this);
                            carEditText.setTag(configBean.type);
                            inputs.put(configBean.key, carEditText);
                            spinner.setOnItemSelectedListener(new ExtraDataItemSelectedListener(this, carEditText, configBean));
                            spinner.setAdapter(new CarTypeAdapter(this, configBean .extraData));
                            container.addView(spinnerView);
                        }
                        break;
                    case "carPlate":
                        // The list holds 34 entries; index 13 is the default shown in the province
                        // view.
                        String[] provs = "京,津,冀,鲁,晋,蒙,辽,吉,黑,沪,苏,浙,皖,闽,赣,豫,鄂,湘,粤,桂,渝,川,贵,云,藏,陕,甘,青,琼,新,港,澳,台,宁"
                                .split(",");
                        View carPlateView = View.inflate(this, R.layout.layout_car_plate, null);
                        carPlateView.setLayoutParams(inputParams);
                        this.selectedProv = "闽";
                        TextView textView = carPlateView.findViewById(R.id.tv_prov);
                        // The tag is the index of the selected entry in provs: the default "闽"
                        // sits at index 13. showProvinceSelector reads this tag to mark the
                        // selected cell.
                        textView.setTag(13);
                        textView.setText(selectedProv);
                        textView.setOnClickListener(new ShowOptionsClickListener(this, textView, provs));
                        LinearLayout rootView = carPlateView.findViewById(R.id.root);
                        // Child views 1 and 3 to 7 of the plate layout are handed to the text
                        // listener as the display cells for the typed plate number.
                        ArrayList<TextView> list = new ArrayList<>();
                        list.add((TextView) rootView.getChildAt(1));
                        list.add((TextView) rootView.getChildAt(3));
                        list.add((TextView) rootView.getChildAt(4));
                        list.add((TextView) rootView.getChildAt(5));
                        list.add((TextView) rootView.getChildAt(6));
                        list.add((TextView) rootView.getChildAt(7));
                        EditText carNumberInput = carPlateView.findViewById(R.id.et_car_plate);
                        // A detached holder field, like the enum case: the typed plate goes
                        // through CardNumberTextAction, and this field is what inputs exposes for
                        // validation and sending.
                        ClearEditText carNumberClearInput = new ClearEditText(this);
                        carNumberClearInput.setTag(configBean.type);
                        inputs.put(configBean.key, carNumberClearInput);
                        com.jakewharton.rxbinding.widget.RxTextView.textChanges(carNumberInput).observeOn(AndroidSchedulers.mainThread()).subscribe(new CardNumberTextAction(this, carNumberClearInput, list));
                        container.addView(carPlateView);
                        break;
                    case "carPlateColor":
                        View colorView = View.inflate(this, R.layout.layout_car_plate_color, null);
                        colorView.setLayoutParams(inputParams);
                        RadioGroup carPlateColorSpinner = colorView.findViewById(R.id.rg_car_plate_color);
                        LinearLayout carContainer = colorView.findViewById(R.id.right_container);
                        // Detached holder for the chosen plate color; the checked-change listener
                        // also receives the right-side container and the radio group.
                        ClearEditText carPlateColorEditText = new ClearEditText(this);
                        carPlateColorEditText.setTag(configBean.type);
                        inputs.put(configBean.key, carPlateColorEditText);
                        carPlateColorSpinner.setOnCheckedChangeListener(new RadioGroupCheckedListener(this, carPlateColorEditText, carContainer, carPlateColorSpinner));
                        container.addView(colorView);
                        break;
                    default:
                        break;
                }
                // Rows are appended in config order, after any type-specific widget has been added
                // to the container.
                contentLayout.addView(container);
            }
        }
    }

    /**
     * Mirrors bindMembershipCard except that certNo replaces cardNo, certType comes from the
     * intent, and no company id is sent. The same masked-value skipping applies to extra fields.
     */
    private void bindCertCard() {
        XmBindCertCardAction.Params params = new XmBindCertCardAction.Params();
        params.certType = certType;
        JSONObject keyNo = new JSONObject();
        for (Map.Entry<String, ClearEditText> entry : inputs.entrySet()) {
            switch (entry.getKey()) {
                case "certNo":
                    params.certNo = entry.getValue().getText().toString().trim();
                    break;
                case "cardPwd":
                    params.cardPwd = entry.getValue().getText().toString().trim();
                    break;
                default:
                    switch ((String) entry.getValue().getTag()) {
                        case "text-show-userRealName":
                            if (entry.getValue().getText().toString().trim().equals(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy)) {
                                continue;
                            }
                        case "text-show-mobile":
                            if (entry.getValue().getText().toString().trim().equals(UserSessionManager.getInstance().getUserInfo().mobileFuzzy))
                                continue;
                        case "text-show-certifId":
                            if (entry.getValue().getText().toString().trim().equals(UserSessionManager.getInstance().getUserInfo().certifIdFuzzy))
                                continue;
                        default:
                            keyNo.put(entry.getKey(), entry.getValue().getText().toString().trim());
                    }
            }
        }
        if (keyNo.size() != 0) {
            params.keyNo = keyNo;
        }
        LoadingRequest request = new LoadingRequest<>(params, this, getSynchronizedTag(),
                new BindCertCardListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * The button is enabled unless some registered field is empty after trimming. With no
     * registered inputs it stays enabled; hidden holder fields count too, so an unset spinner or
     * plate row keeps it disabled.
     */
    final void updateNextButton() {
        nextButton.setEnabled(true);
        for (Map.Entry<String, ClearEditText> entry : inputs.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue().getText().toString().trim())) {
                nextButton.setEnabled(false);
            }
        }
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        // Keeps the right-hand title text so initView can replace it with the card name.
        titleView = titleBarViews.getRightText();
        titleView.setText(R.string.select_member_card);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any return from the menu page re-submits the membership bind
        // without the flag.
        if (requestCode == 13356) {
            bindMembershipCard(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                // Cert type "03" goes through the membership-card bind; any other value, including
                // null, uses the cert-card bind.
                if ("03".equals(certType)) {
                    bindMembershipCard(true);
                } else {
                    bindCertCard();
                }
                break;
            case R.id.tv_menuText:
                // http URLs show the remark dialog first. Package URLs open a dynamic pack. Any
                // other scheme does nothing.
                if (detail.menuConfig.url.startsWith("http")) {
                    showRemarkDialog(detail.menuConfig.popupRemark);
                } else if (detail.menuConfig.url.startsWith("xmsmk://package")) {
                    try {
                        DialogUtils.showLoadingDialog(this, "", false);
                        // For example a URL ending in "package/abc?x=1" gives packPathSrc
                        // "abc?x=1", packPath "abc", and extra options parsed from "x=1". A URL
                        // without the trailing slash throws, and the catch logs it and closes the
                        // loading dialog.
                        String packPathSrc = detail.menuConfig.url.split("xmsmk://package/")[1];
                        String packPath = packPathSrc.split("[?]")[0];
                        BasePack basePackInfo = DynamicResourceManager.getInstance().getBiz(packPath);
                        String[] packParts = packPathSrc.split("[?]");
                        if (packParts.length > 1) {
                            basePackInfo.setExtraOptions(StringUtils.parseQueryString(packParts[1]));
                        }
                        if (null == basePackInfo) {
                            DialogUtils.dismissLoadingDialog();
                        }
                        bizLoader.openPack(basePackInfo);
                    } catch (Exception ex) {
                        Logger.logStackTrace(ex);
                        DialogUtils.dismissLoadingDialog();
                    }
                }
                break;
        }
    }

    /**
     * Created in onCreate before initView; it opens packs from onClick and receives pack check
     * results from the event bus.
     */
    private NativePackLauncher bizLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_social_card, this);
        // Registered before any request can start so that pack results and end events reach this
        // screen; onDestroy unregisters it before calling super.
        UmsEventBusUtils.register(this);
        bizLoader = new NativePackLauncher(this, ActivityAddCertCard.class.getName());
        initView();
    }

    @Override
    protected void onDestroy() {
        UmsEventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Forwards the pack check result to the launcher, which continues the open started in onClick.
     */
    public void onEventMainThread(PackItem packItem) {
        bizLoader.onCheckResult(packItem);
    }

    public void onEventMainThread(TravelCardEndEvent event) {
        finish();
    }

    /**
     * Generic event path: it closes the screen only for a TravelCardEndEvent whose name is exactly
     * "apply_travel_card_end". The typed handler above closes it for any TravelCardEndEvent.
     */
    public void onEventMainThread(Event event) {
        if (!(event instanceof TravelCardEndEvent)) {
            return;
        }
        TravelCardEndEvent evt = (TravelCardEndEvent) event;
        if (!evt.getName().equals("apply_travel_card_end")) {
            return;
        }
        finish();
    }


    /**
     * 拒绝包含字母、数字、汉字及所列标点以外字符的输入
     */
    private class SymbolBlockFilter implements InputFilter {
        /**
         * The leading ^ negates the class, so find() hits any character outside the allowed set.
         * One such character rejects the whole inserted text, not just that character.
         */
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]" +
                "=%&$|\\/♀♂#¥£¢€\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜\ufe41\ufe42｀．]");

        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            // Returning an empty string drops the insertion; returning null accepts the source
            // unchanged.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                return "";
            }
            return null;
        }
    }


    /**
     * 非中文或非文字的字符限制
     */
    private class NonChineseWordFilter implements InputFilter {
        /**
         * matches() needs the whole inserted text to consist of characters that are neither CJK
         * ideographs, word characters nor full-width parentheses. Typing "-" alone is rejected,
         * while pasting "ab-" passes because a and b are word characters.
         */
        private String regex = "([^\\u4e00-\\u9fa5\\w（）])+?";

        NonChineseWordFilter(boolean block) {
            rejectOnMatch = block;
        }

        private boolean rejectOnMatch;

        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            // With the flag off, every input passes this filter; the other filters in the array
            // still apply.
            if (!rejectOnMatch) {
                return null;
            }
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.matches()) {
                return "";
            } else if (matcher.matches()) {
                return "";
            }
            return null;
        }

    }

    private class UnsupportedCharFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            //拒绝代理项字符和其他符号（如表情符号）
            for (int i = start; i < end; i++) {
                // The check runs per UTF-16 char, so an emoji outside the basic plane shows up as
                // surrogate halves and is rejected.
                int t = (int) source.charAt(i);
                int type = Character.getType(t);
                // 19 and 28 are Character.SURROGATE and Character.OTHER_SYMBOL.
                if (type == 19 || type == 28) {
                    return "";
                }
            }
            return null;
        }
    }

    /**
     * Changes the alpha of the whole activity window; 0.6f dims the screen behind the date popup.
     */
    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    private void addActionButton(ClearEditText editText, LinearLayout horizontalLayout,
                                 MemberCardConfigAction.Response.DetailBean.ConfigBean.ExtraDataBean extraDataBean) {
        NoDoubleClickButton button = new NoDoubleClickButton(this);
        button.setBackgroundResource(R.drawable.selector_btn_bg_green_small);
        button.setPadding(DensityUtils.dp2px(this, 15), DensityUtils.dp2px(this, 5),
                DensityUtils.dp2px(this, 15), DensityUtils.dp2px(this, 5));
        // -2 is WRAP_CONTENT for both dimensions, so the button sizes to its text beside the
        // weighted field.
        button.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        if (!TextUtils.isEmpty(extraDataBean.btnName))
            button.setText(extraDataBean.btnName);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new ExtraDataClickListener(this, editText, extraDataBean));
        horizontalLayout.addView(button);
    }

    /**
     * Posts to the sub-URL named in the extra data; the response listener gets the same field and
     * bean to write the result back into that row.
     */
    void requestButtonAction(ClearEditText editText, MemberCardConfigAction.Response.DetailBean.ConfigBean.ExtraDataBean extraDataBean) {
        MembercardTextWithBtnAction.Params params = new MembercardTextWithBtnAction.Params();
        params.setSubUrl(extraDataBean.btnActionUrl);
        LoadingRequest request = new LoadingRequest<>(params, this, getSynchronizedTag(),
                new ExtraDataResponseListener(this, extraDataBean, editText));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private android.support.v7.app.AlertDialog alertDialog;

    /**
     * Empty or null options show nothing. Otherwise the first option is preselected and stored, so
     * pressing the confirm button without touching the list writes colors[0].
     */
    void showCarNumberPicker(String[] colors, ClearEditText editText) {
        if (colors == null || colors.length == 0) {
            return;
        }
        selectedItem = colors[0];
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("请选择一张" + detail.cardName);
        // Only updates the pending choice; the field changes when the positive button is pressed.
        builder.setSingleChoiceItems(colors, 0, (dialog, which) -> selectedItem = colors[which]);
        builder.setPositiveButton("确定", (dialog, which) -> {
            alertDialog.dismiss();
            editText.setText(selectedItem);
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shared by the dialog's two listeners; overwritten each time the picker is opened.
     */
    private String selectedItem;

    /**
     * The sheet is built once and then only reshown; the cells, their selection and the listener's
     * references stay those of the first call.
     */
    void showProvinceSelector(TextView textView, String[] provinces) {
        if (provDialog != null) {
            provDialog.show();
            return;
        }
        provDialog = new android.support.design.widget.BottomSheetDialog(this);
        View v = View.inflate(this, R.layout.layout_car_plate_prov_select, null);
        FlexboxLayout flexboxLayout = v.findViewById(R.id.flexbox);

        // Index-to-cell map handed to every cell listener, so a click can reach the other cells,
        // for example to change which one is selected.
        ArrayMap<Integer, TextView> map = new ArrayMap<>();
        for (int i = 0; i < provinces.length; i++) {
            TextView textView2 = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 40f), DensityUtils.dp2px(this, 40f));
            lp.setMargins(DensityUtils.dp2px(this, 3f), DensityUtils.dp2px(this, 3f), DensityUtils.dp2px(this, 3f), DensityUtils.dp2px(this, 3f));
            textView2.setLayoutParams(lp);
            textView2.setGravity(Gravity.CENTER);
            textView2.setBackgroundResource(R.drawable.selector_gird_item_car_plate);
            textView2.setTextColor(getResources().getColorStateList(R.color.car_plate_prov_select_text_color));
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            textView2.setTag(i);
            textView2.setOnClickListener(new OptionSelectClickListener(this, textView, provinces, map));
            // Marks the cell whose index equals the province view's tag; with the default tag 13
            // that is the cell for "闽".
            textView2.setSelected(i == (int) textView.getTag());
            textView2.setText(provinces[i]);

            map.put(i, textView2);
            flexboxLayout.addView(textView2);
        }

        provDialog.setContentView(v);
        provDialog.show();
    }

    private void watchTextChanges(ClearEditText editText) {
        // Every text change in a visible input recomputes the Next button state across all
        // registered fields.
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(editText).observeOn(AndroidSchedulers.mainThread()).subscribe(changeEvent -> updateNextButton());
    }

    @NonNull
    private ClearEditText createInputField(LinearLayout.LayoutParams inputParams, LinearLayout horizontalLayout,
                                           MemberCardConfigAction.Response.DetailBean.ConfigBean configBean,
                                           boolean canNotInputNonChinese) {
        ClearEditText simpleInput = new ClearEditText(this);
        // Filters run in array order: surrogate and other-symbol characters, optional non-Chinese
        // check, allowed-symbol check, then a 20-character cap.
        simpleInput.setFilters(new InputFilter[]{new UnsupportedCharFilter(), new NonChineseWordFilter(canNotInputNonChinese), new SymbolBlockFilter(), new InputFilter.LengthFilter(20)});
        simpleInput.setLayoutParams(inputParams);
        simpleInput.setSingleLine();
        simpleInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        simpleInput.setBackground(null);
        simpleInput.setGravity(Gravity.CENTER_VERTICAL);
        simpleInput.setTextColor(getResources().getColor(R.color.gray_7a7f9a));
        simpleInput.setHint(TextUtils.isEmpty(configBean.tag) ? "" : configBean.tag);
        // The tag carries the config type, which the bind methods switch on to skip untouched
        // masked fields.
        simpleInput.setTag(configBean.type);
        watchTextChanges(simpleInput);
        horizontalLayout.addView(simpleInput);
        // Registers the field under its config key; this put is what lets validation and both bind
        // requests see the value.
        this.inputs.put(configBean.key, simpleInput);
        return simpleInput;
    }
}
