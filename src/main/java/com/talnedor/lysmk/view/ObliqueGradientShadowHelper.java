/*
 * Reads per-state gradient colors and a drop shadow from view attributes, then paints them as a
 * rounded background for a view. The constructor resolves all values once. drawShadowBackground
 * picks the color pair for the current pressed and enabled state, builds a slanted linear gradient
 * sized to the view, and fills a rounded rectangle inside the padding. Each call replaces the
 * gradient and shadowBounds fields.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talnedor.lysmk.R;

public class ObliqueGradientShadowHelper {

    /**
     * 渐变开始颜色
     */
    int startColor = 0x00000000;
    /**
     * 渐变结束颜色
     */
    int endColor = 0x00000000;

    /**
     * 外部阴影范围
     */
    RectF shadowBounds;
    /**
     * Reused across draws; only its shader and shadow layer change on each call.
     */
    private Paint paint = null;
    private LinearGradient gradient = null;

    private int shadowColor = 0;
    private float shadowRadius = 0;
    private float shadowDx = 0;
    private float shadowDy = 0;

    /**
     * 按下的颜色
     */
    int pressedStartColor = 0x00000000;
    int pressedEndColor = 0x00000000;

    /**
     * 不可用的颜色
     */
    int disabledStartColor = 0x00000000;
    int disabledEndColor = 0x00000000;

    public ObliqueGradientShadowHelper(Context context, AttributeSet attrs, int defStyle) {

        // 读取渐变色
        TypedArray obliqueGradientAttr = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ObliqueGradient, defStyle, 0);
        // Colors are read by index within the ObliqueGradient styleable; any attribute that is not
        // set falls back to fully transparent.
        startColor = obliqueGradientAttr.getColor(3, 0x00000000);
        endColor = obliqueGradientAttr.getColor(0, 0x00000000);
        pressedStartColor = obliqueGradientAttr.getColor(5, 0x00000000);
        pressedEndColor = obliqueGradientAttr.getColor(2, 0x00000000);
        disabledStartColor = obliqueGradientAttr.getColor(4, 0x00000000);
        disabledEndColor = obliqueGradientAttr.getColor(1, 0x00000000);
        obliqueGradientAttr.recycle();

        // 读取外阴影
        TypedArray shadowAttr = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.Shadow, defStyle, 0);
        shadowColor = shadowAttr.getColor(0, 0);
        // Dimensions are read as whole pixels and stored as floats for setShadowLayer.
        shadowRadius = shadowAttr.getDimensionPixelSize(3, 0);
        shadowDx = shadowAttr.getDimensionPixelSize(1, 0);
        shadowDy = shadowAttr.getDimensionPixelSize(2, 0);
        shadowAttr.recycle();

        paint = new Paint();
    }

    /**
     * 绘制斜角渐变色和外阴影
     *
     * @param canvas 画布
     */
    public void drawShadowBackground(View view, Canvas canvas, boolean isPressed, boolean stateEnabled) {
        //设置默认颜色
        int sColor = startColor;
        int eColor = endColor;
        if (isPressed) {
            sColor = pressedStartColor;
            eColor = pressedEndColor;
        }

        // Disabled overrides pressed: a disabled view that reports pressed still gets the disabled
        // colors.
        if (!stateEnabled) {
            sColor = disabledStartColor;
            eColor = disabledEndColor;
        }
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        //计算绘制渐变开始坐标和结束坐标
        float xStart = width / 2.0f;
        float yStart = 0;
        // The end point is shifted right by height × tan 15°, tilting the gradient 15° from
        // vertical. For a 100px tall view, the shift is about 27px right of centre.
        float xEnd = width / 2.0f + (float) (height * Math.tan(Math.toRadians(15)));
        float yEnd = height;
        //设置梯度
        gradient = new LinearGradient(xStart, yStart, xEnd, yEnd,
                new int[]{sColor, eColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);

        //设置抗锯齿
        paint.setAntiAlias(true);
        //设置边界阴影
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        //计算边界
        float left = 0 + view.getPaddingLeft();
        float top = 0 + view.getPaddingTop();
        float right = width - view.getPaddingRight();
        float bottom = height - view.getPaddingBottom();
        // The corner radius used below is half the view height, which gives the shape rounded
        // ends.
        shadowBounds = new RectF(left, top, right, bottom);
        //绘制
        canvas.drawRoundRect(shadowBounds, height / 2.0f, height / 2.0f, paint);
        //清空阴影
        paint.clearShadowLayer();
    }
}
