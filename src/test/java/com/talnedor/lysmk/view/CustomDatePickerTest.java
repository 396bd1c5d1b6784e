/*
 * Presses the increment and decrement buttons inside CustomDatePicker's year and day wheels and
 * checks that each changes only its own field. It also checks that the four-argument constructor
 * applies attributes passed from a layout.
 */
package com.talnedor.lysmk.view;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;

import com.talnedor.lysmk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The year, month and day wheels of the date picker, turned by their buttons. */
@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {

    @Test
    public void eachWheelChangesItsOwnPartAndTheDayStaysInItsMonth() {
        CustomDatePicker picker = new CustomDatePicker(RuntimeEnvironment.getApplication());
        // Month 1 is February: day 29 in leap year 2020 becomes 28 when the year moves to 2021,
        // the last day that month has.
        picker.init(2020, 1, 29, null);
        picker.findViewById(R.id.year).findViewById(R.id.increment).performClick();
        assertEquals(2021, picker.getYear());
        assertEquals(28, picker.getDayOfMonth());

        picker.findViewById(R.id.day).findViewById(R.id.decrement).performClick();
        assertEquals(27, picker.getDayOfMonth());
        assertEquals(2021, picker.getYear());
    }

    @Test
    public void aPickerMadeForALayoutModeKeepsItsAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.visibility, "gone").build();
        // The visibility attribute must survive whichever mode the last argument selects.
        CustomDatePicker picker = new CustomDatePicker(RuntimeEnvironment.getApplication(), attrs, 0, 1);
        assertEquals(View.GONE, picker.getVisibility());
    }
}
