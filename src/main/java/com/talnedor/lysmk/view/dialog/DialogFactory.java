/*
 * AlertDialogBuilder collects settings in fields; many setters are aliases writing the same field,
 * where the last call wins. create inflates layout_dialog_alert and shows the title only when
 * non-empty and the message when non-null. The content is a given view or, failing that, an
 * inflated layout. setUpButton then wires the left and right buttons and the bar and divider
 * follow them. Every create call builds a new Dialog from the current fields, so settings must be
 * made before it.
 */
package com.talnedor.lysmk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;

/**
 * The app's alert dialogs: title, message or custom content, and up to two buttons (left =
 * negative, right = positive). A button is shown once any of its texts or listeners is set;
 * a click dismisses the dialog and then calls the listener.
 */
public class DialogFactory {

    /** Fills a content layout after it is inflated. */
    public interface ViewBinder {
        /**
         * Called after the inflated view has been added to the content frame.
         */
        void bindView(View view);
    }

    public static class AlertDialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private int messageGravity = Gravity.CENTER;
        private View contentView;
        private ViewGroup.LayoutParams contentParams;
        private int contentLayout;
        private ViewBinder binder;
        /**
         * Set by any text or listener setter and never cleared, so a button once requested appears
         * in every later create.
         */
        private boolean positiveShown;
        private boolean negativeShown;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Fallback used by any shown button that has no listener of its own.
         */
        private DialogInterface.OnClickListener listener;
        private Drawable positiveBackground;
        private Drawable negativeBackground;
        /**
         * Null means the button keeps the colour from the layout.
         */
        private Integer buttonTextColor;
        /**
         * When false, create also turns off cancelling by an outside touch, whatever
         * canceledOnTouchOutside says.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Alias of setMessage.
         */
        public void setContent(String content) {
            setMessage(content);
        }

        public void setGravity(int gravity) {
            this.messageGravity = gravity;
        }

        public void setMessageGravity(int gravity) {
            setGravity(gravity);
        }

        /**
         * A view set here wins over setContentView in create. Null params add the view with the
         * frame's defaults.
         */
        public void setView(View view, ViewGroup.LayoutParams params) {
            this.contentView = view;
            this.contentParams = params;
        }

        /**
         * A layoutId of 0 means no layout; it is used only when no view was set.
         */
        public void setContentView(int layoutId, ViewBinder binder) {
            this.contentLayout = layoutId;
            this.binder = binder;
        }

        /**
         * A null or empty text still shows the button, labelled with the default affirm string.
         */
        public void setPositiveText(String text) {
            positiveShown = true;
            positiveText = text;
        }

        public void setPositiveButton(String text) {
            setPositiveText(text);
        }

        public void setRightButtonText(String text) {
            setPositiveText(text);
        }

        /** Single-button dialogs: the one button is the positive one. */
        public void setButtonText(String text) {
            setPositiveText(text);
        }

        /**
         * Even a null listener shows the button; a click then only dismisses unless setListener
         * gave a fallback.
         */
        public void setPositiveButton(DialogInterface.OnClickListener l) {
            positiveShown = true;
            positiveListener = l;
        }

        public void setPositiveListener(DialogInterface.OnClickListener l) {
            setPositiveButton(l);
        }

        public void setRightButtonListener(DialogInterface.OnClickListener l) {
            setPositiveButton(l);
        }

        public void setButtonListener(DialogInterface.OnClickListener l) {
            setPositiveButton(l);
        }

        public void setNegativeText(String text) {
            negativeShown = true;
            negativeText = text;
        }

        public void setNegativeButton(String text) {
            setNegativeText(text);
        }

        public void setCancelText(String text) {
            setNegativeText(text);
        }

        public void setLeftButtonText(String text) {
            setNegativeText(text);
        }

        public void setNegativeButton(DialogInterface.OnClickListener l) {
            negativeShown = true;
            negativeListener = l;
        }

        /** Listener of every shown button that has none of its own. */
        public void setListener(DialogInterface.OnClickListener l) {
            listener = l;
        }

        /**
         * Same field as setRightButtonBackground; both style the positive, right button.
         */
        public void setButtonBackground(Drawable drawable) {
            positiveBackground = drawable;
        }

        public void setRightButtonBackground(Drawable drawable) {
            positiveBackground = drawable;
        }

        public void setLeftButtonBackground(Drawable drawable) {
            negativeBackground = drawable;
        }

        public void setButtonTextColor(int color) {
            buttonTextColor = color;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
        }

        public Dialog build() {
            // Same as create: each call returns a new dialog.
            return create();
        }

        public Dialog create() {
            final Dialog dialog = new Dialog(context, R.style.POSPassportDialog);
            // Inflated without a parent, so layout parameters declared on the XML root are not
            // applied.
            View root = LayoutInflater.from(context).inflate(R.layout.layout_dialog_alert, null);
            TextView titleView = (TextView) root.findViewById(R.id.dialog_title);
            TextView messageView = (TextView) root.findViewById(R.id.dialog_message);
            FrameLayout content = (FrameLayout) root.findViewById(R.id.dialog_content);
            // Otherwise the title and message keep the visibility set in the layout.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            if (message != null) {
                messageView.setText(message);
                messageView.setGravity(messageGravity);
                messageView.setVisibility(View.VISIBLE);
            }
            if (contentView != null) {
                if (contentParams != null) {
                    content.addView(contentView, contentParams);
                } else {
                    content.addView(contentView);
                }
                content.setVisibility(View.VISIBLE);
            } else if (contentLayout != 0) {
                // Inflating against the frame without attaching keeps the layout's own parameters;
                // the view is added explicitly before the binder runs.
                View view = LayoutInflater.from(context).inflate(contentLayout, content, false);
                content.addView(view);
                content.setVisibility(View.VISIBLE);
                if (binder != null) {
                    binder.bindView(view);
                }
            }
            Button left = (Button) root.findViewById(R.id.dialog_btn_left);
            Button right = (Button) root.findViewById(R.id.dialog_btn_right);
            // Left is the negative button, falling back to the cancel string; right is the
            // positive one, falling back to affirm.
            setUpButton(dialog, left, negativeShown, negativeText, context.getString(R.string.cancel),
                    negativeListener, negativeBackground, DialogInterface.BUTTON_NEGATIVE);
            setUpButton(dialog, right, positiveShown, positiveText, context.getString(R.string.affirm),
                    positiveListener, positiveBackground, DialogInterface.BUTTON_POSITIVE);
            // The divider shows only with both buttons; the bar shows with either.
            root.findViewById(R.id.dialog_btn_divider).setVisibility(
                    negativeShown && positiveShown ? View.VISIBLE : View.GONE);
            root.findViewById(R.id.dialog_btn_bar).setVisibility(
                    negativeShown || positiveShown ? View.VISIBLE : View.GONE);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            // An outside touch cancels only when the dialog is cancelable at all.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            return dialog;
        }

        private void setUpButton(final Dialog dialog, Button button, boolean shown, String text, String defaultText,
                                 DialogInterface.OnClickListener own, Drawable background, final int which) {
            if (!shown) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setVisibility(View.VISIBLE);
            // An empty text falls back to the default label as well as null.
            button.setText(TextUtils.isEmpty(text) ? defaultText : text);
            if (background != null) {
                button.setBackground(background);
            }
            if (buttonTextColor != null) {
                button.setTextColor(buttonTextColor);
            }
            // A button's own listener wins over the fallback. It is picked now, so setter calls
            // after create do not affect a built dialog.
            final DialogInterface.OnClickListener l = own != null ? own : listener;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed, not cancelled, before the listener runs, so an
                    // OnCancelListener is not triggered by button clicks.
                    dialog.dismiss();
                    if (l != null) {
                        // which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so one shared listener can
                        // tell the buttons apart.
                        l.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
