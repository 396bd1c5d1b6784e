package com.talnedor.lysmk.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Each tick of the layout's timer moves the header/footer one step: down to the refresh distance
 * after startRefresh, back to the refresh distance while refreshing or loading, otherwise back to
 * 0, where the timer stops.
 */
class UpdateHandler extends Handler {
    // states of PullToRefreshLayout
    private static final int INIT = 0;
    private static final int REFRESHING = 2;
    private static final int LOADING = 4;

    final PullToRefreshLayout layout;

    UpdateHandler(PullToRefreshLayout layout) {
        super(Looper.getMainLooper());
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        PullToRefreshLayout l = layout;
        int height = Math.max(l.getMeasuredHeight(), 1);
        // Rolls back faster the further it is pulled.
        l.MOVE_SPEED = (float) (8 + 5 * Math.tan(Math.PI / 2 / height * (l.pullDownY + Math.abs(l.pullUpY))));
        // loadDistance always equals the refresh distance
        float distance = l.loadDistance;
        if (l.refreshing) {
            l.pullDownY += l.MOVE_SPEED;
            if (l.pullDownY >= distance) {
                l.pullDownY = distance;
                l.refreshing = false;
                l.updateTimer.cancel();
                l.changeState(REFRESHING);
                if (l.refreshListener != null) {
                    l.refreshListener.onRefresh();
                }
            }
            l.requestLayout();
            return;
        }
        if (!l.pulling) {
            if (l.state == REFRESHING && l.pullDownY <= distance) {
                l.pullDownY = distance;
                l.updateTimer.cancel();
                l.requestLayout();
                return;
            } else if (l.state == LOADING && -l.pullUpY <= distance) {
                l.pullUpY = -distance;
                l.updateTimer.cancel();
                l.requestLayout();
                return;
            }
        }
        if (l.pullDownY > 0) {
            l.pullDownY -= l.MOVE_SPEED;
        } else if (l.pullUpY < 0) {
            l.pullUpY += l.MOVE_SPEED;
        }
        if (l.pullDownY < 0) {
            l.pullDownY = 0;
        }
        if (l.pullUpY > 0) {
            l.pullUpY = 0;
        }
        if (l.pullDownY == 0 && l.pullUpY == 0) {
            if (l.state != REFRESHING && l.state != LOADING) {
                l.changeState(INIT);
            }
            l.updateTimer.cancel();
        }
        l.requestLayout();
    }
}
