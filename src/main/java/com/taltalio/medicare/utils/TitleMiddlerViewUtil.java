/*
 * Builds a centred, single-line title TextView at 18 sp.
 */
package com.taltalio.medicare.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class TitleMiddlerViewUtil {

    /**
     * 标题栏中间的文字
     */
    public static TextView createTextView(Context context, String text, int colorRes) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // colorRes must be a colour resource id; passing a packed colour value makes getColor
        // throw Resources.NotFoundException.
        textView.setTextColor(context.getResources().getColor(colorRes));
        return textView;
    }
}
