/*
 * Draws a badge: a filled rounded rectangle centred in the view, with short text centred on it.
 * Numbers of 100 or more show as "99+". A single character gets a square background, and each draw
 * recomputes the text size from the background's size, so setText must be given a decimal integer
 * string.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talnedor.lysmk.R;

public class RoundRectTextView extends View {

    /**
     * Empty text makes onDraw skip both the background and the label.
     */
    private String text = "";
    private Paint bgPaint;
    private Paint textPaint;
    private Resources resources;
    private int bgColor;
    private int textColor;
    private int defaultSize;
    /**
     * Recomputed in drawRoundBackground on every draw that has text.
     */
    private float textSize;

    public RoundRectTextView(Context context) {
        super(context, null);
        initPaints(context);
    }

    public RoundRectTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundRectTextView);
        // Indexes 0 and 1 of R.styleable.RoundRectTextView give the background and text colours,
        // defaulting to red and white.
        bgColor = a.getColor(0, Color.RED);
        textColor = a.getColor(1, Color.WHITE);
        a.recycle();
        initPaints(context);
    }

    private void initPaints(Context context) {
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);

        resources = context.getResources();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getLeft();
        int right = getRight();
        int top = getTop();
        int bottom = getBottom();
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        // right - left and bottom - top give the view's own size, so the centre is in local
        // coordinates, e.g. left 100 and right 160 give width 60 and centerX 30.
        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;
        int p1 = getMeasuredWidth();
        int p2 = getMeasuredHeight();

        // The background is drawn first because that call also sets the text size used for the
        // label below.
        drawRoundBackground(canvas, text, p1 , p2, centerX, centerY);

        if (!TextUtils.isEmpty(text)) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            int textWidth = bounds.width();
            int textHeight = bounds.height();
            // x is the centre minus half the glyph width, and the baseline sits half the glyph
            // height below the centre, so the text box lands roughly centred.
            canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 2, textPaint);
        }
    }

    private int measureSize(int measureSpec, int defaultSize) {
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);

        // AT_MOST and EXACTLY both take the spec size, so wrap_content fills the space offered;
        // only UNSPECIFIED uses the default size.
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    private void drawRoundBackground(Canvas canvas, String text, int w, int h, int centerX, int centerY) {
        canvas.save();
        canvas.translate(centerX, centerY);

        float radius =  resources.getDimension(R.dimen.round_rect_rx);
        float ym =  resources.getDimension(R.dimen.round_rect_ry);
        // Coordinates are relative to the translated centre; w / 2 is integer division, so odd
        // sizes lose a pixel, e.g. w 41 spans -20 to 20.
        float left = -w / 2;
        float right = w / 2;
        // Vertical padding shrinks the box; horizontal padding is not applied here.
        float top = -h / 2 + getPaddingTop();
        float bottom = h / 2 - getPaddingBottom();

        if (!TextUtils.isEmpty(text)) {
            bgPaint.setColor(bgColor);
            int length = text.length();
            if (length > 0) {
                // 单个字符时画成正方形
                if (length == 1) {
                    // One character becomes a square of the smaller side centred on the origin,
                    // e.g. w 40 and h 30 gives -15 to 15 both ways.
                    int min = Math.min(w, h);
                    left = -min / 2;
                    right = min / 2;
                    top = left;
                    bottom = right;
                }
            }
            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, radius, ym, bgPaint);
            canvas.restore();
            // Font size is a fraction of the box's smaller side: 60% for one or two characters and
            // 50% for longer text such as "99+". The 30 by 30 square above gives 18.
            if (length < 3) {
                textSize =  (float)(Math.min(rect.width(), rect.height()) * 0.6);
            } else {
                textSize =  (float)(Math.min(rect.width(), rect.height()) * 0.5);
            }
            textPaint.setTextSize(textSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super result is replaced: each side becomes the spec size plus padding, e.g. EXACTLY
        // 40 with 4 px padding each side measures 48.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = measureSize(widthMeasureSpec, defaultSize);
        int heightSize = measureSize(heightMeasureSpec, defaultSize);
        int width = getPaddingLeft() + widthSize + getPaddingRight();
        int height = getPaddingTop() + heightSize + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        // No paint update is needed here because drawRoundBackground reapplies bgColor on each
        // draw with text.
        invalidate();
    }

    public void setText(String newText) {
        text = newText;
        // Integer.valueOf throws NumberFormatException for null or non-numeric text. Values of 100
        // and up, e.g. "150", become "99+", while "7" stays as is.
        Integer o = Integer.valueOf(text);
        if (o >= 100) {
            text = "99+";
        }
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // The text paint is updated directly because drawing never reapplies textColor.
        textPaint.setColor(textColor);
        invalidate();
    }
}
