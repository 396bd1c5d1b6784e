/*
 * Collects the criteria for a history query and starts the matching result screen. onCreate sets
 * the layout, initView wires the click targets and reads billType, and initDefaults fills in the
 * first insurance type and a date range from six months back to today. Clicks on the type or date
 * rows open a bottom PopupWindow, and a confirmed date writes back into the shared calendar and
 * date-string fields. The next button checks the range (skipped for billType "6") and forwards the
 * dates and other extras according to billType.
 */
package com.talnedor.lysmk.activity.function.service;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.util.DateRangeChecker;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.lysmk.view.WheelView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * 历史交易查询
 */
public class HistoryDealActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {

	/**
	 * Display names for the wheel picker; entry i lines up with insCodes[i] and accTypeCodes[i],
	 * so the three arrays must keep the same length and order.
	 */
	private static final String[] insuranceTypeNames = new String[]{"全部", "医疗保险", "养老保险", "工伤保险",
			"失业保险", "生育保险", "机关事业单位养老保险", "职业年金"};
	static final String[] insCodes = new String[]{"0", "1", "2", "3", "4", "5", "a", "b"};
	static final String[] accTypeCodes = new String[]{"0", "01", "02", "03", "04", "05", "a1", "b1"};

	private TextView startDateView, endDateView;
	TextView typeTextView;
	private RelativeLayout typeLayout;
	private NoDoubleClickButton nextButton;
	/**
	 * Holds only the most recently shown popup; the cancel and confirm cases in onClick dismiss
	 * this instance.
	 */
	PopupWindow popupWindow;

	/**
	 * Picker modes stored in pickerMode; onClick treats any mode other than 0 as a date pick.
	 */
	private static final int SELECT_INSURANCE_TYPE = 0;
	private static final int SELECT_START_DATE = 1;
	private static final int SELECT_END_DATE = 2;

	/**
	 * Working date for the open date picker, seeded from the start or end calendar; on confirm
	 * this object becomes the new start or end calendar.
	 */
	Calendar pickerCalendar;
	private Calendar startCalendar, endCalendar;
	private Integer startYear, startMonth;
	/**
	 * dateFrom and dateTo always hold yyyyMMdd strings, whatever format the text views show.
	 */
	private String dateFrom, dateTo, query, billType;
	/**
	 * Index into the three parallel arrays for the insurance type shown in typeTextView.
	 */
	int selectedIndex = 0;
	private int pickerMode;
	String accType;
	String insCode;

	/**
	 * Keeps startDate itself, not a copy, as the start calendar and refreshes dateFrom and the
	 * text view. With notThisMonth the month moves back six, and Calendar's lenient default rolls
	 * into the prior year, so March (month 2) becomes 2 - 6 = -4, which is September of the
	 * previous year.
	 */
	private void setStartDate(Calendar startDate, boolean notThisMonth) {
		startCalendar = startDate;
		if (notThisMonth) {
			startCalendar.set(Calendar.MONTH, startDate.get(Calendar.MONTH) - 6);
		}
		dateFrom = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(startCalendar.getTime());
		// For billType "6" only year and month are shown, e.g. 202403 rather than 20240315.
		startDateView.setText(new SimpleDateFormat(billType.equals("6") ? "yyyyMM" : "yyyyMMdd", Locale.CHINA).format(
																								  startCalendar.getTime()));
	}

	/**
	 * Changes the opacity of the whole activity window; showSelectPopup passes 0.6 to dim it
	 * behind a popup.
	 */
	final void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams layoutParamsStart = getWindow().getAttributes();
		layoutParamsStart.alpha = alpha;
		getWindow().setAttributes(layoutParamsStart);
	}

	/**
	 * Same as setStartDate without the month shift; the caller's Calendar object is kept as the
	 * end calendar.
	 */
	private void setEndDate(Calendar endData) {
		endCalendar = endData;
		dateTo = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(endCalendar.getTime());
		endDateView.setText(new SimpleDateFormat((billType.equals("6") ? "yyyyMM" : "yyyyMMdd"), Locale.CHINA).format(
																									endCalendar.getTime()));
	}

	private void showSelectPopup(int mode) {
		// A fresh Calendar each time, so the object handed to setStartDate or setEndDate on an
		// earlier confirm is not changed by the next picker.
		pickerCalendar = Calendar.getInstance();
		pickerMode = mode;
		View popView = null;
		switch (pickerMode) {
		case SELECT_INSURANCE_TYPE:
			popView = LayoutInflater.from(this).inflate(R.layout.pop_single_select, null);
			TextView cancelView = (TextView) popView.findViewById(R.id.tv_select_cancel);
			TextView confirmView = (TextView) popView.findViewById(R.id.tv_select_confirm);
			cancelView.setOnClickListener(this);
			final WheelView mainWv = (WheelView) popView.findViewById(R.id.main_wv);
			mainWv.setOffset(2);// 设置滚动时多出来用于动画显示的个数
			mainWv.setItems(Arrays.asList(insuranceTypeNames));
			// Reopens the wheel at the last chosen type.
			mainWv.setSeletion(selectedIndex);
			// Confirm for the type wheel goes to its own listener rather than onClick, so
			// onClick's confirm case is only reached from the date pickers.
			confirmView.setOnClickListener(new HistoryWheelConfirmListener(this, mainWv));
			break;
		// No break: this case seeds the calendar from the start date, then falls through to the
		// shared date-picker setup below.
		case SELECT_START_DATE:
			pickerCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
				startCalendar.get(Calendar.DAY_OF_MONTH));
		case SELECT_END_DATE:
			// The guard is needed because the start-date case also arrives here.
			if (pickerMode == SELECT_END_DATE) {
				pickerCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
					endCalendar.get(Calendar.DAY_OF_MONTH));
			}
			popView = LayoutInflater.from(this).inflate(R.layout.pop_time_select_one, null);
			TextView okView = (TextView) popView.findViewById(R.id.tv_select_confirm);
			TextView cancel = (TextView) popView.findViewById(R.id.tv_select_cancel);
			okView.setOnClickListener(this);
			cancel.setOnClickListener(this);
			DatePicker datePicker = (DatePicker) popView.findViewById(R.id.dpPicker1);
			datePicker.init(pickerCalendar.get(Calendar.YEAR), pickerCalendar.get(Calendar.MONTH),
				pickerCalendar.get(Calendar.DAY_OF_MONTH), new HistoryDateChangeListener(this));
			// The picker allows only the last three years up to now: 94608000000 ms is 3 × 365 ×
			// 86,400,000.
			long currentTime = System.currentTimeMillis();
			datePicker.setMaxDate(currentTime);
			datePicker.setMinDate(currentTime - 94608000000L);// 三年
			// Month-only selection for billType "6", matching its yyyyMM display.
			if (billType.equals("6")) {
				hideDayField(datePicker);
			}
			break;
		}
		// Each of the three modes sets popView; a mode outside them would leave it null here.
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// A background drawable, with the focusable and outside-touchable flags, lets outside
		// touches and the back key dismiss the popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
		// Dims the activity while the popup is open; the dismiss listener is given this activity.
		setWindowAlpha(0.6f);
		popupWindow.setOnDismissListener(new HistoryPopupDismissListener(this));
	}

	/**
	 * Must run before initDefaults, which reads billType and the date text views set up here.
	 */
	private void initView() {
		typeTextView = (TextView) findViewById(R.id.tv_history_type);
		startDateView = (TextView) findViewById(R.id.tv_history_start);
		endDateView = (TextView) findViewById(R.id.tv_history_end);
		LinearLayout queryTwo = (LinearLayout) findViewById(R.id.ll_query_three);
		typeLayout = (RelativeLayout) findViewById(R.id.ll_history_type);
		RelativeLayout startDateLayout = (RelativeLayout) findViewById(R.id.ll_history_start);
		RelativeLayout endDateLayout = (RelativeLayout) findViewById(R.id.ll_history_end);
		nextButton = (NoDoubleClickButton) findViewById(R.id.bt_next);

		typeLayout.setOnClickListener(this);
		startDateLayout.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		Intent intent = getIntent();
		// billType selects the layout, the date format and the next button's target; it must be
		// present, since setStartDate calls billType.equals on it.
		billType = intent.getStringExtra("billType");

		// The "6" query shows the insurance type row and hides the ll_query_three block.
		if ("6".equals(billType)) {
			queryTwo.setVisibility(View.GONE);
			typeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Defaults: the first entry of each parallel array, a start date six months before today and
	 * an end date of today.
	 */
	private void initDefaults() {
		typeTextView.setText(insuranceTypeNames[selectedIndex]);
		accType = accTypeCodes[selectedIndex];
		insCode = insCodes[selectedIndex];
		setStartDate(Calendar.getInstance(), true);
		setEndDate(Calendar.getInstance());
		startYear = startCalendar.get(Calendar.YEAR);
		startMonth = startCalendar.get(Calendar.MONTH);
	}

	@Override
	public void initTitleBar(TitleBarViews titleBarViews) {
		TextView title = titleBarViews.getRightText();
		Intent intent = getIntent();
		// Kept in a field so the next button can pass it on as the query extra.
		query = intent.getStringExtra("query");
		title.setText(query);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_cancel:
			popupWindow.dismiss();
			break;
		// Only the date pickers reach this case; whatever pickerCalendar holds then replaces the
		// start or end calendar.
		case R.id.tv_select_confirm:
			popupWindow.dismiss();
			if (pickerMode != 0) {
				if (pickerMode == SELECT_START_DATE) {
					setStartDate(pickerCalendar, false);
				} else {
					setEndDate(pickerCalendar);
				}
			}
			break;
		case R.id.ll_history_type:
			showSelectPopup(SELECT_INSURANCE_TYPE);
			break;
		case R.id.ll_history_start:
			showSelectPopup(SELECT_START_DATE);
			break;
		case R.id.ll_history_end:
			showSelectPopup(SELECT_END_DATE);
			break;
		case R.id.bt_next:
			// The "6" query skips DateRangeChecker; other types continue only when the checker
			// accepts dateFrom and dateTo.
			if ("6".equals(billType) || DateRangeChecker.checkDateRange(this, dateFrom, dateTo)) {
				Intent intent = new Intent();
				// A billType not listed below builds the intent but starts nothing.
				switch (billType) {
				case "0":
				case "1":
				case "2":
					intent.setClass(this, HistoryResultActivity.class);
					intent.putExtra("dateFrom", dateFrom);
					intent.putExtra("dateTo", dateTo);
					intent.putExtra("query", query);
					intent.putExtra("billType", billType);
					startActivity(intent);
					break;
				case "4":// 缴费
					intent.setClass(this, PaymentDetailsActivity.class);
					intent.putExtra("dateFrom", dateFrom);
					intent.putExtra("dateTo", dateTo);
					intent.putExtra("query", query);
					intent.putExtra("billType", billType);
					startActivity(intent);
					break;
				case "5":// 还款
					// The repayment screen receives only the two dates.
					intent.setClass(this, BackLoansDetailsActivity.class);
					intent.putExtra("dateFrom", dateFrom);
					intent.putExtra("dateTo", dateTo);
					startActivity(intent);
					break;
				case "6":// 社保详单
					intent.setClass(this, SocialPayDetailsActivity.class);
					// Trims yyyyMMdd to yyyyMM, e.g. 20240315 becomes 202403.
					intent.putExtra("dateFrom", dateFrom.substring(0, 6));
					intent.putExtra("dateTo", dateTo.substring(0, 6));
					intent.putExtra("accType", accType);
					intent.putExtra("insCode", insCode);
					startActivity(intent);
					break;
				}
			}
			break;
		}
	}

	/**
	 * Hides the day column so the picker chooses only year and month. Any failure is logged, and
	 * the day column then stays visible.
	 */
	private void hideDayField(DatePicker mDatePicker) {
		try {
			// From Lollipop the day spinner is found by the platform's "day" id; a result of 0
			// means no such id exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
				if (daySpinnerId != 0) {
					View daySpinner = mDatePicker.findViewById(daySpinnerId);
					if (daySpinner != null) {
						daySpinner.setVisibility(View.GONE);
					}
				}
			} else {
				// Earlier versions keep the day spinner in a private field named mDaySpinner or
				// mDayPicker, reached through reflection.
				Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();
				for (Field datePickerField : datePickerfFields) {
					if ("mDaySpinner".equals(datePickerField.getName()) || ("mDayPicker").equals(
										  datePickerField.getName())) {
						datePickerField.setAccessible(true);
						// If reading the field fails, dayPicker stays a plain Object, and the View
						// cast throws ClassCastException, which the outer catch logs.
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
	 * Order matters: the layout must be set before views are looked up, and initView reads
	 * billType before initDefaults formats dates with it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_history_deal, this);
		setTitleBarBackground(R.color.white);
		initView();
		initDefaults();
	}

}
