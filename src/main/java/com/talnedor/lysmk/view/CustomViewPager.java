/*
 * A ViewPager whose swiping and arrow-key paging stay off until setScrollAble(true). While off,
 * touch events are neither intercepted nor handled, and a fake drag is held open.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	// 是否可以滑动
	private boolean scrollEnabled = false;

	public CustomViewPager( Context context ) {
		super(context);
	}

	public CustomViewPager( Context context, AttributeSet attrs ) {
		super(context, attrs);
	}

	@Override  // android.support.v4.view.ViewPager
	public boolean arrowScroll( int direction ) {
		if ( scrollEnabled ) {
			// Only these two direction values reach the ViewPager; any other direction returns
			// false.
			final int d = 66;
			final int d2 = 17;
			if ( direction == d2 || direction == d ) {
				return super.arrowScroll(direction);
			}
		}
		return false;
	}

	@Override // android.support.v4.view.ViewPager
	public boolean onInterceptTouchEvent( MotionEvent event ) {
		return scrollEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	@Override  // android.support.v4.view.ViewPager
	public boolean onTouchEvent( MotionEvent event ) {
		// Exceptions from the ViewPager's own touch handling are swallowed, and the event is
		// reported as unhandled.
		try {
			if ( scrollEnabled ) {
				return super.onTouchEvent(event);
			}
		} catch ( Exception e ) {
		}
		return false;
	}

	public void setScrollAble( boolean flag ) {
		// Disabling starts a fake drag and enabling ends it. isFakeDragging guards each call, so a
		// drag is never begun twice or ended when none is running.
		if ( !flag && !(isFakeDragging()) ) {
			// 可通过 isFakeDragging 判断状态
			beginFakeDrag();
		}
		else if ( flag && (isFakeDragging()) ) {
			endFakeDrag();
		}
		this.scrollEnabled = flag;
	}
}
