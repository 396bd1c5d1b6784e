/*
 * Builds a modal dialog with an optional title, up to two buttons and a text body, configured
 * through the fluent Builder. Setter calls only record values. create() inflates the layout, hides
 * each part whose value is missing, wires button clicks to the stored listeners and returns a new
 * PopDialog on every call. A button click first passes the dialog and a DialogInterface button
 * constant to its listener, then dismisses the dialog.
 */
package com.pelnetro.citizencloud.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.citizencloud.xiamenregister.R;

import java.util.ArrayList;
import java.util.List;

public class PopDialog extends Dialog {



    /**
     * The window background is made transparent so only the inflated layout's own background shows
     * around the content.
     */
    public PopDialog(Context context, int themeResId) {
        super(context, themeResId);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private View contentView;
        /**
         * A null text hides that button in create(); a listener may be null, in which case the
         * button is shown but this code attaches no click handler.
         */
        private String okText, cancelText;
        private OnClickListener okListener,cancelListener;

        /**
         * The layout must contain views with the ids pop_dialog_title, pop_dialog_ok,
         * pop_dialog_cancle and pop_dialog_content, because create() looks each one up and calls
         * methods on it without a null check.
         */
        private int layoutRes = R.layout.pop_dialog;


        /**
         * This is reassigned by every create() call, so it only refers to the view of the most
         * recently created dialog.
         */
        private View dialogView;


        public Builder(Context context) {
            this.context = context;
        }


        /**
         * 设置标题
         */
        public Builder setTitle(String v) {
            this.title = v;
            return this;
        }

        /**
         * Only null hides the button: passing "" keeps the cancel button visible with a blank
         * label.
         */
        public Builder setCancelButton(String text,
                                       OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public Builder setOkButton(String text,
                                   OnClickListener listener) {
            this.okText = text;
            this.okListener = listener;
            return this;
        }

        /**
         * Each step below either fills a part of the layout or sets it to GONE, so the views that
         * remain visible are exactly the parts that were configured.
         */
        public PopDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PopDialog dialog = new PopDialog(context, R.style.curDialog);
            dialogView = inflater.inflate(layoutRes, null);
            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The title uses isEmpty, so both null and "" hide it, unlike the buttons, which are
            // hidden only on null.
            if (TextUtils.isEmpty(title)) {
                dialogView.findViewById(R.id.pop_dialog_title).setVisibility(View.GONE);
            } else {
                ((TextView) dialogView.findViewById(R.id.pop_dialog_title)).setText(title);
            }
            List<Button> list = new ArrayList<>();
            //确定按钮
            if (okText != null) {
                Button okButton = (Button) dialogView.findViewById(R.id.pop_dialog_ok);
                okButton.setText(okText);
                list.add(okButton);
                // Without a listener no click handler is set here, so tapping the button neither
                // calls anything nor dismisses the dialog.
                if (okListener != null) {
                    ((Button) dialogView.findViewById(R.id.pop_dialog_ok))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The listener runs before dismiss(), so it still sees the
                                    // dialog while it is showing.
                                    okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                dialogView.findViewById(R.id.pop_dialog_ok).setVisibility(View.GONE);
            }
            //取消按钮
            if (cancelText != null) {
                Button cancelButton = (Button) dialogView.findViewById(R.id.pop_dialog_cancle);
                cancelButton.setText(cancelText);
                list.add(cancelButton);
                if (cancelListener != null) {
                    ((Button) dialogView.findViewById(R.id.pop_dialog_cancle))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                dialogView.findViewById(R.id.pop_dialog_cancle).setVisibility(View.GONE);
            }
            //内容
            if (!TextUtils.isEmpty(content)) {
                TextView textView = (TextView) dialogView.findViewById(R.id.pop_dialog_content);
                // Only text containing "font color" is parsed as HTML; other markup, such as
                // "<b>hi</b>", is shown literally.
                if (content.contains("font color")) {
                    textView.setText(Html.fromHtml(content));
                } else {
                    textView.setText(content);

                }
                // The size is applied in raw pixels, and any value of 0 or less keeps the size set
                // in the layout.
                if (textSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                // A positive gravity always wins; otherwise the default gravity below is applied
                // only when the text occupies a single line.
                if (gravity > 0)
                    textView.setGravity(gravity);
                else if (textView.getLineCount() == 1)
                //只有一行时的默认对齐方式
                {
                    textView.setGravity(4);
                }
            } else if (TextUtils.isEmpty(content)) {
                dialogView.findViewById(R.id.pop_dialog_content)
                        .setVisibility(View.GONE);
            } else {
                //添加其他contentView
                if (contentView != null) {

                    ((LinearLayout) dialogView.findViewById(R.id.pop_dialog_content_ll)).removeAllViews();
                    ((LinearLayout) dialogView.findViewById(R.id.pop_dialog_content_ll)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

            }

            // The same configured dialogView is set as the dialog's content before the dialog is
            // returned, so its visible parts match the choices made above.
            dialog.setContentView(dialogView);
            return dialog;
        }

        /**
         * Defaults to 0, which create() treats as "keep the layout's text size".
         */
        private float textSize;

        /**
         * Defaults to 0, which create() treats as "no explicit gravity".
         */
        private int gravity;


    }

}
