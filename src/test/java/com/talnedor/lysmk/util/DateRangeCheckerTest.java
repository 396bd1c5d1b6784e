package com.talnedor.lysmk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DateRangeCheckerTest {

    @Test
    public void rangeMayNotStartAfterItsEnd() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(DateRangeChecker.checkDateRange(context, "20240105", "20240105"));
        assertTrue(DateRangeChecker.checkDateRange(context, "20231231", "20240101"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(DateRangeChecker.checkDateRange(context, "20240102", "20240101"));
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
    }

    /** Expiry times are kept as 14 digits and compared with the current "yyyyMMddHHmmss". */
    @Test
    public void expiryTimesBecomeFourteenDigits() {
        assertEquals("20240506070809", DateRangeChecker.formatExpireTime("2024-05-06 07:08:09"));
        assertEquals("20240506000000", DateRangeChecker.formatExpireTime("2024-05-06"));
        assertEquals("20240506070809", DateRangeChecker.formatExpireTime("2024-05-06 07:08:09.123"));
        assertEquals("", DateRangeChecker.formatExpireTime(null));
    }
}
