package com.talnedor.lysmk.model;

/**
 * Menu row with display flags. Rows with an icon (the "mine" menu, the user info) keep the screen
 * they open in targetClass, the other rows in targetActivity. sortOrder marks rows that get a
 * special click handling.
 */
public class ExtNavItem extends NavItem {
    public int iconResId;
    public Class<?> targetClass;
    public int sortOrder;
    /** the text on the right is shown */
    public boolean checked;
    /** the arrow is shown */
    public boolean hidden;
    /** the text on the right is grey */
    public boolean highlighted;
    /** the unread badge is shown and the text on the right is dimmed */
    public boolean required;

    public ExtNavItem(int labelResId, String description) {
        super(labelResId, description, null);
    }

    public ExtNavItem(int labelResId, Class<?> targetActivity, boolean hidden) {
        super(labelResId, null, targetActivity);
        this.hidden = hidden;
    }

    public ExtNavItem(int labelResId, String description, Class<?> targetActivity, boolean checked) {
        super(labelResId, description, targetActivity);
        this.checked = checked;
    }

    public ExtNavItem(int labelResId, String description, Class<?> targetActivity, boolean checked, int sortOrder) {
        this(labelResId, description, targetActivity, checked);
        this.sortOrder = sortOrder;
    }

    public ExtNavItem(int labelResId, String description, Class<?> targetActivity,
                      boolean checked, boolean hidden, boolean highlighted) {
        this(labelResId, description, targetActivity, checked);
        this.hidden = hidden;
        this.highlighted = highlighted;
    }

    public ExtNavItem(int labelResId, int iconResId, Class<?> targetClass,
                      boolean checked, boolean hidden, boolean required) {
        this(labelResId, null, iconResId, targetClass, checked, hidden, required);
    }

    public ExtNavItem(int labelResId, String description, int iconResId, Class<?> targetClass,
                      boolean checked, boolean hidden, boolean required) {
        super(labelResId, description, null);
        this.iconResId = iconResId;
        this.targetClass = targetClass;
        this.checked = checked;
        this.hidden = hidden;
        this.required = required;
    }
}
