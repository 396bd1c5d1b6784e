/*
 * Checks whether a WheelView's scroll has stopped and, if so, snaps it to the nearest item. If
 * scrollY still equals initialY from the last check, an aligned wheel selects its item at once. A
 * wheel between items posts SnapNextRunnable when past half an item and SnapPrevRunnable
 * otherwise. If the wheel moved, initialY is updated and wheel.scrollerTask is posted again after
 * newCheck.
 */
package com.talnedor.lysmk.view;

class SnapCheckRunnable implements Runnable {
	final WheelView wheel;

	SnapCheckRunnable( WheelView view ) {
		this.wheel = view;
	}

	@Override
	public void run() {
		int pixel = wheel.getScrollY();
		int diff = wheel.initialY - pixel;
		if ( diff == 0 ) {
			int itemHeight = wheel.itemHeight;
			// With 40 px items, initialY 130 gives item 3 and offset 10, so the wheel snaps back;
			// 150 gives offset 30 and snaps forward. An offset of exactly half snaps back.
			int pixelOffset = wheel.initialY % itemHeight;
			int itemPos = wheel.initialY / itemHeight;
			if ( pixelOffset == 0 ) {
				wheel.selectedIndex = itemPos + wheel.offset;
				wheel.onSeletedCallBack();
			} else {
				if ( pixelOffset > itemHeight / 2 ) {
					wheel.post(new SnapNextRunnable(this, pixelOffset, itemPos));
				} else {
					wheel.post(new SnapPrevRunnable(this, pixelOffset, itemPos));
				}
			}
		} else {
			wheel.initialY = wheel.getScrollY();
			wheel.postDelayed(wheel.scrollerTask, wheel.newCheck);
		}
	}
}
