/*
 * Builds a title bar from the medicare_common_title_bar layout and inserts it as the first child
 * of a given root ViewGroup. The Builder collects the root and the optional parts. build() runs
 * the private constructor, which does all the work at once: it inflates the bar, applies each
 * setting and adds the bar to the root. The resulting object keeps no reference to the bar, so any
 * later change goes through the views themselves, and each build() call inserts one more bar.
 */
package com.taltalio.medicare.weight.commonTitle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalio.medicare.R;

/**
 * 通用标题栏：把medicare_common_title_bar插到页面根布局的最上面
 */
public class CommonTitleBarManager {
    private CommonTitleBarManager(Builder builder) {
        ViewGroup root = builder.root;
        // Inflating with the root as parent but attachToRoot false gives the bar layout params
        // generated by the root's type, while the explicit addView below decides its position.
        View titleBar = LayoutInflater.from(root.getContext()).inflate(R.layout.medicare_common_title_bar, root, false);
        // A value of 0 means no background was set, since Android resource ids are never 0; the
        // value is a color resource id resolved through getColor, not a color value.
        if (builder.backgroundColor != 0) {
            titleBar.setBackgroundColor(root.getResources().getColor(builder.backgroundColor));
        }
        ImageView left = (ImageView) titleBar.findViewById(R.id.iv_title_left);
        // The left icon shows only when a drawable resource was given; otherwise it is GONE, but
        // it still receives the click listener, which may be null.
        if (builder.leftDrawable != 0) {
            left.setImageResource(builder.leftDrawable);
            left.setVisibility(View.VISIBLE);
        } else {
            left.setVisibility(View.GONE);
        }
        left.setOnClickListener(builder.leftClickListener);
        // The middle view goes into the rl_title_middle container; a view that already has a
        // parent makes addView throw.
        if (builder.middlerView != null) {
            ((ViewGroup) titleBar.findViewById(R.id.rl_title_middle)).addView(builder.middlerView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView right = (TextView) titleBar.findViewById(R.id.tv_title_right);
        // A null text hides the right label; its color changes only when a nonzero color resource
        // was passed with it.
        if (builder.rightText != null) {
            right.setText(builder.rightText);
            if (builder.rightTextColor != 0) {
                right.setTextColor(root.getResources().getColor(builder.rightTextColor));
            }
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.GONE);
        }
        // The listener is set on the fl_title_right container rather than on the label, so it is
        // attached even while the label is hidden.
        titleBar.findViewById(R.id.fl_title_right).setOnClickListener(builder.rightClickListener);
        // Index 0 places the bar before the root's existing children, for example at the top of a
        // vertical LinearLayout.
        root.addView(titleBar, 0);
    }

    public static class Builder {
        private final ViewGroup root;
        private int leftDrawable;
        private int backgroundColor;
        private View middlerView;
        private String rightText;
        private int rightTextColor;
        private View.OnClickListener leftClickListener;
        private View.OnClickListener rightClickListener;

        public Builder(ViewGroup root) {
            this.root = root;
        }

        public Builder setLeftDrawable(int drawableRes) {
            this.leftDrawable = drawableRes;
            return this;
        }

        public Builder setBackgroundColor(int colorRes) {
            this.backgroundColor = colorRes;
            return this;
        }

        public Builder setMiddlerView(View view) {
            this.middlerView = view;
            return this;
        }

        public Builder showRightTextView(String text, int colorRes) {
            this.rightText = text;
            this.rightTextColor = colorRes;
            return this;
        }

        public Builder setLeftClickListener(View.OnClickListener listener) {
            this.leftClickListener = listener;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener listener) {
            this.rightClickListener = listener;
            return this;
        }

        public CommonTitleBarManager build() {
            return new CommonTitleBarManager(this);
        }
    }
}
