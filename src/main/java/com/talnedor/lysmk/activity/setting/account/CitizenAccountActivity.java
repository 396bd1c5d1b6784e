/*
 * Shows the real-name account screen from the session user. At real-name level 1 or above it lists
 * the masked name, phone and ID with an active or frozen state; below that it shows a prompt.
 * While accountState is "0" the one action button starts RealNameCertificationActivity as request
 * 1. After that it opens a confirm dialog whose positive listener depends on the button's current
 * label. A RESULT_OK from request 1 re-reads the session and redraws the state.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.TextRowAdapter;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.DisplayUtils;
import com.talnedor.lysmk.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证
 */
public class CitizenAccountActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {

    private Button actionButton;

    private LinearLayout userInfoLayout;

    private ListView accountList;

    private ImageView stateIcon;

    private TextView stateText;

    private LinearLayout promptLayout;

    /**
     * Set in initTitleBar and used by showUserInfo as the row height factor (50 × density, so 150
     * at density 3.0); if showUserInfo ran first the factor would be 0.
     */
    private float density;

    /**
     * "0" until a status is drawn; showActiveState and showFrozenState set "1" and nothing sets it
     * back, so from then on the button never reopens certification.
     */
    private String accountState = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_citizen_account, this);
        initView();
        // Status is read here and again only after a successful certification result, not on
        // resume.
        refreshAccountState();
    }

    private void initView() {
        userInfoLayout = (LinearLayout) findViewById(R.id.layout_user_info);
        promptLayout = (LinearLayout) findViewById(R.id.layout_account_prompt);
        stateText = (TextView) findViewById(R.id.tv_account_state);
        stateIcon = (ImageView) findViewById(R.id.iv_account_state);
        accountList = (ListView) findViewById(R.id.lv_citizen_account);
        actionButton = (Button) findViewById(R.id.btn_applies_immediately);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        density = DisplayUtils.getScreenDensity(getApplicationContext());
        titleBarViews.getBackIcon().setImageResource(R.drawable.icon_back);
        TextView headerTextView = titleBarViews.getRightText();
        headerTextView.setTextColor(Color.BLACK);
        headerTextView.setText(R.string.real_name_certification);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK triggers a redraw.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            refreshAccountState();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_applies_immediately) {
            // "0" means no status was drawn (level below 1), so the button leads to certification.
            if ("0".equals(accountState)) {
                Intent intent = new Intent(this, RealNameCertificationActivity.class);
                startActivityForResult(intent, 1);
            } else {
                // The label picks the dialog: the relieve-freeze text set by showFrozenState opens
                // the call dialog, and any other label opens the freeze-operation dialog.
                if (TextUtils.equals(actionButton.getText().toString(),getString(R.string.relieve_freeze))) {
                    showCallDialog();
                }else {
                    showOperationDialog();
                }
            }

        }
    }

    private void showOperationDialog() {
        DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(this);
        builder.setMessage(getString(R.string.account_operation));
        builder.setNegativeText(getString(R.string.cancel));
        builder.setPositiveText(getString(R.string.ok));
        builder.setPositiveListener(new CitizenAccountFrozenListener(this));
        builder.setCancelable(false);
        builder.build().show();
    }

    private void showCallDialog() {
        DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(this);
        builder.setMessage(getString(R.string.account_call));
        builder.setNegativeText(getString(R.string.cancel));
        builder.setPositiveText(getString(R.string.ok));
        builder.setPositiveListener(new CitizenAccountCancelListener(this));
        builder.setCancelable(false);
        builder.build().show();
    }

    private void refreshAccountState() {
        UserLoginAction.UserInfo user = UserSessionManager.getInstance().getUserInfo();
        // State comes from the session's cached user info, not from a request.
        showAccountStatus(user.frozen);
    }

    /*
     *显示账户状态
     */
    private void showAccountStatus(boolean frozen) {
        // Level 1 is enough here, whereas CitizenBankAccountActivity needs level 2 for the same
        // layout.
        if (UserLevels.isRealNameLevelAtLeast(1)) {
            showUserInfo();
            if (!frozen) {
                showActiveState();
            } else {
                showFrozenState();
            }
        } else {
            // Below level 1 only the prompt shows and accountState stays "0".
            userInfoLayout.setVisibility(View.GONE);
            promptLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showUserInfo() {
        List<ExtNavItem> list = new ArrayList<>();
        list.add(new ExtNavItem(R.string.user_name, UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy));
        list.add(new ExtNavItem(R.string.reigster_phone_number, UserSessionManager.getInstance().getUserInfo().mobileFuzzy));
        list.add(new ExtNavItem(R.string.id_card, UserSessionManager.getInstance().getUserInfo().certifIdFuzzy));
        TextRowAdapter adapter = new TextRowAdapter(this, list, R.layout.item_mine_info, 50f * density);
        accountList.setAdapter(adapter);
    }

    private void showActiveState() {
        userInfoLayout.setVisibility(View.VISIBLE);
        promptLayout.setVisibility(View.GONE);
        stateText.setText(getString(R.string.account_use_prompt));
        actionButton.setText(getString(R.string.freeze_account));
        // The button is labelled and then hidden, so from the active state no dialog can be
        // opened.
        actionButton.setVisibility(View.GONE);
        stateIcon.setImageResource(R.drawable.icon_account_yes);
        accountState = "1";
    }

    private void showFrozenState() {
        userInfoLayout.setVisibility(View.VISIBLE);
        promptLayout.setVisibility(View.GONE);
        stateText.setText(getString(R.string.account_freeze_prompt));
        actionButton.setText(getString(R.string.relieve_freeze));
        stateIcon.setImageResource(R.drawable.icon_account_no);
        // Visibility is not touched here, so the button keeps whatever visibility it already had.
        accountState = "1";
    }

}
