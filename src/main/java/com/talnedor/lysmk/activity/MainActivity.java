/*
 * Hosts the app's main tabbed screen. initViews builds the TabInfo pages into a ViewPager with a
 * TabHandle indicator, and the page-change callbacks keep the indicator, currentTab and mLastTab
 * in step. Event-bus handlers send a POST to mark push messages read and update the notification
 * count badge. onCreate also checks for a version update, which is delayed while a deferral is in
 * force, and binds WebPageAccessRecordUploadService. onDestroy unbinds that service after
 * releasing the tabs, adapter and pager.
 */
package com.talnedor.lysmk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.TabPagerAdapter;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.home.HomeFragment;
import com.talnedor.lysmk.home.MineFragment;
import com.talnedor.lysmk.home.WeexServiceFragment;
import com.talnedor.lysmk.membercard.CardBagFragment;
import com.talnedor.lysmk.model.PushNotificationData;
import com.talnedor.lysmk.model.TabInfo;
import com.talnedor.lysmk.model.event.EventDispatcher;
import com.talnedor.lysmk.model.event.NotifyTipsEvent;
import com.talnedor.lysmk.model.event.StringEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.ReadMessageAction;
import com.talnedor.lysmk.service.WebPageAccessRecordUploadService;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.view.RoundRectTextView;
import com.talnedor.lysmk.view.TabHandle;
import com.talnedor.opensdk.activity.base.IDynamicBizActivity;
import com.talnedor.opensdk.cons.DynamicWebviewLoadingState;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements IDynamicBizActivity, ViewPager.OnPageChangeListener {

    /**
     * Code below uses these values both as TabInfo ids and as pager positions. In the order
     * addTabInfos uses, position 1 is the card bag page and position 2 is the service page.
     */
    public static final int FRAGMENT_VIP_CARD = 0;
    public static final int FRAGMENT_SEE_YOU = 1;
    public static final int FRAGMENT_WEALTH = 2;
    public static final int FRAGMENT_MINE = 3;

    public String creditLifeSupportBizTypes;

    private RelativeLayout countContainer;

    private RoundRectTextView notifyCountView;

    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press only shows the toast.
     */
    private long lastBackPressTime;

    private ServiceConnection serviceConnection;
    protected ViewPager mPager;
    protected TabHandle tabHandle;
    /**
     * Pager position of the selected page. onPageSelected updates it after its login check, so
     * during that check it still holds the previous page.
     */
    private int currentTab = 0;

    /**
     * Position recorded when scrolling settles. It is -1 until initViews sets it to the initial
     * page.
     */
    protected int mLastTab = -1;
    protected ArrayList<TabInfo> mTabs = new ArrayList<>();
    protected TabPagerAdapter myAdapter = null;
    private ViewGroup qrCodeTab;
    private ImageView qrIcon;
    /**
     * Upper bound on the tab count, enforced by trimTabsToMax.
     */
    private int maxTabs = 5;

    /**
     * The IDynamicBizActivity callbacks are implemented as no-ops here, and none of them touches
     * this activity's state.
     */
    @Override
    public void initView(boolean showTabIndicator, boolean showTitleBar, boolean showBack) {

    }

    @Override
    public void changedViewByLoadingState(DynamicWebviewLoadingState loadingState) {

    }

    @Override
    public void setTitleText(String title) {

    }

    @Override
    public void onPageReceiveError() {

    }

    @Override
    public void onPageLoadException() {

    }

    @Override
    public void registerEvent() {

    }

    @Override
    public void unRegisterEvent() {

    }

    @Override
    public void onPageScrollStateChanged(int position) {
        // The argument is the ViewPager scroll state despite its name. 0 is SCROLL_STATE_IDLE, so
        // mLastTab captures currentTab only once a drag or settle has finished.
        switch (position) {
            case 0:
                mLastTab = currentTab;
                break;
        }
    }

    /**
     * Sends a POST that marks one push message read, keyed by its message id and message type id.
     * Null content sends nothing. The request is tagged with getRequestTag(), and
     * MarkMessageReadListener receives the response.
     */
    private void markPushMessageRead(PushNotificationData.MessageContent content) {
        if (content == null) {
            return;
        }
        ReadMessageAction.Params params = new ReadMessageAction.Params();
        params.msgId = content.getMsgId();
        params.msgTypeId = content.getMsgTypeId();
        LoadingRequest loadingRequest =
                new LoadingRequest<>(params, this, getRequestTag(), new MarkMessageReadListener(this));

        RequestLauncher.getInstance().doPost(loadingRequest);
    }

    /**
     * Main-thread bus callback that acts only on "event_mark_read". It expects a
     * PushNotificationData.MessageContent under "push_msg_key" and ignores events with no params
     * or no such entry.
     */
    public void onEventMainThread(StringEvent event) {
        if (event == null) {
            return;
        }
        String eventName = event.getName();
        if ("event_mark_read".equals(eventName)) {
            Map<String, Object> params = event.getParams();
            if (params != null) {
                PushNotificationData.MessageContent msgContent = (PushNotificationData.MessageContent) params
                        .get("push_msg_key");
                if (msgContent != null) {
                    markPushMessageRead(msgContent);
                }
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Turns a page index plus an in-page offset into an absolute scroll distance, with each
        // page spanning the pager width plus the page margin. Example: width 1080, margin 0,
        // position 1 and offset 540 give 1080*1 + 540 = 1620 px.
        tabHandle.onScrolled((mPager.getWidth() + mPager.getPageMargin()) * position + positionOffsetPixels);
    }

    /**
     * Skips the check entirely once the "never show again" flag is stored as true. When "later" is
     * set and a last-shown time exists, it waits until more than 86,400,000 ms have passed since
     * that stored time, which is read as a decimal string. If "later" is set but no time is
     * stored, it checks at once.
     */
    private void showVersionUpdateIfNeeded(Context context) {

        if (PreferenceUtils.containsKey(context, "key_not_show_check_version_update_dialog_again") &&
                PreferenceUtils.getBoolean2(context, "key_not_show_check_version_update_dialog_again")) {
            return;
        }
        boolean showDialogLater = PreferenceUtils.getBoolean2(context, "key_show_version_dialog_later");
        boolean hasShowDialogLastTime = PreferenceUtils.containsKey(context, "key_show_last_version_upgrade_dialog_time");
        if (showDialogLater && hasShowDialogLastTime) {
            String lastShowDialogTime = PreferenceUtils.getString2(context, "key_show_last_version_upgrade_dialog_time");
            long currentTime = System.currentTimeMillis();
            // show again once a day has passed
            if ((currentTime - Long.valueOf(lastShowDialogTime)) > 86400000L) {
                checkVersionUpdate();
            }
        } else {
            checkVersionUpdate();
        }
    }

    /**
     * Right margin for the badge container: the screen width is split into child count + 1 slots,
     * and the margin is a third of one slot. The first division is integer division, so width 1080
     * with 4 children gives 1080/5 = 216, then 216/3.0 = 72. Returns 0 before tabHandle exists.
     */
    private int getCountMargin() {
        if (tabHandle != null) {
            int totalWidth = (int) getScreenWidth();
            return (int) (totalWidth / (tabHandle.getChildCount() + 1) / 3.0F);
        }
        return 0;
    }

    /**
     * Order matters here. The tabs are built and trimmed before the adapter takes the list, and
     * the pager has its adapter before TabHandle.init receives the pager.
     */
    private void initViews() {
        currentTab = addTabInfos();
        trimTabsToMax();
        myAdapter = new TabPagerAdapter(getSupportFragmentManager(), mTabs);

        mPager = (ViewPager) findViewById(R.id.mViewPager);
        // Keeps every tab page alive off screen, so switching tabs does not recreate a page's
        // fragment.
        mPager.setOffscreenPageLimit(mTabs.size());
        mPager.setAdapter(myAdapter);
        mPager.setOnPageChangeListener(this);

        tabHandle = (TabHandle) findViewById(R.id.tabHanle);
        tabHandle.init(currentTab, mTabs, mPager);
        // Jumps to the page without animation, and mLastTab starts equal to that initial page.
        mPager.setCurrentItem(currentTab, false);
        mLastTab = currentTab;

        qrCodeTab = (ViewGroup) findViewById(R.id.tabQrCode);
        qrIcon = (ImageView) findViewById(R.id.iv_tabQrIcon);
        qrIcon.setImageResource(R.drawable.selector_qrcode_icon);
        // The QR code tab sits outside the pager. Its clicks go to MainOpenClickListener rather
        // than switching pages.
        qrCodeTab.setOnClickListener(new MainOpenClickListener(this));

        notifyCountView = (RoundRectTextView) findViewById(R.id.notify_count_view);
        countContainer = (RelativeLayout) findViewById(R.id.count_container);
    }

    /**
     * Recomputes the badge container's right margin from the screen width and tab count. Does
     * nothing before initViews has found the container.
     */
    private void updateCountMargin() {
        if (countContainer != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countContainer.getLayoutParams();
            lp.rightMargin = getCountMargin();
            countContainer.requestLayout();
        }
    }

    /**
     * Returns the initial page position, which is always 0. The list order fixes the positions:
     * home 0, card bag 1, service 2, mine 3.
     */
    private int addTabInfos() {
        int defaultTab = 0;
        mTabs.add(new TabInfo(FRAGMENT_VIP_CARD, getString(R.string.home_page), R.drawable.selector_vipcard_icon, HomeFragment.class));
        mTabs.add(new TabInfo(FRAGMENT_WEALTH, getString(R.string.card_bag), R.drawable.selector_cardbag_icon, CardBagFragment.class));
        mTabs.add(new TabInfo(FRAGMENT_SEE_YOU, getString(R.string.government_service), R.drawable.selector_wealth_icon, WeexServiceFragment.class));
        mTabs.add(new TabInfo(FRAGMENT_MINE, getString(R.string.mine), R.drawable.selector_mine_icon, MineFragment.class));
        return defaultTab;
    }

    /**
     * Keeps only the first maxTabs entries. It copies through a clone because subList is a view of
     * the list being cleared. If currentTab pointed past the cut, it goes back to 0. With the four
     * tabs added here, nothing is trimmed.
     */
    private void trimTabsToMax() {
        if (mTabs.size() > maxTabs) {
            ArrayList<TabInfo> oldTabs = (ArrayList<TabInfo>) mTabs.clone();
            mTabs.clear();
            mTabs.addAll(oldTabs.subList(0, maxTabs));
            if (currentTab >= maxTabs) {
                currentTab = FRAGMENT_VIP_CARD;
            }
        }
    }

    /**
     * Switches without animation to position 2, which is the service page in addTabInfos order,
     * then scrolls that page to the given index. The cast assumes the adapter reports that page as
     * current right after setCurrentItem.
     */
    public void goToServiceFragment(int index) {
        mPager.setCurrentItem(FRAGMENT_WEALTH, false);
        ((WeexServiceFragment) myAdapter.getCurrentFragment()).scrollToIndex(index);
    }

    @Override //back to go home
    public void onBackPressed() {
        // A second press within 1500 ms launches the home screen with a new-task intent and leaves
        // this activity running behind it. Example: presses at 0 and 1000 ms go home. Presses at 0
        // and 2000 ms show the toast again and restart the window.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 1500) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            lastBackPressTime = now;
            showToast("再按一次退出");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the onEventMainThread handlers. onDestroy unregisters them before it releases
        // the views those handlers use.
        UmsEventBusUtils.register(this);
        setContentLayoutWithNoStatus(R.layout.activity_main, null);
        initViews();
        showTopShadow(false);
        showVersionUpdateIfNeeded(this);
        serviceConnection = new AccessRecordServiceConnection();
        // BIND_AUTO_CREATE creates the upload service if needed and keeps it bound until onDestroy
        // unbinds the same connection.
        bindService(new Intent(this, WebPageAccessRecordUploadService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so that no bus event reaches the cleared tabs and views. The adapter
        // is told about the emptied list before the pager drops it.
        UmsEventBusUtils.unregister(this);
        mTabs.clear();
        mTabs = null;
        myAdapter.notifyDataSetChanged();
        myAdapter = null;
        mPager.setAdapter(null);
        mPager = null;
        tabHandle = null;

        if (serviceConnection != null)
            unbindService(serviceConnection);

        super.onDestroy();
    }

    /**
     * Only "action_refresh" events change the badge, and notifyCount must hold an Integer. A
     * positive count is shown as text, while zero or less hides the badge. The margin is
     * recomputed first so the badge lines up with the current tab layout.
     */
    public void onEventMainThread(NotifyTipsEvent event) {
        Map<String, Object> data = event.getParams();
        if (data != null && data.containsKey("eventType") && "action_refresh".equals(data.get("eventType"))) {
            int count = (int) data.get("notifyCount");
            updateCountMargin();
            if (count > 0) {
                notifyCountView.setText(String.valueOf(count));
                notifyCountView.setVisibility(View.VISIBLE);
            } else {
                notifyCountView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores a fixed entry in the saved state before the superclass saves, so the bundle
        // always holds at least one entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator moves first. Selecting position 1 (the card bag page) without real-name
        // level 1 opens login and passes the previous currentTab, because currentTab is updated
        // only afterwards.
        tabHandle.onSwitched(position);
        if (position == FRAGMENT_SEE_YOU && !UserLevels.isRealNameLevelAtLeast(1)) {
            LoginBaseActivity.jumpLogin(this, 0, 1, currentTab);
        }

        currentTab = position;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base class decides the return value. The key is also passed to the current page if
        // that page is a WeexServiceFragment, but that does not change what is returned.
        Boolean isExit = super.onKeyDown(keyCode, event);
        getSupportFragmentManager().beginTransaction();
        Fragment fragment = myAdapter.getCurrentFragment();
        if (fragment instanceof WeexServiceFragment) {
            ((WeexServiceFragment) fragment).handleKeyEvent(keyCode, event);
        }
        return isExit;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to position 0 when the extra is missing. For position 1 it also posts an event
        // asking the card bag page to switch to its bank list.
        int targetFragment = intent.getIntExtra("targetFragment", FRAGMENT_VIP_CARD);
        tabHandle.setCurrentTab(targetFragment);
        if (targetFragment == FRAGMENT_SEE_YOU) {
            UmsEventBusUtils.post(EventDispatcher.getInstance().createEvent("switch_card_bag_tab_to_bank_list", null));
        }
    }
}
