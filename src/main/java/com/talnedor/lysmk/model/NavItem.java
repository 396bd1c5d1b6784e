package com.talnedor.lysmk.model;

/**
 * One row of a menu list: title, text on the right and the screen the row opens.
 */
public class NavItem {
    public int labelResId;
    public String description;
    public Class<?> targetActivity;

    public NavItem(int labelResId, String description, Class<?> targetActivity) {
        this.labelResId = labelResId;
        this.description = description;
        this.targetActivity = targetActivity;
    }
}
