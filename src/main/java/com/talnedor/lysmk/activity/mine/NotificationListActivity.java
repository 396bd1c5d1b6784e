/*
 * Lists the messages of one type. onCreate reads msgTypeId, title and msgTypeName from the intent,
 * builds the list, the empty view and the pull-to-refresh layout, then requests page one. Replies
 * go to MessageListListener, and refresh callbacks go to NotificationLoadMoreListener, both built
 * with this activity. Tapping an item marks it read in the adapter and opens
 * NotificationDetailActivity with the message ids.
 */
package com.talnedor.lysmk.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.MessageListAdapter;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.model.event.RefreshEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetMessageListAction;
import com.talnedor.lysmk.util.JsonUtils2;
import com.talnedor.lysmk.view.PullToRefreshLayout;
import com.talnedor.lysmk.view.refresh.PullableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NotificationListActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer {
    /**
     * The 1-based page number sent with every loadMessages call; it starts at 1.
     */
    int page = 1;
    int totalCount;
    String msgTypeId;
    private String title;
    private String msgTypeName;
    /**
     * The page size of every request, and the divisor used by pageCount.
     */
    private static final int MAX_PAGE_SIZE = 20;
    private View listContainer;
    private View emptyContainer;
    private TextView emptyPromptView;
    private PullToRefreshLayout refreshLayout;
    MessageListAdapter listAdapter;
    private List<GetMessageListAction.Response.MsgDetail> cachedMessages = new ArrayList<>();
    private ArrayList<GetMessageListAction.Response.MsgDetail> selectedMessages = new ArrayList<>();
    /**
     * The backing list given to MessageListAdapter, and the list updateEmptyState checks in
     * initView.
     */
    ArrayList<GetMessageListAction.Response.MsgDetail> messageList = new ArrayList<>();

    /**
     * Extras are added only for a non-null item, but the row is marked read and the detail
     * activity opened in every case. msgTypeId comes from this screen, not from the item.
     */
    void onItemClicked(AdapterView<?> parent, int position) {
        GetMessageListAction.Response.MsgDetail msgDetail = (GetMessageListAction.Response.MsgDetail) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        if (msgDetail != null) {
            intent.putExtra("msgId", msgDetail.msgId);
            intent.putExtra("msgTypeId", msgTypeId);
            intent.putExtra("msgSubTypeName", msgDetail.msgSubTypeName);
        }
        listAdapter.setReadState(true, position);
        intent.setClass(NotificationListActivity.this, NotificationDetailActivity.class);
        startActivity(intent);
    }

    /**
     * A null or empty list shows the empty container in place of the list; the two containers are
     * always toggled together.
     */
    final void updateEmptyState(List<GetMessageListAction.Response.MsgDetail> list) {
        if (list == null || list.isEmpty()) {
            listContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A missing key leaves its field null, but an entry is added only when it has readFlag, and
     * the five text fields are then read again unconditionally. readFlag and remind go through
     * Integer.valueOf only when non-empty, so a non-numeric value throws NumberFormatException out
     * of this method. Example: an entry with readFlag "1" and no remind is added with readFlag 1
     * and remind left unset.
     */
    final ArrayList<GetMessageListAction.Response.MsgDetail> parseMessageList(String data) {
        ArrayList<GetMessageListAction.Response.MsgDetail> details = new ArrayList<>();
        JSONObject jsonObject = JsonUtils2.parseJsonObjectRaw(data);
        JSONArray details2 = JsonUtils2.getJsonArray(jsonObject, "detail");
        if (details2 != null) {
            for (int i = 0; i < details2.size(); i++) {
                JSONObject detailJson = details2.getJSONObject(i);
                GetMessageListAction.Response.MsgDetail detail = new GetMessageListAction.Response.MsgDetail();
                if (detailJson.containsKey("msgTypeId")) {
                    detail.msgTypeId = detailJson.getString("msgTypeId");
                }
                if (detailJson.containsKey("msgId")) {
                    detail.msgId = detailJson.getString("msgId");
                }
                if (detailJson.containsKey("createTime")) {
                    detail.createTime = detailJson.getString("createTime");
                }
                if (detailJson.containsKey("msgSubTypeName")) {
                    detail.msgSubTypeName = detailJson.getString("msgSubTypeName");
                }
                if (detailJson.containsKey("title")) {
                    detail.title = detailJson.getString("title");
                }
                if (detailJson.containsKey("readFlag")) {
                    detail.msgTypeId = detailJson.getString("msgTypeId");
                    detail.msgId = detailJson.getString("msgId");
                    detail.createTime = detailJson.getString("createTime");
                    detail.msgSubTypeName = detailJson.getString("msgSubTypeName");
                    detail.title = detailJson.getString("title");
                    if (detailJson.containsKey("readFlag") &&
                            !TextUtils.isEmpty(detailJson.getString("readFlag"))) {
                        detail.readFlag = Integer.valueOf(detailJson.getString("readFlag"));
                    }
                    if (detailJson.containsKey("remind") &&
                            !TextUtils.isEmpty(detailJson.getString("remind"))) {
                        detail.remind = Integer.valueOf(detailJson.getString("remind"));
                    }
                    details.add(detail);
                }
            }
        }
        return details;
    }

    /**
     * 加载消息列表
     */
    final void loadMessages(final String msgType) {
        GetMessageListAction.Params params = new GetMessageListAction.Params();
        params.msgTypeId = msgType;
        // The current page and the fixed page size go with every request, and the reply listener
        // receives this activity.
        params.page = page;
        params.pageSize = MAX_PAGE_SIZE;
        LoadingRequest request = new LoadingRequest<>(params,
                this,
                getSynchronizedTag(), new MessageListListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * Ceiling division by MAX_PAGE_SIZE. For 41 items, 41 % 20 = 1 > 0, so 41 / 20 + 1 = 3 pages.
     * For 40 items the result is exactly 2, and for 0 items it is 0.
     */
    final int pageCount(int listSize) {
        int pageCount = listSize % MAX_PAGE_SIZE > 0 ? listSize / MAX_PAGE_SIZE + 1 : listSize / MAX_PAGE_SIZE;
        return pageCount;
    }

    private void initView() {
        listContainer = findViewById(R.id.ll_notification_list_container);
        emptyContainer = findViewById(R.id.empty_container);
        emptyPromptView = (TextView) findViewById(R.id.tv_notification_list_empty_prompt);
        // title must already be read from the intent, which is why readIntentExtras precedes
        // initView in onCreate. The title fills the no_format string.
        emptyPromptView.setText(String.format(getResources().getString(R.string.no_format), title));
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refreshLayout);
        PullableListView listView = (PullableListView) findViewById(R.id.lv_notification_list);
        // Pull-down is switched off on the list view, and the layout's refresh callbacks go to
        // NotificationLoadMoreListener.
        listView.setPullDown(false);
        refreshLayout.setOnRefreshListener(new NotificationLoadMoreListener(this));
        listAdapter = new MessageListAdapter(this, messageList, R.layout.item_notification_list, msgTypeName);
        listView.setAdapter(listAdapter);
        updateEmptyState(messageList);
        listView.setOnItemClickListener(new NotificationItemClickListener(this));
        // Long-click handling is attached only when msgTypeName equals the customer_notification
        // string resource.
        if (getString(R.string.customer_notification).equals(msgTypeName)) {
            listView.setOnItemLongClickListener(new NotificationLongClickListener(this));
        }
    }

    private void readIntentExtras() {
        msgTypeId = getIntent().getStringExtra("msgTypeId");
        title = getIntent().getStringExtra("title");
        msgTypeName = getIntent().getStringExtra("msgTypeName");
    }

    @Override
    public void initTitleBar(TitleBarViews views) {
        views.getRightText().setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setContentLayout(R.layout.activity_notification_list, this);
        initView();
        // Registered before the first request and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        loadMessages(msgTypeId);
    }

    @Override
    protected void onDestroy() {
        cachedMessages.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Acts only for a load-more reply: loadmoreFinish receives 1 when no pages remain and 0
     * otherwise.
     */
    void finishLoadMore(boolean isLoadMore, boolean hasMore) {
        if (isLoadMore) {
            refreshLayout.loadmoreFinish(!hasMore ? 1 : 0);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RefreshEvent event) {

    }
}
