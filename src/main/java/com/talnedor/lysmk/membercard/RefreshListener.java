package com.talnedor.lysmk.membercard;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull to refresh on the member card stack reloads the configs and then the user's cards.
 */
class RefreshListener implements OnRefreshListener {
    final MembershipCardListFragment fragment;

    RefreshListener(MembershipCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        fragment.requestCardConfig();
    }
}
