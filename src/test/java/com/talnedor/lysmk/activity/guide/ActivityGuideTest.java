/*
 * Drives the first-run guide through its pager under Robolectric, using a fixed tall portrait
 * phone configuration. On each of the first two pages, the "next" image moves the pager on by one
 * page. On the third page, the "start" image opens MainActivity, finishes the guide and writes the
 * first-run preference as false. setUp prepares the app's gateway before every test.
 */
package com.talnedor.lysmk.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.MainActivity;
import com.talnedor.lysmk.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ActivityGuideTest {
    @Before
    public void setUp() {
        AppTestSupport.gateway();
    }

    @Test
    public void nextTwiceThenStartOpensTheMainScreenOnce() {
        ActivityGuide guide = Robolectric.buildActivity(ActivityGuide.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        // Before each click the loop checks that the pager is on page 0 and then on page 1, so a
        // next button that skips a page or does nothing fails at the wrong index.
        for (int page = 0; page < 2; page++) {
            assertEquals(page, pager.getCurrentItem());
            currentPage(pager).findViewById(R.id.iv_next).performClick();
            AppTestSupport.settle();
        }
        assertEquals(2, pager.getCurrentItem());
        currentPage(pager).findViewById(R.id.iv_start).performClick();

        // getNextStartedActivity removes the start it returns, so exactly one MainActivity start
        // has to be queued here.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The default is true, so a key that was never written would also fail; the start click
        // must have stored false.
        assertFalse(PreferenceUtils.getBooleanOrDefault(guide, "key_first_run", true));
    }

    /** The view of the page the pager shows. */
    private static View currentPage(ViewPager pager) {
        // The cast expects the guide's adapter to be a FragmentPagerAdapter. The page's buttons
        // live in the fragment's view, so the clicks search that view rather than the whole
        // activity.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }
}
