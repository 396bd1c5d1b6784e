/*
 * Handles a row tap by sending the bound position to the adapter's item listener, if one is set.
 */
package com.talnedor.lysmk.function.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final IconPackAdapter adapter;
    final int position;

    ItemClickListener(IconPackAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so a listener set after binding still gets the tap.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
