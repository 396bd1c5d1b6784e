/*
 * A horizontal row of three children: an empty spacer, a key container and another spacer. Keys
 * and columns always go into the middle container, never beside the spacers. The row takes weight
 * 1 inside its parent, with 1px margins above and below.
 */
package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

public class KeyRow extends LinearLayout {

    private LinearLayout keyContainer;

    public KeyRow(Context context) {
        // Gives the key container weight 0.
        this(context, 0f);
    }

    /**
     * 中间的按键容器按传入的 weight 占比，两侧各有一个等比例的空白占位
     */
    public KeyRow(Context context, float weight) {
        super(context);
        android.widget.LinearLayout.LayoutParams param = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param.weight = 1f;
        param.setMargins(0, 1, 0, 1);
        setLayoutParams(param);
        LinearLayout leftPadding = new LinearLayout(context);
        // Spacers and container are all MATCH_PARENT, so LinearLayout sizes them from the weights
        // 1, weight and 1.
        param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param.weight = 1f;
        this.addView(leftPadding, param);
        keyContainer = new LinearLayout(context);
        param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param.weight = weight;
        this.addView(keyContainer, param);
        LinearLayout rightPadding = new LinearLayout(context);
        param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param.weight = 1f;
        this.addView(rightPadding, param);
        if (android.os.Build.VERSION.SDK_INT > 10) {
            // Splitting is turned off only in the container, where the keys live;
            // setMotionEventSplittingEnabled exists from API 11.
            keyContainer.setMotionEventSplittingEnabled(false);
        }
    }

    public void add(Key key) {
        keyContainer.addView(key);
    }

    public void addColumn(KeyColumn column) {
        keyContainer.addView(column);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
