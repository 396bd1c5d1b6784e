/*
 * Touch moves drive the states IDLE, PULLING, RELEASE and REFRESHING. A text header at the top
 * grows to half the drag distance. Lifting past the 60dp threshold calls onRefresh and keeps the
 * header open. When scrolling stops at the last row, onLoadMore is called. Both operations end
 * only through onRefreshComplete, and isRunningState keeps a load-more from starting during
 * either.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.lysmk.R;

/**
 * ListView with pull-down refresh (a text header that grows with the pull) and a load-more call
 * when the list is scrolled to its end.
 */
public class RefreshableListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Only lifting in RELEASE starts a refresh; lifting in PULLING collapses the header again.
     */
    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int RELEASE = 2;
    private static final int REFRESHING = 3;

    private TextView header;
    private int state = IDLE;
    /**
     * -1 means no start point. A MOVE without a preceding DOWN takes its own y as the start.
     */
    private float downY = -1;
    private int refreshHeight;
    private boolean loadingMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public RefreshableListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 60dp is both the pull threshold and the header height while refreshing, e.g. 180 px at
        // density 3.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF999999);
        header.setPadding(0, 0, 0, 0);
        header.setHeight(0);
        // Added as position 0 and not selectable, so getFirstVisiblePosition()==0 means the header
        // row is at the top.
        addHeaderView(header, null, false);
        // The list acts as its own scroll listener, so subclasses hook scrolling by overriding
        // onScroll.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLastLoadListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** True while a refresh or a load-more is under way. */
    public boolean isRunningState() {
        return state == REFRESHING || loadingMore;
    }

    /** Ends the refresh or load-more in progress and hides the header. */
    public void onRefreshComplete() {
        // Both flags are reset, so the same call ends either a refresh or a load-more.
        state = IDLE;
        loadingMore = false;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        // Negative heights are clamped. The label follows the current state, so callers set state
        // before calling.
        header.setHeight(Math.max(height, 0));
        if (state == REFRESHING) {
            header.setText(R.string.pull_to_refresh_footer_refreshing_label);
        } else if (state == RELEASE) {
            header.setText(R.string.pull_to_refresh_footer_release_label);
        } else {
            header.setText(R.string.pull_to_refresh_footer_pull_label);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = ev.getY();
                }
                if (state != REFRESHING && getFirstVisiblePosition() == 0) {
                    // The drag is halved. At density 2, a 240 px drag gives pulled 120, which
                    // reaches refreshHeight 120 and sets RELEASE.
                    int pulled = (int) ((ev.getY() - downY) / 2);
                    if (pulled > 0) {
                        state = pulled >= refreshHeight ? RELEASE : PULLING;
                        setHeaderHeight(pulled);
                        // Consuming the move keeps the list from scrolling while the header grows.
                        return true;
                    } else if (state != IDLE) {
                        state = IDLE;
                        setHeaderHeight(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so a cancelled gesture that had passed the threshold
                // still starts a refresh.
                downY = -1;
                if (state == RELEASE) {
                    state = REFRESHING;
                    setHeaderHeight(refreshHeight);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (state == PULLING) {
                    state = IDLE;
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The check runs only when scrolling comes to rest with the last row visible and nothing
        // running. firstVisiblePosition > 0 keeps a list that fits on one screen from triggering
        // it. loadingMore is set before the call, so later idle events do not repeat it.
        if (scrollState == SCROLL_STATE_IDLE && !isRunningState() && loadMoreListener != null
                && getCount() > 0 && getLastVisiblePosition() == getCount() - 1
                && getFirstVisiblePosition() > 0) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Left empty here; subclasses put their scroll handling in this override.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
