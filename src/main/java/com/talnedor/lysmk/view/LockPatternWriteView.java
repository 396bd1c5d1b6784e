/*
 * Shows a small read-only copy of the 3×3 pattern grid, with 6dp dots and no touch handling. A
 * caller hands in the selected points through setSelectedPointViewList. On each draw, a dot gets
 * the highlight color when its row-major id (1 to 9) matches the id of any point in that list.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternWriteView extends View {
    //点视图
    private PointView[][] pointViews = new PointView[3][3];
    private int nextPointId = 1;

    //有效点视图
    private List<PointView> selectedPoints = new ArrayList<>();

    public LockPatternWriteView(Context context) {
        this(context, null);
    }

    public LockPatternWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);
        normalPaint.setColor(0xffcad5e5);
        normalPaint.setStyle(Paint.Style.FILL);

        pointRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    //正常点
    private Paint normalPaint;

    private int gridSize;
    private float pointRadius;

    private void drawPoints(Canvas canvas) {
        PointView pointView;
        for (int i = 0; i < pointViews.length; i++) {
            for (int j = 0; j < pointViews.length; j++) {
                // The one paint is shared by all dots, so it is reset to the plain color for every
                // point; otherwise a highlight would carry over to the next dot.
                normalPaint.setColor(0xffcad5e5);
                for (int k = 0; k < selectedPoints.size(); k++) {
                    // Matches by id, not by object, so points from another view's grid work: row
                    // 1, column 2 gives 1*3+2+1 = 6.
                    if (selectedPoints.get(k).getExtraValue() == i * pointViews.length + j + 1) {
                        normalPaint.setColor(0xff3a9aff);
                        break;
                    }
                }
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
        super.onDraw(canvas);
        drawPoints(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the smaller measured side so the view is square and the quarter spacing fits both
        // axes.
        gridSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(gridSize, gridSize);
    }

    //重置状态,为第二次输入做准备
    public void refresh(boolean reset) {
        selectedPoints.clear();
        invalidate();
    }

    /**
     * Copies the given points into this view's own list, so later changes to the caller's list do
     * not show here until it is set again.
     */
    public void setSelectedPointViewList(List<PointView> pointViews) {
        selectedPoints.clear();
        selectedPoints.addAll(pointViews);
        invalidate();
    }
}
