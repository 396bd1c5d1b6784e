/*
 * Stand-in for com.contrarywind.view.WheelView (Android-PickerView's wheel, not served by a
 * registry): a vertical wheel of text items. Its scrolling is driven by messages to the app's
 * app.wheel.WheelHandler: 1000 redraws, 2000 moves one animation step (a fling, or settling on the
 * nearest item), 3000 reports the selected item.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.wheel.WheelHandler;

public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final WheelHandler handler = new WheelHandler(this);
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private final float itemHeight;
    private float offset;
    private float velocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setColor(0xFFAAAAAA);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(18 * density);
        centerPaint.setColor(0xFF333333);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = 40 * density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                handler.removeMessages(2000);
                velocity = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offset = clamp(offset + distanceY);
                handler.sendEmptyMessage(1000);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                velocity = -velocityY / 60f;
                handler.sendEmptyMessage(2000);
                return true;
            }
        });
    }

    /**
     * Items come as a plain list of strings here, whereas the library's wheel takes its items from
     * a WheelAdapter through setAdapter.
     */
    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        if (items.isEmpty()) {
            return -1;
        }
        return Math.max(0, Math.min(items.size() - 1, Math.round(offset / itemHeight)));
    }

    public void setCurrentItem(int index) {
        offset = clamp(index * itemHeight);
        invalidate();
    }

    /**
     * The offset is held between the first and last item, so this wheel never wraps round, unlike
     * the library's wheel, which loops when set cyclic.
     */
    private float clamp(float value) {
        float max = Math.max(0, (items.size() - 1) * itemHeight);
        return Math.max(0, Math.min(max, value));
    }

    /** One animation step: a fling while it is fast enough, else settling on the nearest item. */
    public final void smoothScroll(ACTION action) {
        if (action == ACTION.FLING && Math.abs(velocity) > 1f) {
            float before = offset;
            offset = clamp(offset + velocity);
            velocity = offset == before ? 0 : velocity * 0.9f;
            invalidate();
            handler.sendEmptyMessageDelayed(2000, 16);
            return;
        }
        velocity = 0;
        float target = clamp(Math.round(offset / itemHeight) * itemHeight);
        float diff = target - offset;
        if (Math.abs(diff) <= 1f) {
            offset = target;
            invalidate();
            handler.sendEmptyMessage(3000);
            return;
        }
        offset += diff / 3f;
        invalidate();
        handler.sendEmptyMessageDelayed(2000, 16);
    }

    public final void onItemSelected() {
        if (listener != null && !items.isEmpty()) {
            listener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && velocity == 0) {
            smoothScroll(ACTION.DAGGLE);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Items are drawn as flat text, larger and darker in the center row, without the library's
     * curving of rows toward the top and bottom edges.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : textPaint;
            canvas.drawText(items.get(i), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, textPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, textPaint);
    }
}
