/*
 * Shows the user-info screen. onCreate sets the layout with this activity as the title-bar
 * initializer, finds three list views and fills only the name list. That list gets one row holding
 * the user name from UserSessionManager. The info and sex lists are looked up but receive no
 * adapter here.
 */
package com.talnedor.lysmk.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.IconMenuItemAdapter;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, AdapterView.OnItemClickListener {
    /**
     * Holds the value of DisplayUtils.getScreenDensity, set in initTitleBar, not a width in
     * pixels.
     */
    private float screenWidth;
    private float itemWidthDp = 50;
    private ListView nameListView;
    private ListView infoListView;
    private ListView sexListView;
    private void initView() {
        nameListView = (ListView) findViewById(R.id.lv_user_name);
        infoListView = (ListView) findViewById(R.id.lv_user_info);
        sexListView = (ListView) findViewById(R.id.lv_user_sex);
    }

    private void populateUserName() {
        String userName = UserSessionManager.getInstance().getUserInfo().userName;
        List<ExtNavItem> data = new ArrayList<ExtNavItem>();
        data.add(new ExtNavItem(R.string.user_name, userName, R.drawable.icon_user_name, null, true, false,true));
        // The adapter width is itemWidthDp times that density; for example, 50 × 3.0 = 150 at
        // density 3. screenWidth must already be set by initTitleBar, or the width is 0.
        IconMenuItemAdapter nameListAdapter = new IconMenuItemAdapter(this, data, R.layout.item_mine_info, itemWidthDp*screenWidth);
        nameListView.setAdapter(nameListAdapter);
        nameListView.setOnItemClickListener(this);
    }

    @Override
    public void initTitleBar(TitleBarViews views) {
        screenWidth = DisplayUtils.getScreenDensity(getApplicationContext());
        views.getBackIcon().setImageResource(R.drawable.icon_back);
        TextView settingText = views.getRightText();
        settingText.setTextColor(Color.BLACK);
        settingText.setText(R.string.accout_num_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the list views. populateUserName needs
        // both those views and the density from initTitleBar.
        setContentLayout(R.layout.activity_userinfo, this);
        initView();
        populateUserName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
