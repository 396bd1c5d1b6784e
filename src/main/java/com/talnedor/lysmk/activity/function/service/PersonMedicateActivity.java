/*
 * Lets the user pick one of three medical-expense histories, choose a month range in a bottom
 * popup, and open HistoryResultActivity with that range and a bill type. onCreate registers the
 * three entries, sets the default range and loads the user's certificate cards. Every click,
 * including the popup's cancel and confirm, first checks for a card of type "01" and offers a
 * binding dialog when none is found. An entry click records queryType and opens the popup, and
 * confirm reads queryType back to fill the query title and billType. A return from request code 2
 * with RESULT_OK reloads the card list.
 */
package com.talnedor.lysmk.activity.function.service;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetCertCardListAction;
import com.talnedor.lysmk.util.DateRangeChecker;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.Logger;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PersonMedicateActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer,View.OnClickListener {
    @Override
    public void initTitleBar(TitleBarViews views) {
        views.getRightText().setText(R.string.person_medicate);
    }

    /**
     * Default range bounds set in initView; showDatePopup formats them into startDate and endDate
     * each time it opens.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    private PopupWindow popupWindow;
    /**
     * yyyyMMdd strings sent as dateFrom and dateTo; package-private, so other classes in this
     * package can replace them.
     */
    String startDate, endDate;
    /**
     * 1 for outpatient, 0 for pharmacy and 2 for inpatient, matching the billType sent on confirm.
     */
    private int queryType;


    /**
     * Starts empty rather than null; onClick checks it for a type "01" card before any action.
     */
    List<GetCertCardListAction.Response.DetailBean> certCards = new ArrayList<>();

    /**
     * 隐藏 DatePicker 中的日选择控件，只保留年月
     */
    private void hideDayPicker(DatePicker mDatePicker) {
        // Either path catches and logs any exception, so a picker whose day field cannot be found
        // stays fully visible and the popup still opens.
        try {
            // From Lollipop on, the day spinner is found by the framework's "day" id;
            // getIdentifier returns 0 when no such id exists, and the lookup is then skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (daySpinnerId != 0) {
                    View daySpinner = mDatePicker.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            } else {
                // On older versions, the day widget is reached by reflection over DatePicker's
                // declared fields, matching either of two field names.
                Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || ("mDayPicker".equals(datePickerField.getName()))) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException | IllegalArgumentException e) {
                            Logger.logStackTrace(e);
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    final void setWindowAlpha(float bgAlpha) {
        // The alpha is written into the window's layout attributes and takes effect only when
        // setAttributes applies them. A value of 1.0 is opaque, and 0.60 dims this activity's
        // window while the popup shows.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /* 初始化点击事件 */
    private void initView() {
        LinearLayout hisPharmacy = (LinearLayout) findViewById(R.id.tv_history_door);
        LinearLayout hisDrugstore = (LinearLayout) findViewById(R.id.tv_history_drugstore);
        LinearLayout hisHospital = (LinearLayout) findViewById(R.id.tv_history_hospital);

        // All three entries share this activity's onClick, which tells them apart by view id.
        hisPharmacy.setOnClickListener(this);
        hisDrugstore.setOnClickListener(this);
        hisHospital.setOnClickListener(this);

        startCalendar = Calendar.getInstance();
        // The day is set to 1 before the month moves back, so the shift cannot land on a day the
        // target month lacks. Together with the current month this gives six months, so in August
        // the start becomes 1 March. In January MONTH becomes -5, which the lenient Calendar
        // resolves to August of the previous year.
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        startCalendar.set(Calendar.MONTH, startCalendar.get(Calendar.MONTH) - 5);
        endCalendar = Calendar.getInstance();
        // The end is the last day of the current month, for example 30 in a 30-day month, so the
        // default range covers whole months.
        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /* 加载社保卡列表 */
    private void loadCertCards() {
        GetCertCardListAction.Params params = new GetCertCardListAction.Params();
        // CertCardListListener receives the activity; this class never reassigns certCards.
        LoadingRequest<GetCertCardListAction.Response> request = new LoadingRequest<>(params, this, getSynchronizedTag(), new CertCardListListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /* 显示日期选择pop */
    private void showDatePopup() {
        // The range is formatted before the popup opens, so confirming without touching the
        // pickers sends the default months. Each call builds its own SimpleDateFormat.
        startDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(startCalendar.getTime());
        endDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(endCalendar.getTime());

        View popView = LayoutInflater.from(this).inflate(R.layout.pop_time_select, null);
        TextView cancel = (TextView) popView.findViewById(R.id.tv_select_cancel);
        TextView confirm = (TextView) popView.findViewById(R.id.tv_select_confirm);

        // Cancel and confirm use the same onClick as the entry views, so they also go through the
        // card check.
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        DatePicker startPicker = (DatePicker) popView.findViewById(R.id.dpPicker1);
        // The start picker opens on day 1 and the end picker on the last day of its month,
        // matching the calendars; with the day spinner hidden, only year and month can be chosen.
        startPicker.init(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), 1, new StartDateChangedListener(this));
        hideDayPicker(startPicker);

        DatePicker endPicker = (DatePicker) popView.findViewById(R.id.dpPicker2);
        endPicker.init(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), new EndDateChangedListener(this));
        hideDayPicker(endPicker);

        // Full width and content height, shown at the bottom of the screen.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus and outside touch let the back key or a tap outside dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        // The window is dimmed after the popup shows, and any dismissal then goes through
        // WindowAlphaResetListener.
        setWindowAlpha(0.60f);
        popupWindow.setOnDismissListener(new WindowAlphaResetListener(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_person_medicate, this);
        setTitleBarBackground(R.color.white);
        initView();

        loadCertCards();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code and result reload the card list; other results are ignored.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            loadCertCards();
        }
    }

    @Override
    public void onClick(View v) {
        // Created before the check because the binding dialog's listener receives the same Intent.
        Intent intent = new Intent();
        // The check runs on every click, before the view id is read.
        if (!GetCertCardListAction.Response.containsCertCard("01", certCards)) {
            // The two-button dialog gets the message and AddMedicareCardClickListener; its other
            // texts and listener are null and the last argument is false.
            DialogUtils.showTwoButtonDialog(this, getString(R.string.suggest_bind_card_social), null, null, new AddMedicareCardClickListener(this, intent), null, false);
        } else {
            switch (v.getId()) {
                case R.id.tv_history_door:

                    // queryType only records the choice; nothing is sent until confirm.
                    queryType = 1;
                    showDatePopup();
                    break;
                case R.id.tv_history_drugstore:

                    queryType = 0;
                    showDatePopup();
                    break;
                case R.id.tv_history_hospital:

                    queryType = 2;
                    showDatePopup();
                    break;
                case R.id.tv_select_cancel:
                    popupWindow.dismiss();
                    break;
                case R.id.tv_select_confirm:
                    // An invalid range breaks out before the dismiss, so the popup stays open for
                    // another choice.
                    if (!DateRangeChecker.checkRange(this, startDate, endDate)) {
                        break;
                    }
                    popupWindow.dismiss();
                    // startDate and endDate are sent as last set, by showDatePopup or by anything
                    // that changed them since.
                    intent.putExtra("dateFrom", startDate);
                    intent.putExtra("dateTo", endDate);
                    // Each type sets a display title and a billType string equal to queryType, so
                    // queryType 2 sends billType "2".
                    switch (queryType) {
                        case 1: //门诊费用
                            intent.putExtra("query", "门诊费用清单");
                            intent.putExtra("billType", "1");
                            break;
                        case 0: //药店费用
                            intent.putExtra("query", "药店费用清单");
                            intent.putExtra("billType", "0");
                            break;
                        case 2: //住院费用
                            intent.putExtra("query", "住院费用清单");
                            intent.putExtra("billType", "2");
                            break;
                        default:
                            break;
                    }
                    // HistoryResultActivity is started without waiting for a result.
                    intent.setClass(this, HistoryResultActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

}
