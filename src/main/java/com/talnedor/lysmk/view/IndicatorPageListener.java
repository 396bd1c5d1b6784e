/*
 * Maps ViewPager page events onto a ViewPagerIndicator through its move(fraction, index,
 * direction) call. With followScroll set, onPageScrolled drives the indicator continuously and
 * onPageSelected does nothing; without it, only onPageSelected moves the indicator, with fraction
 * 0. In loop mode both callbacks map position 0 to the last page and pageCount + 1 to the first.
 */
package com.talnedor.lysmk.view;

import android.support.v4.view.ViewPager;

class IndicatorPageListener implements ViewPager.OnPageChangeListener {
	final ViewPagerIndicator indicator;
	private int lastPosition;

	IndicatorPageListener( ViewPagerIndicator indicator ) {
		this.indicator = indicator;
		// This is -1 until the first scroll event; after that it holds the previous pixel offset.
		this.lastPosition = -1;
	}

	@Override
	public void onPageScrollStateChanged( int state ) { }

	@Override
	public void onPageScrolled( int position, float fraction, int offset ) {
		if ( indicator.followScroll ) {
			int num = 0;
			boolean o = indicator.forward;
			int res = lastPosition;
			int pos = offset;
			int divideNum = 10;

			// 判断当前滑动方向
			if ( res / divideNum > pos / divideNum ) {
				o = false;
			}
			else if ( res / divideNum < pos / divideNum ) {
				o = true;
			}

			// Nothing moves when pageCount is 0, which also keeps % from dividing by zero.
			if ( indicator.pageCount > 0 && !indicator.loop ) {
				int location = position % indicator.pageCount;
				indicator.move(fraction, location, o);
			}
			// 处理循环滑动情况
			else if ( indicator.pageCount > 0 && indicator.loop ) {
				// 开始位置
				if ( position == 0 ) {
					// With pageCount 3, positions 0..4 map to 2, 0, 1, 2, 0.
					num = indicator.pageCount - 1;
				}
				// 结尾位置
				else if ( position == indicator.pageCount + 1 ) {
					num = 0;
				}
				// 初始滑动时
				else {
					num = position - 1;
				}
				indicator.move(fraction, num, o);
			}
			lastPosition = pos;
		}
	}

	@Override
	public void onPageSelected( int num ) {
		if ( indicator.followScroll ) {
			return;
		}
		if ( indicator.pageCount > 0 && !indicator.loop ) {
			indicator.move(0f, num % indicator.pageCount, false);
		}
		// 处理循环滑动情况
		else if ( indicator.pageCount > 0 && indicator.loop ) {
			int location;
			// 开始位置
			if ( num == 0 ) {
				location = indicator.pageCount - 1;
			}
			// 结尾位置
			else if ( num == indicator.pageCount + 1 ) {
				location = 0;
			}
			// 初始滑动时
			else {
				location = num - 1;
			}
			indicator.move(0, location, false);
		}
	}
}
