/*
 * Shows the user's member cards in a CardStackView with three mutually exclusive states: cards,
 * reload and empty. initView registers the fragment on the event bus, creates the empty lists and
 * adapter, starts in the empty state and attaches a refresh listener. A reload tap, CountEvent, a
 * "member_card_updated" MemberCardEvent or a TravelCardEndEvent each call requestCardConfig and
 * switch to the cards state. loadCards posts the card list request, and CardListListener merges
 * the response into cardItems, cardDetails and cardsByCompanyId and then calls showState.
 * onDestroy undoes the event bus registration made in initView.
 */
package com.talnedor.lysmk.membercard;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopeer.cardstack.CardStackView;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.CardStackAdapter;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.function.fragment.BaseRequestFragment;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.model.event.Event;
import com.talnedor.lysmk.model.event.MemberCardEvent;
import com.talnedor.lysmk.model.event.TravelCardEndEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetMembershipCardListAction;
import com.talnedor.lysmk.net.action.MemberCardConfigAction;
import com.talnedor.lysmk.view.UmsSmartRefreshLayout;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;

public class MembershipCardListFragment extends BaseRequestFragment implements View.OnClickListener {

    /**
     * Passed to CardStackAdapter in initView.
     */
    public static final String TAG = "n";
    /**
     * The adapter and the collections below are package-private so CardListListener can update
     * them directly.
     */
    CardStackAdapter adapter;
    /**
     * Index-aligned with cardDetails, and both are filled by CardListListener.
     */
    List<MyBankCardItemBean> cardItems;
    /**
     * Keyed by companyId. CardListListener removes an entry once a response item replaces the
     * matching card.
     */
    ArrayMap<String,MyBankCardItemBean> cardsByCompanyId;
    List<GetMembershipCardListAction.Response.DetailBean> cardDetails;
    private CardStackView cardStack;
    /**
     * Null until onAttach runs, and handed to the adapter in initView.
     */
    private NativePackLauncher tracker;
    private ImageView reloadView;
    private ImageView emptyImage;
    private TextView emptyText;
    UmsSmartRefreshLayout refreshLayout;
    /**
     * Set by CardListListener to the card it built most recently.
     */
    MyBankCardItemBean currentCard;

    final void loadCards() {
        // Users below real-name level 1 get no request and no state change.
        if(!UserLevels.isRealNameLevelAtLeast(1)){
            return;
        }
        GetMembershipCardListAction.Params params = new GetMembershipCardListAction.Params();
        LoadingRequest<GetMembershipCardListAction.Response> request = new LoadingRequest<>(
                params, null, createRequestTag(), new CardListListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tracker = new NativePackLauncher(getActivity(), MembershipCardListFragment.class.getName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_reload) {
            // Tapping reload requests the cards again and shows the card stack.
            requestCardConfig();
            showState(0);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView.
        UmsEventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Forwards pack check results to the tracker, which is created in onAttach.
     */
    public void onEventMainThread(PackItem item) {
        tracker.onCheckResult(item);
    }

    // 0: cards, 1: reload, 2: empty
    final void showState(int state) {
        // All four views are set on every call, so only one group is visible. Any state other than
        // 0, 1 or 2 hides everything.
        cardStack.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        reloadView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        emptyImage.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_certificate_card_list;
    }


    void requestCardConfig() {
        MemberCardConfigAction.Params params = new MemberCardConfigAction.Params();
        params.showDefault = 1;
        // The fragment is passed to CardConfigListener so the response can act on this fragment.
        LoadingRequest<MemberCardConfigAction.Response> loadingRequest = new LoadingRequest<>(params, this, createRequestTag(), new CardConfigListener(MembershipCardListFragment.this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    public void onEventMainThread(CountEvent countEvent) {
        // Gated like loadCards, so lower-level users ignore these events.
        if(!UserLevels.isRealNameLevelAtLeast(1)){
            return;
        }
        // Only these two count values trigger a reload, and every other count is ignored.
        if (countEvent.count == 2 || countEvent.count == -1) {
            requestCardConfig();
            showState(0);
        }
    }

    @Override
    protected void initView(View rootView) {
        // Events are only received from here until onDestroy.
        UmsEventBusUtils.register(this);
        refreshLayout= (UmsSmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        cardStack = (CardStackView) rootView.findViewById(R.id.ctv_cards);
        reloadView = (ImageView) rootView.findViewById(R.id.iv_reload);
        reloadView.setOnClickListener(this);
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty_data);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty_data);
        cardItems = new ArrayList<>();
        cardsByCompanyId=new ArrayMap<>();
        cardDetails = new ArrayList<>();
        adapter = new CardStackAdapter(activity, tracker, TAG);
        cardStack.setAdapter(adapter);
        // Starts in the empty state until a response changes it.
        showState(2);
        refreshLayout.setReboundDuration(0);
        // Pulling to refresh is handled by RefreshListener, which is given this fragment.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }


    public void onEventMainThread(final Event event) {
        // The event name must match exactly, so any other Event, or another name, does nothing.
        if (event instanceof MemberCardEvent && ((MemberCardEvent) event).getName().equals("member_card_updated")) {
            requestCardConfig();
            showState(0);
        }
    }
    /**
     * Unlike the CountEvent handler, this runs without a real-name level check.
     */
    public void onEventMainThread(TravelCardEndEvent event) {
        requestCardConfig();
        showState(0);
    }
}
