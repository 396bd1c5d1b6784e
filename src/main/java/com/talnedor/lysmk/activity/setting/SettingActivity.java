/*
 * Main settings menu: a fixed-height list of five entries (status certification, account security,
 * clear cache, about, feedback) plus a logout button. onItemClick routes row taps by each item's
 * sortOrder and targetActivity. The cache row asks for confirmation. Rows with a target open only
 * for users at real-name level 1 or above; other users are sent to login. The feedback row opens a
 * dynamically downloaded pack. The logout button appears only at that same level and is refreshed
 * when login returns successfully.
 */
package com.talnedor.lysmk.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.FixedHeightAdapter;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.activity.setting.account.StatusCertificationActivity;
import com.talnedor.lysmk.app.manager.CacheUtils;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.home.WeexServiceFragment;
import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.DisplayUtils;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.download.model.BizPack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        AbsLayoutActivity.TitleBarInitializer {

    private ListView listView;
    private Button logoutButton;

    /**
     * Set in initTitleBar and multiplied by itemHeight in initItems. If initTitleBar has not run
     * first, it is still 0 and the rows get height 0.
     */
    private float density;
    FixedHeightAdapter menuAdapter;
    List<ExtNavItem> menuItems;

    /**
     * Passed for the clear-cache row; onItemClick tests sortOrder against this same -1.
     */
    private final int noneValue = -1;
    private final float itemHeight = 50f;
    private final int loginRequestCode = 1;

    /**
     * Captured at field initialisation as this activity and used when creating the cookie sync
     * manager.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setting2, this);

        initView();
        initItems();

        updateLogoutVisibility();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_setting);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
    }

    private void initItems() {
        String cacheSize = CacheUtils.getCacheSize(this);
        // A reported "0.0B" is shown as "0M"; any other size string is shown unchanged.
        if (cacheSize.equals("0.0B")) {
            cacheSize = "0M";
        }

        menuItems = new ArrayList<>();
        menuItems.add(new ExtNavItem(R.string.status_certification, "", StatusCertificationActivity.class, false));
        menuItems.add(new ExtNavItem(R.string.account_security, "", AccountSecurityActivity.class, false));
        menuItems.add(new ExtNavItem(R.string.clear_buffer, cacheSize, null, true, noneValue));
        menuItems.add(new ExtNavItem(R.string.about_us, "", AboutActivity.class, false));
        // The final 2 is the value onItemClick compares sortOrder with to recognise the feedback
        // row.
        menuItems.add(new ExtNavItem(R.string.feedback,"", null, true, 2));

        // Row height in pixels is 50 times density; for example, 50 × 3.0 = 150 on a density-3.0
        // screen.
        menuAdapter = new FixedHeightAdapter(this, menuItems, R.layout.item_mine_info, itemHeight * density);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Removes all WebView cookies and syncs the store. Any exception is printed and swallowed, so
     * callers never see a failure.
     */
    final void clearCookies() {
        //清除cookie
        try {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            CookieManager cm = CookieManager.getInstance();
            cm.removeAllCookie();
            cookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLogoutVisibility() {
        // Hidden and disabled below real-name level 1, so a logged-off user cannot reach the
        // logout dialog.
        if (UserLevels.isRealNameLevelAtLeast(1)) {
            logoutButton.setEnabled(true);
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setEnabled(false);
            logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the two WebView database files by name; errors are printed and ignored.
     */
    public void clearWebViewCache() {

        //清除webview的缓存数据库
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initTitleBar(TitleBarViews titleBar) {
        density = DisplayUtils.getScreenDensity(getApplicationContext());
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);
        TextView rightText = titleBar.getRightText();
        rightText.setTextColor(Color.BLACK);
        rightText.setText(R.string.setting);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login started from this screen, the success is passed on to this
        // screen's own caller and the logout button is re-evaluated.
        if (resultCode == Activity.RESULT_OK && requestCode == loginRequestCode) {
            setResult(Activity.RESULT_OK);
            updateLogoutVisibility();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout: //退出登录
                // Logout happens only if the user confirms; LogoutClickListener receives the
                // dialog's click.
                DialogUtils.showAlertDialog(this, getString(R.string.confirm_to_exit_the_pay), new LogoutClickListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExtNavItem item = (ExtNavItem) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        // The checks are not exclusive: after showing this dialog, the method still goes on to the
        // targetActivity and feedback checks for the same item.
        if (item.sortOrder == -1) {
            DialogUtils.showAlertDialog(this, getString(R.string.is_clear_buffer), new SettingClearCacheListener(this));
        }
        if (item.targetActivity != null) {
            // Below real-name level 1 the user gets a toast and the login screen, which is opened
            // with loginRequestCode so onActivityResult can refresh this screen.
            if (UserLevels.isRealNameLevelAtLeast(1)) {
                // AboutActivity is never opened from here; a coming-soon toast is shown instead.
                if (item.targetActivity == AboutActivity.class) {
                    ToastUtils.show(this, "业务即将开通，敬请期待");
                    return;
                } else {
                    startActivity(new Intent(this, item.targetActivity));
                }
            } else {
                showToast(R.string.logged_off_tip);
                LoginBaseActivity.jumpLogin(this, loginRequestCode);
            }
        }

        final int feedbackPosition = 2;
        if (item.sortOrder == feedbackPosition) {
            BizPack biz;
            try {
                // Any exception from the lookup or from logging the pack ends the click after its
                // stack trace is logged.
                biz = DynamicResourceManager.getInstance().getBiz("BIZ_LOCAL_FEEDBACK");
                Logger.info(biz.toString());
            } catch (Exception e) {
                Logger.logStackTrace(e);
                return;
            }
            if (biz == null) {
                return;
            }

            // The pack is opened through NativePackLauncher, which hosts WeexServiceFragment.
            NativePackLauncher launcher = new NativePackLauncher(this, WeexServiceFragment.class.getName());
            launcher.openPack(biz);
        }
        
    }

}
