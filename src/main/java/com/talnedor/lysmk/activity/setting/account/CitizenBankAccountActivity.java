/*
 * Shows the bank card certification status from the session user. At real-name level 2 or above it
 * lists the masked name, phone and ID with an active or frozen state; below that it shows a
 * prompt. The status is redrawn on every onResume and after any RESULT_OK result, whatever its
 * request code. While accountState is "0" the button opens BankAccountCertificationActivity as
 * request 0; after that it opens a confirm dialog chosen by the button label. Back always reports
 * RESULT_OK.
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
 * 银行卡认证
 */
public class CitizenBankAccountActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {

    private Button actionButton;

    private LinearLayout userInfoLayout;

    private ListView accountList;

    private ImageView stateIcon;

    private TextView stateText;

    private LinearLayout promptLayout;

    private float density;

    /**
     * "0" until a status is drawn; either state method sets "1" and nothing sets it back, so a
     * later redraw that shows the prompt leaves the button out of the certification path.
     */
    private String accountState = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_citizen_account, this);
        initView();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume on every return to the screen; since onActivityResult is
        // delivered before onResume, an OK result redraws the status twice.
        refreshAccountState();
        super.onResume();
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
        // Row height factor for showUserInfo (50 × density); it starts at 0 until this method
        // runs.
        density = DisplayUtils.getScreenDensity(getApplicationContext());
        titleBarViews.getBackIcon().setImageResource(R.drawable.icon_back);
        TextView headerTextView = titleBarViews.getRightText();
        headerTextView.setTextColor(Color.BLACK);
        headerTextView.setText(R.string.bank_card_certification);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any request code returning OK redraws.
        if (resultCode == RESULT_OK) {
            refreshAccountState();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller on back, whether or not anything changed here.
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_applies_immediately) {
            // "0" means the user is below level 2; certification is started as request 0.
            if ("0".equals(accountState)) {
                Intent intent = new Intent(this, BankAccountCertificationActivity.class);
                startActivityForResult(intent, 0);
            } else {
                if (TextUtils.equals(actionButton.getText().toString(), getString(R.string.relieve_freeze))) {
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
        builder.setPositiveListener(new CitizenBankAccountFrozenListener(this));
        builder.setCancelable(false);
        builder.build().show();
    }

    private void showCallDialog() {
        DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(this);
        builder.setMessage(getString(R.string.account_call));
        builder.setNegativeText(getString(R.string.cancel));
        builder.setPositiveText(getString(R.string.ok));
        builder.setPositiveListener(new CitizenBankAccountCancelListener(this));
        builder.setCancelable(false);
        builder.build().show();
    }

    private void refreshAccountState() {
        UserLoginAction.UserInfo user = UserSessionManager.getInstance().getUserInfo();
        // State comes from the session's cached user info, not from a request.
        showAccountStatus(user.frozen);
    }

    /**
     * 显示账户状态
     */
    private void showAccountStatus(boolean frozen) {
        // Needs level 2, the same bar BankAccountCertificationActivity uses for bankCardLinked.
        if (UserLevels.isRealNameLevelAtLeast(2)) {
            showUserInfo();
            if (!frozen) {
                showActiveState();
            } else {
                showFrozenState();
            }
        } else {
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
        // The success text here is a literal string, not a string resource.
        stateText.setText("银行卡认证激活成功");
        actionButton.setText(getString(R.string.freeze_account));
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
        accountState = "1";
    }

}
