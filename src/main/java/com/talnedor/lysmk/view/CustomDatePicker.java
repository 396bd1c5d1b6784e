/*
 * A compound date picker built from three number pickers for day, month and year, inflated from
 * one of two layouts chosen by the layout mode. The view holds year, a 0-based month and
 * dayOfMonth as its state. updateViews pushes that state into the pickers, showing month plus one,
 * and clamps the day to the length of the month. updateDate and the option setters notify the
 * registered OnDateChangeListener, while init sets the state and listener without notifying. The
 * date and the three visibility flags survive instance-state save and restore through SavedState.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talnedor.lysmk.R;

import java.util.Calendar;

public class CustomDatePicker extends FrameLayout {

    public static final int USE_IDCARD_RECOGNITION = 0;   //用于身份证识别
    private final CustomNumberPicker dayPicker;
    private final CustomNumberPicker monthPicker;
    private final CustomNumberPicker yearPicker;

    /**
     * This field is static, so setDefaultStartYear affects every picker constructed afterwards;
     * pickers already built keep their year range.
     */
    private static int defaultStartYear = 1900;
    private boolean yearOptionEnabled = true;
    private boolean monthOptionEnabled = true;
    boolean dayOptionEnabled = true;
    int year;
    int month;
    int dayOfMonth;
    private int layoutMode;

    /**
     * The callback used to indicate the user changed the date.
     */
    public interface OnDateChangeListener {

        /**
         * Called upon a date change.
         *
         * @param view       The view associated with this listener.
         * @param year       The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *                   with {@link Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateChanged(CustomDatePicker view, int year,
                           int monthOfYear, int dayOfMonth);
    }


    public CustomDatePicker(Context context) {
        this(context, null);
    }


    /**
     * The three shorter constructors all end up in layout mode USE_IDCARD_RECOGNITION.
     */
    public CustomDatePicker(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, USE_IDCARD_RECOGNITION);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyle, int layoutMode) {
        super(context, attrs, defStyle);
        this.layoutMode = layoutMode;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any layoutMode other than USE_IDCARD_RECOGNITION inflates date_picker_copy.
        if (layoutMode == USE_IDCARD_RECOGNITION) {
            inflater.inflate(R.layout.date_picker_for_idcard_recognition_copy,
                    this, true);
        } else {
            inflater.inflate(R.layout.date_picker_copy, this, true);
        }

        // Both layouts must contain these ids as CustomNumberPicker views, or the casts and the
        // calls that follow fail.
        dayPicker = (CustomNumberPicker) findViewById(R.id.day);
        dayPicker.setFormatter(CustomNumberPicker.TWO_DIGIT_FORMATTER);
        dayPicker.setOnChangeListener(new DayChangeListener(CustomDatePicker.this));

        monthPicker = (CustomNumberPicker) findViewById(R.id.month);
        monthPicker.setFormatter(CustomNumberPicker.TWO_DIGIT_FORMATTER);
        // Months display as 1 to 12 while the month field stays 0-based.
        monthPicker.setRange(1, 12);
        monthPicker.setOnChangeListener(new MonthChangeListener(CustomDatePicker.this));

        yearPicker = (CustomNumberPicker) findViewById(R.id.year);
        yearPicker.setOnChangeListener(new YearChangeListener(CustomDatePicker.this));
        yearPicker.setRange(defaultStartYear, 2100);

        // initialize to current date
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is already 0-based, matching the field; the null listener means there are
        // no callbacks until init is called again with one.
        init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), null);
    }


    public static void setDefaultStartYear(int start) {
        defaultStartYear = start;
    }


    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state is restored, not its children's, so onRestoreInstanceState
        // rebuilds the pickers from the restored fields.
        dispatchThawSelfOnly(container);
    }


    public int getDayOfMonth() {
        return dayOfMonth;
    }


    /**
     * @return the month, 0-based
     */
    public int getMonth() {
        return month;
    }


    /**
     * @return the year
     */
    public int getYear() {
        return year;
    }


    public void init(int year, int month, int dayOfMonth,
                     OnDateChangeListener callBack) {
        init(year, month, dayOfMonth, false, callBack);
    }


    /**
     * reuse is ignored; the call replaces the listener (null clears it) and refreshes the pickers
     * without notifying.
     */
    public void init(int year, int month, int dayOfMonth, boolean reuse,
                      OnDateChangeListener callBack) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        dateChangeListener = callBack;
        updateViews();
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state to come from this class's onSaveInstanceState.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        year = ss.getYear2();
        month = ss.getMonth2();
        dayOfMonth = ss.getDayOfMonth2();
        yearOptionEnabled = ss.getYearOption();
        monthOptionEnabled = ss.getMonthOption();
        dayOptionEnabled = ss.getDayOption();
        updateViews();
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, year, month, dayOfMonth,
                yearOptionEnabled, monthOptionEnabled, dayOptionEnabled);
    }


    /**
     * Passing null throws when it is unboxed; the listener is notified even though the date itself
     * does not change.
     */
    public void setDayOption(Boolean b) {
        dayOptionEnabled = b;
        updateViews();
        notifyDateChanged();
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        dayPicker.setEnabled(enabled);
        monthPicker.setEnabled(enabled);
        yearPicker.setEnabled(enabled);
    }


    public void setMonthOption(Boolean b) {
        monthOptionEnabled = b;
        updateViews();
        notifyDateChanged();
    }


    public void setYearOption(Boolean b) {
        yearOptionEnabled = b;
        updateViews();
        notifyDateChanged();
    }


    /**
     * Updates the current date.
     *
     * @param month       month of year
     * @param dayOfMonth day of month
     */
    public void updateDate(int year, int month, int dayOfMonth) {
        // Only a real change refreshes the pickers and fires the callback, so setting the same
        // date again does nothing.
        if ((this.year != year) || (this.month != month)
                || (this.dayOfMonth != dayOfMonth)) {
            this.year = year;
            this.month = month;
            this.dayOfMonth = dayOfMonth;
            updateViews();
            notifyDateChanged();
        }
    }


    /**
     * Values are parcelled in the order year, month, day, then the three flags as the ints 1 or 0,
     * so writeToParcel and the Parcel constructor must keep the same order.
     */
    static class SavedState extends View.BaseSavedState {

        private final int year;
        private final int month;
        private final int dayOfMonth;
        private final boolean yearOption;
        private final boolean monthOption;
        private final boolean dayOption;

        /**
         * Constructor called from {@link CustomDatePicker#onSaveInstanceState()}
         */
        private SavedState(Parcelable superState, int year, int month,
                           int day, boolean yearOption, boolean monthOption,
                           boolean dayOption) {
            super(superState);
            this.year = year;
            this.month = month;
            this.dayOfMonth = day;
            this.yearOption = yearOption;
            this.monthOption = monthOption;
            this.dayOption = dayOption;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        SavedState(Parcel in) {
            super(in);
            year = in.readInt();
            month = in.readInt();
            dayOfMonth = in.readInt();
            yearOption = in.readInt() != 0;
            monthOption = in.readInt() != 0;
            dayOption = in.readInt() != 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeInt(dayOfMonth);
            dest.writeInt(yearOption ? 1 : 0);
            dest.writeInt(monthOption ? 1 : 0);
            dest.writeInt(dayOption ? 1 : 0);
        }

        /**
         * The Parcelable framework needs a public static CREATOR to rebuild this state.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        public int getDayOfMonth2() {
            return dayOfMonth;
        }


        public int getMonth2() {
            return month;
        }


        public int getYear2() {
            return year;
        }


        public boolean getDayOption() {
            return dayOption;
        }


        public boolean getMonthOption() {
            return monthOption;
        }


        public boolean getYearOption() {
            return yearOption;
        }
    }

    /**
     * Stays null until init supplies a listener, and notifyDateChanged skips the callback while it
     * is null.
     */
    private OnDateChangeListener dateChangeListener;


    final void notifyDateChanged() {
        if (dateChangeListener != null) {
            //回调
            dateChangeListener.onDateChanged(CustomDatePicker.this, year, month, dayOfMonth);
        }
    }


    /**
     * Sets the day range to the real length of the month, for example 1 to 29 for February 2024,
     * then clamps dayOfMonth into that range before showing it.
     */
    final void updateDayPicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        int maxDaysOfMonth = calendar
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setRange(1, maxDaysOfMonth);

        // For example, day 31 with month set to April becomes 30, and a day of 0 or less becomes
        // 1.
        if (dayOfMonth > maxDaysOfMonth) {
            dayOfMonth = maxDaysOfMonth;
        }
        if (dayOfMonth < 1) {
            dayOfMonth = 1;
        }
        dayPicker.setValue(dayOfMonth);
    }


    private void updateViews() {

        // The day picker is updated first because that step clamps dayOfMonth to the current year
        // and month.
        updateDayPicker();

        yearPicker.setValue(year);
        monthPicker.setValue(month + 1);

        yearPicker.setVisibility(yearOptionEnabled ? View.VISIBLE : View.GONE);
        monthPicker.setVisibility(monthOptionEnabled ? View.VISIBLE : View.GONE);
        dayPicker.setVisibility(dayOptionEnabled ? View.VISIBLE : View.GONE);
    }


    /**
     * Like the clamp in updateDayPicker, but it only lowers an overlong day and touches no picker;
     * for example, 2023, month 1 (February), day 30 becomes 28.
     */
    final void clampDayOfMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        // Day 1 keeps today's day from rolling a shorter month into the next one.
        c.set(Calendar.DAY_OF_MONTH, 1);
        int dayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayOfMonth > dayCount) {
            dayOfMonth = dayCount;
        }
    }


    /**
     * A static helper that clamps a day into 1 to the month's length; for example, (2024, 1, 31)
     * gives 29 and day 0 gives 1.
     */
    public static int adjustDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        // Day 1 keeps today's day from rolling a shorter month into the next one.
        c.set(Calendar.DAY_OF_MONTH, 1);
        int dayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return Math.min(Math.max(1, day), dayCount);
    }
}
