/*
 * A SlidingTabLayout that, for indicator style 2, draws a rounded bar over the parent's drawing,
 * filled with a slanted two-color gradient and given a drop shadow. onDraw lets the parent draw
 * first. It then takes the indicator rectangle and margins, some through getters and some from the
 * parent's fields by name, and draws the bar with a new Paint each frame.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DensityUtils;

public class GradientTabLayout extends SlidingTabLayout{
	private LinearGradient gradient;

	public GradientTabLayout( Context context) {
		this(context, null);
	}

	public GradientTabLayout( Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GradientTabLayout( Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The software layer lets the paint's shadow layer render around the rectangle, and
		// setWillNotDraw(false) makes the layout call onDraw at all.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int height = getHeight();
		final int paddingLeft = getPaddingLeft();
		// 2: 块状指示器
		if(getIndicatorStyle() == 2){
			// A negative indicator height means the bar fills the view height minus the top and
			// bottom margins.
			if ((float) this.getIndicatorHeight() < 0f) {
				this.setIndicatorHeight(height - this.getIndicatorMarginTop() - this.getIndicatorMarginBottom());
			}
			// mIndicatorRect 中间指示块区域
			// mIndicatorMarginRight 中间指示块右边与当前tab右边距
			Rect mIndicatorRect = (Rect) CommonUtils2.getFieldValue(this,"mIndicatorRect");
			float mIndicatorMarginRight = (float) CommonUtils2.getFieldValue(this, "mIndicatorMarginRight");
			float mIndicatorMarginTop = (float) CommonUtils2.getFieldValue(this, "mIndicatorMarginTop");
			if ((float) this.getIndicatorHeight() > 0f) {
				// The stored corner radius is capped at half the height; the bar itself is then
				// drawn with exactly half its height as radius.
				if ((float) this.getIndicatorCornerRadius() < 0f || (float) this.getIndicatorCornerRadius() > (float) this.getIndicatorHeight() / 2) {
					this.setIndicatorCornerRadius((float) this.getIndicatorHeight() / 2);
				}
				final int colorStart = getContext().getResources().getColor(R.color.blue_4a65ff);
				final int colorEnd = getContext().getResources().getColor(R.color.blue_0abcfc);
				// mIndicatorRect 中间指示块高度
				final float mIndicatorRectHeight = (float) getIndicatorHeight();
				final float mIndicatorWidth = (float) getIndicatorWidth();
				final float radius = mIndicatorRectHeight / 2f;
				// Left and right come from the tab span shifted by the left padding and narrowed
				// by the side margins.
				final int indicatorShapeLeft = (int) getIndicatorMarginLeft() + paddingLeft + mIndicatorRect.left;
				final int indicatorShapeRight = (int) (paddingLeft + mIndicatorRect.right - mIndicatorMarginRight);
				final int indicatorShapeTop = (int) mIndicatorMarginTop;
				final int indicatorShapeBottom = (int) (mIndicatorMarginTop + getIndicatorHeight());
				// The gradient axis starts a quarter of the indicator width in from the left and
				// runs down the full height and sideways by height × tan 15°. A 30 px bar moves
				// about 8 px sideways, so the color change is slanted; CLAMP keeps the end colors
				// beyond it.
				float angle = 15;
				// 15度 锐角三角函数计算
				float length = (float) (mIndicatorRectHeight * Math.tan(Math.toRadians(angle)));
				// 第一步渐变
				gradient = new LinearGradient(indicatorShapeLeft + mIndicatorWidth / 4,indicatorShapeTop,indicatorShapeLeft + mIndicatorWidth / 4  + length,indicatorShapeTop + mIndicatorRectHeight,new int[]{colorStart,colorEnd},null,Shader.TileMode.CLAMP);

				// 画笔
				Paint paint = new Paint();
				// 第二步颜色渲染
				paint.setShader(gradient);
				paint.setAntiAlias(true);
				// The shadow has a 10 dp blur and is shifted 5 dp down with no sideways shift;
				// DensityUtils converts both values to pixels.
				paint.setShadowLayer(
						DensityUtils.dpToPx(getContext(),10),
						0,
						DensityUtils.dpToPx(getContext(),5),
						getContext().getResources().getColor(R.color.blue_8800A2FF));

				// 创建一个圆角矩形位置及大小
				RectF rect = new RectF(
						indicatorShapeLeft,
						indicatorShapeTop,
						indicatorShapeRight,
						indicatorShapeBottom);
				// 绘制圆角矩形
				canvas.drawRoundRect(rect, radius, radius, paint);
				paint.clearShadowLayer();
			}
		}
	}
}
