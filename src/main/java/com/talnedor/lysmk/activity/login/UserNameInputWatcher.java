/*
 * Takes text-change events from an RxBinding stream and stores the trimmed text as the activity's
 * userName. It enables the next button only when that text is non-empty, so "  " trims to empty
 * and disables it.
 */
package com.talnedor.lysmk.activity.login;

import android.text.TextUtils;

import rx.functions.Action1;

/**
 * 用户名文本监听
 * <p>
 */
class UserNameInputWatcher implements Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> {
    final InputUserNameActivity activity;

    UserNameInputWatcher(InputUserNameActivity activity){
        this.activity = activity;
    }

    @Override
    public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
        activity.userName = event.text().toString().trim();
        if (TextUtils.isEmpty(activity.userName)) {
            activity.nextButton.setEnabled(false);
        } else {
            activity.nextButton.setEnabled(true);
        }
    }
}
