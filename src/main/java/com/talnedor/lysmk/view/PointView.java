/*
 * An Android Point that also carries one extra int next to x and y, exposed directly and through a
 * getter and setter.
 */
package com.talnedor.lysmk.view;

import android.graphics.Point;

public class PointView extends Point {
    public int extraValue;

    public PointView(int x, int y) {
        super(x, y);
    }

    public int getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
    }
}
