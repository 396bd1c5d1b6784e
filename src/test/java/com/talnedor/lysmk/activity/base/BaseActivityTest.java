package com.talnedor.lysmk.activity.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** The version check offers an update only for a higher number, part by part. */
    @Test
    public void versionsCompareByNumberPartByPart() {
        assertEquals(-1, BaseActivity.compareVersion("2.6", "2.10"));
        assertEquals(1, BaseActivity.compareVersion("2.10", "2.9"));
        assertEquals(0, BaseActivity.compareVersion("2.6", "2.6.0"));
        assertEquals(-1, BaseActivity.compareVersion("2.6", "2.6.1"));
        assertEquals(1, BaseActivity.compareVersion("3.0.1", "3"));
    }
}
