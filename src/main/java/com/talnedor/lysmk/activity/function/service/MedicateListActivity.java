/*
 * Shows a paged, pull-to-refresh list of medicines; tapping a data row opens HelpActivity with
 * that drug's link. onCreate creates items before initView, so the adapter is built on that same
 * list, and then calls refresh. loadNextPage raises page before each request, and the refresh,
 * load-more and result listeners each get this activity so they can reach its package-visible
 * fields and methods. updateFooterVisibility ties the "more" footer row and the hasMore flag to a
 * string flag from the server.
 */
package com.talnedor.lysmk.activity.function.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.MedBillAdapter;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.function.HelpActivity;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetMedListAction;
import com.talnedor.lysmk.view.PinnedSectionRefreshListView;

import java.util.ArrayList;

/**
 * 医药费缴费-药品列表
 */

public class MedicateListActivity extends BaseActivity
        implements AbsLayoutActivity.TitleBarInitializer, AdapterView.OnItemClickListener {
    boolean hasMore;
    boolean refreshing;
    boolean firstLoad;
    int page;
    LinearLayout emptyLayout;
    PinnedSectionRefreshListView listView;
    MedBillAdapter adapter;
    ArrayList<GetMedListAction.Response.ResultSetBean> items;
    RelativeLayout footerLayout;
    private View footerView;

    {
        page = 0;
        firstLoad = true;
        refreshing = false;
        hasMore = false;
    }

    /**
     * The footer is added before setAdapter in initView and starts hidden, so the list shows no
     * "more" row until the server says there are more pages.
     */
    private void addFooter(ListView listview) {
        footerView = LayoutInflater.from(this).inflate(R.layout.chinaums_bottom_more, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.cbm_rl_layout);
        listview.addFooterView(footerView);
        footerLayout.setVisibility(View.GONE);
    }

    final void updateFooterVisibility(String hasMore) {
        // Only the exact string "1" turns paging on; null, "0" or any other value sets hasMore to
        // false and hides the footer.
        if (TextUtils.equals(hasMore, "1")) {
            this.hasMore = true;
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            this.hasMore = false;
            footerLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

        listView = (PinnedSectionRefreshListView) findViewById(R.id.plv_med_list);
        listView.setShadowVisible(false);
        listView.setDividerHeight(0);
        // The adapter gets the list created in onCreate, so initView must run after items is
        // assigned.
        adapter = new MedBillAdapter(this, items);
        addFooter(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new MedicateRefreshListener(this));
        listView.setOnLastLoadListener(new MedicateLoadMoreListener(this));
    }

    final void loadNextPage() {
        GetMedListAction.Params params = new GetMedListAction.Params();
        // Pre-increment then string concatenation: from page 0 the first call sends "1", the next
        // sends "2", and page keeps the number just requested.
        params.page = ++page + "";
        LoadingRequest request = new LoadingRequest<>(params, this, getSynchronizedTag(),
                new MedicateListListener(this));
        RequestLauncher.getInstance().doLoadingRequest(request);
    }

    private void refresh() {
        // On the first load there is nothing to clear, so only the refreshing flag is set. Later
        // refreshes empty the shared list, push the empty list into the adapter and hide the
        // footer before reloading, so old rows and the "more" row vanish at once.
        if (firstLoad) {
            refreshing = true;
            loadNextPage();
        } else {
            items.clear();
            adapter.refreshList(items);
            adapter.notifyDataSetChanged();
            footerLayout.setVisibility(View.GONE);
            loadNextPage();
        }
    }

    @Override
    public void initTitleBar(TitleBarViews views) {
        super.initTitleBar(views);
        TextView tv = views.getRightText();
        tv.setText(R.string.medicine_link);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_med_list, this);
        items = new ArrayList<>();
        initView();
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap on the footer row falls through here, before the position shift below.
        if (view == footerView) {
            return;
        }
        // the list has a header row, so shift the position back by one
        position--;
        // Only rows of type 0 carry a ResultSetBean to open; taps on any other row type do
        // nothing.
        if (adapter.getItem(position).type == 0) {
            GetMedListAction.Response.ResultSetBean resultSetBean =
                    (GetMedListAction.Response.ResultSetBean) adapter.getItem(position).getData();
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("helpCode", 124);
            // The drug page link from the tapped row is passed to HelpActivity under the "url"
            // extra.
            intent.putExtra("url", resultSetBean.medDrugUrl);
            startActivity(intent);
        }

    }

    @Override
    protected void onStop() {
        // Cleared when the screen is no longer visible, before the base class handles onStop.
        refreshing = false;
        super.onStop();
    }
}
