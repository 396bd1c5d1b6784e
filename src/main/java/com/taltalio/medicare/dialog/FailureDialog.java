/*
 * Centered, non-cancelable message dialog with a single button: setContent fills the title and
 * body, and pressing the button dismisses it and then calls the submit listener. Back presses,
 * outside touches and cancel are all disabled, so the user can close it only with the button.
 */
package com.taltalio.medicare.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taltalio.medicare.R;

public class FailureDialog extends BaseDialog {
    OnSubmitClickListener onSubmitClickListener;

    /**
     * Cached text; initView applies it when present, and setContent writes both the cache and the
     * views.
     */
    String titleStr;
    String contentStr;
    TextView title;
    TextView content;

    public FailureDialog(Context context) {
        this(context, 0);
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

        setContentView(R.layout.medicare_dialog_failure);

        Button mSubmit = (Button) findViewById(R.id.btn_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The listener runs after dismiss has been called, so it sees the dialog already
                // closing.
                if (onSubmitClickListener != null) onSubmitClickListener.onSubmit();
            }
        });

         title = (TextView) findViewById(R.id.tv_title);
        content = (TextView)findViewById(R.id.tv_content);
        // A null string keeps the layout's default text.
        if ( titleStr != null){
            title.setText(titleStr);
        }
        if ( contentStr != null){
            content.setText(contentStr);
        }
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(colorDrawable);

        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().setDimAmount(0.5f);
        }
    }

    public void setContent(String title, String content) {
        this.titleStr = title;
        this.contentStr = content;
        // A null argument leaves the view's current text unchanged, though the cached string
        // becomes null.
        if (this.title != null && titleStr != null) {
            this.title.setText(titleStr);
    }
        if (this.content != null && contentStr != null) {
            this.content.setText(contentStr);
        }
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public interface OnSubmitClickListener {
        void onSubmit();
    }

    public FailureDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
        initView();
    }

    /**
     * Empty override swallows the back key, matching setCancelable(false).
     */
    @Override
    public void onBackPressed() {//屏蔽返回键
    }
}
