/*
 * Handles a row long press by sending the bound position to the adapter's listener, if set.
 */
package com.talnedor.lysmk.function.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final IconPackAdapter adapter;
    final int position;

    ItemLongClickListener(IconPackAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick(position);
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
