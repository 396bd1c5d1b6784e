/*
 * Builds bottom-anchored, full-width choice dialogs from the item_dialog layout and reports the
 * tapped row to the caller's OnItemClickListener as an integer code. Both show methods take the
 * same path: store the listener, inflate, create the dialog and register clearOnDismiss, fill or
 * hide rows from the titles, show, widen the window, then attach click handlers. Each click
 * handler uses the listener and dialog captured for its own call rather than the shared fields, so
 * a later show does not redirect the buttons of an earlier dialog.
 */
package com.pelnetro.citizencloud.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnetro.citizencloud.xiamenregister.R;

/**
 * Shows choice dialogs pinned to the screen bottom. The singleton keeps only the latest dialog,
 * its views and its listener, replacing them on each show and dropping them when it is dismissed.
 */
public class DialogHelper {
    private TextView titleFirst;
    private TextView titleSecond;
    private TextView titleThird;
    private TextView titleFourth;
    private Dialog dialog;

    private static DialogHelper instance;
    OnItemClickListener listener;


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a helper.
     */
    public static DialogHelper getInstance() {

        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The shared fields are cleared only if the dismissed dialog is still the latest one. If an
     * older dialog closes after a newer show, dialog == shown is false and the newer dialog's
     * views and listener are kept.
     */
    private void clearOnDismiss(final Dialog shown) {
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                    titleFirst = null;
                    titleSecond = null;
                    titleThird = null;
                    titleFourth = null;
                    listener = null;
                }
            }
        });
    }
    /**
     * 三个按钮的dialog
     */
    public void showThreeItemDialog(Context mContext, String titleOne, String titleTwo, String titleThree,final OnItemClickListener listener) {

        // The final parameter shadows the field. The field holds the shared state, while the click
        // handlers below call the parameter.
        this.listener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog, null);
        // The dialog is assigned to both the field and a final local, so each handler dismisses
        // this exact dialog even after the field is replaced or cleared.
        final Dialog dialog = this.dialog = new Dialog(mContext, R.style.mydialognew);
        // The listener is registered before show, so every dismissal of this dialog clears the
        // helper's references.
        clearOnDismiss(dialog);
        titleFirst = (TextView) view.findViewById(R.id.tv_first_title);
        titleSecond = (TextView) view.findViewById(R.id.tv_second_title);
        View line = view.findViewById(R.id.line);
        titleThird = (TextView) view.findViewById(R.id.tv_third_title);

        // An empty or null title leaves the layout's own text in the first two rows. Only the
        // third row, together with its divider, is hidden when its title is empty.
        if(!TextUtils.isEmpty(titleOne)){
            titleFirst.setText(titleOne);
        }
        if(!TextUtils.isEmpty(titleTwo)){
            titleSecond.setText(titleTwo);
        }
        if(!TextUtils.isEmpty(titleThree)){
            titleThird.setText(titleThree);
        }else {
            titleThird.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        view.requestFocus();
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(layoutParams);
        // setLayout is applied after show() and makes the window span the full width at its
        // content height.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // This form sends codes 1, 2 and 3 for the rows from top to bottom. The listener runs
        // before dismiss, while the helper's fields still point at this dialog.
        titleFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(1);
                dialog.dismiss();
            }
        });
        titleSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(2);
                dialog.dismiss();
            }
        });
        // A GONE row cannot be tapped, so code 3 arrives only when titleThree had text.
        titleThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(3);
                dialog.dismiss();
            }
        });
    }
    /**
     * 四个按钮的dialog
     */
    public void showFourItemDialog(Context mContext, String titleOne, String titleTwo, String titleThree, String titleFour,final OnItemClickListener listener) {

        this.listener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog, null);
        final Dialog dialog = this.dialog = new Dialog(mContext, R.style.mydialognew);
        clearOnDismiss(dialog);
        titleFirst = (TextView) view.findViewById(R.id.tv_first_title);
        titleSecond = (TextView) view.findViewById(R.id.tv_second_title);
        titleFourth = (TextView) view.findViewById(R.id.tv_four_title);
        View line = view.findViewById(R.id.line);
        View lin1 =view.findViewById(R.id.lin1);
        titleThird = (TextView) view.findViewById(R.id.tv_third_title);
        View line2 = view.findViewById(R.id.line2);

        // Unlike the three-item form, this one hides the first row and lin1 when titleOne is
        // empty, and it sets shown rows VISIBLE explicitly.
        if(!TextUtils.isEmpty(titleOne)){
            titleFirst.setText(titleOne);
            titleFirst.setVisibility(View.VISIBLE);
        }else {
            titleFirst.setVisibility(View.GONE);
            lin1.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(titleTwo)){
            titleSecond.setText(titleTwo);
        }
        if(!TextUtils.isEmpty(titleThree)){
            titleThird.setText(titleThree);
            titleThird.setVisibility(View.VISIBLE);
        }else {
            titleThird.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // The fourth row gets its text, visibility and colour only when titleFour has text.
        // Otherwise only line2 is hidden, and the row keeps whatever visibility the layout gives
        // it.
        if(!TextUtils.isEmpty(titleFour)){
            titleFourth.setText(titleFour);
            titleFourth.setVisibility(View.VISIBLE);
            titleFourth.setTextColor(mContext.getResources().getColor(R.color.black_opacity100));
            line2.setVisibility(View.VISIBLE);
        }else {
            line2.setVisibility(View.GONE);
        }


        view.requestFocus();
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        titleFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(1);
                dialog.dismiss();
            }
        });
        // This form sends codes 1, 3, 5 and 6 from top to bottom. Code 3 here means the second
        // row, but in showThreeItemDialog it means the third, so a shared listener must know which
        // dialog it answers.
        titleSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(3);
                dialog.dismiss();
            }
        });
        titleThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(5);
                dialog.dismiss();
            }
        });
        titleFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(6);
                dialog.dismiss();
            }
        });
    }


    /**
     * Receives the numeric code of the tapped row. Each show method decides which codes it can
     * send.
     */
    public interface OnItemClickListener {
        public void onItemClick(int choice);
    }
}
