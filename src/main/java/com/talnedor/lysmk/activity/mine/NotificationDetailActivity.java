/*
 * Shows one notification. onCreate reads msgId and msgTypeId from the intent, requests the message
 * detail and separately reports the message as read. parseDetail, bindDetail and addActionButtons
 * turn a detail JSON string into text and one button per action. Each button's view id encodes its
 * action index, and onClick maps the id back to an action in currentDetail, then routes to its URL
 * through the NativePackLauncher tracker. The activity stays registered on the ums event bus from
 * onCreate to onDestroy, so PackItem results reach the tracker.
 */
package com.talnedor.lysmk.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestTag;
import com.talnedor.lysmk.net.action.GetMessageDetailListAction;
import com.talnedor.lysmk.net.action.GetXmTokenAction;
import com.talnedor.lysmk.net.action.ReadMessageAction;
import com.talnedor.lysmk.util.DateRangeChecker;
import com.talnedor.lysmk.util.Router;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UmsLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetailActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {
    /**
     * Every action click is resolved against this detail, so it must be set before any action
     * button can be pressed.
     */
    NotificationDetail currentDetail;
    /**
     * Passed to Router for each action launch and fed the PackItem events; it is created in
     * onCreate.
     */
    private NativePackLauncher tracker;
    private LinearLayout actionContainer;
    private LayoutInflater inflater;
    private TextView messageTypeView;
    private TextView notifyTimeView;
    private TextView contentView;
    private String msgId;
    private String msgTypeId;

    /**
     * The button is inflated without a parent, so the caller must add it to a container. The id
     * given here is the value onActionClicked later matches.
     */
    private View createActionButton(Context context, int id, String textString) {
        View itemView = inflater.inflate(R.layout.no_double_click_button_wrapper, null);
        itemView.setOnClickListener(this);
        itemView.setId(id);
        ((TextView) itemView.findViewById(R.id.btn_text)).setText(textString);
        return itemView;
    }

    static class NotificationDetail {
        public String msgId;
        public String msgInfo;
        public String createTime;
        public String title;
        public ArrayList<NotificationAction> actions;

        private NotificationDetail() {}
    }

    /**
     * Every field is optional: a missing key leaves null, and a JSONException stops parsing but
     * still returns the partly filled detail. An action is kept only when actionTitle is a
     * non-empty string, so the index of a kept action matches its button id minus 11. For example,
     * titles "A", "" and "B" yield two actions, A at index 0 and B at index 1.
     */
    NotificationDetail parseDetail(String data) {
        NotificationDetail detail = new NotificationDetail();
        try {
            JSONObject detailJson = new JSONObject(data);
            if (detailJson.has("title")) {
                detail.title = detailJson.getString("title");
            }
            if (detailJson.has("createTime")) {
                detail.createTime = detailJson.getString("createTime");
            }
            if (detailJson.has("msgId")) {
                detail.msgId = detailJson.getString("msgId");
            }
            if (detailJson.has("msgInfo")) {
                detail.msgInfo = detailJson.getString("msgInfo");
            }
            if (detailJson.has("actions")) {
                JSONArray actionsJson = detailJson.getJSONArray("actions");
                if (actionsJson != null) {
                    detail.actions = new ArrayList<>();
                    for (int i = 0; i < actionsJson.length(); i++) {
                        JSONObject actionJson = actionsJson.getJSONObject(i);
                        if (actionJson != null) {
                            NotificationAction action = new NotificationAction();
                            if (actionJson.has("url")) {
                                action.setUrl(actionJson.getString("url"));
                            }
                            if (actionJson.has("extras")) {
                                action.setExtras(actionJson.getString("extras"));
                            }
                            if (actionJson.has("actionTitle")) {
                                if (!TextUtils.isEmpty((actionJson.getString("actionTitle")))) {
                                    action.setTitle(actionJson.getString("actionTitle"));
                                    detail.actions.add(action);
                                }
                            }

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detail;
    }

    private void initView() {
        inflater = getLayoutInflater();
        actionContainer = (LinearLayout) findViewById(R.id.action_btn_container);

        messageTypeView = (TextView) findViewById(R.id.message_type);
        notifyTimeView = (TextView) findViewById(R.id.notify_time);
        contentView = (TextView) findViewById(R.id.notification_content);


    }

    private void readIntentExtras() {
        msgId = getIntent().getStringExtra("msgId");
        msgTypeId = getIntent().getStringExtra("msgTypeId");
    }


    /**
     * Requests a full token behind a dialog loading callback and hands extras to TokenListener. It
     * is static, so it needs only a Context and no instance of this activity.
     */
    public static void openYlzActivity(final Context context, final String extras) {
        UmsLog.i("## getToken ylz Params run extras = " + extras);
        GetXmTokenAction.Params params = new GetXmTokenAction.Params();
        params.tokenType = "full";
        LoadingRequest request = new LoadingRequest<>(params,
                new DialogLoadingCallback(context),
                new RequestTag(), new TokenListener(context, extras));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * 加载消息详情
     */
    private void loadDetail() {
        // If either id is empty, no request is sent and the views keep their layout defaults.
        if (!(TextUtils.isEmpty(msgId) || TextUtils.isEmpty(msgTypeId))) {
            GetMessageDetailListAction.Params params = new GetMessageDetailListAction.Params();
            params.msgId = msgId;
            params.msgTypeId = msgTypeId;
            LoadingRequest request = new LoadingRequest<>(params,
                    this,
                    getSynchronizedTag(), new MessageDetailListener(this));
            RequestLauncher.getInstance().doLoadingPost(request);
        }
    }


    /**
     * Issued right after loadDetail in onCreate, with the same two ids, through doPost rather than
     * doLoadingPost.
     */
    private void markAsRead() {
        UmsLog.i("#sendReadMessageAction RUN");
        ReadMessageAction.Params params = new ReadMessageAction.Params();
        params.msgId = msgId;
        params.msgTypeId = msgTypeId;
        LoadingRequest request = new LoadingRequest<>(params,
                this,
                getRequestTag(), new ReadMessageListener(this));
        RequestLauncher.getInstance().doPost(request);
    }

    @Override
    public void initTitleBar(TitleBarViews views) {
        super.initTitleBar(views);
        // The screen's title text goes into the title bar's right-hand text view.
        views.getRightText().setText(R.string.notify_detail);
    }

    @Override
    public void onClick(View v) {
        // All action buttons share this listener, and the clicked view's id selects the action.
        this.onActionClicked(v.getId(), currentDetail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the event bus registration, so PackItem events arriving afterwards find a
        // tracker.
        tracker = new NativePackLauncher(this, NotificationDetailActivity.class.getName());
        UmsEventBusUtils.register(this);
        // The views exist only after setContentLayout, so initView must follow it. The two
        // requests start once the intent ids are read.
        setContentLayout(R.layout.customer_notification_detail, this);
        readIntentExtras();
        initView();
        loadDetail();
        markAsRead();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus no longer delivers PackItem events to a
        // destroyed activity.
        UmsEventBusUtils.unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PackItem packItem) {
        if (tracker != null) {
            tracker.onCheckResult(packItem);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A null detail changes nothing. An empty createTime leaves notifyTimeView as laid out;
     * otherwise it shows DateRangeChecker.formatDate of the raw string.
     */
    final void bindDetail(NotificationDetail detail) {
        if (detail != null) {
            messageTypeView.setText(detail.title);
            contentView.setText(detail.msgInfo);
            if (!TextUtils.isEmpty(detail.createTime)) {
                notifyTimeView.setText(DateRangeChecker.formatDate(detail.createTime));
            }

        }
    }

    /**
     * Walks the actions until index i satisfies id == i + 11; for example, the button with id 12
     * opens actions.get(1). An action with extras goes through openWithParams, with the extras
     * under pushMsgExtra; otherwise the URL opens plainly. An id matching no index does nothing.
     */
    private void onActionClicked(int id, NotificationDetail detail) {
        ArrayList<NotificationAction> actions = detail.actions;
        if (actions != null) {
            NotificationAction action = null;
            for (int i = 0; i < actions.size(); i++) {
                action = actions.get(i);
                // button ids start at 11, one per action in list order
                if (id == i + 11) {
                    if (action.getExtras() != null) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("pushMsgExtra", action.getExtras());
                        Router.openWithParams(this, tracker, action.getUrl(), params);
                    } else {
                        Router.open(this, tracker, action.getUrl());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Button ids are i + 11 for the i-th action, the same offset onActionClicked uses. The list
     * passed here must therefore be currentDetail.actions, in the same order.
     */
    void addActionButtons(ArrayList<NotificationAction> actions) {
        if (actions != null && actions.size() > 0) {
            for (int i = 0; i < actions.size(); i++) {
                View actionView = createActionButton(this, i + 11, actions.get(i).getTitle());
                actionView.setOnClickListener(this);
                if (actionContainer != null) {
                    actionContainer.addView(actionView);
                }
            }
            actionContainer.requestLayout();
        }
    }
}
