/*
 * Paints a soft shadow behind its children. Each onDraw fills the padded bounds with a resource
 * colour through a shadow layer, reusing the parent's shared rect, radii and ratio. The
 * constructor reads the shadow attributes, switches to a software layer and turns off the parent's
 * corner clipping.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talnedor.lysmk.R;

/**
 * 圆角矩形阴影布局
 */
public class ShadowAutoLinearLayout extends RoundRectLinearLayout {

    private float shadowDx; // 水平偏移距离
    private float shadowDy; // 垂直偏移距离
    private int shadowColor; // 阴影颜色
    private Paint shadowPaint; // 画笔
    private float shadowRadius; // 阴影的模糊半径

    public ShadowAutoLinearLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int childWidth = getMeasuredWidth();
        int childHeight = getMeasuredHeight();
        // The shared rect must be filled here because, with clipping off, the parent never sets
        // it.
        getRectF().set(getPaddingLeft(), getPaddingTop(),
                childWidth - getPaddingRight(),
                childHeight - getPaddingBottom());
        shadowPaint.setColor(getContext().getResources().getColor(
                R.color.blue_EEF3F9));
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        canvas.drawRoundRect(getRectF(), getRoundRx(), getRoundRy(), shadowPaint);
        // Cleared after drawing so the paint carries no shadow between draws.
        shadowPaint.clearShadowLayer();
        super.onDraw(canvas);
    }

    public ShadowAutoLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowAutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.Shadow, defStyleAttr, 0);
        shadowColor = a.getColor(0, 0);
        // Dimensions scale by the parent's ratio like the corner radii; a missing colour is 0,
        // fully transparent.
        shadowRadius = a.getDimensionPixelSize(3, 0) * getRatio();
        shadowDx = a.getDimensionPixelSize(1, 0) * getRatio();
        shadowDy = a.getDimensionPixelSize(2, 0) * getRatio();
        a.recycle();
        // Shadow layers on shapes are reliably drawn only with software rendering, hence the
        // software layer type.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        setClipRoundRect(false);
        shadowPaint = new Paint();
    }
}
