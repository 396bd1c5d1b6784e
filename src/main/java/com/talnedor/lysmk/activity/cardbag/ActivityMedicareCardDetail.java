/*
 * Shows a medicare card with its holder name, card number and two balance fields. onCreate sets
 * the layout, runs initView and then initCard, and finally posts a social-info query whose
 * response goes to MedicareBalanceListener. The function grid has three entries, each bound to an
 * activity class, and a tap opens that activity. The menu text opens the unbind dialog for a
 * result, and any RESULT_OK closes this screen.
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
import com.talnedor.lysmk.activity.function.service.MedicatePayActivity;
import com.talnedor.lysmk.activity.function.service.PersonMedicateActivity;
import com.talnedor.lysmk.activity.function.service.SocialsQueryActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.model.NavItem;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.XmPersonSocialQueryAction;
import com.talnedor.lysmk.view.MGridView;

import java.util.ArrayList;
import java.util.List;

public class ActivityMedicareCardDetail extends BasicCertCardDetailActivity {

    private TextView userNameView;
    private TextView cardNumberView;
    /**
     * The two balance views are package-visible, unlike the other views, and initView assigns
     * them.
     */
    TextView accountBalanceView;

    TextView jhzhBalanceView;
    private MGridView functionGrid;


    /**
     * Sends empty query params under getRequestTag(). The balances are filled only after this
     * response arrives.
     */
    private void requestSocialInfo() {
        XmPersonSocialQueryAction.Params params = new XmPersonSocialQueryAction.Params();
        LoadingRequest req= new LoadingRequest<>(params,this, getRequestTag(), new MedicareBalanceListener(this));
        RequestLauncher.getInstance().doLoadingPost(req);
    }

    /**
     * The grid item is cast to NavItem. A null item, or one with no targetActivity, is ignored;
     * otherwise the target starts with no extras.
     */
    @Override
    protected void handleItemClick(AdapterView<?> parent, View v, int position, long id) {
        NavItem navItem = (NavItem) parent.getAdapter().getItem(position);
        if (navItem == null) {
            return;
        }
        if (navItem.targetActivity != null) {
            Intent intent = new Intent(this, navItem.targetActivity);
            startActivity(intent);
        }
    }

    @Override
    protected void initCard() {
        cardNumberView.setText(card.getCardColor());
        userNameView.setText(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy);
    }

    @Override
    protected List<ExtNavItem> initList() {
        List<ExtNavItem> list = new ArrayList<>();
        // Each entry pairs a label with the activity class that handleItemClick launches.
        list.add(new ExtNavItem(R.string.medicate_pay, MedicatePayActivity.class, true));
        list.add(new ExtNavItem(R.string.social_security_record, SocialsQueryActivity.class, true));
        list.add(new ExtNavItem(R.string.person_medicate, PersonMedicateActivity.class, true));
        return list;
    }

    @Override
    public void initTitleBar(TitleBarViews titleBar) {
        super.initTitleBar(titleBar);
        titleBar.getRightText().setText(getString(R.string.medicare_card));
    }

    /**
     * Views must be found here before initCard and the balance response use them.
     */
    @Override
    protected void initView() {
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        cardNumberView = (TextView) findViewById(R.id.tv_card_number);
        accountBalanceView = (TextView) findViewById(R.id.tv_account_balance);
        jhzhBalanceView = (TextView) findViewById(R.id.tv_jhzh_balance);

        functionGrid = (MGridView) findViewById(R.id.lv_support_function);

        List<ExtNavItem> navList = initList();
        // The adapter gets 50 times getDensity() as its last argument.
        SpacedTextAdapter sca = new SpacedTextAdapter(this, navList, R.layout.item_medical_insurance_card_function,
                50 * getDensity());
        functionGrid.setAdapter(sca);
        functionGrid.setOnItemClickListener(this);
    }

    /**
     * requestCode is not checked, so any RESULT_OK result closes this screen.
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
                // Sends the source page name and the card to the dialog, with request code 101.
                Intent unbindCard = new Intent(this, ActivityUnbindCardHintDialog.class);
                unbindCard.putExtra("pageFrom", "ActivityMedicareCardDetail");
                unbindCard.putExtra("data", card);
                startActivityForResult(unbindCard, 101);
            }
            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_social_card_detail, this);
        initView();
        initCard();
        // The query is sent last, after the views it updates have been found.
        requestSocialInfo();
    }
}
