/*
 * Feeds touches on the keyboard surface to the native engine and acts on the code it returns.
 * Negative codes mark special keys: keys to consume, a log button, confirm, outside touch, back
 * and clear. Any other value is taken as the new input length and broadcast to the keyboard's
 * owner by its PEKbdName. Immediate closes mark the activity inactive, broadcast, then finish.
 * When close-on-max reaches the limit, the close is instead posted 100 ms later, and the gate at
 * the top swallows touches in between.
 */
package com.melvitix.powerenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("deprecation")
class KbdTouchListener implements View.OnTouchListener {
    final PEKbdActivity activity;

    KbdTouchListener(PEKbdActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Once the stored length equals maxLength under close-on-max, every touch is consumed
        // without reaching the engine; e.g. with maxLength 6, touches are consumed after the sixth
        // key until the delayed close finishes.
        if (activity.closeOnMax) {
            if (activity.kbdLength == activity.maxLength) {
                return true;
            }
        }
        // Other actions, such as cancel or extra pointer events, skip the engine and return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            float xTouch = event.getX();
            float yTouch = event.getY();
            // 返回值用来简单标记小键盘状态
            int len = activity.nativeLib.touchEvent(event.getAction(), xTouch, yTouch);
            // Vibration needs both the setting and a -1 code, and it fires for 50 ms only on the
            // press, not on move or release.
            if (activity.vibrateEnabled && len == -1) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 获取系统振动服务
                    activity.vibrator = (Vibrator) activity
                            .getSystemService(Context.VIBRATOR_SERVICE);
                    // 振动时间毫秒，
                    activity.vibrator.vibrate(50L);
                }
            }
            if (len == -1 || len == -3 || len == -5) { // 随机键盘/lowerkbd特定符号按下
                return true;
            } else if (len == -7) { // log按钮
                return false;
            } else if (len == -2) { // 键盘确定按钮
                // Confirm closes at once; PEKbdTouch false separates it from an outside touch.
                activity.active = false;
                Intent intent1 = new Intent();
                intent1.setAction("com.melvitix.powerenter.action.Send_msg");
                intent1.putExtra("PEKbdName", activity.editTextName);
                intent1.putExtra("PEKbdInfo", "CloseInfo");
                intent1.putExtra("PEKbdTouch", false);
                activity.sendBroadcast(intent1);
                activity.finish();
            } else if (len == -4) { // 键盘以外触摸
                // The touch coordinates travel with the close message so the receiver can tell
                // where outside the keyboard the tap landed.
                activity.active = false;
                Intent intent1 = new Intent();
                intent1.setAction("com.melvitix.powerenter.action.Send_msg");
                intent1.putExtra("PEKbdName", activity.editTextName);
                intent1.putExtra("PEKbdInfo", "CloseInfo");
                intent1.putExtra("PEKbdTouch", true);
                intent1.putExtra("X", xTouch);
                intent1.putExtra("Y", yTouch);
                activity.sendBroadcast(intent1);
                activity.finish();

            } else if (len == -6) { // 物理返回按钮按下
                // Back uses the Send_Closed_msg action, which PEKeyBoard's receiver does not get
                // because it filters only on Send_msg.
                activity.active = false;

                Intent intent1 = new Intent();

                intent1.setAction("com.melvitix.powerenter.action.Send_Closed_msg");

                intent1.putExtra("PEKbdName", activity.editTextName);
                intent1.putExtra("PEKbdInfo", "PEKBDCloseInfo");
                activity.sendBroadcast(intent1);
                activity.finish();
            } else if (len == -8) {
                if (activity.closeOnMax) {
                    if (activity.maxLength == activity.nativeLib.getLength()) {
                        Intent intent1 = new Intent();
                        intent1.setAction("com.melvitix.powerenter.action.Send_msg");
                        intent1.putExtra("PEKbdName", activity.editTextName);
                        intent1.putExtra("PEKbdInfo", "clearTextChanged");
                        activity.sendBroadcast(intent1);
                        Handler handler = new Handler();
                        handler.postDelayed(new CloseKbdAfterClearTask(KbdTouchListener.this), 100);
                        return false;
                    }
                }

                Intent intent1 = new Intent();
                intent1.setAction("com.melvitix.powerenter.action.Send_msg");
                intent1.putExtra("PEKbdName", activity.editTextName);
                intent1.putExtra("PEKbdInfo", "clearTextChanged");
                activity.sendBroadcast(intent1);
            } else {
                // Any other code is the new length; it is stored here for the gate at the top of
                // this method.
                activity.kbdLength = len;
                // On API 10 the hint view is rebuilt with one space per entered character, e.g.
                // three characters give three spaces.
                if (PEKbdActivity.getAndroidSDKVersion() == 10) {
                    activity.hintView.setText("");
                    for (int t = 0; t < activity.nativeLib.getLength(); t++)
                        activity.hintView.append(" ", 0, 1);
                }

                // Reaching maxLength with close-on-max sends the final length, then posts the
                // close for 100 ms later instead of finishing here.
                if (activity.closeOnMax) {
                    if (activity.maxLength == activity.nativeLib.getLength()) {
                        Intent intent1 = new Intent();
                        intent1.setAction("com.melvitix.powerenter.action.Send_msg");
                        // setPackage limits delivery of the length update to this app's own
                        // package.
                        intent1.setPackage(activity.getPackageName());
                        intent1.putExtra("PEKbdInfo", "kbdchanged");
                        intent1.putExtra("PEKbdName", activity.editTextName);
                        intent1.putExtra("length", activity.nativeLib.getLength());
                        activity.sendBroadcast(intent1);
                        Handler handler = new Handler();
                        handler.postDelayed(new CloseKbdAfterDelayTask(KbdTouchListener.this), 100);
                        return false;
                    }
                }

                Intent intent1 = new Intent();
                intent1.setAction("com.melvitix.powerenter.action.Send_msg");
                intent1.setPackage(activity.getPackageName());
                intent1.putExtra("PEKbdInfo", "kbdchanged");
                intent1.putExtra("PEKbdName", activity.editTextName);
                intent1.putExtra("length", activity.nativeLib.getLength());
                activity.sendBroadcast(intent1);
            }
        }
        return false;
    }

}
