/*
 * Checks that, with a signed-in user of real-name level "2", tapping the signed-in header on the
 * fourth page of the main screen's pager starts UserInfoActivity, and that this page then shows
 * the account-settings title, the user-name label and the phone number the session holds as user
 * name. The main activity is built and driven by hand, the started intent is caught and built into
 * the next activity, and the main controller is torn down at the end.
 */
package com.talnedor.lysmk.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The user's account page, opened from the signed-in header of the mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class UserInfoActivityTest {

    @Test
    public void headerOfTheMineTabOpensTheAccountPageWithTheUserName() {
        // The gateway is started before the session is set and before any activity is built.
        AppTestSupport.gateway();
        SignedIn.user("2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(3, false);
        AppTestSupport.settle();

        main.findViewById(R.id.layout_login).performClick();

        // Robolectric only records the started intent, so the test builds the account page from it
        // itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        // "13800138000" is the userName that SignedIn.user put into the session.
        List<String> texts = SignedIn.texts(info.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("账号设置") && texts.contains("用户名") && texts.contains("13800138000"));
        controller.pause().stop().destroy();
    }
}
