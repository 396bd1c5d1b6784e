/*
 * Pins a copy of a section header over the top of the list. On every scroll, onScroll finds the
 * section header at or above the first visible row in the wrapped adapter. It builds and measures
 * that header's view, then computes how far the next header pushes it up. dispatchDraw then paints
 * the pinned view and an optional shade over the rows, using the shared pinnedView and
 * pinnedOffset. Nothing is pinned unless the wrapped adapter implements PinnedSection.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * Refreshable list whose adapter marks section header rows; the header of the section at the top
 * stays drawn over the rows and is pushed up by the next header.
 */
public class PinnedSectionRefreshListView extends RefreshableListView {

    /**
     * The adapter answers by view type, not position, so every row of a header type counts as a
     * section header.
     */
    public interface PinnedSection {
        boolean isSectionHeader(int viewType);
    }

    private View pinnedView;
    /**
     * -1 means no header view has been built yet. It is compared with the current section to
     * decide whether to rebuild.
     */
    private int pinnedPosition = -1;
    private int pinnedOffset;
    private boolean shadowVisible = true;
    private final Paint shadowPaint = new Paint();

    public PinnedSectionRefreshListView(Context context) {
        super(context);
        shadowPaint.setColor(0x22000000);
    }

    public PinnedSectionRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setColor(0x22000000);
    }

    public PinnedSectionRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadowPaint.setColor(0x22000000);
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    /**
     * The base class always adds a refresh header, so getAdapter returns the HeaderViewListAdapter
     * wrapper. It has to be unwrapped to reach the PinnedSection adapter.
     */
    private ListAdapter sectionAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSection ? adapter : null;
    }

    private boolean isHeaderAt(ListAdapter adapter, int position) {
        // The bounds check covers negative positions and positions past the wrapped adapter, such
        // as footers.
        return position >= 0 && position < adapter.getCount()
                && ((PinnedSection) adapter).isSectionHeader(adapter.getItemViewType(position));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        ListAdapter adapter = sectionAdapter();
        if (adapter == null || visibleItemCount == 0) {
            pinnedView = null;
            return;
        }
        // positions of the wrapped adapter
        int first = firstVisibleItem - getHeaderViewsCount();
        // While the refresh header is the first visible row, first is -1, the search ends below 0,
        // and nothing is pinned.
        int section = first;
        while (section >= 0 && !isHeaderAt(adapter, section)) {
            section--;
        }
        // If the section header is itself the top row and fully visible (top >= 0), the real row
        // shows and no copy is drawn.
        if (section < 0 || (section == first && getChildAt(0) != null && getChildAt(0).getTop() >= 0)) {
            pinnedView = null;
            return;
        }
        // The view is rebuilt only when the section changes or was cleared, so plain scrolling
        // inside a section reuses it.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
            pinnedPosition = section;
            // The header is measured at the list's inner width with unbounded height, so it takes
            // its natural height. It is laid out at 0,0 because dispatchDraw translates the
            // canvas.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        pinnedOffset = 0;
        // the next section header pushes the pinned one up
        for (int i = 1; i < visibleItemCount; i++) {
            if (isHeaderAt(adapter, first + i)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < pinnedView.getHeight()) {
                    pinnedOffset = next.getTop() - pinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            int save = canvas.save();
            // A negative pinnedOffset slides the copy up under the top padding as the next header
            // arrives.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            if (shadowVisible) {
                // a thin shade under the pinned header
                canvas.drawRect(0, pinnedView.getHeight(), pinnedView.getWidth(),
                        pinnedView.getHeight() + 2 * getResources().getDisplayMetrics().density, shadowPaint);
            }
            canvas.restoreToCount(save);
        }
    }
}
