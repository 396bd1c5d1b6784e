/*
 * Finishes a forward snap by scrolling to the start of the next item: initialY - pixelOffset +
 * itemHeight, which is 150 - 30 + 40 = 160 with 40 px items. It then selects itemIndex + offset +
 * 1 and calls onSeletedCallBack.
 */
package com.talnedor.lysmk.view;

class SnapNextRunnable implements Runnable {
	final SnapCheckRunnable owner;
	final int pixelOffset;
	final int itemIndex;

	SnapNextRunnable( SnapCheckRunnable owner, int pixelOffset, int itemIndex ) {
		this.owner = owner;
		this.pixelOffset = pixelOffset;
		this.itemIndex = itemIndex;
	}

	@Override
	public void run() {
		owner.wheel.smoothScrollTo(0, owner.wheel.initialY - this.pixelOffset + owner.wheel.itemHeight);
		owner.wheel.selectedIndex = this.itemIndex + owner.wheel.offset + 1;
		owner.wheel.onSeletedCallBack();
	}
}
