// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): TimePickerView under its renamed name,
// built from NumberPickers: a top bar (id "rv_topbar" of the app) with a confirm button and one wheel per shown field.
package com.bigkoo.pickerview.f;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.d.e;

import java.util.Calendar;
import java.util.Date;

public class i {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final e listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final LinearLayout contentContainer;
    private final View confirmView;

    public i(Context context, e listener, boolean cyclic, boolean[] type, Calendar date,
             Calendar startDate, Calendar endDate, String[] labels) {
        this.listener = listener;
        this.start = startDate;
        this.end = endDate;
        this.selected = Calendar.getInstance();
        if (date != null) {
            selected.setTimeInMillis(date.getTimeInMillis());
        }
        FrameLayout decor = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        decor.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setId(context.getResources().getIdentifier("rv_topbar", "id", context.getPackageName()));
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setPadding(30, 20, 30, 20);
        confirm.setOnClickListener(v -> j());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBar.addView(confirm, lp);
        contentContainer.addView(topBar);
        confirmView = confirm;

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        for (int k = 0; k < 6; k++) {
            if (type == null || k >= type.length || !type[k]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setWrapSelectorWheel(cyclic);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final int index = k;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(index, newVal));
            wheels[k] = wheel;
            wheelRow.addView(wheel);
            // Each label is a separate text view beside its wheel, whereas the library draws the
            // label inside the wheel, next to the centered item.
            if (labels != null && k < labels.length && labels[k] != null) {
                TextView label = new TextView(context);
                label.setText(labels[k]);
                wheelRow.addView(label);
            }
        }
        contentContainer.addView(wheelRow);
        clampToRange();
        updateWheels();
    }

    /** The picker's content view, held in its own container. */
    public View d() {
        return contentContainer;
    }

    /** Hands the selected time to the listener. */
    public void j() {
        if (listener != null) {
            listener.a(new Date(selected.getTimeInMillis()), confirmView);
        }
    }

    private void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.MONTH) {
            value -= 1;
        }
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // Keeps the day inside the new month, e.g. 31 March to February gives 28 or 29.
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(field, value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(field, value);
        }
        clampToRange();
        updateWheels();
    }

    private void clampToRange() {
        if (start != null && selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Sets each wheel's bounds from the range and the fields above it, then its value. */
    private void updateWheels() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int k = 0; k < 6; k++) {
            int field = FIELDS[k];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = selected.getActualMinimum(field);
            int max = selected.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                // With no start or end, the year wheel spans 50 years either side of the selected
                // year, whereas the library's picker falls back to 1900 through 2100.
                min = start != null ? start.get(field) : selected.get(field) - 50;
                max = end != null ? end.get(field) : selected.get(field) + 50;
            } else {
                if (atStart && start != null) {
                    min = Math.max(min, start.get(field));
                }
                if (atEnd && end != null) {
                    max = Math.min(max, end.get(field));
                }
            }
            int value = selected.get(field);
            atStart = atStart && start != null && value == start.get(field);
            atEnd = atEnd && end != null && value == end.get(field);
            NumberPicker wheel = wheels[k];
            if (wheel != null) {
                wheel.setMinValue(min + offset);
                wheel.setMaxValue(max + offset);
                wheel.setValue(value + offset);
            }
        }
    }
}
