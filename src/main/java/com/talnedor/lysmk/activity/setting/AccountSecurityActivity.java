/*
 * Account security screen with a login list and a pay list. The login list always holds the
 * login-password and gesture rows, plus a fingerprint row on API 23+ devices that have fingerprint
 * hardware. The pay list is filled only when the user has a pay password. Tapping a row opens its
 * target activity, except the reset-pay-password row, which first requests permissions. On
 * destroy, a matching intent extra triggers the PackAuthChecker handler.
 */
package com.talnedor.lysmk.activity.setting;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.FixedHeightAdapter;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.setting.account.GetFaceImageActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.PackAuthChecker;
import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.util.DisplayUtils;
import com.talnedor.lysmk.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class AccountSecurityActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsLayoutActivity.TitleBarInitializer {
    private final int defaultSelection = -1;
    private float density;
    private float itemHeight = 50.0f;
    private ListView loginListView;
    private ListView payListView;

    private void initView() {
        this.loginListView = (ListView) findViewById(R.id.lv_account_login);
        this.payListView = (ListView) findViewById(R.id.lv_account_pay);
    }

    private void loadItems() {
        List<ExtNavItem> loginItems = new ArrayList<>();
        loginItems.add(new ExtNavItem(R.string.change_login_pwd, "", ChangeLoginPwdActivity.class, false));
        loginItems.add(new ExtNavItem(R.string.set_gesture_pwd, "", SetGestureActivity.class, false));
        // FingerprintManager exists only from API 23, so on older devices the fingerprint row is
        // never added.
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService("fingerprint");
            // A null service or a device without fingerprint hardware also leaves the fingerprint
            // row out.
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                loginItems.add(new ExtNavItem(R.string.change_finger, "", SetFingerActivity.class, false));
            }
        }
        // Row height is itemHeight times density, and density is set in initTitleBar. If that has
        // not run yet, density is 0 and rows get height 0.
        FixedHeightAdapter loginAdapter = new FixedHeightAdapter(this, loginItems, R.layout.item_mine_info, this.itemHeight * this.density);
        this.loginListView.setAdapter(loginAdapter);
        this.loginListView.setOnItemClickListener(this);
        // Without a pay password, payListView gets no adapter and no click listener, so it shows
        // no rows.
        if (UserSessionManager.getInstance().getUserInfo().hasSetPayPwd()) {
            List<ExtNavItem> payItems = new ArrayList<>();
            // sortOrder 1 marks this row for the permission path in onItemClick, so its
            // GetFaceImageActivity target is not started directly there.
            payItems.add(new ExtNavItem(R.string.reset_pay_pwd, "", GetFaceImageActivity.class, false, 1));
            payItems.add(new ExtNavItem(R.string.change_pay_pwd, "", ChangePayPwdActivity.class, false));
            FixedHeightAdapter payAdapter = new FixedHeightAdapter(this, payItems, R.layout.item_mine_info, this.itemHeight * this.density);
            this.payListView.setAdapter(payAdapter);
            this.payListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        this.density = DisplayUtils.getScreenDensity(getApplicationContext());
        titleBarViews.getBackIcon().setImageResource(R.drawable.icon_back);
        TextView rightText = titleBarViews.getRightText();
        rightText.setTextColor(-16777216);
        rightText.setText(R.string.account_security);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_account_security, this);
        initView();
        loadItems();
    }

    @Override
    protected void onDestroy() {
        // The extra defaults to 0, so the handler runs only when the launching intent carried a
        // value equal to loginRequestCode.
        if (getIntent().getIntExtra("key_dynamic_click_success", 0) == PackAuthChecker.loginRequestCode) {
            PackAuthChecker.packCheckHandler.onAction();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ExtNavItem item = (ExtNavItem) adapterView.getAdapter().getItem(i);
        if (item != null) {
            // For the reset-pay-password row, camera and external-storage permissions are
            // requested through AccountSecurityPermissionListener with this item, and the method
            // returns without calling startActivity.
            if (item.sortOrder == 1) {
                PermissionHelper.requestPermissions(this, new com.talnedor.lysmk.activity.setting.AccountSecurityPermissionListener(this, item), "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            }
            Class<?> cls = item.targetActivity;
            // Rows with no target activity do nothing when tapped.
            if (cls != null) {
                startActivity(new Intent(this, cls));
            }
        }
    }
}
