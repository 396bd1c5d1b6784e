/*
 * Centered loading dialog whose show and hide requests are posted to the main looper, so callers
 * can request them from any thread. Back presses go to an optional ProgressDialogBack handler and
 * otherwise dismiss the dialog; touches outside also cancel it.
 */
package com.taltalio.medicare.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.taltalio.medicare.R;

public class WaitDialog extends BaseDialog {
    /**
     * When set, takes over the back key entirely, and the dialog no longer dismisses itself on
     * back.
     */
    private ProgressDialogBack dialogBack;

    public WaitDialog(Context context) {
        this(context, 0);

    }

    public void hideProgressDialog() {
        try {
            // Posting defers dismiss until the main thread handles the message, so isShowing may
            // still be true right after this returns; show and hide requests run in the order
            // posted because both use the same queue.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception from dismiss is printed and swallowed, so the caller never
                        // sees it.
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

        setContentView(R.layout.medicare_dialog_wait);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Unlike the failure dialog, outside touches and cancel are allowed here.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(colorDrawable);

        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().setDimAmount(0.5f);
        }
    }

    @Override
    public void onBackPressed() {
        // A custom handler replaces the default dismiss; it must close the dialog itself if that
        // is wanted.
        if (dialogBack != null) {
            dialogBack.onBackPressed();
        } else {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCuOnBackPressed(ProgressDialogBack dialogBack) {
        this.dialogBack = dialogBack;
    }

    /**
     * 设置窗口宽度为屏幕宽度
     */
    public void setParams(Activity activity, int percentage) {
        // Widens the window to the pixel width of the activity's default display, leaving gravity
        // from initView as it is.
        ViewGroup.LayoutParams params = getWindow().getAttributes();

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        params.width = (int) (metrics.widthPixels);
    }

    public void showProgressDialog() {
        try {
            // Uses the same main-thread posting as hideProgressDialog; even a call made on the
            // main thread shows the dialog only after the current message finishes.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public interface ProgressDialogBack {
        /**
         * dialog拦截返回监听
         */
        void onBackPressed();
    }

    /**
     * Builds the window immediately, so show and hide requests can be made as soon as construction
     * returns.
     */
    public WaitDialog(Context context, int defStyleRes){
        super(context, defStyleRes);
    initView();
    }
}
