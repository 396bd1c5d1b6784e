/*
 * Shows a vertical wheel of strings five rows high, with the middle row as the selection, and lets
 * the user drag it row by row. The data, the selected index and a pixel offset are shared state.
 * onTouchEvent changes the offset and steps the selection whenever the offset passes half a row,
 * and onDraw paints the rows around the selection shifted by that offset. Releasing the finger
 * drops the offset to 0, so the wheel snaps to the current selection without animation. In cyclic
 * mode indexes wrap around the list; otherwise the wheel stops at the first and last item.
 */
package com.taltalio.medicare.weight.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltalio.medicare.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示5行，中间一行为选中项，拖动后停在最近的一项
 */
public class WheelView extends View {
    private static final int ITEM_NUMBER = 5;

    private final List<String> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height in pixels; it sets the measured height, the touch step and the drawing step.
     */
    private final int mUnitHeight = DensityUtil.dip2px(45);
    private boolean mCyclic = true;
    private int mSelected;
    private float mOffset;
    private float mLastY;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data) {
        refreshData(data);
    }

    /**
     * Copies the items into the wheel's own list, so later changes to the caller's list do not
     * show. The selection stays if it is still in range, otherwise it resets to 0, and any drag
     * offset is dropped.
     */
    public void refreshData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        if (mSelected >= mData.size()) {
            mSelected = 0;
        }
        mOffset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        // Any non-negative index is accepted while the list is empty, so a default can be set
        // before the data; refreshData later resets it to 0 if the list is too short.
        if (index >= 0 && (mData.isEmpty() || index < mData.size())) {
            mSelected = index;
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getSelected() {
        // Returns -1 for an empty list, because mSelected can still hold 0 then.
        return mData.isEmpty() ? -1 : mSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows (225 dp), but resolveSize lets an exact or smaller parent limit win.
        int height = resolveSize(mUnitHeight * ITEM_NUMBER, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        mPaint.setColor(Color.parseColor("#e5e5e5"));
        // Two divider lines bound the middle row, half a row above and half a row below the
        // center.
        canvas.drawLine(0, centerY - mUnitHeight / 2f, getWidth(), centerY - mUnitHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + mUnitHeight / 2f, getWidth(), centerY + mUnitHeight / 2f, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Runs i from -3 to 3: one extra row on each side of the five visible ones, so a row
        // sliding in during a drag is already drawn.
        for (int i = -ITEM_NUMBER / 2 - 1; i <= ITEM_NUMBER / 2 + 1; i++) {
            int index = mSelected + i;
            if (mCyclic) {
                // Floor modulo also wraps negatives. With 4 items, selection 0 and i = -3: -3 % 4
                // is -3, plus 4 gives 1, so item 1 is drawn.
                index = ((index % mData.size()) + mData.size()) % mData.size();
            } else if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * mUnitHeight + mOffset;
            boolean selected = i == 0;
            mPaint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            mPaint.setTextSize(DensityUtil.dip2px(selected ? 18 : 15));
            // Subtracting half of descent plus ascent (ascent is negative) puts the text's
            // vertical middle on y rather than its baseline.
            canvas.drawText(mData.get(index), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops a scrolling parent from taking the rest of the gesture; returning true
                // makes this view receive the move and up events.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // 每越过一行换一次选中项
                while (mOffset > mUnitHeight / 2f && canMove(-1)) {
                    mSelected = move(-1);
                    mOffset -= mUnitHeight;
                }
                while (mOffset < -mUnitHeight / 2f && canMove(1)) {
                    mSelected = move(1);
                    mOffset += mUnitHeight;
                }
                invalidate();
                return true;
            // Up, cancel and any other action end the drag and snap back to the selected row.
            default:
                mOffset = 0;
                invalidate();
                return true;
        }
    }

    private boolean canMove(int step) {
        int next = mSelected + step;
        return mCyclic || (next >= 0 && next < mData.size());
    }

    private int move(int step) {
        // Uses the same floor modulo as onDraw, so stepping back from 0 in a cyclic list lands on
        // the last item.
        return ((mSelected + step) % mData.size() + mData.size()) % mData.size();
    }
}
