/*
 * Drags a com.contrarywind WheelView holding four year strings upward by 60 pixels in two moves
 * and releases it. It then lets the main looper run two seconds of virtual time, so the settling
 * animation and the selection message can finish. The test expects the listener to be called
 * exactly once, with index 2, and the current item to match.
 */
package app.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wheel's animation steps and its selection report go through WheelHandler's messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "mdpi")
public class WheelHandlerTest {
    @Test
    public void aDragSettlesOnTheNearestItemAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setItems(Arrays.asList("2019", "2020", "2021", "2022"));
        activity.setContentView(wheel);
        List<Integer> selected = new ArrayList<>();
        wheel.setOnItemSelectedListener(selected::add);

        // All events share the down time t, and their event times are spaced 400 ms apart.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 50, 120, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 50, 90, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 50, 90, 0));
        // idleFor advances the paused main looper's clock and runs the delayed messages that the
        // drag posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Arrays.asList(2), selected);
        assertEquals(2, wheel.getCurrentItem());
    }
}
