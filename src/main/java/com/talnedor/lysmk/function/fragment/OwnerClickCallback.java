/*
 * Turns a row tap in a BizFragment list into opening that pack, recording it as the fragment's
 * selected pack first; long presses do nothing.
 */
package com.talnedor.lysmk.function.fragment;

import com.talnedor.lysmk.function.adapter.IconPackAdapter;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.Logger;

class OwnerClickCallback implements IconPackAdapter.OnItemClickListener {
    final BizFragment owner;

    OwnerClickCallback(BizFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        // Reads the item from the adapter's current list at the position bound to the row.
        owner.selectedPack = owner.adapter.items.get(position);
        try {
            owner.loader.openPack(owner.selectedPack);
        } catch (Exception e) {
            // If opening fails, the error is logged and the shared loading dialog is dismissed so
            // it is not left on screen.
            Logger.logStackTrace(e);
            DialogUtils.dismissLoadingDialog();
        }
    }

    @Override
    public void onItemLongClick(int position) {
    }
}
