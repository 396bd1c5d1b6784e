/*
 * Extends ListView with a pull-down refresh header and a load-more footer, driven by the flags
 * mPullRefreshing, mPullLoading and mNoMoreData. Touch moves resize the header content by a damped
 * distance; a release past the refresh height locks it at that height and calls onRefresh until
 * the owner calls stopRefresh. Loading starts by tapping the footer or by the list coming to rest
 * with the footer visible, and ends when the owner calls stopLoadMore; setNoMoreData switches the
 * footer text and blocks further loads.
 */
package com.taltalio.medicare.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalio.medicare.R;
import com.taltalio.medicare.utils.DensityUtil;

/**
 * 下拉刷新、上拉（或点底部）加载更多的列表。头部占第0个位置
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * onRefresh and onLoadMore are called from touch, click and scroll handling on the UI thread.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onRightSlip();

        void onLeftSlip();
    }

    /**
     * Damping factor: an 18 px finger move grows the header by 10 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListViewListener;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private View mHeaderProgress;
    private View mHeaderArrow;
    private View mFooterView;
    private TextView mFooterHint;
    private View mFooterLoading;
    /**
     * Header height in pixels that a release must reach to start a refresh; 60 dp, for example 180
     * px at density 3.
     */
    private int mRefreshHeight;
    /**
     * -1 means no known last position; it is reset after each release.
     */
    private float mLastY = -1;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    /**
     * True from a release that starts a refresh until stopRefresh; while set, pulling and loading
     * are blocked.
     */
    private boolean mPullRefreshing;
    /**
     * True from startLoadMore until stopLoadMore, so a second load request is ignored.
     */
    private boolean mPullLoading;
    private boolean mNoMoreData;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mRefreshHeight = DensityUtil.dip2px(60);
        View header = LayoutInflater.from(context).inflate(R.layout.medicare_xlistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
        mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
        // Only the content view is resized, so the header row stays in the list at position 0 even
        // when collapsed.
        setHeaderHeight(0);
        // Passing false as the selectable flag keeps the header from acting as a clickable item.
        addHeaderView(header, null, false);

        mFooterView = LayoutInflater.from(context).inflate(R.layout.medicare_xlistview_footer, this, false);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterLoading = mFooterView.findViewById(R.id.xlistview_footer_loading);
        // Tapping the footer asks for the next page under the same guards as scrolling.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
        // The list listens to its own scroll; a later setOnScrollListener call by a user replaces
        // this and turns off loading on scroll.
        super.setOnScrollListener(this);
        // The footer views must exist before this, since updateFooter dereferences them.
        updateFooter();
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling collapses the header but leaves mPullRefreshing unchanged.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        updateFooter();
    }

    /**
     * 没有更多数据时底部显示“没有更多了”，不再加载
     */
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        updateFooter();
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // Collapsing after the flag is cleared brings back the arrow and the normal hint for the
        // next pull.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        // Redraws the footer so the loading indicator gives way to the hint.
        updateFooter();
    }

    private void updateFooter() {
        if (!mEnablePullLoad) {
            // With loading disabled the footer is hidden but stays in the list as a gone view.
            mFooterView.setVisibility(GONE);
            mFooterHint.setVisibility(GONE);
            mFooterLoading.setVisibility(GONE);
            return;
        }
        mFooterView.setVisibility(VISIBLE);
        mFooterLoading.setVisibility(mPullLoading ? VISIBLE : GONE);
        mFooterHint.setVisibility(mPullLoading ? GONE : VISIBLE);
        // The no-more text wins whenever mNoMoreData is set, even after loading stops.
        mFooterHint.setText(mNoMoreData ? R.string.xlistview_footer_hint_no : R.string.xlistview_footer_hint_normal);
    }

    private void startLoadMore() {
        // Every guard must pass; a refresh in progress also blocks a new load.
        if (!mEnablePullLoad || mNoMoreData || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        updateFooter();
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0 for the layout.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
        // At mRefreshHeight or beyond, the hint switches to the ready string.
        boolean ready = height >= mRefreshHeight;
        // Spinner and arrow are exclusive: spinner while refreshing, arrow otherwise.
        mHeaderProgress.setVisibility(mPullRefreshing ? VISIBLE : GONE);
        mHeaderArrow.setVisibility(mPullRefreshing ? GONE : VISIBLE);
        mHeaderHint.setText(mPullRefreshing ? R.string.xlistview_header_hint_loading
                : ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a stream whose DOWN never arrived here, so the first MOVE measures from its own
        // position.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Reads back the last height set by setHeaderHeight, since it lives in the layout
                // params.
                int current = mHeaderContent.getLayoutParams().height;
                // Pull only while the header row is the first visible position and either the
                // header is already open or the finger moves down; an upward move on an open
                // header shrinks it.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (current > 0 || deltaY > 0)) {
                    // A 90 px move at height 0 gives 0 + 90 / 1.8 = 50 px.
                    setHeaderHeight(current + (int) (deltaY / OFFSET_RADIO));
                    // Consuming the move keeps the list from scrolling while the header is
                    // resized.
                    return true;
                }
                break;
            // Any other action, including UP and CANCEL, ends the pull.
            default:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing) {
                    // With a 180 px threshold, a release at 200 px snaps the header to exactly 180
                    // and calls onRefresh, while a release at 120 px collapses it.
                    if (mHeaderContent.getLayoutParams().height >= mRefreshHeight) {
                        mPullRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // ListView still handles every event not consumed above, for scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停在最底部时自动加载下一页
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes header and footer, so this fires only once scrolling stops with
            // the footer row visible.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
