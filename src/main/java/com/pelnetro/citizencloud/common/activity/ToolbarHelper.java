/*
 * Assembles a vertical LinearLayout root that holds a toolbar and a full-size FrameLayout hosting
 * the inflated content, for a screen to use as its view. The two constructors differ in order: the
 * default-toolbar one adds the content first and the toolbar after it, while the custom-layout one
 * adds the toolbar above the content, because LinearLayout stacks children in insertion order. The
 * margin methods then shift the content down, reading the toolbar height from the theme's
 * actionBarSize.
 */
package com.pelnetro.citizencloud.common.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnetro.citizencloud.xiamenregister.R;

public class ToolbarHelper {
    private FrameLayout contentLayout;
    private LinearLayout rootLayout;
    private Toolbar toolbar;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The reads getBoolean(0) and getDimension(1) rely on this array order, so reordering the
     * entries means changing those indices too.
     */
    private static int[] themeAttrs = {
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };

    public ToolbarHelper(Context context, int contentLayout) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        createRootLayout();
        inflateContent(contentLayout);
        inflateToolbar(R.layout.activity_tool_bar);
    }

    public ToolbarHelper(Context context, int contentLayout, int toolbarLayout) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        createRootLayout();
        inflateToolbar(toolbarLayout);
        inflateContent(contentLayout);
    }

    private void inflateToolbar(int toolBarLayout) {
        // Because a root is given, inflate attaches the layout to rootLayout and returns
        // rootLayout itself, so findViewById searches the whole root; the toolbar layout must
        // contain a view with id toolbar.
        View toolbarContainer = inflater.inflate(toolBarLayout, rootLayout);
        toolbar = (Toolbar) toolbarContainer.findViewById(R.id.toolbar);
    }

    private void inflateContent(int contentLayout) {
        this.contentLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray ta = context.getTheme().obtainStyledAttributes(themeAttrs);
        boolean overlay = ta.getBoolean(0, false);
        int contentOffset = (int) ta.getDimension(1, (int) context.getResources().getDimension(R.dimen.ixm_activity_horizontal_margin));
        // The TypedArray is recycled only after both reads, because its values cannot be read once
        // it is recycled.
        ta.recycle();

        // With a null parent, layout_ attributes on the content's root are ignored, and the
        // FrameLayout's default params apply when the view is added.
        View content = inflater.inflate(contentLayout, null);
        this.contentLayout.addView(content);
        rootLayout.addView(this.contentLayout, params);
    }

    private void createRootLayout() {
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * True puts the content at top margin 0 under the toolbar; false pushes it down by
     * actionBarSize, for example 56dp at density 3 gives 168px, or by the margin dimen when the
     * theme lacks that attribute.
     */
    public void setContentOverlay(boolean overlay) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(themeAttrs);
        int contentOffset = (int) ta.getDimension(1, (int) context.getResources().getDimension(R.dimen.ixm_activity_horizontal_margin));
        ta.recycle();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.contentLayout.getLayoutParams();
        params.topMargin = overlay ? 0 : contentOffset;
        this.contentLayout.setLayoutParams(params);
    }

    /**
     * The height is in pixels and replaces whatever setContentOverlay set, so the last call wins.
     */
    public void setContentTopMargin(int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        params.topMargin = height;
        this.contentLayout.setLayoutParams(params);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }
}
