package com.pelnetro.citizencloud.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标文字（如显示/隐藏密码、芝麻认证、下拉箭头），按文字显示。
 */
public class FontIconText extends TextView {

    public FontIconText(Context context) {
        super(context);
    }

    public FontIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
