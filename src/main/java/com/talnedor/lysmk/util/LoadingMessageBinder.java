/*
 * View binder that writes the stored message into the loading_text_msg TextView, so the bound view
 * must contain that id.
 */
package com.talnedor.lysmk.util;

import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.view.dialog.DialogFactory;

final class LoadingMessageBinder implements DialogFactory.ViewBinder {
    final CharSequence message;

    LoadingMessageBinder(CharSequence message) {
        this.message = message;
    }

    @Override
    public void bindView(View view) {
        TextView textMsg = (TextView)view.findViewById(R.id.loading_text_msg);
        textMsg.setText(message);
    }
}
