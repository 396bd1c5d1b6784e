/*
 * Lets the user draw an unlock pattern on a 3×3 grid and reports it as a string of point ids.
 * Touch events fill selectedPoints in the order the finger crosses points. onDraw paints the grid,
 * the chosen points and the lines between them, plus a trailing line to the finger. The grid
 * points are rebuilt on every draw, so findTouchedPoint hit-tests against the positions of the
 * last drawn frame. When the finger lifts, a pattern of fewer than four points is dropped with a
 * toast and a longer one goes to the listener; refresh and drawError then switch the paints used
 * to show it.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.talnedor.opensdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockPatternView extends View {
    //点视图
    private PointView[][] pointViews = new PointView[3][3];
    /**
     * Running id handed to grid points while drawPoints builds them, giving 1 to 9 in row-major
     * order. drawPoints resets it to 1 afterwards so every frame numbers the points the same way.
     */
    private int nextPointId = 1;

    //有效点视图
    private List<PointView> selectedPoints;
    /**
     * Set by the first move event that lands on no point, and not cleared anywhere in this class.
     * onDraw reads it to decide whether to draw the trailing line to the finger.
     */
    private boolean touchOutsideGrid = false;
    //监听
    private PatternListener listener;
    /**
     * True from a touch-down that lands on a grid point until the finger lifts or the gesture is
     * cancelled. Moves are hit-tested and points added only while it is set.
     */
    private boolean tracking;
    //是否显示轨迹
    private boolean showGestureTrack = true;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These are the default colors. refresh rebuilds the same four paints with these values
        // after drawError has replaced them.
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);
        normalPaint.setColor(0xffcad5e5);
        normalPaint.setStyle(Paint.Style.FILL);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setDither(true);
        selectedPaint.setColor(0xff3a9aff);
        selectedPaint.setStyle(Paint.Style.FILL);

        haloPaint = new Paint();
        haloPaint.setAntiAlias(true);
        haloPaint.setDither(true);
        haloPaint.setColor(0x113a9aff);
        haloPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setStrokeWidth(8f);
        trackPaint.setColor(0xff3a9aff);
        trackPaint.setStyle(Paint.Style.STROKE);

        // Dot radius and halo radius in pixels, from 10dp and 30dp. haloRadius is also the touch
        // radius used by findTouchedPoint.
        pointRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        haloRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        selectedPoints = new ArrayList<>();
    }

    //正常点
    private Paint normalPaint;
    //选择点
    private Paint selectedPaint;
    //外圆
    private Paint haloPaint;
    //路线
    private Paint trackPaint;

    /**
     * Side of the square view in pixels, set in onMeasure. The points sit at one quarter, one half
     * and three quarters of it.
     */
    private int gridSize;
    private float pointRadius;

    private float haloRadius;

    /**
     * Last touch position, read by findTouchedPoint and by onDraw for the line to the finger.
     */
    private float touchX;
    private float touchY;

    /**
     * Rebuilds the nine PointView objects and draws them unselected. Spacing divides before
     * multiplying: with gridSize 402, 402/4 = 100, so the columns land at x = 100, 200 and 300.
     * These circles go straight to the canvas, so they appear even when showGestureTrack is false.
     */
    private void drawPoints(Canvas canvas) {
        PointView pointView;
        for (int i = 0; i < pointViews.length; i++) {
            for (int j = 0; j < pointViews.length; j++) {
                int x = gridSize / 4 * (j + 1);
                int y = gridSize / 4 * (i + 1);
                pointView = new PointView(x, y);
                pointView.setExtraValue(nextPointId);
                pointViews[i][j] = pointView;
                canvas.drawCircle(x, y, pointRadius, normalPaint);
                nextPointId++;
            }
        }
        nextPointId = 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The plain grid is drawn first so the selected dots and lines paint over it.
        drawPoints(canvas);
        PointView start;
        Point end;
        Iterator<PointView> selected = selectedPoints.iterator();
        while (selected.hasNext()) {
            end = selected.next();
            drawDot(canvas, end.x, end.y, haloRadius, haloPaint);
            drawDot(canvas, end.x, end.y, pointRadius, selectedPaint);
        }
        // Joins consecutive selected points. The first pass draws a zero-length segment from the
        // first point to itself; after that, start trails one point behind end.
        if (selectedPoints.size() > 0) {
            start = selectedPoints.get(0);
            for (int i = 0; i < selectedPoints.size(); i++) {
                end = selectedPoints.get(i);
                drawSegment(canvas, start, end);
                start = (PointView) end;
            }

            //如果手指仍然按着,且触摸事件中有效点数量>0,那么则绘制当前轨迹(拖动路线,连线时候才用到)
            if (touchOutsideGrid & !patternFinished) {
                drawSegment(canvas, start, new PointView((int) touchX, (int) touchY));
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Both drawing helpers do nothing when showGestureTrack is false, which hides the pattern
     * while the grid stays visible.
     */
    private void drawDot(Canvas canvas, int x, int y, float radius, Paint paint) {
        if (!showGestureTrack) {
            return;
        }
        canvas.drawCircle(x, y, radius, paint);
    }

    private void drawSegment(Canvas canvas, Point start, Point end) {
        if (!showGestureTrack) {
            return;
        }
        canvas.drawLine(start.x, start.y, end.x, end.y, trackPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the smaller measured side so the view is square; for example, 1080×700 becomes
        // 700×700.
        gridSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(gridSize, gridSize);
    }

    /**
     * Set when ACTION_UP ends a gesture that began on a point, and reset on the next touch-down.
     * While it is true, no points are added and the trailing line is not drawn.
     */
    private boolean patternFinished;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays null for UP and CANCEL, and for moves while not tracking. Only DOWN events and
        // tracked MOVE events can add a point.
        PointView touchPoint = null;

        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture starts from an empty pattern, discarding whatever was shown
                // before.
                selectedPoints.clear();
                patternFinished = false;
                touchPoint = findTouchedPoint();
                if (touchPoint != null) {
                    tracking = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    touchPoint = findTouchedPoint();
                }
                // This branch is also reached on moves while not tracking, because touchPoint is
                // then left null.
                if (touchPoint == null) {
                    touchOutsideGrid = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lift completes a pattern only if the gesture started on a point. A lift after
                // a touch-down on empty space leaves patternFinished false and reports nothing.
                patternFinished = tracking;
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        // Each point is added once, the first time the finger crosses it, so list order is drawing
        // order.
        if (!patternFinished) {
            if (tracking && touchPoint != null) {
                //如果触摸事件中有效点不在已经按过的点中
                //则添加到选择点中
                if (!selectedPoints.contains(touchPoint)) {
                    selectedPoints.add(touchPoint);
                }
            }
        }
        if (patternFinished) {
            //如果到最后都没有选择4个以上的点,那么就返回之前的状态.
            if (selectedPoints.size() < 4) {
                ToastUtils.show(getContext(), "请至少连接4个点");
                // Clearing here removes the too-short pattern from the next frame.
                selectedPoints.clear();
            } else {
                if (listener != null) {
                    Iterator<PointView> iterator = selectedPoints.iterator();
                    // Ids are joined without separators in selection order: points 1, 2, 3 and 6
                    // give "1236". Each id is 1 to 9, so each takes one character.
                    String pointSelectedIds = "";
                    while (iterator.hasNext()) {
                        pointSelectedIds += iterator.next().getExtraValue();
                    }
                    if (!TextUtils.isEmpty(pointSelectedIds)) {
                        listener.onPatternChange(pointSelectedIds);
                    }
                }
            }
        }
        // The view redraws after every event. Returning true, including for ACTION_DOWN, keeps the
        // rest of the gesture coming to this view.
        invalidate();
        return true;
    }

    //查询触摸的点
    private PointView findTouchedPoint() {
        // Scans the points in row-major order and returns the first whose centre lies within
        // haloRadius of the touch. It returns null when the touch falls between points.
        PointView tmp = null;
        for (int i = 0; i < pointViews.length; i++) {
            for (int j = 0; j < pointViews.length; j++) {
                tmp = pointViews[i][j];
                //如果检测到用户触摸的位置在某个有效区域范围内
                //那么就直接返回该点
                if (isWithinRadius(touchX, touchY, tmp.x, tmp.y, haloRadius)) {
                    return tmp;
                }
            }
        }
        return null;
    }

    //是否在划定的区域内
    private boolean isWithinRadius(float x1, float y1, float x2, float y2, float radius) {
        // Compares the Euclidean distance with radius; a point exactly on the circle counts as
        // inside.
        if (Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2)) <= radius) {
            return true;
        }
        return false;
    }

    //重置状态,为第二次输入做准备
    public void refresh(boolean reset) {
        // The listener gets the caller's flag before the pattern is cleared and the paints are
        // reset.
        if (listener != null) {
            listener.onPatternStarted(reset);
        }
        selectedPoints.clear();
        // Restores the default colors, undoing any drawError.
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);
        normalPaint.setColor(0xffcad5e5);
        normalPaint.setStyle(Paint.Style.FILL);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setDither(true);
        selectedPaint.setColor(0xff3a9aff);
        selectedPaint.setStyle(Paint.Style.FILL);

        haloPaint = new Paint();
        haloPaint.setAntiAlias(true);
        haloPaint.setDither(true);
        haloPaint.setColor(0x113a9aff);
        haloPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setStrokeWidth(8f);
        trackPaint.setColor(0xff3a9aff);
        trackPaint.setStyle(Paint.Style.STROKE);
        invalidate();
    }

    /**
     * A null listener is ignored, so an existing listener cannot be removed through this method.
     */
    public void setOnPatternChangeListener(PatternListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Returns the view's own list, not a copy; it changes on the next touch-down or refresh.
     */
    public List<PointView> getSelectedPointViewList() {
        return selectedPoints;
    }

    /**
     * Affects later frames only; no redraw is requested here.
     */
    public void setShowGestureTrack(boolean showGestureTrack) {
        this.showGestureTrack = showGestureTrack;
    }

    /**
     * Swaps the selected, halo and track paints for alternate colors and redraws. The current
     * pattern is kept, so it shows in these colors until refresh restores the defaults.
     */
    public void drawError() {
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);
        normalPaint.setColor(0xffcad5e5);
        normalPaint.setStyle(Paint.Style.FILL);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setDither(true);
        selectedPaint.setColor(0xffff5673);
        selectedPaint.setStyle(Paint.Style.FILL);

        haloPaint = new Paint();
        haloPaint.setAntiAlias(true);
        haloPaint.setDither(true);
        haloPaint.setColor(0x11ff0000);
        haloPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setStrokeWidth(8f);
        trackPaint.setColor(0xffff5673);
        trackPaint.setStyle(Paint.Style.STROKE);
        invalidate();
    }

    /**
     * onPatternStarted receives the flag passed to refresh. onPatternChange receives the id string
     * of a finished pattern of at least four points.
     */
    public static interface PatternListener {
        void onPatternStarted(boolean reset);

        void onPatternChange(String patternString);
    }
}
