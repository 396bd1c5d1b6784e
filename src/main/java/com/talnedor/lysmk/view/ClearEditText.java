/*
 * Keeps a markVisible flag that updateMark recomputes whenever the text, the focus or setClearable
 * changes. onDraw paints a grey cross in the right end of the content while the flag is set.
 * onTouchEvent empties the field when a touch is released over the mark area. Visibility depends
 * on enabled state, but that state is only read when one of those three events calls updateMark.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear mark at its right end, shown while it has focus and text; touching the
 * mark empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int markSize;
    private boolean markVisible;
    private boolean clearable = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // An 18dp square, e.g. 36 px at density 2. Both the drawing and the hit test use it.
        markSize = (int) (18 * density);
        markPaint.setColor(0xFFBBBBBB);
        markPaint.setStrokeWidth(2 * density);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateMark();
            }
        });
    }

    private void updateMark() {
        // This is the only place the visibility rule lives. Invalidating only when the result
        // changes avoids a redraw on every keystroke.
        boolean visible = clearable && isFocused() && length() > 0 && isEnabled();
        if (visible != markVisible) {
            markVisible = visible;
            invalidate();
        }
    }

    /** Whether the clear mark is offered at all. */
    public void setClearable(boolean clearable) {
        this.clearable = clearable;
        updateMark();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateMark();
    }

    private boolean onMark(float x) {
        // The hit area starts one and a half mark sizes left of the right padding, wider than the
        // drawn cross. Example: width 400, paddingRight 20, markSize 36 gives x >= 400-20-36-18 =
        // 326.
        return x >= getWidth() - getPaddingRight() - markSize - markSize / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release clears the field. Returning true keeps super from handling that
        // release, while DOWN and MOVE still reach it.
        if (markVisible && event.getAction() == MotionEvent.ACTION_UP && onMark(event.getX())) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (markVisible) {
            // getScrollX is added because the canvas scrolls with long text; without it the cross
            // would scroll out of view.
            float right = getScrollX() + getWidth() - getPaddingRight();
            float cx = right - markSize / 2f;
            float cy = getHeight() / 2f;
            // A quarter of markSize on each side, so the cross spans half the mark square, centred
            // in its right end.
            float half = markSize / 4f;
            canvas.drawLine(cx - half, cy - half, cx + half, cy + half, markPaint);
            canvas.drawLine(cx - half, cy + half, cx + half, cy - half, markPaint);
        }
    }
}
