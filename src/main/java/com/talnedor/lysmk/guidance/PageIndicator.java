/*
 * Draws a row of dot ImageViews, one per page, inside a caller-supplied LinearLayout and slides
 * them as a pager scrolls. The constructor stores colors, count and container and then calls
 * initDots. initDots gives the dot at initialPosition the gradient drawable and every other dot a
 * plain circle. updateOffset takes pager scroll callbacks and moves dot 0 along the row with
 * translationX, while the dot it passes shifts back one slot, so the marked dot appears to travel.
 * The dots are only created when count is greater than 0.
 */
package com.talnedor.lysmk.guidance;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnedor.lysmk.util.DisplayUtils;

public class PageIndicator {
    /**
     * Keyed by page index 0 to count-1, and filled once by initDots.
     */
    private SparseArray<View> dots;
    private LinearLayout container;
    private int count;
    private int[] selectedColors = {-1};
    private int normalColor = -1;
    /**
     * Horizontal space of one dot, including padding, and every translation is a multiple of it.
     */
    private int itemWidth;
    private int dotSize;


    public PageIndicator(Context context, int count, int initialPosition, int normalColor,
                         int[] selectedColors, LinearLayout container) {
        this.normalColor = normalColor;
        this.selectedColors = selectedColors;
        this.count = count;
        this.container = container;
        initDots(context, initialPosition);
    }

    public void updateOffset(int currentPosition, float positionOffset, int positionOffsetPixels) {
        // Reduces currentPosition into 0..count-1. For count 3 and currentPosition 4, (4+1)%3-1
        // gives 1, and for 5, (5+1)%3 is 0, so the result is count-1, or 2.
        int firstViewPosition = currentPosition;
        // Wrap positions past the last page back into range
        if ((currentPosition + 1) > count) {
            if ((currentPosition + 1) % count == 0) {
                firstViewPosition = count - 1;
            } else {
                firstViewPosition = (currentPosition + 1) % count - 1;
            }
        }
        int nextViewPosition = firstViewPosition + 1;
        // Here nextViewPosition is at most count, so the wrap applies only when it equals count,
        // which maps it to dot 0.
        int circleNextPosition = nextViewPosition;
        if ((nextViewPosition + 1) > count) {
            if ((nextViewPosition + 1) % count == 0) {
                circleNextPosition = count - 1;
            } else {
                circleNextPosition = (nextViewPosition + 1) % count - 1;
            }
        }

        View firstView = dots.get(0);
        int x;
        // Mid-row scroll: dot 0 is placed at (offset + firstViewPosition) slots and the next dot
        // moves left by offset slots. With itemWidth 32, firstViewPosition 1 and offset 0.5, dot 0
        // sits at 48, and dot 2 at 64-16, which is also 48, so the two swap.
        if (nextViewPosition < count) {
            if (dots.size() > 0) {
                if (positionOffset > 0) {
                    x = itemWidth;
                    firstView.setTranslationX(x * positionOffset + x * firstViewPosition);
                    View nextView = dots.get(circleNextPosition);
                    nextView.setTranslationX(-itemWidth * positionOffset);
                }
            }
        } else if (nextViewPosition == count) {
            x = itemWidth;
            float px = positionOffset;
            firstView.setTranslationX(x * (nextViewPosition - 1) * (1 - px));
            for (int i = 1; i < dots.size(); i++) {
                View v = dots.get(i);
                v.setTranslationX(-itemWidth * (1 - px));
            }
        }
    }

    private void initDots(Context context, int initialPosition) {
        if (count > 0) {
            dots = new SparseArray<>();
            int margin = 2;
            int indicator = 6;
            float screenDensity = DisplayUtils.getScreenDensity(context);
            // Converts 6 dp to pixels with rounding. At density 2 this gives (int)(12.5), which is
            // 12.
            dotSize = (int) (indicator * screenDensity + 0.5f);
            int currentMargin = (int) (margin * screenDensity + 0.5f);
            float[] radius = {dotSize, dotSize, dotSize, dotSize, dotSize, dotSize, dotSize, dotSize};
            GradientDrawable normaldraw = createCircle(normalColor, dotSize);
            GradientDrawable selectdraw = createGradient(selectedColors, radius);
            // Each slot is two dot sizes plus side padding. At density 2 that is 12*2 + 4*2, which
            // is 32.
            itemWidth = dotSize * 2 + currentMargin * 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, dotSize);
            LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams(itemWidth, dotSize);
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(context);
                // The tag holds the index as text, "mark0", "mark1" and so on.
                imageView.setTag("mark" + i);
                dots.put(i, imageView);
                imageView.setPadding(currentMargin, 0, currentMargin, 0);
                if (i == initialPosition) {
                    imageView.setImageDrawable(selectdraw);
                    container.addView(imageView, selectedParams);
                } else {
                    imageView.setImageDrawable(normaldraw);
                    container.addView(imageView, params);
                }
            }
        }
    }

    /**
     * Uses the argument as both width and height, so the circle's diameter equals it. Integer
     * division makes the corner radius half of it, rounded down.
     */
    public static GradientDrawable createCircle(int color, int radius) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.OVAL);
        shapeDrawable.setColor(color);
        shapeDrawable.setCornerRadius(radius / 2);
        shapeDrawable.setSize(radius, radius);
        return shapeDrawable;
    }

    public static GradientDrawable createGradient(int[] colors, float[] radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // More than one color gives a left-to-right gradient and a single color gives a solid
        // fill. An empty array throws on colors[0].
        if (colors.length > 1) {
            gradientDrawable.setColors(colors);
        } else {
            gradientDrawable.setColor(colors[0]);
        }
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setCornerRadii(radius);
        return gradientDrawable;
    }
}
