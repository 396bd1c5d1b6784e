// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): OnTimeSelectListener under its renamed name.
package com.bigkoo.pickerview.d;

import android.view.View;

import java.util.Date;

public interface e {
    /** Called with the picked time and the view that confirmed it. */
    void a(Date date, View v);
}
