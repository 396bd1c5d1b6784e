/*
 * A drawing view for a handwritten signature. Each touch from down to the end of the gesture
 * becomes one Path in a list, and every path is redrawn with one black, round-capped stroke of
 * width 8. undo drops the last stroke, removeAllPaint drops all of them and isDraw reports whether
 * any stroke exists. saveBitmap renders the strokes on white and saves the image under
 * AppConfig.currentTranNo.
 */
package com.dorsaza.openaccount.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorsaza.openaccount.binding.BitmapFileUtils;
import com.dorsaza.openaccount.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名画板：每一笔是一条路径，可撤销、清空，并保存为图片（AppConfig.currentTranNo）。
 */
public class PaintView extends View {
    private final List<Path> paths = new ArrayList<Path>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentPath;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(event.getX(), event.getY());
                // Added on down so the stroke is drawn while it grows; a tap with no moves leaves
                // a one-point path.
                paths.add(currentPath);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.lineTo(event.getX(), event.getY());
                }
                break;
            // Up, cancel and secondary-pointer actions all end the stroke, and later moves are
            // ignored until the next down.
            default:
                currentPath = null;
                break;
        }
        invalidate();
        // Returning true consumes the down event, so the view keeps receiving the moves of the
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    public void removeAllPaint() {
        paths.clear();
        invalidate();
    }

    public boolean isDraw() {
        return !paths.isEmpty();
    }

    public void saveBitmap() {
        // Math.max keeps the size at least 1 by 1, because a view not yet laid out has width or
        // height 0 and createBitmap rejects 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill keeps the saved image from being transparent behind the strokes.
        canvas.drawColor(Color.WHITE);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        BitmapFileUtils.saveBitmap(bitmap, AppConfig.currentTranNo);
    }
}
