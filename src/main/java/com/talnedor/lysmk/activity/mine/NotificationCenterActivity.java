/*
 * Lists message categories and opens the message list for a tapped one. onCreate sets the layout
 * and list, and onResume requests the category list each time the screen returns, its result going
 * to MessageTypeListListener. parseMsgTypes turns a JSON body with a detail array into
 * MsgTypeDetail records. Tapping an item passes its id and name to NotificationListActivity, and a
 * bold menu text posts a mark-all-read request answered by MessageAllReadListener.
 */
package com.talnedor.lysmk.activity.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.NotifyTypeAdapter;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetMessageTypeListAction;
import com.talnedor.lysmk.net.action.MessageAllReadStateAction;
import com.talnedor.lysmk.view.refresh.PullableListView;
import com.talnedor.opensdk.util.JsonUtils;
import com.talnedor.opensdk.util.UmsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 **/

public class NotificationCenterActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer,
                                                                        AdapterView.OnItemClickListener,
                                                                        View.OnClickListener {

    NotifyTypeAdapter adapter;
    /**
     * The adapter is built over this same list, so changes to it show once the adapter is
     * notified.
     */
    List<GetMessageTypeListAction.Response.MsgTypeDetail> msgTypes = new ArrayList<GetMessageTypeListAction.Response.MsgTypeDetail>();
    private PullableListView listView;

    /**
     * Passes the category id and its name; the name goes twice, as the screen title and as
     * msgTypeName.
     */
    private void openMessageList(GetMessageTypeListAction.Response.MsgTypeDetail msgTypeDetail) {
        Intent intent = new Intent();
        intent.putExtra("msgTypeId", msgTypeDetail.msgTypeId);
        intent.putExtra("title", msgTypeDetail.msgTypeName);
        intent.putExtra("msgTypeName", msgTypeDetail.msgTypeName);
        intent.setClass(this, NotificationListActivity.class);
        startActivity(intent);
    }

    /**
     * A missing or empty detail array gives an empty list. Each element becomes one record, and a
     * field is copied only when its key is present, so absent keys leave it at its default;
     * unreadCnt is kept as a string.
     */
    final ArrayList<GetMessageTypeListAction.Response.MsgTypeDetail> parseMsgTypes(String json) {
        JSONObject object = JsonUtils.convert2Json(json);
        JSONArray detailArray = object.getJSONArray("detail");
        ArrayList<GetMessageTypeListAction.Response.MsgTypeDetail> tempMsgTypeList = new ArrayList<>();
        UmsLog.i("parseResponse RUN *** ");
        if (detailArray != null && detailArray.size() > 0) {
            for (int i = 0; i < detailArray.size(); i++) {
                JSONObject obj = JsonUtils.convert2Json(detailArray.get(i));
                GetMessageTypeListAction.Response.MsgTypeDetail msgTypeDetail = new GetMessageTypeListAction.Response.MsgTypeDetail();
                if (obj.containsKey("msgTypeId")) {
                    msgTypeDetail.msgTypeId = obj.getString("msgTypeId");
                }

                if (obj.containsKey("msgTypeName")) {
                    msgTypeDetail.msgTypeName = obj.getString("msgTypeName");
                }

                if (obj.containsKey("logoPath")) {
                    msgTypeDetail.logoPath = obj.getString("logoPath");
                }

                if (obj.containsKey("unreadCnt")) {
                    msgTypeDetail.unreadCnt = obj.getString("unreadCnt");
                }

                tempMsgTypeList.add(msgTypeDetail);
            }
        }

        return tempMsgTypeList;
    }

    private void markAllRead() {
        // The request carries no fields; it goes out under the synchronized tag and its reply goes
        // to MessageAllReadListener.
        MessageAllReadStateAction.Params params = new MessageAllReadStateAction.Params();
        LoadingRequest<MessageAllReadStateAction.Response> request = new LoadingRequest<MessageAllReadStateAction.Response>(
                params, this, getSynchronizedTag(), new MessageAllReadListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void loadMsgTypes() {
        GetMessageTypeListAction.Params params = new GetMessageTypeListAction.Params();
        LoadingRequest<GetMessageTypeListAction.Response> request = new LoadingRequest<GetMessageTypeListAction.Response>(
                params, this, getSynchronizedTag(), new MessageTypeListListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void initListView() {
        listView = findViewById(R.id.lv_notification_list);
        // Pulling both ways is turned off, so the list only changes through loadMsgTypes.
        listView.setPullDown(false);
        listView.setPullUp(false);
        adapter = new NotifyTypeAdapter(this, msgTypes, R.layout.notification_center_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The menu text becomes the bold blue all-read action, wired to onClick.
        TextView menuText = findViewById(R.id.tv_menuText);
        menuText.setText(R.string.all_read);
        menuText.setTypeface(Typeface.DEFAULT_BOLD);
        menuText.setTextColor(getResources().getColor(R.color.blue_1985ff));
        menuText.setOnClickListener(this);
        menuText.setVisibility(View.VISIBLE);
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        super.initTitleBar(titleBarViews);
        titleBarViews.getRightText().setText(R.string.notification_center);
    }

    @Override
    public void onClick(View v) {
        // Only the all-read menu text is handled; other ids do nothing.
        switch (v.getId()){
            case R.id.tv_menuText:
                markAllRead();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_notification_center, this);
        initListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // getItemAtPosition resolves through the list's own adapter, so header rows need no manual
        // offset; a null item is skipped.
        GetMessageTypeListAction.Response.MsgTypeDetail msgTypeDetail = (GetMessageTypeListAction.Response.MsgTypeDetail) parent.getItemAtPosition(position);
        if (msgTypeDetail != null) {
            openMessageList(msgTypeDetail);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes the categories after coming
        // back from a message list.
        loadMsgTypes();
    }
}
