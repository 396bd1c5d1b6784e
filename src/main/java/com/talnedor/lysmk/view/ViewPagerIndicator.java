/*
 * Draws a centred row of dim dots, one per page, and a bright dot at position plus fraction.
 * setViewPager stores the settings and registers an IndicatorPageListener on the pager. move
 * stores a new position, fraction and direction and redraws.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots for a ViewPager; the highlighted dot follows the pages (optionally the scroll).
 * In loop mode the pager has an extra page at each end.
 */
public class ViewPagerIndicator extends View {
    /**
     * These fields are package-private, so other classes in this package can read them.
     */
    int pageCount;
    boolean loop;
    boolean followScroll;
    boolean forward;

    private int position;
    private float fraction;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager, int pageCount, boolean loop, boolean followScroll) {
        this.pageCount = pageCount;
        this.loop = loop;
        this.followScroll = followScroll;
        pager.addOnPageChangeListener(new IndicatorPageListener(this));
        invalidate();
    }

    final void move(float fraction, int position, boolean forward) {
        this.fraction = fraction;
        this.position = position;
        this.forward = forward;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a cell four radii wide. With 5 pages at density 2 (radius 6), the wanted
        // size is 120 by 24 px before resolveSize applies the spec.
        int w = (int) (pageCount * radius * 4);
        int h = (int) (radius * 4);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= 0) {
            return;
        }
        float step = radius * 4;
        // Centres the row and places the first dot half a cell in. Example: width 200, step 24, 5
        // pages gives (200-120)/2+12 = 52.
        float start = (getWidth() - step * pageCount) / 2 + step / 2;
        float cy = getHeight() / 2f;
        paint.setColor(0x66FFFFFF);
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(start + i * step, cy, radius, paint);
        }
        paint.setColor(0xFFFFFFFF);
        // Adding fraction lets the bright dot sit between cells; position 1 with fraction 0.5 lies
        // halfway between the second and third dots.
        canvas.drawCircle(start + (position + fraction) * step, cy, radius, paint);
    }
}
