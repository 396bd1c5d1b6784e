/*
 * Lists the available member-card configurations and closes itself once a card flow ends. onCreate
 * sets the layout, registers with the event bus, and builds the list over an empty cardList given
 * to MemberCardAdapter. It then posts the config request, whose MemberCardConfigListener is given
 * this activity. Item clicks go to CertCardItemClickListener. The screen finishes when a started
 * activity returns RESULT_OK or when a TravelCardEndEvent arrives, and onDestroy unregisters from
 * the bus.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.MemberCardAdapter;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.model.event.Event;
import com.talnedor.lysmk.model.event.TravelCardEndEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.MemberCardConfigAction;
import com.talnedor.lysmk.net.action.MemberCardConfigAction.Response.DetailBean;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberCardConfigActivity extends BaseActivity {
    List<DetailBean> cardList;
    MemberCardAdapter adapter;

    private void initView() {
        ListView lv = findViewById(R.id.lv);
        cardList = new ArrayList<>();
        adapter = new MemberCardAdapter(this, cardList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new CertCardItemClickListener(MemberCardConfigActivity.this));
    }

    private void loadCardConfig() {
        MemberCardConfigAction.Params params = new MemberCardConfigAction.Params();
        LoadingRequest request = new LoadingRequest<>(params, MemberCardConfigActivity.this, getSynchronizedTag(), new MemberCardConfigListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        super.initTitleBar(titleBarViews);
        titleBarViews.getRightText().setText(getString(R.string.select_member_card));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from any child activity closes this
        // screen.
        if (RESULT_OK == resultCode)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.listview, this);
        UmsEventBusUtils.register(this);
        // initView runs before loadCardConfig, so cardList and adapter already exist when the
        // request is sent.
        initView();
        loadCardConfig();
    }

    @Override
    protected void onDestroy() {
        // This undoes the register call in onCreate, so a destroyed screen no longer receives bus
        // events.
        UmsEventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Accepts any Event, but only a TravelCardEndEvent named "apply_travel_card_end" closes the
     * screen.
     */
    public void onEventMainThread(Event event) {
        if (event instanceof TravelCardEndEvent) {
            TravelCardEndEvent travelCardEndEvent = (TravelCardEndEvent) event;
            if (travelCardEndEvent.getName().equals("apply_travel_card_end")) {
                finish();
            }
        }
    }

    /**
     * This overload finishes on any TravelCardEndEvent, whatever its name.
     */
    public void onEventMainThread(TravelCardEndEvent travelCardEndEvent) {
        finish();
    }
}
