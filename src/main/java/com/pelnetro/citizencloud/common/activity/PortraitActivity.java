package com.pelnetro.citizencloud.common.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.xiamenregister.R;

/**
 * 竖屏页面基类：内容默认包在标题栏之下（ToolbarHelper），标题居中，左侧返回。
 */
public class PortraitActivity extends AppCompatActivity {

    private boolean enableToolbar = true;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppConfig.load(this);
    }

    /**
     * false 时布局原样显示，不包标题栏；须在 setContentView 之前调用。
     */
    public void setEnableToolbar(boolean enableToolbar) {
        this.enableToolbar = enableToolbar;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!enableToolbar) {
            super.setContentView(layoutResID);
            return;
        }
        ToolbarHelper helper = new ToolbarHelper(this, layoutResID, R.layout.activity_tool_bar);
        super.setContentView(helper.getRootLayout());
        toolbar = helper.getToolbar();
        View back = findViewById(R.id.backBtn);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationBack();
                }
            });
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setCenterTitle(String title) {
        TextView titleView = findViewById(R.id.centerTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 标题栏返回
     */
    public boolean onNavigationBack() {
        finish();
        return true;
    }
}
