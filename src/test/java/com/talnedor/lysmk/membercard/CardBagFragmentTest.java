/*
 * Opens MainActivity as a signed-in user, switches its pager to the card bag tab and checks how
 * the member and bank cards from the gateway are shown and where clicks lead. The gateway records
 * each call to the two card list paths, so tests can count reloads and read the params sent.
 * openCardBag waits until both lists were fetched once and rendered. Every test goes through it,
 * which sets the controller that tearDown drives through pause, stop and destroy.
 */
package com.talnedor.lysmk.membercard;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.MainActivity;
import com.talnedor.lysmk.activity.cardbag.ActivityAddBankCardGuide1;
import com.talnedor.lysmk.activity.cardbag.ActivityAddBankCardGuide2;
import com.talnedor.lysmk.activity.cardbag.ActivityAddCertCard;
import com.talnedor.lysmk.activity.cardbag.ActivityBankCardDetail;
import com.talnedor.lysmk.activity.cardbag.ActivityLibraryCardDetail;
import com.talnedor.lysmk.activity.cardbag.MemberCardConfigActivity;
import com.talnedor.lysmk.activity.mine.SignedIn;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.net.action.MemberCardConfigAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.List;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The card bag tab of the main screen: member card stack and bank card list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class CardBagFragmentTest {
    private GatewayServer gateway;
    /**
     * Params of each bank-card-list call in order; its size counts loads.
     */
    private List<JSONObject> bankCalls;
    private List<JSONObject> memberCalls;
    /**
     * Set by openCardBag; tearDown relies on it being set.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        SignedIn.user("2");
        // Recording starts before the screen opens, so the first load is counted.
        bankCalls = gateway.record("card/bank-card-list");
        memberCalls = gateway.record("card/member-card-list");
    }

    @After
    public void tearDown() {
        // the fragments leave the event bus when the screen goes
        controller.pause().stop().destroy();
    }

    /** The main screen with the card bag tab chosen, its cards loaded. */
    private MainActivity openCardBag() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        // Polls until each list was fetched exactly once, the bank list holds two rows and the
        // member stack shows the library card number.
        assertTrue(settle(() -> bankCalls.size() == 1 && memberCalls.size() == 1
                && ((ListView) main.findViewById(R.id.lv_bank_card)).getAdapter().getCount() == 2
                && SignedIn.texts(main.findViewById(R.id.ctv_cards)).contains("LIB20240001")));
        settle();
        return main;
    }

    /**
     * Finds the view showing the given text in the card stack and climbs its parents to the first
     * one with a click listener, because the text view itself need not be clickable.
     */
    private static View card(MainActivity main, String name) {
        View view = SignedIn.find(main.findViewById(R.id.ctv_cards), name);
        while (!view.hasOnClickListeners()) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        return view;
    }

    @Test
    public void memberCardsAndBankCardsOfTheUserAreShownAndOpenTheirPages() {
        MainActivity main = openCardBag();

        List<String> stack = SignedIn.texts(main.findViewById(R.id.ctv_cards));
        assertTrue(stack.toString(), stack.containsAll(java.util.Arrays.asList("图书借阅卡", "LIB20240001", "健身会员卡", "未添加")));
        // An added card opens its detail page; the parcelled bean carries in its cardColor field
        // the number shown on the stack.
        card(main, "图书借阅卡").performClick();
        Intent held = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityLibraryCardDetail.class.getName(), held.getComponent().getClassName());
        assertEquals("LIB20240001", held.<MyBankCardItemBean>getParcelableExtra("data").getCardColor());
        // A card not yet added opens the add-certificate page with certType 03 and the config
        // entry for its company.
        card(main, "健身会员卡").performClick();
        Intent notAdded = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAddCertCard.class.getName(), notAdded.getComponent().getClassName());
        assertEquals("03", notAdded.getStringExtra("certType"));
        assertEquals("GYM001", notAdded.<MemberCardConfigAction.Response.DetailBean>getParcelableExtra("data").companyId);

        main.findViewById(R.id.tv_tab_bank_card).performClick();
        // The tab switch posts work to the main looper; idling it makes the bank list current
        // before reading its rows.
        shadowOf(Looper.getMainLooper()).idle();
        ListView banks = main.findViewById(R.id.lv_bank_card);
        List<String> texts = SignedIn.texts(banks);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("中国建设银行", "储蓄卡", "招商银行", "信用卡")));
        // The first load asked for bizType 1.
        assertEquals("1", bankCalls.get(0).getString("bizType"));
        // Row 0 leads to the detail page and row 1 to the second guide with pageFrom
        // active_bank_card; bindTime and bankLogo of the parcelled bean show which card was
        // passed.
        shadowOf(banks).performItemClick(0);
        Intent active = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityBankCardDetail.class.getName(), active.getComponent().getClassName());
        assertEquals("C20240101001", active.<MyBankCardItemBean>getParcelableExtra("data").getBindTime());
        shadowOf(banks).performItemClick(1);
        Intent inactive = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAddBankCardGuide2.class.getName(), inactive.getComponent().getClassName());
        assertEquals("active_bank_card", inactive.getStringExtra("pageFrom"));
        assertEquals("1", inactive.<MyBankCardItemBean>getParcelableExtra("data").getBankLogo());
    }

    @Test
    public void addButtonOpensTheMemberCardChoiceOrTheBankCardGuideByTab() {
        MainActivity main = openCardBag();

        // On the member tab the add button opens the card config choice; after switching tabs the
        // same button opens the first bank guide with pageFrom add_bank_card.
        main.findViewById(R.id.iv_card_bag_add).performClick();
        assertEquals(MemberCardConfigActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.tv_tab_bank_card).performClick();
        main.findViewById(R.id.iv_card_bag_add).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAddBankCardGuide1.class.getName(), guide.getComponent().getClassName());
        assertEquals("add_bank_card", guide.getStringExtra("pageFrom"));
    }

    @Test
    public void changedBankCardsReloadAndTheSwitchIntentShowsTheBankTab() {
        MainActivity main = openCardBag();

        // A CountEvent on the event bus makes the card bag fetch the bank list again, seen as a
        // second recorded call.
        UmsEventBusUtils.post(new CountEvent(1));
        assertTrue(settle(() -> bankCalls.size() == 2));

        // The bank list stays hidden because the member tab is still selected.
        assertEquals(View.GONE, main.findViewById(R.id.ll_bank_card_list).getVisibility());
        Intent intent = new Intent(main, MainActivity.class);
        intent.putExtra("targetFragment", MainActivity.FRAGMENT_SEE_YOU);
        // A new intent naming FRAGMENT_SEE_YOU as targetFragment brings the bank tab forward,
        // making its list visible.
        controller.newIntent(intent);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bank_card_list).getVisibility());
    }
}
