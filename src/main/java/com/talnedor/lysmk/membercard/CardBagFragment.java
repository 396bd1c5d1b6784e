/*
 * Hosts two tabs in one view: the member card stack as a child MembershipCardListFragment, and a
 * bank card list backed by bankCards. initView registers for event-bus events, builds both pages
 * and opens the member tab; onDestroy unregisters. Bank cards load when the fragment becomes
 * visible and on card and login events. Each load goes through BankCardListListener, which fills
 * bankCards and calls showBankCards.
 */
package com.talnedor.lysmk.membercard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.BankCardListAdapter;
import com.talnedor.lysmk.activity.cardbag.ActivityAddBankCardGuide1;
import com.talnedor.lysmk.activity.cardbag.ActivityAddBankCardGuide2;
import com.talnedor.lysmk.activity.cardbag.ActivityBankCardDetail;
import com.talnedor.lysmk.activity.cardbag.MemberCardConfigActivity;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.function.fragment.BaseRequestFragment;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.model.event.BankCardSelection;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.model.event.SwitchCardBagTabEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetBankCardListAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包：会员卡卡片栈（MembershipCardListFragment）与银行卡列表两个页签
 */
public class CardBagFragment extends BaseRequestFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView memberTab;
    private TextView bankTab;
    private View memberPage;
    private View bankPage;
    TextView bankEmptyView;
    BankCardListAdapter bankAdapter;
    /**
     * Given to the adapter in initView and filled in place by BankCardListListener, which then
     * calls showBankCards.
     */
    List<MyBankCardItemBean> bankCards = new ArrayList<>();
    private MembershipCardListFragment memberFragment;
    // 0: 会员卡, 1: 银行卡
    private int currentTab;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_bag;
    }

    @Override
    protected void initView(View rootView) {
        // initView runs once per instance because the base class caches the view, so this
        // registration happens once and is undone in onDestroy.
        UmsEventBusUtils.register(this);
        memberTab = (TextView) rootView.findViewById(R.id.tv_tab_member_card);
        bankTab = (TextView) rootView.findViewById(R.id.tv_tab_bank_card);
        memberTab.setOnClickListener(this);
        bankTab.setOnClickListener(this);
        rootView.findViewById(R.id.iv_card_bag_add).setOnClickListener(this);
        memberPage = rootView.findViewById(R.id.fl_member_card_list);
        bankPage = rootView.findViewById(R.id.ll_bank_card_list);
        bankEmptyView = (TextView) rootView.findViewById(R.id.tv_bank_card_empty);
        ListView bankListView = (ListView) rootView.findViewById(R.id.lv_bank_card);
        bankAdapter = new BankCardListAdapter(activity, bankCards);
        bankListView.setAdapter(bankAdapter);
        bankListView.setOnItemClickListener(this);

        memberFragment = new MembershipCardListFragment();
        // The commit is asynchronous, so the child may not be resumed yet when a load is
        // triggered; setUserVisibleHint checks isResumed for this reason.
        getChildFragmentManager().beginTransaction().add(R.id.fl_member_card_list, memberFragment).commit();
        showTab(0);
    }

    final void showTab(int tab) {
        currentTab = tab;
        memberTab.setSelected(tab == 0);
        bankTab.setSelected(tab == 1);
        memberPage.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        bankPage.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onCreateView. memberFragment and bankAdapter exist only after
        // the view is built, which is why the contentView check follows.
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab is shown the cards are loaded again; the member page must be up
        // for its request.
        if (isVisibleToUser && contentView != null && UserLevels.isRealNameLevelAtLeast(1)) {
            if (memberFragment.isResumed()) {
                memberFragment.requestCardConfig();
            }
            loadBankCards();
        }
    }

    final void loadBankCards() {
        // Below real-name level 1 no request is sent, and the list is left as it is.
        if (!UserLevels.isRealNameLevelAtLeast(1)) {
            return;
        }
        GetBankCardListAction.Params params = new GetBankCardListAction.Params();
        params.bizType = "1";
        // createRequestTag cancels the request of the previous tag, so a newer load replaces one
        // that is still in flight.
        LoadingRequest<GetBankCardListAction.Response> request = new LoadingRequest<>(
                params, null, createRequestTag(), new BankCardListListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    final void showBankCards(boolean empty) {
        bankAdapter.notifyDataSetChanged();
        bankEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_member_card:
                showTab(0);
                break;
            case R.id.tv_tab_bank_card:
                showTab(1);
                break;
            case R.id.iv_card_bag_add:
                // Users below level 1 are sent to login with request code 0. Otherwise the target
                // depends on the tab shown: the bank tab opens the add-card guide, and the member
                // tab opens the card config.
                if (!UserLevels.isRealNameLevelAtLeast(1)) {
                    jumpLogin(0);
                } else if (currentTab == 1) {
                    Intent intent = new Intent(activity, ActivityAddBankCardGuide1.class);
                    intent.putExtra("pageFrom", "add_bank_card");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, MemberCardConfigActivity.class));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes bankCards directly, the same list the adapter shows.
        MyBankCardItemBean card = bankCards.get(position);
        Intent intent = new Intent();
        intent.putExtra("data", card);
        // Status "1" is an active card; any other card is activated through the guide steps.
        if ("1".equals(card.getStatus())) {
            intent.setClass(activity, ActivityBankCardDetail.class);
        } else {
            intent.setClass(activity, ActivityAddBankCardGuide2.class);
            intent.putExtra("pageFrom", "active_bank_card");
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        UmsEventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Only switches to the bank tab; no reload is triggered.
     */
    public void onEventMainThread(SwitchCardBagTabEvent event) {
        showTab(1);
    }

    public void onEventMainThread(CountEvent countEvent) {
        // 1: bank cards changed, -1: logged in or out.
        if (countEvent.count == 1 || countEvent.count == -1) {
            // On -1 the old cards are cleared and the empty view shows at once. loadBankCards
            // refills the list only if the user is still at level 1, so after a logout it stays
            // empty.
            if (countEvent.count == -1) {
                bankCards.clear();
                showBankCards(true);
            }
            loadBankCards();
        }
    }

    /**
     * Any bank card selection event reloads the list, and each reload cancels the one before.
     */
    public void onEventMainThread(BankCardSelection event) {
        loadBankCards();
    }
}
