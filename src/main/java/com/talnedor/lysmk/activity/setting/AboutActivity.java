package com.talnedor.lysmk.activity.setting;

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
import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsLayoutActivity.TitleBarInitializer {
    private float density;
    /**
     * Row height before scaling. loadItems multiplies it by density, so at density 3.0 the adapter
     * receives 150.
     */
    private float itemHeight = 50.0f;
    private ListView listView;

    private void initView() {
        this.listView = (ListView) findViewById(R.id.lv_about);
        TextView textView = (TextView) findViewById(R.id.tv_app_version);
        TextView textView2 = (TextView) findViewById(R.id.tv_copyright);
        textView.setText("V1.0.0(T_20190828_1)");
        textView2.setText(getString(R.string.xm_info_center) + "\n" + getString(R.string.copyright));
    }

    private void loadItems() {
        List<ExtNavItem> items = new ArrayList<>();
        items.add(new ExtNavItem(R.string.update_version, "", (Class<?>) null, false));
        items.add(new ExtNavItem(R.string.hot_line, "0000-5550123", (Class<?>) null, true, 2));
        FixedHeightAdapter drawerAdapter = new FixedHeightAdapter(this, items, R.layout.item_mine_info, this.itemHeight * this.density);
        this.listView.setAdapter(drawerAdapter);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        // loadItems reads density. If this callback has not run before loadItems, density is still
        // 0 and every row gets height 0.
        this.density = DisplayUtils.getScreenDensity(getApplicationContext());
        titleBarViews.getBackIcon().setImageResource(R.drawable.icon_back);
        TextView rightText = titleBarViews.getRightText();
        // -16777216 is opaque black, 0xFF000000 as an ARGB int.
        rightText.setTextColor(-16777216);
        rightText.setText(R.string.about_us);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_about2, this);
        initView();
        loadItems();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ExtNavItem item = (ExtNavItem) adapterView.getAdapter().getItem(i);
        if (item != null) {
            // Only the hot-line row is built with sortOrder 2, and its description holds the
            // number that gets dialed.
            if (item.sortOrder == 2) {
                CommonUtils2.dialPhone(this, item.description);
            } else {
                checkVersionUpdate();
            }
        }
    }
}
