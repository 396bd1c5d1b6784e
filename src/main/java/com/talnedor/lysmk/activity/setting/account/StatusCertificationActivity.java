/*
 * Shows a three-row certification status list, each row labelled certified or unauthorized: real
 * name (realNameLevel at least 1), bank card (at least 2) and citizen account (photo type 2).
 * Tapping a row opens its target activity when the level is at least 1, and the login screen
 * otherwise. A request 1 return with RESULT_OK reads verified and errorMessage from the extras and
 * applies them to the session. Every return rebuilds the rows so they show the current status.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.MenuItemAdapter;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.function.HelpActivity;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证
 */
public class StatusCertificationActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsLayoutActivity.TitleBarInitializer {

    private ListView listView;
    private MenuItemAdapter adapter;

    private boolean verified;
    private String errorMessage;
    /**
     * Assigned only in initTitleBar. populateItems multiplies it by 50 for the row size, so a
     * density of 2.0 gives 100.
     */
    private float density;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentLayout(R.layout.activity_status_certification, this);
        initView();
        populateItems();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_status_cert);
    }

    private void populateItems() {
        // False when photo type 2 is missing, and passed unchanged to every row.
        boolean isCertForBtn = true;
        String citizenAccountStatus = "";//公民账户是否认证
        if (!UserLevels.hasPhotoType(2)) {
            citizenAccountStatus = getString(R.string.unauthorized);
            isCertForBtn = false;
        } else {
            citizenAccountStatus = getString(R.string.certified);
        }

        List<ExtNavItem> items = new ArrayList<ExtNavItem>();

        String realName = UserLevels.isRealNameLevelAtLeast(1) ?
                getString(R.string.certified) : getString(R.string.unauthorized);
        String bank = UserLevels.isRealNameLevelAtLeast(2) ?
                getString(R.string.certified) : getString(R.string.unauthorized);
        items.add(new ExtNavItem(R.string.real_name_certification, realName, CitizenAccountActivity.class, true, true,isCertForBtn));
        items.add(new ExtNavItem(R.string.bank_card_certification, bank, CitizenBankAccountActivity.class, true, true,isCertForBtn));
        if (isCertForBtn) {
            items.add(new ExtNavItem(R.string.citizen_account, citizenAccountStatus, FaceCollectionStartActivity.class, true, true, isCertForBtn));
        } else {
            items.add(new ExtNavItem(R.string.citizen_account, citizenAccountStatus, FaceCollectionStartActivity.class, true, true, isCertForBtn));
        }

        adapter = new MenuItemAdapter(
                this, items, R.layout.item_mine_info, 50 * density);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * When verified, stores photo type 2 and saves the session. Otherwise a non-empty error
     * message is shown as a long toast, and an empty one is ignored.
     */
    private void applyVerifyResult() {
        if (verified) {
            UserSessionManager.getInstance().getUserInfo().setHasVerifiedPhoto(2);
            UserSessionManager.getInstance().saveSession();
        } else if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        density = DisplayUtils.getScreenDensity(getApplicationContext());
        titleBarViews.getBackIcon().setImageResource(R.drawable.icon_back);
        TextView titleText = titleBarViews.getRightText();
        titleText.setTextColor(Color.BLACK);
        titleText.setText(R.string.status_certification);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The extras default to false and null, so missing keys count as not verified with no
            // toast.
            verified = data.getBooleanExtra("key_verify_result", false);
            errorMessage = data.getStringExtra("key_error_msg");
            applyVerifyResult();
        }
        // Runs for every request code and result, so the statuses refresh after login or either
        // certification screen.
        populateItems();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExtNavItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        if (item.targetActivity != null) {//跳转认证
            // Below level 1, a row with a target sends the user to login instead.
            if (UserLevels.isRealNameLevelAtLeast(1)) {
                Intent intent = new Intent();
                intent.putExtra("from", "STATUS_CERTIFICATION");
                intent.setClass(this, item.targetActivity);
                // Highlighted rows use request 0, whose result onActivityResult does not apply.
                // Other rows use request 1.
                if (item.highlighted) {
                    startActivityForResult(intent, 0);
                } else {
                    startActivityForResult(intent, 1);
                }
            } else {
                LoginBaseActivity.jumpLogin(this, 0);
            }
        } else if (item.sortOrder == 1) {
            // Rows with no target and a sortOrder of 1 open help with code 132.
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("helpCode", 132);
            startActivity(intent);
        }

    }
}
