/*
 * Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (not served by a registry):
 * a horizontally scrolling row of tab titles for a ViewPager with an indicator under the current
 * tab (style 0: a line, 2: a block behind the title). Indicator attributes: tl_indicator_style,
 * tl_indicator_color, tl_indicator_height, tl_indicator_width (<= 0: tab width),
 * tl_indicator_corner_radius and tl_indicator_margin_left/top/right/bottom.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;

/**
 * Unlike FlycoTabLayout, this stub never scrolls the row to bring the current tab into view, and
 * it reads only the indicator attributes, so the tab, text, underline and divider attributes have
 * no effect.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private int currentTab;
    private float currentOffset;

    private final Rect mIndicatorRect = new Rect();
    private final GradientDrawable indicatorDrawable = new GradientDrawable();
    private int mIndicatorStyle;
    private int mIndicatorColor;
    private float mIndicatorHeight;
    private float mIndicatorWidth;
    private float mIndicatorCornerRadius;
    private float mIndicatorMarginLeft;
    private float mIndicatorMarginTop;
    private float mIndicatorMarginRight;
    private float mIndicatorMarginBottom;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        // Any style other than 2 draws a line in this stub, so style 1, which FlycoTabLayout draws
        // as a triangle, also gets a line here.
        mIndicatorStyle = a.getInt(R.styleable.SlidingTabLayout_tl_indicator_style, 0);
        mIndicatorColor = a.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, 0xFF1985FF);
        mIndicatorHeight = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_height,
                mIndicatorStyle == 2 ? -1 : 2 * density);
        mIndicatorWidth = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_width, -1);
        mIndicatorCornerRadius = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_corner_radius,
                mIndicatorStyle == 2 ? -1 : 0);
        mIndicatorMarginLeft = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_left, 0);
        mIndicatorMarginTop = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_top, 0);
        mIndicatorMarginRight = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_right, 0);
        mIndicatorMarginBottom = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_bottom, 0);
        a.recycle();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gives an empty row in this stub, unlike FlycoTabLayout, which
        // throws IllegalStateException when the pager or its adapter is null.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Tabs here are bare TextViews that share the width equally and change only their
            // selected state, whereas FlycoTabLayout sizes tabs by their padding unless
            // tl_tab_space_equal is set and colours titles by selection.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = pager.getCurrentItem();
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == currentTab);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** Places the indicator under the current tab, moved along with the page scroll. */
    private void calcIndicatorRect() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            mIndicatorRect.setEmpty();
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentOffset > 0) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        if (mIndicatorWidth > 0) {
            float center = (left + right) / 2;
            left = center - mIndicatorWidth / 2;
            right = center + mIndicatorWidth / 2;
        }
        mIndicatorRect.set((int) left, 0, (int) right, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calcIndicatorRect();
        if (mIndicatorRect.left == mIndicatorRect.right) {
            return;
        }
        int left = getPaddingLeft() + (int) mIndicatorMarginLeft + mIndicatorRect.left;
        int right = getPaddingLeft() + mIndicatorRect.right - (int) mIndicatorMarginRight;
        int top;
        int bottom;
        if (mIndicatorStyle == 2) {
            float height = mIndicatorHeight < 0 ? getHeight() - mIndicatorMarginTop - mIndicatorMarginBottom : mIndicatorHeight;
            top = (int) mIndicatorMarginTop;
            bottom = (int) (mIndicatorMarginTop + height);
        } else {
            bottom = getHeight() - (int) mIndicatorMarginBottom;
            top = bottom - (int) mIndicatorHeight;
        }
        if (right <= left || bottom <= top) {
            return;
        }
        indicatorDrawable.setColor(mIndicatorColor);
        indicatorDrawable.setCornerRadius(Math.max(mIndicatorCornerRadius, 0));
        indicatorDrawable.setBounds(left, top, right, bottom);
        indicatorDrawable.draw(canvas);
    }

    public int getIndicatorStyle() {
        return mIndicatorStyle;
    }

    public float getIndicatorHeight() {
        return mIndicatorHeight;
    }

    public void setIndicatorHeight(float height) {
        mIndicatorHeight = height;
        invalidate();
    }

    public float getIndicatorWidth() {
        return mIndicatorWidth;
    }

    public float getIndicatorCornerRadius() {
        return mIndicatorCornerRadius;
    }

    public void setIndicatorCornerRadius(float radius) {
        mIndicatorCornerRadius = radius;
        invalidate();
    }

    public float getIndicatorMarginLeft() {
        return mIndicatorMarginLeft;
    }

    public float getIndicatorMarginTop() {
        return mIndicatorMarginTop;
    }

    public float getIndicatorMarginBottom() {
        return mIndicatorMarginBottom;
    }
}
