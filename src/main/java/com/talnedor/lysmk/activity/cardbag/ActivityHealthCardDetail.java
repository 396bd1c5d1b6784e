/*
 * Shows the health card screen. onCreate registers the event bus, creates a NativePackLauncher,
 * sets the layout, then runs initView and initCard in that order. The function grid gets four
 * entries from initList, each paired with a code string. A tap passes the tapped item's
 * description to the presenter. The menu text opens the unbind dialog for a result, and any
 * RESULT_OK closes this screen.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.SpacedTextAdapter;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.view.MGridView;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityHealthCardDetail extends BasicCertCardDetailActivity {

    private TextView cardNumberView;
    private TextView userNameView;
    private MGridView functionGrid;

    private NativePackLauncher presenter;


    /**
     * Items that are null are ignored. Any exception from openBizByCode is logged and swallowed,
     * so a failed launch does not end the activity.
     */
    @Override
    protected void handleItemClick(AdapterView<?> parent, View v, int position, long id) {
        ExtNavItem navItem = (ExtNavItem) parent.getAdapter().getItem(position);
        if (navItem == null) {
            return;
        }

        if (presenter != null){
            try {
                presenter.openBizByCode(navItem.description);
            }catch (Exception e){
                Logger.logStackTrace(e);
            }

        }
    }

    /**
     * Uses views found in initView, so it must run after it. The card number shown is
     * card.getCardColor().
     */
    @Override
    protected void initCard() {
        cardNumberView.setText(card.getCardColor());
        userNameView.setText(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy);
    }

    @Override
    protected List<ExtNavItem> initList() {
        List<ExtNavItem> list = new ArrayList<>();
        // Each entry pairs a label resource with a code string.
        list.add(new ExtNavItem(R.string.appointment, "BIZ-LOCAL-XM-SERVICE-ORDER-DOCTOR"));
        list.add(new ExtNavItem(R.string.material_and_child_hygiene, "BIZ-LOCAL-XM-FYBJ"));
        list.add(new ExtNavItem(R.string.Online_medical, "BIZ-LOCAL-XM-SERVICE-ONLINE-TREATMENT"));
        list.add(new ExtNavItem(R.string.examinations, "BIZ-LOCAL-XM-SERVICE-INSPECTION"));
        return list;
    }

    @Override
    public void initTitleBar(TitleBarViews titleBar) {
        super.initTitleBar(titleBar);
        titleBar.getRightText().setText(getString(R.string.health_card));
    }

    /**
     * The grid adapter gets 50 times getDensity() as its last argument. The activity itself is the
     * item-click listener, and the base class presumably routes clicks to handleItemClick.
     */
    @Override
    protected void initView() {
        cardNumberView = (TextView) findViewById(R.id.tv_card_number);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        functionGrid = (MGridView) findViewById(R.id.lv_support_function);

        List<ExtNavItem> navList = initList();
        SpacedTextAdapter sca = new SpacedTextAdapter(this, navList, R.layout.item_medical_insurance_card_function,
                50 * getDensity());
        functionGrid.setAdapter(sca);
        functionGrid.setOnItemClickListener(this);
    }

    /**
     * requestCode is not checked: any RESULT_OK result closes this screen, including the unbind
     * dialog's result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menuText: {
                // Sends the source page name and the card to the dialog, with request code 1.
                Intent unbindCard = new Intent(this, ActivityUnbindCardHintDialog.class);
                unbindCard.putExtra("pageFrom", "ActivityHealthCardDetail");
                unbindCard.putExtra("data", card);
                startActivityForResult(unbindCard, 1);
            }
            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the presenter is created; onDestroy undoes the registration.
        UmsEventBusUtils.register(this);
        presenter = new NativePackLauncher(this, ActivityHealthCardDetail.class.getName());
        setContentLayout(R.layout.activity_health_card_detail, this);
        initView();
        initCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmsEventBusUtils.unregister(this);
    }

    /**
     * Forwards PackItem events to the presenter, which gets them through onCheckResult.
     */
    public void onEventMainThread(PackItem pi){
        if (presenter != null){
            presenter.onCheckResult(pi);
        }
    }
}
