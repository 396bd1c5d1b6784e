/*
 * Handles a two-item choice dialog for the activity's image: item 0 saves it on a new background
 * thread via ResourceLoadTask, and item 1 only dismisses the dialog.
 */
package com.talnedor.lysmk.activity;

import android.content.DialogInterface;

class ImageSaveDialogListener implements DialogInterface.OnClickListener {
    final DynamicBizActivity activity;

    ImageSaveDialogListener(DynamicBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index does nothing.
        switch (which) {
            case 0:
                new Thread(new ResourceLoadTask(this)).start();
                break;
            case 1:
                dialog.dismiss();
                break;
        }
    }
}
