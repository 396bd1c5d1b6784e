/*
 * Extends a refreshable list with a section header pinned over the top rows. The adapter given to
 * setMyAdapter reports, for the first visible position, whether the header is hidden, fixed at the
 * top or being pushed up, and fills in the header view. onMeasure and onLayout size and place the
 * header, while onScroll and onLayout call configureHeaderView to update it. dispatchDraw paints
 * it over the rows while headerVisible is set.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class PinnedReFreshHeaderListView extends RefreshableListView {
    /**
     * getPinnedHeaderState returns 0 to hide the header, 1 to pin it at the top, or 2 while the
     * next section pushes it up. configurePinnedHeader gets alpha 255, except during a push.
     */
    public interface PinnedHeaderAdapter {
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private View headerView;
    private PinnedReFreshHeaderListView.PinnedHeaderAdapter headerAdapter;
    /**
     * 头部视图是否可见
     */
    private boolean headerVisible;

    private int headerWidth;
    private int headerHeight;

    private Context context = null;

    public PinnedReFreshHeaderListView(Context context) {
        super(context);
        this.context = context;
    }

    public PinnedReFreshHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PinnedReFreshHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 传自定义的Adapter
     */
    public void setMyAdapter(ListAdapter adapter) {
        // The adapter must implement PinnedHeaderAdapter, or the cast throws ClassCastException.
        // This method only stores it for header callbacks; it does not set it as the list's
        // adapter.
        headerAdapter = (PinnedReFreshHeaderListView.PinnedHeaderAdapter) adapter;
    }

    /**
     * 设置默认显示的头部
     */
    public void setPinnedHeaderView(View view) {
        this.setPinnedHeaderView(view, true);
    }

    public void setPinnedHeaderView(View view, boolean DefaultSkin) {
        headerView = view;
        if (headerView != null) {
            //取消滑动黑边
            setFadingEdgeLength(0);
            //是否开启默认样式
            if (DefaultSkin) {
                // The default skin sizes the header to the full screen width and 6% of the screen
                // height; a 1920px tall screen gives 115px.
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dm.widthPixels, (int) (dm.heightPixels * 0.06));
                headerView.setLayoutParams(layoutParams);
            }
        }
        // Layout is requested even when the header is null, so clearing the header also relays out
        // the list.
        requestLayout();
    }

    /**
     * 给头部赋state值
     */
    public void configureHeaderView(int position) {
        if (headerView == null)
            return;
        // setMyAdapter must be called first, since headerAdapter is used without a null check. A
        // state other than 0, 1 or 2 leaves headerVisible and the header position unchanged.
        int state = headerAdapter.getPinnedHeaderState(position);
        int alpha;
        // 0: 隐藏, 1: 固定显示, 2: 被下一组推上去
        switch (state) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                headerAdapter.configurePinnedHeader(headerView, position, 255);
                // The header is laid out again only when it has moved.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);
                // 获取第一个子视图底部距离list顶部的距离
                int bottom = firstView.getBottom();
                // 获取headerView的高度
                int height = headerView.getHeight();
                int y;
                alpha = 255;
                // bottom < height表示过渡的位置
                if (bottom < height) {
                    // With a header 60px tall and the first row's bottom at 30px, y = -30 and
                    // alpha = 30*255/60 = 127. The header slides up and fades as the row leaves.
                    y = (bottom - height);
                    alpha = (height + y) * 255 / height;
                } else {
                    y = 0;
                }
                // 配置headerView
                headerAdapter.configurePinnedHeader(headerView, position, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
        }

    }

    public void setmHeaderViewVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    /**
     * 给控件的layout布局赋值
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // The header is reset to the top on every layout, then moved to match the first
            // visible row.
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * 获取控件实际显示的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // headerWidth and headerHeight taken from this measure feed every later layout of the
            // header.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so the header covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Only reacts when the scrolled view is this kind of list; it then recomputes the header
        // for the new first visible item.
        if (view instanceof PinnedReFreshHeaderListView) {
            ((PinnedReFreshHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    public boolean ismHeaderViewVisible() {
        return headerVisible;
    }

    public View getMHeaderView() {
        return headerView;
    }
}
