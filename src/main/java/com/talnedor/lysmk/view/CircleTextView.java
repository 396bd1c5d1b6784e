/*
 * Draws a filled circle with short text centred on it, sized for count badges. The attribute-set
 * constructor reads the colours and a default size from XML attributes. setText turns numbers of
 * 100 or more into "99+", and onDraw works out the text size from the measured size on every draw.
 * Setters store the new value and call invalidate so the next draw uses it.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talnedor.lysmk.R;

public class CircleTextView extends View {
    private Paint textPaint;
    private Paint bgPaint;
    private String text = "";
    private int bgColor;
    private int textColor;
    private int circleSize;
    private float textSize;

    /**
     * No attributes are read here, so both colours stay 0 (fully transparent) and circleSize stays
     * 0.
     */
    public CircleTextView(Context context) {
        super(context, null);
        initPaints();
    }


    public String getText() {
        return text;
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getRight() - getLeft();
        int height = getBottom() - getTop();
        // The centre is the current width and height halved, and the radius is half the width, so
        // the circle's size follows the width alone.
        int bwidth = width / 2;
        int bheight = height / 2;
        int realWidth = getMeasuredWidth();
        int realHeight = getMeasuredHeight();
        bgPaint.setColor(bgColor);
        final double scaleFactor;
        // The three-character "99+" gets a smaller scale: for a measured 100 px square the text
        // size is 50 px instead of 60 px.
        if("99+".equals(text)) {
            scaleFactor = .5;
        }else{
            scaleFactor = .6;
        }
        textSize = (float) (Math.min(realWidth, realHeight) * scaleFactor);
        canvas.drawCircle(bwidth, bheight, bwidth, bgPaint);//位置不能用realWidth
        textPaint.setTextSize(textSize);
        // Bounds stay zero for empty text, so drawText is then anchored at the centre point.
        Rect bounds = new Rect();
        if (!TextUtils.isEmpty(text)) {
            textPaint.getTextBounds(text, 0, text.length(), bounds);
        }
        // The text starts half its bounds width left of centre, and its baseline sits half its
        // bounds height below centre, which roughly centres the glyphs on the circle.
        canvas.drawText(text, bwidth - bounds.width() / 2, bheight + bounds.height() / 2, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is added on top of the size measureSize picks; for example, EXACTLY 100 with 10
        // px padding on each side measures 120.
        setMeasuredDimension(measureSize(widthMeasureSpec, circleSize) + getPaddingLeft() + getPaddingRight(),
                measureSize(heightMeasureSpec, circleSize) + getPaddingTop() + getPaddingBottom());
    }


    private int measureSize(int spec, int deaultSize) {
        int size = 0;
        // AT_MOST and EXACTLY both take the full spec size; only UNSPECIFIED falls back to
        // circleSize, which is 200 px when the attribute is absent.
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.AT_MOST:
                size = MeasureSpec.getSize(spec);
                break;
            case MeasureSpec.EXACTLY:
                size = MeasureSpec.getSize(spec);
                break;
            case MeasureSpec.UNSPECIFIED:
                size = deaultSize;
                break;
        }
        return size;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }


    public void setText(String str) {
        this.text = str;
        // The string must parse with Integer.valueOf, otherwise NumberFormatException is thrown
        // after the field has already been assigned.
        int t = Integer.valueOf(this.text);
        if (t >= 100) {
            this.text = "99+";
        }
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // The paint is updated directly because initPaints reads textColor only once, whereas
        // bgColor is reapplied to its paint on every onDraw.
        textPaint.setColor(textColor);
        invalidate();
    }

    public CircleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleTextView);
        bgColor = array.getColor(R.styleable.CircleTextView_bgColor, 0XFFFF0000);
        textColor = array.getColor(R.styleable.CircleTextView_textColor, 0XFFFFFFFF);
        circleSize = array.getDimensionPixelSize(R.styleable.CircleTextView_size, 200);
        array.recycle();
        initPaints();
    }


}
