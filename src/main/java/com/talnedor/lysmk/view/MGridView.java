/*
 * A GridView that measures its height to fit every row, taking as much height as its rows need.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MGridView extends GridView {
 
 public MGridView(Context context, AttributeSet attrs) {
  super(context, attrs);
 }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
 
        // An AT_MOST spec with a very large size lets the grid measure all its rows. The size is
        // shifted right by two because a measure spec keeps its mode in the top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public MGridView(Context context) {
        super(context);
    }

    public MGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
