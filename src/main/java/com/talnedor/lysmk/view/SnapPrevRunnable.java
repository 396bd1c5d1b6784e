/*
 * Finishes a backward snap by scrolling to the start of the current item: initialY - pixelOffset,
 * which is 130 - 10 = 120 with 40 px items. It then selects itemIndex + offset and calls
 * onSeletedCallBack.
 */
package com.talnedor.lysmk.view;

class SnapPrevRunnable implements Runnable {
	final SnapCheckRunnable owner;
	final int pixelOffset;
	final int itemIndex;

	SnapPrevRunnable( SnapCheckRunnable owner, int pixelOffset, int itemIndex ) {
		this.owner = owner;
		this.pixelOffset = pixelOffset;
		this.itemIndex = itemIndex;
	}

	@Override
	public void run() {
		owner.wheel.smoothScrollTo(0, owner.wheel.initialY - this.pixelOffset);
		owner.wheel.selectedIndex = this.itemIndex + owner.wheel.offset;
		owner.wheel.onSeletedCallBack();
	}
}
