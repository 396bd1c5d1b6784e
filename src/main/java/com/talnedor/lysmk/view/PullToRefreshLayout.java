/*
 * Lays out a header, a content view and an optional footer in a column and shifts them by the
 * finger's drag, to drive pull-down refresh and pull-up load-more. dispatchTouchEvent adds the
 * drag to pullDownY or pullUpY, moves between INIT, the release states and the busy states through
 * changeState, and requests a layout. onLayout then turns the stored distance into child
 * positions. On release, and from init and startRefresh, an UpdateTimer posts a message to
 * updateHandler every 5 ms, and refreshFinish and loadmoreFinish post completion tasks on the same
 * handler. Child views are looked up on the first layout, so touch handling relies on a layout
 * having happened.
 */
package com.talnedor.lysmk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talnedor.lysmk.util.DisplayUtils;
import com.talnedor.lysmk.view.refresh.Pullable;
import com.talnedor.lysmk.view.refresh.PullRefreshView;
import com.talnedor.lysmk.view.refresh.RefreshListener;

import java.util.Timer;
import java.util.TimerTask;

public class PullToRefreshLayout extends RelativeLayout {

    /**
     * Result codes for refreshFinish and loadmoreFinish; any value other than SUCCEED is reported
     * to the header or footer as a failure.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    // 下拉的距离。注意：pullDownY和pullUpY不可能同时不为0
    public float pullDownY = 0;
    // 上拉的距离
    float pullUpY = 0;

    // 释放刷新的距离
    private float refreshDistance = 200;
    // 释放加载的距离
    float loadDistance = 200;

    // 回滚速度
    public float MOVE_SPEED = 8;
    // 正在刷新或加载时是否继续拖动
    boolean pulling = false;
    // 初始状态
    private static final int INIT = 0;
    // 释放刷新
    private static final int RELEASE_TO_REFRESH = 1;
    // 正在刷新
    private static final int REFRESHING = 2;
    // 释放加载
    private static final int RELEASE_TO_LOAD = 3;
    // 正在加载
    private static final int LOADING = 4;
    // 当前状态
    int state = INIT;
    // 刷新回调接口
    RefreshListener refreshListener;

    // 按下Y坐标，上一个事件点Y坐标
    private float downY, lastY;

    // 手指滑动距离与下拉头的滑动距离比，中间会随正切函数变化
    private float damping = 1.3f;

    // 自动回滚的Timer
    UpdateTimer updateTimer;

    // 是否允许下拉
    private boolean allowPullDown = true;

    // 是否允许上拉
    private boolean allowPullUp = true;

    /**
     * Set to true by startRefresh and never reset within this class.
     */
    boolean refreshing = false;
    // 多点触控
    private int touchState;
    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children by index: 0 is the header, 1 the content and 2 an optional footer, all filled in by
     * initViews on the first layout.
     */
    private View headerView;
    private View contentView;
    PullRefreshView headerRefresh;
    private View footerView;
    private PullRefreshView footerRefresh;

    // 改变状态
    final void changeState(int to) {
        // Records the state and forwards the same code to both the header and the footer, so each
        // view sees every transition, including those that concern only the other one.
        state = to;

        if (headerRefresh != null) {
            headerRefresh.setState(state);
        }

        if (footerRefresh != null) {
            footerRefresh.setState(state);
        }
    }

    // 定时
    final void scheduleUpdate() {
        // Does nothing until initViews has created the timer; with a 5 ms period the handler gets
        // one message at once and then one every 5 ms until cancelled.
        if (updateTimer != null) {
            updateTimer.schedule(5);
        }
    }

    // 执行一些初始化
    private void initViews() {
        updateTimer = new UpdateTimer(updateHandler);
        headerView = getChildAt(0);
        contentView = getChildAt(1);
        footerView = getChildAt(2);
        // Both thresholds become 66.5 times the value from DisplayUtils.getScreenDensity,
        // replacing the 200 defaults; for a value of 3 that is 199.5 pixels.
        refreshDistance = DisplayUtils.getScreenDensity(getContext()) * 66.5f;
        loadDistance = refreshDistance;
        // Cast without checks, so the first child must be a PullRefreshView; the content is
        // likewise cast to Pullable on every move.
        headerRefresh = (PullRefreshView) headerView;
        if (footerView != null) {
            footerRefresh = (PullRefreshView) footerView;
        }
    }

    /**
     * Re-enables both directions; called on each new touch and whenever the content can pull
     * neither way.
     */
    private void resetFlags() {
        allowPullDown = true;
        allowPullUp = true;
    }

    /**
     * Created with this layout while the object is constructed, so it exists before any timer or
     * completion task uses it.
     */
    @SuppressLint("HandlerLeak")
    protected Handler updateHandler = new UpdateHandler(this);

    // 处理拖动后仍把事件交给父类分发，并始终消费事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture stops any running periodic updates so the finger takes over from
                // the current offset; this relies on a layout having already created updateTimer.
                downY = event.getY();
                lastY = downY;
                updateTimer.cancel();
                touchState = 0;
                resetFlags();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger was added or lifted, so pointer 0 may now be a different finger; the
                // next move is skipped for distance so getY does not jump.
                touchState = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // 处理双指
                if (touchState == 0) {
                    // Finger movement is divided by damping; a downward pull is taken only when
                    // the content reports it can pull down and no load is running.
                    if (((Pullable) contentView).canPullDown() && allowPullDown
                            && state != LOADING) {
                        pullDownY = pullDownY
                                + (event.getY() - lastY) / damping;
                        // Dragging back past zero pins pullDownY at 0 and hands the rest of the
                        // gesture to the pull-up branch, so the two distances never both become
                        // non-zero.
                        if (pullDownY < 0) {
                            pullDownY = 0;
                            allowPullDown = false;
                            allowPullUp = true;
                        }

                        // Capped at the layout's own height, which is also where the damping
                        // formula below grows without bound.
                        if (pullDownY > getMeasuredHeight())
                            pullDownY = getMeasuredHeight();
                        if (state == REFRESHING) {
                            pulling = true;
                        }

                    } else if (((Pullable) contentView).canPullUp()
                            && allowPullUp && state != REFRESHING) {
                        // pullUpY goes negative as the finger moves up; the same clamping applies
                        // with signs reversed, keeping it between minus the height and 0.
                        pullUpY = pullUpY
                                + (event.getY() - lastY) / damping;
                        if (pullUpY > 0) {
                            pullUpY = 0;
                            allowPullDown = true;
                            allowPullUp = false;

                        }
                        if (pullUpY < -getMeasuredHeight()) {
                            pullUpY = -getMeasuredHeight();
                        }
                        if (state == LOADING) {
                            pulling = true;
                        }

                    } else
                        resetFlags();
                } else {
                    // A skipped move only resynchronises; lastY below is still taken from this
                    // event.
                    touchState = 0;
                }

                // Resistance rises with total pull: damping = 2 + 2·tan(π/2 · pull / height). For
                // height 1000, a pull of 0 gives 2 and a pull of 500 gives 4 (a 40 px finger move
                // then adds 10 px), and it tends to infinity as the pull nears the height. The
                // field's initial 1.3 applies only before the first move recomputes it.
                lastY = event.getY();
                // 根据下拉距离改变比例
                damping = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight()
                        * (pullDownY + Math.abs(pullUpY))));
                // requestLayout makes onLayout reposition the children with the new offset.
                requestLayout();

                // Crossing the threshold switches between INIT and RELEASE_TO_REFRESH in either
                // direction, while busy states are left alone, so dragging during a refresh does
                // not start another one. Example: with a 199.5 threshold, pullDownY 210 moves INIT
                // to RELEASE_TO_REFRESH, and going back to 150 returns it to INIT.
                if (pullDownY <= refreshDistance && state == RELEASE_TO_REFRESH)
                    changeState(INIT);
                if (pullDownY >= refreshDistance && state == INIT)
                    changeState(RELEASE_TO_REFRESH);

                // 下面是判断上拉加载的，同上，注意pullUpY是负值
                if (-pullUpY <= loadDistance && state == RELEASE_TO_LOAD)
                    changeState(INIT);
                if (-pullUpY >= loadDistance && state == INIT)
                    changeState(RELEASE_TO_LOAD);

                // 因为刷新和加载操作不能同时进行，所以pullDownY和pullUpY不会同时不为0，因此这里用(pullDownY +
                // Math.abs(pullUpY))就可以不对当前状态作区分了
                if ((pullDownY + Math.abs(pullUpY)) > 8) {
                    // 防止下拉过程中误触发长按事件和点击事件
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }

                break;
            // Release decides the outcome: a pending release state becomes its busy state and the
            // listener is told, and in every case the periodic updates are started.
            case MotionEvent.ACTION_UP:

                // 正在刷新时往下拉（正在加载时往上拉），释放后下拉头不会弹回顶部
                if (pullDownY > refreshDistance
                        || -pullUpY > loadDistance)
                    pulling = false;

                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    // 刷新操作
                    if (refreshListener != null)
                        refreshListener.onRefresh();

                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    // 加载操作
                    if (refreshListener != null)
                        refreshListener.onLoadMore();
                }
                scheduleUpdate();
                break;
        }

        // 事件分发交给父类
        super.dispatchTouchEvent(event);
        // Always true, so this layout keeps receiving the whole gesture even when no child
        // consumed the down event; children still get each event through super, or get
        // ACTION_CANCEL once the pull exceeds 8 px.
        return true;
    }

    /**
     * 恢复初始状态并开始回滚
     */
    public void init() {
        // Returns to INIT and restarts the periodic updates.
        changeState(INIT);
        scheduleUpdate();
    }

    /**
     * 完成刷新操作，显示刷新结果
     */
    public void refreshFinish(int refreshResult) {
        // Ignored before the first layout, while headerRefresh is still null; the done task runs
        // 600 ms after the header is told the result.
        if (headerRefresh != null) {
            if (refreshResult == SUCCEED)
                headerRefresh.finished(true);
            else
                headerRefresh.finished(false);
            updateHandler.postDelayed(new RefreshDoneTask(this), 600);
        }

    }

    /**
     * 加载完毕，显示加载结果
     */
    public void loadmoreFinish(int refreshResult) {
        if (footerRefresh != null) {
            if (refreshResult == SUCCEED)
                footerRefresh.finished(true);
            else
                footerRefresh.finished(false);
            // Works like refreshFinish for the footer, with a 500 ms delay; nothing happens when
            // there is no footer.
            updateHandler.postDelayed(new LoadMoreDoneTask(this), 500);

        }
    }

    /**
     * 销毁，停止刷新，释放资源
     */
    public void onDestroy() {
        // Call when the owner goes away: stops the timer thread and drops pending handler work,
        // including any completion task that has not run yet.
        stopUpdates();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Children are resolved once, on the first layout pass, because views inflated from XML
        // get their children only after the constructor has run.
        if (contentView == null) {
            initViews();
        }

        // 改变子控件的布局，这里直接用(pullDownY + pullUpY)作为偏移量，这样就可以不对当前状态作区分
        int offset = (int) (pullDownY + pullUpY);

        // 布局header
        int headerTop = Math.min(offset - headerView.getMeasuredHeight(), 0);
        // The header sits just above the content: with header height 200 and offset 80 it spans
        // -120 to 80; at offset 300 it stops at 0 to 200; a negative offset from pulling up keeps
        // it wholly above the top.
        int headerBottom = Math.min(headerView.getMeasuredHeight(), offset);
        headerView.layout(0, headerTop,
                headerView.getMeasuredWidth(), headerBottom);

        // 布局content
        int contentBottom = Math.min(offset,headerRefresh.getMaxOffset()) + contentView.getMeasuredHeight();
        // The content moves down with the pull but never further than
        // headerRefresh.getMaxOffset(); moving up has no such limit, so with offset -150 the
        // content top is -150.
        contentView.layout(0, Math.min(offset, headerRefresh.getMaxOffset()), contentView.getMeasuredWidth(), contentBottom);

        // 布局footer
        if (footerView != null) {
            // The footer follows the unclamped offset directly below the content's natural
            // position, so pulling up by 150 raises it by 150.
            int footerTop = offset + contentView.getMeasuredHeight();
            footerView.layout(0, footerTop, footerView.getMeasuredWidth(),
                    footerTop + footerView.getMeasuredHeight());
        }
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置刷新事件
     */
    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Starts a refresh from code: resets to INIT, replaces any running timer task and starts the
     * periodic updates with the refreshing flag set.
     */
    public void startRefresh() {
        changeState(INIT);
        if (updateTimer != null)
            updateTimer.cancel();
        refreshing = true;
        scheduleUpdate();
    }

    /**
     * Unlike UpdateTimer.cancel, this also cancels the java.util.Timer, which ends its thread for
     * good; the reference is cleared so a later schedule builds a new Timer.
     */
    private void stopUpdates() {

        // 清理定时器任务
        if (updateTimer != null) {
            updateTimer.cancel();
            if (updateTimer.timer != null) {
                updateTimer.timer.cancel();
                updateTimer.timer = null;
            }
        }

        //清理嵌套在handler中的Runnable
        if (updateHandler != null) {
            // A null token removes every pending message and callback on this handler, including
            // done tasks posted by refreshFinish and loadmoreFinish.
            updateHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 自定义~可取消的Timer
     */
    class UpdateTimer {
        /**
         * Wraps one java.util.Timer with at most one active task; each task only posts an empty
         * message to this handler, so the real work runs on the handler's thread.
         */
        private Handler handler;

        private Timer timer;
        private SendMessageTask mTask;

        public UpdateTimer(Handler handler) {
            this.handler = handler;
            timer = new Timer();
        }

        public void schedule(long period) {
            // Only one task runs at a time: the old one is cancelled first, and a new TimerTask is
            // built because a TimerTask that was scheduled or cancelled cannot be scheduled again.
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }

            mTask = new SendMessageTask(handler);
            // Recreated after stopUpdates has cancelled and dropped the Timer.
            if (timer == null) {
                timer = new Timer();
            }
            // Starts with no delay, then repeats every period milliseconds on the Timer's
            // background thread.
            timer.schedule(mTask, 0, period);
        }

        public void cancel() {
            // Cancels the task but keeps the Timer alive for reuse; run checks the flag before
            // sending anything.
            if (mTask != null) {
                // 将内部类SendMessageTask的标志设置为true
                mTask.cancelled = true;
                mTask.cancel();
                mTask = null;
            }
        }

        class SendMessageTask extends TimerTask {
            private boolean cancelled;
            private Handler handler;

            public SendMessageTask(Handler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                if (!cancelled) {
                    // Runs on the Timer thread; obtainMessage().sendToTarget() queues an empty
                    // message on the handler's looper.
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    }
}
