/*
 * Shows its children inside a rounded rectangle inset by the padding, with corner radii read from
 * the Round attributes and scaled by AutoUtils. dispatchDraw has two modes. In the anti-aliased
 * mode, children are drawn into an offscreen layer and four corner paths then erase the pixels
 * outside the curves with a DST_OUT paint. Otherwise the canvas is clipped to a rounded-rect path
 * first. With clipRoundRect off, neither mode runs. The shared rectF and the radii are exposed so
 * subclasses can draw matching shapes.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.talnedor.lysmk.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

public class RoundRectLinearLayout extends AutoLinearLayout {

    /**
     * Corner radii in pixels, already multiplied by ratio; roundRx > 0 gates each corner-erasing
     * method.
     */
    private float roundRx;
    private float roundRy;
    /**
     * Reused rectangle for the padded content bounds; the clip-path mode and subclasses (through
     * getRectF) overwrite it before drawing.
     */
    private RectF rectF;
    /**
     * Scale factor from AutoUtils applied to every dimension read from attributes, here and in
     * subclasses through getRatio.
     */
    private float ratio;
    // 圆角遮罩的画笔
    private Paint cornerPaint;
    // 离屏图层的画笔
    private final Paint layerPaint;
    // 是否裁剪成圆角
    private boolean clipRoundRect = true;
    /**
     * Chooses between offscreen-layer corner erasing (true) and a plain clip path (false) in
     * dispatchDraw.
     */
    private boolean antiAlias = true;
    private Path clipPath;

    public RoundRectLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * 画左下角的圆角
     */
    private void drawBottomLeftCorner(Canvas canvas, int dx, int dy) {
        if (roundRx > 0) {
            getHeight();
            Path path = new Path();
            // Outlines the sliver outside the quarter circle. It starts one pixel left of the
            // edge, runs to one pixel below the bottom, and arcTo adds a line to the oval's bottom
            // point, tracing 90 to 180 degrees up to its left point. The one-pixel overhang covers
            // the edge pixels.
            path.moveTo(dx - 1, dy - roundRy);
            path.lineTo(dx - 1, dy + 1);
            path.lineTo(dx + roundRx, dy + 1);
            path.arcTo(new RectF(dx, dy - roundRy * 2,
                    dx + roundRx * 2, dy), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 画右下角的圆角
     */
    private void drawBottomRightCorner(Canvas canvas, int dx, int dy) {
        if (roundRx > 0) {
            Path path = new Path();
            // Runs from one pixel below the bottom to one pixel right of the edge, then arcs from
            // the oval's right point (0 degrees) to its bottom point (90 degrees), enclosing the
            // area outside the curve.
            path.moveTo(dx - roundRx, dy + 1);
            path.lineTo(dx + 1, dy + 1);
            path.lineTo(dx + 1, dy - roundRy);
            path.arcTo(new RectF(dx - roundRx * 2, dy - roundRy * 2,
                    dx, dy), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 画左上角的圆角
     */
    private void drawTopLeftCorner(Canvas canvas, int dx, int dy) {
        if (roundRx > 0) {
            // 画左上角的圆角
            Path path = new Path();
            // With rx = ry = 10 at (5, 5), the path goes from (4, 15) to (4, 4) to (15, 4). arcTo
            // then joins (15, 5), the top of oval (5, 5, 25, 25), and sweeps -90 degrees to its
            // left point (5, 15).
            path.moveTo(dx - 1, dy + roundRy);
            path.lineTo(dx - 1, dy - 1);
            path.lineTo(dx + roundRx, dy - 1);
            path.arcTo(new RectF(dx, dy, dx + roundRx * 2,
                    dy + roundRy * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 画右上角的圆角
     */
    private void drawTopRightCorner(Canvas canvas, int dx, int dy) {
        if (roundRx > 0) {
            // 画右上角的圆角
            Path path = new Path();
            // Starts one pixel above the top edge, goes right past the edge and down to the oval's
            // right point, then sweeps from 0 to -90 degrees back to the oval's top point.
            path.moveTo(dx - roundRx, dy - 1);
            path.lineTo(dx + 1, dy - 1);
            path.lineTo(dx + 1, dy + roundRy);
            path.arcTo(new RectF(dx - roundRx * 2, dy,
                    dx, dy + roundRy * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With clipping off, children draw normally with square corners.
        if (!clipRoundRect) {
            super.dispatchDraw(canvas);
            return;
        }

        // Children go into an offscreen layer so the DST_OUT corner paint erases only their
        // pixels; without the layer the erasing would cut through whatever lies beneath. restore()
        // later composites the erased layer back.
        if (antiAlias) {
            // 先在离屏图层上绘制子视图
            canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint,
                    Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            this.setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);
            super.dispatchDraw(canvas);

            // 将边角裁剪成圆角
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int childWidth = getMeasuredWidth();
            int childHeight = getMeasuredHeight();
            // Despite the names, these are the right and bottom edges of the padded box; width 300
            // with right padding 20 gives x = 280, so the corners sit on the padding inset.
            int paddingRight = childWidth - getPaddingRight();
            int paddingBottom = childHeight - getPaddingBottom();
            // 裁剪左上角
            drawTopLeftCorner(canvas, paddingLeft, paddingTop);
            // 裁剪右上角
            drawTopRightCorner(canvas, paddingRight, paddingTop);
            // 裁剪左下角
            drawBottomLeftCorner(canvas, paddingLeft, paddingBottom);
            // 裁剪右下角
            drawBottomRightCorner(canvas, paddingRight, paddingBottom);

            // Pairs with saveLayer; the layer with its erased corners is drawn onto the canvas
            // here.
            canvas.restore();
        } else {
            int childWidth = getMeasuredWidth();
            int childHeight = getMeasuredHeight();
            // In clip mode the padded box becomes a rounded rect that clips the children; clip
            // paths are not anti-aliased, so curves can look jagged, which the layer mode avoids.
            rectF.set(getPaddingLeft(), getPaddingTop(), childWidth - getPaddingRight(),
                    childHeight - getPaddingBottom());
            // reset() is needed because the path is reused across frames; otherwise rounded rects
            // would pile up in it.
            clipPath.reset();
            clipPath.addRoundRect(rectF, roundRx, roundRy, Path.Direction.CW);
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
            super.dispatchDraw(canvas);
        }
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * Returns the live shared instance; ShadowAutoLinearLayout fills it in its onDraw.
     */
    public RectF getRectF() {
        return rectF;
    }

    public float getRoundRx() {
        return roundRx;
    }

    public float getRoundRy() {
        return roundRy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public void setClipRoundRect(boolean clipRoundRect) {
        this.clipRoundRect = clipRoundRect;
    }

    public RoundRectLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Round,
                defStyleAttr, 0);
        ratio = AutoUtils.getPercentWidth1px();
        // Indexes 0 and 1 of R.styleable.Round give the two radii, e.g. 20 px with ratio 1.5 gives
        // 30; a missing attribute yields 0, which disables corner erasing.
        roundRx = a.getDimensionPixelSize(0, 0) * ratio;
        roundRy = a.getDimensionPixelSize(1, 0) * ratio;
        a.recycle();
        rectF = new RectF();
        // Lets onDraw run for this ViewGroup, which subclasses use to paint behind the children.
        setWillNotDraw(false);

        cornerPaint = new Paint();
        cornerPaint.setColor(0XFFFFFFFF);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the layer wherever this paint is opaque; the white colour matters only
        // through its full alpha.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // A null xfermode means the layer is composited with normal source-over blending on
        // restore.
        layerPaint.setXfermode(null);
        clipPath = new Path();
    }
}
