/*
 * Draws the two horizontal divider lines of a WheelView's selected area, at the top and bottom
 * heights from getSelectedAreaBorder. The lines are inset 100 pixels from each side and drawn with
 * the wheel's paint.
 */
package com.talnedor.lysmk.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class DividerDrawable extends Drawable {
	final WheelView wheel;

	DividerDrawable( WheelView view ) {
		this.wheel = view;
	}

	@Override
	public void draw(Canvas canvas) {
		float Y = this.wheel.getSelectedAreaBorder()[0];
		canvas.drawLine(100, Y, wheel.viewWidth - 100, this.wheel.getSelectedAreaBorder()[0], this.wheel.paint);
		float Y2 = this.wheel.getSelectedAreaBorder()[1];
		canvas.drawLine(100, Y2, wheel.viewWidth - 100, this.wheel.getSelectedAreaBorder()[1], this.wheel.paint);
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	/**
	 * Alpha and color filter are ignored; the look comes only from wheel.paint.
	 */
	@Override
	public void setAlpha(int alpha) { }

	@Override
	public void setColorFilter(ColorFilter cf) { }
}
