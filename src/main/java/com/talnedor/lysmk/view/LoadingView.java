/*
 * A fixed-size spinner drawn as a gray circular track, the app icon in the middle at two thirds of
 * its size, and two opposite 90-degree blue arcs placed by angle. initView builds the paints and
 * sizes, plus a linear 0-to-360 ValueAnimator that repeats every 1.5 seconds and reports to an
 * AnimatorUpdater. The animator runs only while the view is attached to a window.
 */
package com.talnedor.lysmk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talnedor.lysmk.R;

public class LoadingView extends View {

	private int contentWidth;
	private int contentHeight;
	private RectF arcBounds;
	private Paint arcPaint;
	private Paint trackPaint;
	private ValueAnimator animator;
	private float strokeWidth;
	private Bitmap icon;

	float angle;

	public LoadingView( Context context, AttributeSet attrs, int defStyleAttr ) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public LoadingView( Context context, AttributeSet attrs ) {
		super(context, attrs);
		initView();
	}

	public LoadingView( Context context ) {
		super(context);
		initView();
	}

	private void initView() {
		strokeWidth = getResources().getDimension(R.dimen.public_space_value_4);
		icon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon_xmsmk);
		// Integer division happens before the multiply, so a 100 px icon becomes 66 px, not 66.67.
		icon = Bitmap.createScaledBitmap(icon, icon.getWidth() / 3 * 2, icon.getHeight() / 3 * 2, false);
		// The content box is 1.6 times the icon plus one stroke width: a 96 px icon with a 4 px
		// stroke gives 157 px after truncation.
		contentWidth = (int) (icon.getWidth() * 1.6 + strokeWidth);
		contentHeight = (int) (icon.getHeight() * 1.6 + strokeWidth);
		// The arc bounds are inset by a full stroke width on each side, so the stroked arcs stay
		// inside the content box.
		arcBounds = new RectF(0 + strokeWidth, 0 + strokeWidth, contentWidth - strokeWidth, contentHeight - strokeWidth);
		// 构建绘制菊花的画笔
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setColor(getResources().getColor(R.color.blue_app));
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);
		setLayerType(LAYER_TYPE_SOFTWARE, null);

		// 构建绘制底圆的画笔
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setColor(getResources().getColor(R.color.gray_cb));
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(strokeWidth);
		// 根据0～360度的变化 用来刷新界面
		animator = ValueAnimator.ofFloat(0, 360);
		// 1.5秒执行完
		animator.setDuration(1500);
		// 无限执行
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.addUpdateListener(new AnimatorUpdater(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The isRunning check means re-attaching does not restart an animation that is already
		// running.
		if (animator != null && !animator.isRunning())
			animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling on detach stops the endless animation from sending updates once the view has
		// left the window.
		if (animator != null)
			animator.cancel();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2, trackPaint);
		canvas.drawBitmap(icon, (contentWidth - icon.getWidth()) / 2, (contentHeight - icon.getHeight()) / 2, arcPaint);
		// Each arc spans 90 degrees, and they start 180 degrees apart (angle - 45 and angle +
		// 135), so they sit on opposite sides of the circle.
		canvas.drawArc(arcBounds, angle - 45, 90, false, arcPaint);
		canvas.drawArc(arcBounds, angle + 135, 90, false, arcPaint);
	}

	/**
	 * Both measure specs are ignored; the view always asks for the content size computed in
	 * initView.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(contentWidth, contentHeight); // 自己测量自己大小
	}

}
