/*
 * A button that draws its own gradient pill background with a shadow through
 * ObliqueGradientShadowHelper. Any click listener set on it is wrapped in a NoDoubleClickListener.
 * The pressed and enabled flags are read from the drawable state on each state change and passed
 * to the helper when drawing.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class NoDoubleClickButton extends AppCompatButton {
    long lastClickTime = 0;
    /**
     * Delay in milliseconds, 1000 by default; setDelayTime only accepts values from 0 to 60000.
     */
    long delayTime = 1000;

    boolean statePressed = false;
    boolean stateEnabled = true;

    ObliqueGradientShadowHelper obliqueGradientShadowHelper;

    public NoDoubleClickButton(Context context) {
        this(context, null);
    }

    public NoDoubleClickButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDoubleClickButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        obliqueGradientShadowHelper = new ObliqueGradientShadowHelper(context, attrs, defStyle);
        // A software layer lets the shadow layer set on the helper's paint render on the round
        // rect; setWillNotDraw(false) ensures onDraw runs.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // 取得参与ViewState的属性
        int[] state = getDrawableState();

        boolean sPressed = false;
        boolean sEnabled = false;
        // Attributes that are absent count as false, so a state without state_enabled is treated
        // as disabled.
        for (int i : state) {
            if (i == android.R.attr.state_enabled) {
                sEnabled = true;
            } else if (i == android.R.attr.state_pressed) {
                sPressed = true;
            }
        }
        stateEnabled = sEnabled;
        statePressed = sPressed;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 绘制背景，渐变+阴影。不绘制边框颜色
        obliqueGradientShadowHelper.drawShadowBackground(NoDoubleClickButton.this, canvas, statePressed, stateEnabled);
        // The background is painted before super.onDraw so the button text lands on top of it.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param time 设置延迟时间，不能超过一分钟，超过后不生效（毫秒）
     */
    public void setDelayTime(long time) {
        if (time >= 0 && time <= 60 * 1000) {
            delayTime = time;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Every listener set on this button goes through a NoDoubleClickListener built with this
        // button.
        super.setOnClickListener(new NoDoubleClickListener(this, l));
    }

}
