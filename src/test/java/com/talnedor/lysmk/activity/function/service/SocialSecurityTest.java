/*
 * Checks the social insurance screens under Robolectric against a GatewayServer, with a user
 * signed in by Services.start before each test. Tests open the social menu or a detail screen,
 * settle until replies have reached the views, and assert shown texts, visibility, toasts and the
 * screens started. Request parameters are checked through a gateway.record list, and replies are
 * replaced with gateway.put to cover an empty result, a user with no social card and paging of the
 * payment details. Paging is driven by Services.pullUp on the refresh layout, and a short page
 * ends further requests.
 */
package com.talnedor.lysmk.activity.function.service;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.cardbag.ActivityAddMedicareCard;
import com.talnedor.lysmk.activity.login.Screens;

import gateway.GatewayServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Same fixed portrait screen as the other service tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class SocialSecurityTest {
    /**
     * Assigned before every test by setUp; tests attach handlers and record lists to it.
     */
    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = Services.start();
    }

    /** The social security menu as the router opens it (xmsmk://native/native_socials_query), its card list loaded. */
    private static SocialsQueryActivity menu() {
        SocialsQueryActivity menu = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SocialsQueryActivity.class));
        // Waits only for certCards to be set, not to be non-empty, so a reply with no social card
        // still lets the menu be used.
        settle(() -> menu.certCards != null);
        return menu;
    }

    @Test
    public void mySocialShowsEachInsuredKindWithItsOwnDate() {
        SocialsQueryActivity menu = menu();
        Screens.click(menu, R.id.tv_query_social);
        MySocialDetailsActivity details = Screens.startNext(menu);
        // The old-age section becomes visible once the reply is applied, so its visibility is the
        // condition to settle on.
        settle(() -> details.findViewById(R.id.ll_social_old).getVisibility() == View.VISIBLE);

        assertEquals("¥6500.00", Services.text(details, R.id.tv_old_account));
        // Each insured kind shows its own date, so these three dates differ by one day each.
        assertEquals("20120702", Services.text(details, R.id.tv_basic_date));
        assertEquals("20120703", Services.text(details, R.id.tv_injury_date));
        assertEquals("20120704", Services.text(details, R.id.tv_work_date));
        assertEquals("¥6300.00", Services.text(details, R.id.tv_work_account));
        // The default reply has no birth insurance, and its section stays hidden.
        assertEquals(View.GONE, details.findViewById(R.id.ll_social_birth).getVisibility());
    }

    @Test
    public void noInsuredKindSaysNothingWasFound() {
        // A success reply with no fields at all, meaning no insured kind.
        gateway.put("industry/social-security/social/query", call -> Services.ok(new JSONObject()));
        MySocialDetailsActivity details = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MySocialDetailsActivity.class));
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有查询到您的社保信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, details.findViewById(R.id.ll_social_old).getVisibility());
    }

    @Test
    public void withoutSocialCardTheMenuOffersBindingOne() {
        // The one card on file has certType 02, and the menu still treats the user as having no
        // social card.
        gateway.put("card/cert-card-list", call -> Services.ok(JSONObject.parseObject("{\"detail\":[{\"certType\":\"02\"}]}")));
        SocialsQueryActivity menu = menu();
        Screens.click(menu, R.id.tv_query_social);
        // No started screen means the click opened the bind-card dialog; its message is checked
        // against the suggest_bind_card_social string.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(getString(R.string.suggest_bind_card_social), Screens.dialogText(R.id.dialog_message));

        Screens.dialogClick(R.id.dialog_btn_right);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActivityAddMedicareCard.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void payDetailsLoadMorePageByPageOnPullUp() {
        SocialsQueryActivity menu = menu();
        Screens.click(menu, R.id.tv_query_details);
        HistoryDealActivity query = Screens.startNext(menu);
        // Recorded before bt_next, so pages.get(0) is the first page request made as the details
        // screen opens.
        List<JSONObject> pages = gateway.record("industry/social-security/social/list");
        Screens.click(query, R.id.bt_next);
        SocialPayDetailsActivity details = Screens.startNext(query);
        // The default reply fills a full first page of ten rows.
        settle(() -> details.details.size() == 10);

        ListView list = details.findViewById(R.id.lv_notification_list);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("搜索结果 (共计10条)", Services.text(details, R.id.tv_result_num));
        assertEquals("1", pages.get(0).getString("page"));
        // monthFrom is checked by length only, six characters, so the assertion holds whatever
        // month the default range starts from.
        assertEquals(6, pages.get(0).getString("monthFrom").length());
        // "全部" sends no insurance kind.
        assertNull(pages.get(0).getString("insCode"));

        // The new handler appends each request to the same pages list itself, so pages.get(1) is
        // the page 2 request and pages.size() counts requests from here on.
        gateway.put("industry/social-security/social/list", call -> {
            pages.add(call.params);
            return Services.ok(JSONObject.parseObject("{\"detail\":[{\"accName\":\"生育保险\",\"monthTo\":\"202310\",\"payAmt\":\"9.60\"}]}"));
        });
        Services.pullUp(details.findViewById(R.id.refreshLayout));
        // One more row gives 11, and the result count text follows it.
        settle(() -> details.details.size() == 11);
        assertEquals("2", pages.get(1).getString("page"));
        assertEquals("搜索结果 (共计11条)", Services.text(details, R.id.tv_result_num));

        // A short page was the last one: a further pull asks nothing more.
        Services.pullUp(details.findViewById(R.id.refreshLayout));
        settle();
        // Still two requests: the one-row second page was shorter than ten, so the further pull
        // sent nothing and only showed the function_no_more_tip toast.
        assertEquals(2, pages.size());
        assertEquals(getString(R.string.function_no_more_tip), ShadowToast.getTextOfLatestToast());
    }

    private static String getString(int id) {
        // Reads string resources from the test application, so expected texts match what the
        // screens show.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
