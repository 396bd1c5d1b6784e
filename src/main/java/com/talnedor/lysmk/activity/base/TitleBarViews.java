/*
 * Holder for the title bar's layouts, icons, texts, shadow and divider, filled through setters and
 * read through getters; BaseActivity.initTitleBar, for example, sets the back icon's image and
 * hides the top shadow.
 */
package com.talnedor.lysmk.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBarViews {

    /**
     * Containers for the whole bar and for its left and right areas.
     */
    private RelativeLayout titleLayout, leftLayout, rightLayout;

    private ImageView backIcon, menuIcon, closeIcon;
    private TextView titleText, leftText, rightText;

    private View topShadow;
    private View divider;

    public void setTitleLayout(RelativeLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

    public void setLeftLayout(RelativeLayout leftLayout) {
        this.leftLayout = leftLayout;
    }

    public void setRightLayout(RelativeLayout rightLayout) {
        this.rightLayout = rightLayout;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public void setLeftText(TextView leftText) {
        this.leftText = leftText;
    }
    public TextView getRightText() {
        return rightText;
    }

    public void setRightText(TextView rightText) {
        this.rightText = rightText;
    }

    public View getTopShadow() {
        return topShadow;
    }

    public void setTopShadow(View topShadow) {
        this.topShadow = topShadow;
    }

    public View getDivider() {
        return divider;
    }

    public void setDivider(View divider) {
        this.divider = divider;
    }

    public ImageView getBackIcon() {
        return backIcon;
    }

    public void setBackIcon(ImageView backIcon) {
        this.backIcon = backIcon;
    }

    public void setCloseIcon(ImageView closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

    public ImageView getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(ImageView menuIcon) {
        this.menuIcon = menuIcon;
    }

    public TextView getTitleText() {
        return titleText;
    }
}
