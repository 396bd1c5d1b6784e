/*
 * Builds a horizontal bar of bottom tabs kept in step with a ViewPager. init inflates one entry
 * per TabInfo and gives each a view id offset from a fixed base, so a click maps back to its
 * index. setCurrentTab moves the selected flag and switches the pager, and clicks, focus changes
 * and onSwitched all go through it. init must run before any selection, since it supplies the
 * pager.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.TabInfo;
import com.talnedor.lysmk.util.DensityUtils;
import com.talnedor.lysmk.util.DisplayUtils;

import java.util.List;

public class TabHandle extends LinearLayout implements OnClickListener,
        OnFocusChangeListener {

    // 标签视图id的基数
    private final int tagBase = 0xFFFF00;
    /**
     * Index of the selected child; setDisplayedPage can change it without updating any view.
     */
    private int currentTab = 0;
    private boolean changeOnClick = true;
    /**
     * Next id offset handed out in add(); it is reset in init so ids match child indexes.
     */
    private int idCounter = 0;
    private int tabTotal = 0;

    private ViewPager viewPager;

    private Context context;
    private LayoutInflater inflater;
    private List<TabInfo> tabs;

    public TabHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnFocusChangeListener(this);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public TabHandle(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    private int getTabIcon(int pos) {
        // Returns 0 when there is no list or pos is past its end.
        if(tabs != null && tabs.size() > pos){
            return  tabs.get(pos).getLabelRes();
        }
        return 0;
    }

    private String getTabTitle(int pos) {
        if(tabs != null && tabs.size() > pos){
            return  tabs.get(pos).getTitle();
        }
        return null;
    }

    private boolean shouldShowTip(int index){
        boolean shouldShow = false;
        if(tabs != null && tabs.size() > index){
            // The TabInfo enabled flag decides whether the entry's icon view is shown.
            shouldShow = tabs.get(index).enabled;
        }
        return shouldShow;
    }

    protected void add(int atPos, String title, int icon, boolean showTip) {
        // Inflated with this as parent but not attached, so the entry keeps the layout params from
        // its XML, whose height is reused below.
        View layEntry = inflater.inflate(
                R.layout.item_activity_main_bottom_tab, this, false);
        TextView tv_tabName = (TextView) layEntry
                .findViewById(R.id.tv_tabName);
        ImageView iv_tabIcon = (ImageView) layEntry
                .findViewById(R.id.iv_tabIcon);
        iv_tabIcon.setImageResource(icon);
        tv_tabName.setText(title);
        if (showTip) {
            iv_tabIcon.setVisibility(VISIBLE);
        } else {
            iv_tabIcon.setVisibility(GONE);
        }
        LinearLayout.LayoutParams param;
        // The id equals tagBase plus the tab's index, which onClick reverses; this holds because
        // entries are added in order right after idCounter is reset.
        layEntry.setId(tagBase + idCounter++);
        layEntry.setOnClickListener(this);
        int screenWidth = DisplayUtils.getScreenSize(getContext())[0];
        // Each entry is a fifth of the screen width, and positions 1 and 2 get half an item of
        // margin on their facing sides. On a 1080 px screen that gives items of 216, margins of
        // 108 and a 216 gap, so four tabs plus the gap fill 1080.
        int itemWidth = screenWidth / 5;
        param = new LinearLayout.LayoutParams(itemWidth,
                layEntry.getLayoutParams().height);
        layEntry.setLayoutParams(param);
        if (1 == atPos) {
            DensityUtils.setMargins(layEntry, 0, 0,
                    itemWidth / 2, 0);
        } else if (2 == atPos) {
            DensityUtils.setMargins(layEntry, itemWidth / 2,
                    0, 0, 0);
        }
        addView(layEntry);
    }

    public boolean getChangeOnClick() {
        return changeOnClick;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public void init(int initPosition, List<TabInfo> tabs, ViewPager viewPager) {
        this.removeAllViews();
        idCounter = 0;
        this.viewPager = viewPager;
        this.tabs = tabs;
        // tabs must be non-null; its size fixes the number of entries.
        tabTotal = tabs.size();
        for (int i = 0; i < tabTotal; i++)
            this.add(i, getTabTitle(i), getTabIcon(i),shouldShowTip(i));
        // An out-of-range starting index is ignored by setCurrentTab.
        setCurrentTab(initPosition);
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // Ids map back to indexes, e.g. id tagBase + 2 selects tab 2.
        setCurrentTab(v.getId() - tagBase);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View v, boolean got) {

        // When the bar itself gains focus, focus passes to the selected entry; when any other view
        // this listener is set on gains focus, the matching child becomes current.
        if (v == this && got && getTabCount() > 0) {
            getChildAt(currentTab).requestFocus();
        } else if (got) {
            int procTabCount = getTabCount();
            for (int i = 0; i < procTabCount; ++i) {
                if (getChildAt(i) == v) {
                    setCurrentTab(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onScrolled(int h) {
        invalidate();
    }

    public synchronized void onSwitched(int newSel) {
        // Skipping an unchanged index avoids a redundant pager switch.
        if (currentTab == newSel)
            return;
        setCurrentTab(newSel);
        invalidate();
    }

    public void setChangeOnClick(boolean state) {
        changeOnClick = state;
    }

    public synchronized void setCurrentTab(int tabIndex) {
        // viewPager must already be set by init before a valid index reaches this method.
        if (tabIndex < 0 || tabIndex >= getTabCount())
            return;
        // Clears the previous selection first so only one entry is marked selected.
        View oldTab = getChildAt(currentTab);
        if (oldTab != null)
            oldTab.setSelected(false);
        currentTab = tabIndex;
        getChildAt(currentTab).setSelected(true);
        // false switches the pager page without smooth scrolling.
        viewPager.setCurrentItem(currentTab,false);
        invalidate();
    }

    public void setDisplayedPage(int page) {
        // Only stores the index; no entry is reselected and the pager does not move.
        currentTab = page;
    }

    public void updateChildTips(int page, boolean shouldShowTip) {
        // page must be a valid child index; getChildAt returns null otherwise.
        ImageView iv_tabIcon = (ImageView) getChildAt(page).findViewById(R.id.iv_tabIcon);
        if (shouldShowTip) {
            iv_tabIcon.setVisibility(VISIBLE);
        } else {
            iv_tabIcon.setVisibility(GONE);
        }
    }
}
