// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): TimePickerBuilder under its renamed name.
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.e;
import com.bigkoo.pickerview.f.i;

import java.util.Calendar;

public class a_2 {
    final Context context;
    final e listener;
    boolean cyclic = true;
    boolean[] type = new boolean[]{true, true, true, false, false, false};
    Calendar date;
    Calendar startDate;
    Calendar endDate;
    String[] labels = new String[6];

    public a_2(Context context, e listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Whether the wheels wrap around. */
    public a_2 a(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    /** Which of year, month, day, hour, minute, second are shown. */
    public a_2 a(boolean[] type) {
        this.type = type;
        return this;
    }

    /** The time selected when the picker opens. */
    public a_2 a(Calendar date) {
        this.date = date;
        return this;
    }

    /** The first and last time that can be picked. */
    public a_2 a(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** Labels shown after each wheel; null shows none. */
    public a_2 a(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public i a() {
        return new i(context, listener, cyclic, type, date, startDate, endDate, labels);
    }
}
