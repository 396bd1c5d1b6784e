/*
 * A ListView that stops intercepting touch gestures that are more horizontal than vertical,
 * leaving them to its child views. Starting at each down event, it sums the absolute x and y
 * movement of the following move events. Once the horizontal total is larger it returns false;
 * otherwise ListView's own interception decides.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CompatListView extends ListView {

	private float lastX;
	private float lastY;

	private float totalDx;
	private float totalDy;

	public CompatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x;
		float y;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDx = 0;
			totalDy = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			x = ev.getX();
			y = ev.getY();
			totalDx = totalDx + Math.abs(x - lastX);
			totalDy = totalDy + Math.abs(y - lastY);
			lastX = x;
			lastY = y;
			if (totalDx > totalDy) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public CompatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CompatListView(Context context) {
		super(context);
	}

}
