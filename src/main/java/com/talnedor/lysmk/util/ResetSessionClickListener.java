/*
 * Dialog click handler that resets PackAuthChecker and then UmsXmsmkModule. The dialog and button
 * arguments are not read.
 */
package com.talnedor.lysmk.util;

import android.content.DialogInterface;

import com.talnedor.lysmk.app.dynamic.PackAuthChecker;
import com.talnedor.opensdk.weex.module.UmsXmsmkModule;

final class ResetSessionClickListener implements android.content.DialogInterface.OnClickListener {

    ResetSessionClickListener() {

    }

    public final void onClick(DialogInterface dialogface, int i) {
        PackAuthChecker.reset();
        UmsXmsmkModule.reset();
    }
}
