/*
 * A vertical LinearLayout that stacks keys or rows from top to bottom and fills its parent.
 */
package com.symetor.keyboard.keys;

import android.content.Context;
import android.widget.LinearLayout;

public class KeyColumn extends LinearLayout {

    private void init(float height) {
        android.widget.LinearLayout.LayoutParams param = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The weight decides this column's share of the parent's space along the parent's
        // orientation; the one-argument constructor passes 1.
        param.weight = height;
        setLayoutParams(param);
        setOrientation(LinearLayout.VERTICAL);
        if (android.os.Build.VERSION.SDK_INT > 10) {
            // setMotionEventSplittingEnabled exists from API 11.
            setMotionEventSplittingEnabled(false);
        }
    }

    public KeyColumn(Context context) {
        this(context, 1f);
    }

    public void add(Key key) {
        this.addView(key);
    }

    public void addRow(KeyRow row) {
        this.addView(row);
    }

    public KeyColumn(Context context, float height) {
        super(context);
        init(height);
    }
}
