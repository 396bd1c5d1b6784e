/*
 * Keeps a one-element result array in step with the wheel's current choice by mapping the wheel
 * index back into items, so index 2 stores items.get(0).
 */
package com.talnedor.lysmk.util;

import com.talnedor.lysmk.view.WheelView;

import java.util.ArrayList;

final class ItemSelectBinder extends WheelView.OnWheelViewListener{
    final String[] result;
    final ArrayList items;

    ItemSelectBinder(String[] result, ArrayList items){
        this.result = result;
        this.items = items;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        // the wheel's first two entries are padding
        result[0] = (String) items.get(selectedIndex - 2);
    }
}
