/*
 * Vertical picker built on ScrollView. setItems pads the list with offset blank rows at each end
 * and adds one TextView per row to an inner LinearLayout, sizing the view to show offset*2+1 rows.
 * When the finger lifts, startScrollerTask samples scrollY every newCheck milliseconds until it
 * stops changing, then snaps to the nearest row and reports the row in the selection band to
 * OnWheelViewListener. onScrollChanged recolors rows while scrolling, and the background draws two
 * lines around the band. selectedIndex counts padded rows, so getSeletedIndex subtracts offset.
 */
package com.talnedor.lysmk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnedor.lysmk.R;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
	public static final String TAG = WheelView.class.getSimpleName();

	/**
	 * A class rather than an interface, so callers override only onSelected; the default does
	 * nothing.
	 */
	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, String item) {
		}
	}

	/**
	 * Default count of blank rows and visible rows above and below the band. It is also the
	 * default selectedIndex, the first real item after one blank row.
	 */
	public static final int OFF_SET_DEFAULT = 1;
	/** 滚动方向 */
	private int scrollDirection = -1;
	Paint paint;
//	自定义的Paint
	int viewWidth;
//	宽度(不是必要)
	int initialY;
//	初始移动的y
	int[] selectedAreaBorder;
//	选中区域的上下边界
	int offset = OFF_SET_DEFAULT;
//	偏差
	int displayItemCount;
//	显示的item数目
	int selectedIndex = OFF_SET_DEFAULT;
//	显示的索引(选中的Item)

	private Context context;
	/**
	 * Polls the scroll position after a drag or fling; startScrollerTask arms it.
	 */
	Runnable scrollerTask;
	/**
	 * Delay in milliseconds between two scrollY samples.
	 */
	int newCheck = 50;
	/**
	 * Padded list with offset empty strings at each end, so its indexes equal the child indexes in
	 * itemsLayout.
	 */
	List<String> items;

	/**
	 * Height of one row, taken from the first row created. It is 0 until setItems runs, and the
	 * scroll math divides by it.
	 */
	int itemHeight = 0;
	private LinearLayout itemsLayout;
	private OnWheelViewListener onWheelViewListener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		Log.d(TAG, "parent: " + getParent());

		this.setVerticalScrollBarEnabled(false);
//		如果调用了setVerticalScrollBarEnabled(false)方法, 则该ScrollVIew可以不留下滚动的痕迹

		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(itemsLayout);
		// Compares the scrollY saved by startScrollerTask with the current one. If they match,
		// scrolling has stopped and it snaps; otherwise it rearms itself with the newer position.
		scrollerTask = new Runnable() {

			public void run() {

//				getScrollY: Return the scrolled top position of this view

				int newY = getScrollY();
				if (initialY - newY == 0) { // stopped
					// Example with itemHeight 100 and offset 1: initialY 230 gives remainder 30,
					// at most 50, so it scrolls back to 200 and selects 2+1 = 3. At 270 the
					// remainder is 70, over 50, so it scrolls to 300 and selects 4.
					final int remainder = initialY % itemHeight;
					final int divided = initialY / itemHeight;
					if (remainder == 0) {
						selectedIndex = divided + offset;

						onSeletedCallBack();
					} else {
						// The snap is posted rather than run inline; the smoothScrollTo it starts
						// fires onScrollChanged, which recolors rows as they move.
						if (remainder > itemHeight / 2) {
							WheelView.this.post(new Runnable() {
								@Override
								public void run() {
									WheelView.this.smoothScrollTo(0, initialY
											- remainder + itemHeight);
									selectedIndex = divided + offset + 1;
									onSeletedCallBack();
								}
							});
						} else {
							WheelView.this.post(new Runnable() {
								@Override
								public void run() {
									WheelView.this.smoothScrollTo(0, initialY
											- remainder);
									selectedIndex = divided + offset;
									onSeletedCallBack();
								}
							});
						}
					}
				} else {
					startScrollerTask();
				}
			}
		};

	}

	/** 获取选中区域的边界 */
	final int[] getSelectedAreaBorder() {
		if (selectedAreaBorder == null || selectedAreaBorder[1] == 0) {
			selectedAreaBorder = new int[2];
			// Pixel borders of the middle row. With offset 1 and itemHeight 100 the lines are at
			// 100 and 200. They are cached once itemHeight is known and do not follow later
			// changes to offset or itemHeight.
			selectedAreaBorder[0] = itemHeight * offset;
			selectedAreaBorder[1] = itemHeight * (offset + 1);
		}
		return selectedAreaBorder;
	}

	final void onSeletedCallBack() {
//		把选中的位置和内容回调给监听器
		if (null != onWheelViewListener) {
			// items is the padded list, so the string passed matches the row shown, while
			// selectedIndex still includes the leading offset.
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}

	}

	/**
	 * Uses the same rounding as the snap, so the highlighted row is the one the wheel settles on.
	 * With itemHeight 100 and offset 1, scrollY 160 gives divided 1 and remainder 60 > 50, so
	 * child 3 turns dark.
	 */
	private void updateItemColors(int scrollY) {
		int selectedItemIndex = (scrollY / itemHeight) + offset;
		int remainder = scrollY % itemHeight;
		int divided = scrollY / itemHeight;
		if (remainder == 0) {
			selectedItemIndex = divided + offset;
		} else {
			if (remainder > itemHeight / 2) {
				selectedItemIndex = divided + offset + 1;
			}
		}

		int childSize = itemsLayout.getChildCount();
		for (int i = 0; i < childSize; i++) {
			TextView itemView = (TextView) itemsLayout.getChildAt(i);
			if (null == itemView) {
				return;
			}
			if (selectedItemIndex == i) {
				itemView.setTextColor(Color.parseColor("#000000"));
			} else {
				itemView.setTextColor(Color.parseColor("#bbbbbb"));
			}
		}
	}

	/**
	 * Saves the current scrollY and checks again newCheck ms later; scrollerTask calls this again
	 * until two samples match.
	 */
	public void startScrollerTask() {
		initialY = getScrollY();
//		getScrollY: Return the scrolled top position of this view
		this.postDelayed(scrollerTask, newCheck);
//		Adds the specified Runnable to the message queue, after the specified amount of time elapses.
//		The runnable will be run on the user interface thread.
	}

	/**
	 * Call before setItems: the padding, the visible row count and the cached band borders all
	 * read offset when they are built.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Copies the caller's list into the existing list, pads it, and rebuilds every row view.
	 */
	public void setItems(List<String> list) {
//		显示的列表
		if (null == items) {
			items = new ArrayList<String>();
		}
		items.clear();
		items.addAll(list);

		// 前面和后面补全
		for (int i = 0; i < offset; i++) {
			// Each pass adds one blank at the front and one at the back: with offset 1, [A, B]
			// becomes ["", A, B, ""].
			items.add(0, "");
			items.add("");
		}

		populateItems();
	}

	private List<String> getItems() {
		return items;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Converts back to a position in the caller's list: with offset 1, selectedIndex 1 gives 0.
	 */
	public int getSeletedIndex() {
		return selectedIndex - offset;
	}

	/**
	 * Reads the padded list, so this is the caller's item at getSeletedIndex().
	 */
	public String getSeletedItem() {
		return items.get(selectedIndex);
	}

	@Override
	public void fling(int velocityY) {
		// Passes on only a third of the fling velocity, so a flick scrolls a shorter distance.
		super.fling(velocityY / 3);


//		Fling this scrolling view of a given velocity
//		Unless our parent intercepts the event, we first give the fling to our scroller.
//		VelocityY–Scrolling velocity in the Y direction in pixels per second
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			// Only finger-up starts polling; a fling that follows keeps scrollY changing, so the
			// task keeps rearming until the fling ends.
			case MotionEvent.ACTION_UP:
				startScrollerTask();
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
//		滑动的时候更新各项的颜色
		updateItemColors(t);
//		判断上次滑动的y值和现在滑动的y值的大小并标记出方向(向上和向下)
		if (t > oldt) {
			// 向下滚动
			scrollDirection = 1;
		} else {
			// 向上滚动
			scrollDirection = 0;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
//		回调，当控件的大小发生改变的时候调用  w:	Current width of this view h:	Current height of this view
		Log.d(TAG, "w: " + w + ", h: " + h + ", oldw: " + oldw + ", oldh: " + oldh);
		// Keeps the real width for the band lines, replacing the display-width fallback.
		viewWidth = w;
		// The override below ignores its argument; this call installs the line-drawing background
		// now that the size is known.
		setBackgroundDrawable(null);
	}


	/**
	 * Ignores the drawable passed in and always installs its own background that draws the two
	 * band lines, replacing any other background.
	 */
	@Override
	public void setBackgroundDrawable(Drawable background) {
//		overide 设置背景的方法，来绘制边界
//		viewWidth是什么时候赋值的!在onSizeChanged()
		if (viewWidth == 0) {
			// Before the first size change the display width is used, which requires the view's
			// context to be an Activity.
			viewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			Log.d(TAG, "viewWidth: " + viewWidth);
		}
		if (paint == null) {
			paint = new Paint();
			// The paint is created once and reused; the stroke is 1.5dp rounded to pixels.
			paint.setColor(getResources().getColor(R.color.blue_app));
			paint.setStrokeWidth(dpToPx(1.5f));
		}


		Drawable newBackground = new Drawable() {

			@Override
			public void draw(Canvas canvas) {
				// View draws its background shifted by the scroll offset, so these lines stay
				// fixed on screen around the band while the rows scroll under them.
				int[] border = getSelectedAreaBorder();
				canvas.drawLine(0, border[0], viewWidth, border[0], paint);
				canvas.drawLine(0, border[1], viewWidth, border[1], paint);
				Log.d(TAG, "selectedAreaBorders0"+border[0]);
				Log.d(TAG, "selectedAreaBorders0"+border[1]);
			}

			@Override
			public void setAlpha(int alpha) {

			}

			@Override
			public void setColorFilter(ColorFilter cf) {

			}

			@Override
			public int getOpacity() {
				return PixelFormat.UNKNOWN;
			}
		};
		super.setBackgroundDrawable(newBackground);
//	Paint之类的自定义 ， 最后画上边界
	}

	private void populateItems() {
		// Must be set before createItemView, which uses it to size the view when the first row is
		// measured: offset 1 gives 3 rows.
		displayItemCount = offset * 2 + 1;
		itemsLayout.removeAllViews();
		for (String item : items) {
			itemsLayout.addView(createItemView(item));
		}
		// 更新动态的颜色
		updateItemColors(0);
	}

	private TextView createItemView(String item) {
		TextView itemView = new TextView(context);
		itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		itemView.setSingleLine(true);
//		单行显示
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		itemView.setText(item);
		itemView.setGravity(Gravity.CENTER);
		int padding = dpToPx(15f);
		itemView.setPadding(padding, padding, padding, padding);
		// Only the first row created is measured. Every row uses the same text size, padding and
		// single-line setting, so all rows share this height.
		if (0 == itemHeight) {
			itemHeight = measureItemHeight(itemView);//测量得到Item的高度
			Log.d(TAG, "itemHeight: " + itemHeight);

			// Sizes both the inner layout and this view to displayItemCount rows: 3 rows of 100 px
			// give 300 px. The cast requires the parent to be a LinearLayout with layout params
			// already set, so setItems must run after the view is attached.
			itemsLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this
					.getLayoutParams();
			this.setLayoutParams(new LinearLayout.LayoutParams(
					lp.width, itemHeight * displayItemCount));
			// 设置高度
		}
		return itemView;
	}

	private int dpToPx(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 2.75 gives
		// 41.25 + 0.5, truncated to 41.
		int i = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
		return i;
	}

	private int measureItemHeight(View itemView) {
		// Unbounded width and a large AT_MOST height give the text's natural height; the >> 2
		// keeps the size inside the bits MeasureSpec reserves for it.
		itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
		return itemView.getMeasuredHeight();
	}

	public OnWheelViewListener getOnWheelViewListener() {
		return onWheelViewListener;
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}



	/** 选择指定的数据 */
	public void setSeletion(int position) {
		// Sets selectedIndex at once but scrolls in a posted task, after layout. With itemHeight
		// 100 and offset 1, position 2 scrolls to 200, putting padded row 3 in the band; the
		// listener is not called here.
		selectedIndex = offset + position;
		this.post(new Runnable() {
			@Override
			public void run() {
				WheelView.this.smoothScrollTo(0, position * itemHeight);
			}
		});
	}
}
