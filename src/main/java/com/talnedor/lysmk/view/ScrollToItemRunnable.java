/*
 * Smoothly scrolls a WheelView to y = itemIndex × itemHeight, so with 40 px items, item 3 scrolls
 * to 120.
 */
package com.talnedor.lysmk.view;

class ScrollToItemRunnable implements Runnable {
	final WheelView wheel;
	final int itemIndex;

	ScrollToItemRunnable( WheelView view, int itemIndex ) {
		this.wheel = view;
		this.itemIndex = itemIndex;
	}

	@Override
	public void run() {
		this.wheel.smoothScrollTo(0, this.itemIndex * wheel.itemHeight);
	}
}
