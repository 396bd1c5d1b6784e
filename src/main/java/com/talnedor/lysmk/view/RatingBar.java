/*
 * A row of star ImageViews that shows a rating with full, half and empty images and can report
 * taps. The constructor reads size, spacing, count, images and clickability from XML attributes
 * and creates starCount empty stars. setstart repaints them for a given grade, and onClick turns
 * the tapped star's position into a whole-number grade, repaints, and passes that grade to the
 * listener.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnedor.lysmk.R;

import java.math.BigDecimal;

public class RatingBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Defaults used when the XML leaves an attribute out; starSize and starMargin are in pixels
	 * once read through getDimension.
	 */
	private int starCount = 5;
	private float starSize = 10;
	private Drawable fullDrawable;//满星图片
	private Drawable halfDrawable;//半星图片
	private Drawable emptyDrawable;//无星图片
	private int starMargin = 3;//星间距
	private boolean clickable;
	// 回调
	private OnRatingChangeListener onRatingChangeListener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.HORIZONTAL);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
		starSize = ta.getDimension(R.styleable.RatingBar_starSize, starSize);
		starMargin = (int) ta.getDimension(R.styleable.RatingBar_starMargin, starMargin);
		starCount = ta.getInteger(R.styleable.RatingBar_starCount, 5);
		emptyDrawable = ta.getDrawable(R.styleable.RatingBar_starEmpty);
		fullDrawable = ta.getDrawable(R.styleable.RatingBar_starFill);
		halfDrawable = ta.getDrawable(R.styleable.RatingBar_starHalf);
		clickable = ta.getBoolean(R.styleable.RatingBar_rbClickable, false);
		// Stars are built only after all attributes are read, because createStarView uses the
		// size, margin and empty image; this also fixes the number of children at starCount.
		for (int i = 0; i < starCount; i++) {
			ImageView starImageView = createStarView(context, attrs);
			starImageView.setOnClickListener(this);
			addView(starImageView);
		}
		ta.recycle();
	}

	/**
	 * 创建星星视图
	 *
	 * @param context {@link Context}
	 * @param attrs {@link AttributeSet}
	 * @return {@link ImageView}
	 */
	private ImageView createStarView(Context context, AttributeSet attrs) {
		ImageView imageView = new ImageView(context);
		// Stars are square, with starSize rounded to whole pixels; rightMargin puts the gap after
		// each star.
		final LayoutParams params = new LayoutParams(Math.round(starSize), Math.round(starSize));
		imageView.setLayoutParams(params);
		params.rightMargin = starMargin;
		imageView.setImageDrawable(emptyDrawable);
		imageView.setMaxWidth(10);
		imageView.setMaxHeight(10);
		return imageView;
	}

	@Override
	public void onClick(View v) {
		if (clickable) {
			// The child's position plus one is the grade: tapping the third star gives 3, shown as
			// three full stars and passed to the listener. Taps do nothing while clickable is
			// false.
			setstart(indexOfChild(v) + 1);
			if (onRatingChangeListener != null) {
				onRatingChangeListener.onRatingChanged(indexOfChild(v) + 1);
			}
		}
	}
	//点击回调
	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	/**
	 * 设置星星是否可点击
	 *
	 * @param clickable true | false
	 */
	public void setmClickable(boolean clickable) {
		this.clickable = clickable;
	}

	/**
	 * 设置等级
	 *
	 * @param grade 等级，取值范围 0 to starCount
	 */
	public void setstart(float grade) {
		// 确保等级在给定范围内
		grade = Math.max(grade, 0);
		// Out-of-range grades are clamped, so 7 on five stars shows five full stars and -1 shows
		// none.
		grade = Math.min(grade, starCount);

		final int full = (int) grade;
		// The fraction is taken from the decimal strings of the float and of its whole part, so
		// 3.5 gives full 3 and half 0.5 without float subtraction error; any non-zero fraction
		// draws a half star.
		BigDecimal a = new BigDecimal(Float.toString(grade));
		BigDecimal b = new BigDecimal(Integer.toString(full));
		final float half = a.subtract(b).floatValue();
		final float zooms = ((full > starCount) ? starCount : full);
		float empty;
		if (zooms < 0) {
			empty = 0;
		} else {
			empty = zooms;
		}
		// Example for 3.5 of 5: stars 0 to 2 become full, star 3 half and star 4 empty; for a
		// whole grade such as 3, stars 3 and 4 are reset to empty.
		for (int i = 0; i < empty; i++) {
			((ImageView) getChildAt(i)).setImageDrawable(fullDrawable);
		}
		if (half > 0) {
			((ImageView) getChildAt(full)).setImageDrawable(halfDrawable);
			for (int i = starCount - 1; i >= (empty + 1); i--) {
				((ImageView) getChildAt(i)).setImageDrawable(emptyDrawable);
			}
		} else {
			for (int i = starCount - 1; i >= empty; i--) {
				((ImageView) getChildAt(i)).setImageDrawable(emptyDrawable);
			}
		}

		requestLayout();
	}

	public interface OnRatingChangeListener {
		/**
		 * Receives the whole-number grade from a tap, from 1 to starCount.
		 */
		void onRatingChanged(int zoom);
	}


}
