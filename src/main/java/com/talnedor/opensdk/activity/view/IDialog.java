/*
 * Dialog operations the host supplies for SDK pages: a PIN entry prompt, a short hint, a loading
 * indicator that is shown and later cancelled, a titled dialog with buttons, and a selection list
 * anchored to a view. Results go back through the AbsBizWebView callback types passed in.
 */
package com.talnedor.opensdk.activity.view;

import android.content.Context;
import android.view.View;

import com.talnedor.opensdk.load.view.AbsBizWebView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 由宿主提供的弹窗实现
 */
public interface IDialog {

    void showInputPinDialog(Context context, String mainTitle, String secondTitle, String leftButtonName,
                            String rightButtonName, String buttonForgetPin, String pin, AbsBizWebView.DialogCallback callback);

    void showHint(Context context, String message);

    void showLoading(Context context, String text, boolean cancelable);

    void cancelLoading();

    void showDialogWithTitle(Context context, boolean cancelable, String title, String message, String[] buttons,
                             AtomicInteger buttonSelected, Runnable runnable);

    void showSelect(Context context, View anchor, String[] options, int selectedIndex, AbsBizWebView.CallWeb call);
}
