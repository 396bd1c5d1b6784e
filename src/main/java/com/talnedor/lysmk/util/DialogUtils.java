/*
 * Static helpers that build and show the app's dialogs and toasts. Most methods either inflate a
 * layout into a Dialog in the POSPassportDialog style or go through
 * DialogFactory.AlertDialogBuilder. They fill texts, falling back to string resources when a label
 * is empty, and wire buttons to small listener classes that get the dialog and the caller's
 * callback. The loading dialog is the only shared state: progressDialog holds it from
 * showLoadingDialog until dismissLoadingDialog, and ProgressDialog2 listens on the event bus for
 * the LoginStateEvent that dismissal posts.
 */
package com.talnedor.lysmk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.mine.NotificationDetailActivity;
import com.talnedor.lysmk.app.callback.CallbackHandler;
import com.talnedor.lysmk.app.callback.SimpleCallback;
import com.talnedor.lysmk.model.PushNotificationData;
import com.talnedor.lysmk.model.event.LoginStateEvent;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.lysmk.view.PickerDialog;
import com.talnedor.lysmk.view.WheelView;
import com.talnedor.lysmk.view.dialog.BasicDialog;
import com.talnedor.lysmk.view.dialog.DialogFactory;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UmsStringUtils;
import com.talnedor.opensdk.weex.module.UmsXmsmkModule;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DialogUtils {

    /**
     * Holds one loading dialog at a time; while non-null, further show calls return early, until
     * dismissLoadingDialog sets it back to null.
     */
    public static ProgressDialog2 progressDialog = null;

    /**
     * Bare dialog in the POSPassportDialog style; the caller sets its content and shows it.
     */
    public static Dialog newDialog(Context context) {
        return new Dialog(context, R.style.POSPassportDialog);
    }

    private static View inflateNormalDialogView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_dialog_normal, null);
    }

    /**
     * Expects payDialog to already hold a content view with the ids title, btn_close, pay_prompt,
     * pay_prompt1 and tv_money. The close button goes through CallbackDismissClickListener with
     * handler, and pay_prompt1 is made visible only for a non-empty promptInfo.
     */
    public static void showPaymentDialog(Context cotext, Dialog payDialog, ClearEditText edit, int theme, String title,
                                         String promptInfo, String prompt, String money, int h, CallbackHandler handler) {

        payDialog.setCanceledOnTouchOutside(false);
        ((TextView) payDialog.findViewById(R.id.title)).setText(title);

        ((ImageButton) payDialog.findViewById(R.id.btn_close)).setOnClickListener(new CallbackDismissClickListener(payDialog,handler));
        TextView payPrompt = (TextView) payDialog.findViewById(R.id.pay_prompt);
        TextView payPrompt1 = (TextView) payDialog.findViewById(R.id.pay_prompt1);
        if (!TextUtils.isEmpty(promptInfo)) {
            payPrompt1.setVisibility(View.VISIBLE);
            payPrompt1.setText(promptInfo);
        }
        payPrompt.setText(prompt);
        ((TextView) payDialog.findViewById(R.id.tv_money)).setText(money);
        // Offsets the window vertically by -h dp, converted to pixels, before show(); e.g. h = 40
        // sets y to minus the pixel size of 40 dp, with x reset to 0.
        WindowManager.LayoutParams p = payDialog.getWindow().getAttributes();
        p.x = 0;
        p.y = -DensityUtils.dip2px(cotext, h);
        payDialog.onWindowAttributesChanged(p);


        payDialog.show();
    }


    /**
     * Builds one cell of a horizontal button row: width 0 with weight 1 splits the row evenly with
     * sibling buttons. The text colors come from SelectorUtils, with orange for the first two
     * arguments and gray_b4 for the third.
     */
    private static Button createBottomButton(Context context, String text) {
        Button btn = new Button(context);
        btn.setBackgroundResource(R.drawable.bg_gravy_bottom_corners);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        btn.setLayoutParams(params);
        btn.setGravity(Gravity.CENTER);
        Resources res = context.getResources();
        int color = res.getColor(R.color.orange);
        int disabledColor = res.getColor(R.color.gray_b4);
        btn.setTextColor(SelectorUtils.createColorStateList(color, color, disabledColor));
        btn.setText(text);
        btn.setTextSize(14);
        return btn;
    }


    /**
     * touchMode 1 keeps outside touches from cancelling the dialog; flag controls whether Back
     * cancels it.
     */
    public static void showLoadingDialog(Context context, String msg, boolean flag) {
        showLoadingDialogWithTouchMode(context, msg, flag, 1);
    }

    public static void showLoadingDialogWithTouchMode(Context context, String msg, boolean flag, int touchMode) {
        // Don't start a new loading dialog while the current one is still showing.
        if (progressDialog != null)
            return;

        // A null context, or an Activity that is already finishing, gets no dialog, and
        // progressDialog stays null so a later call can try again.
        if ((context != null)
                && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            progressDialog = new ProgressDialog2(context, msg, flag, touchMode);
            progressDialog.show();
        }
    }

    /**
     * 隐藏loading提示框
     */
    public static void dismissLoadingDialog() {


        // dismiss() runs only while the owning Activity is neither finishing nor destroyed. The
        // dialog's context wraps that Activity, so getBaseContext reaches it; a context that is
        // not an Activity is dismissed directly.
        if (progressDialog != null && progressDialog.isShowing()) {
            Context baseContext = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        }
        // Posted on every call, even when nothing was showing; any ProgressDialog2 still
        // registered on the bus cancels itself in onEventMainThread.
        UmsEventBusUtils.post(new LoginStateEvent());
        // Cleared last so the next showLoadingDialog call creates a fresh dialog.
        progressDialog = null;
    }

    public static void showToast(Context context, String msg) {
        // Blank messages are ignored, so no empty toast appears.
        if (UmsStringUtils.isBlank(msg))
            return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loading dialog with a looping animation and an optional message. cancelable governs the Back
     * key, touchMode 1 blocks cancel by outside touch, and it is registered on the event bus only
     * while attached to a window.
     */
    public static class ProgressDialog2 extends Dialog {
        private Context context;
        private String message;
        private TextView messageView;
        private ImageView progressBar;
        private boolean cancelable = true;
        private int touchMode = 0;

        public ProgressDialog2(Context context, String msg, boolean flag, int touchMode) {
            super(context, R.style.dialog_transparent_bg_theme);
            this.message = msg;
            this.context = context;
            this.cancelable = flag;
            this.touchMode = touchMode;
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Paired with unregister in onDetachedFromWindow, so only a dialog on screen receives
            // LoginStateEvent.
            UmsEventBusUtils.register(this);
        }

        @Override
        public void onBackPressed() {
            // Because super is not called, Back does nothing when cancelable is false.
            if (cancelable && isShowing()) { // 使Dialog可取消
                cancel();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // An empty message selects the layout without text, and messageView then stays null.
            if (TextUtils.isEmpty(message)) {
                setContentView(R.layout.layout_dialog_progress_notext);
            } else {
                setContentView(R.layout.layout_dialog_progress);
                messageView = (TextView) this.findViewById(R.id.msg);
                messageView.setText(message);
            }

            progressBar = (ImageView) this.findViewById(R.id.progress_bar);
            progressBar.setImageResource(R.drawable.loading_animation);
            // The cast requires loading_animation to be an animation-list drawable; start() begins
            // its frame loop.
            AnimationDrawable animationDrawable = (AnimationDrawable) progressBar.getDrawable();
            animationDrawable.start();

            // Only touchMode 1 turns off cancel by outside touch; any other value keeps the Dialog
            // default.
            if (touchMode == 1) {
                this.setCanceledOnTouchOutside(false);
            }
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            UmsEventBusUtils.unregister(this);
        }

        /**
         * Receives the LoginStateEvent posted by dismissLoadingDialog and cancels this dialog.
         */
        public void onEventMainThread(LoginStateEvent event) {
            cancel();
        }
    }

    /**
     * Shows a wheel picker pinned to the bottom edge, with confirm and cancel actions; a null or
     * empty list shows nothing.
     */
    public static void showSingleSelectDialog(final UmsXmsmkModule xmsmkModule, ArrayList<String> items, Context context, final JSCallback callbackContext) {
        if (items == null || items.size() == 0) {
            return;
        }
        final PickerDialog mCameraDialog = new PickerDialog(context, R.style.POSPassportDialog);
        mCameraDialog.setCanceledOnTouchOutside(false);
        // A one-element array, so the wheel listener and the confirm listener get the same mutable
        // slot. It starts at the first item, matching setSeletion(0), so confirming without
        // scrolling reports items.get(0).
        final String[] selectValue = new String[1];
        selectValue[0] = items.get(0);

        View singleSelectBackUpView = LayoutInflater.from(context).inflate(R.layout.pop_single_select, null);
        TextView cancle = (TextView) singleSelectBackUpView.findViewById(R.id.tv_select_cancel);
        TextView confirm = (TextView) singleSelectBackUpView.findViewById(R.id.tv_select_confirm);

        final WheelView mainWcv = (WheelView) singleSelectBackUpView.findViewById(R.id.main_wv);
        mainWcv.setOffset(2);
        mainWcv.setItems(items);
        mainWcv.setSeletion(0);


        final ArrayList<String> finalList = items;
        mainWcv.setOnWheelViewListener(new ItemSelectBinder(selectValue, finalList));


        mCameraDialog.setContentView(singleSelectBackUpView);
        cancle.setOnClickListener(new DismissClickListener(mCameraDialog));

        // Confirm hands the shared selection to ResultConfirmClickListener, together with
        // xmsmkModule, callbackContext and the dialog.
        confirm.setOnClickListener(new ResultConfirmClickListener(selectValue, xmsmkModule, callbackContext, mCameraDialog));

        mCameraDialog.show();
        // Window attributes are adjusted after show(): zero decor padding, full width, content
        // height, gravity at the bottom.
        Window mCameraWindow = mCameraDialog.getWindow();
        if (mCameraWindow != null) {
            View window = mCameraWindow.getDecorView();
            window.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = mCameraWindow.getAttributes();
            if (wl != null) {
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.gravity = Gravity.BOTTOM;
                mCameraWindow.setAttributes(wl);
            }
        }


    }


    /**
     * Shows one button per entry of btnText, up to three. The first gets
     * RunnableDismissClickListener, the second CancelClickListener and the third
     * ConfirmClickListener, all built with the same result, onConfirm and dialog.
     */
    public static void showMultiButtonDialog(Context context, boolean flag, String title, String content,
                                             String[] btnText, final AtomicInteger result, final Runnable onConfirm) {
        final Dialog dialog = new Dialog(context, R.style.POSPassportDialog);

        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.open_common_dialog);

        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.content)).setText(content);

        Button btn1 = (Button) dialog.findViewById(R.id.btn_prompt_first);
        Button btn2 = (Button) dialog.findViewById(R.id.btn_prompt_second);
        Button btn3 = (Button) dialog.findViewById(R.id.btn_prompt_third);
        View line1 = dialog.findViewById(R.id.line_first);
        View line2 = dialog.findViewById(R.id.line_second);
        // i <= 2 caps the loop at three buttons; e.g. a btnText of length 2 shows btn1, btn2 and
        // line_first, while btn3 and line_second keep the layout's own visibility.
        for (int i = 0; i < btnText.length && i <= 2; ++i) {
            switch (i) {
                case 0:
                    btn1.setText(btnText[0]);
                    btn1.setOnClickListener(new RunnableDismissClickListener(result, onConfirm, dialog));
                    btn1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    btn2.setText(btnText[1]);
                    btn2.setOnClickListener(new CancelClickListener(result, onConfirm, dialog));
                    btn2.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    btn3.setText(btnText[2]);
                    btn3.setOnClickListener(new ConfirmClickListener(result, onConfirm, dialog));
                    btn3.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    break;
            }
        }
        dialog.show();
    }

    /**
     * horizontal is applied as the gravity of the content text. An empty title hides the title
     * view, and empty button labels fall back to R.string.cancel and R.string.ok.
     */
    public static void showCopyDialog(Context context, String title, String content, String sureBtn, String cancleBtn,
                                      int horizontal, final CallbackHandler succCallback, final CallbackHandler failCallback) {

        final Dialog dialog = new Dialog(context, R.style.POSPassportDialog);
        dialog.setContentView(R.layout.common_dialog_copy);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        TextView contentView = (TextView) dialog.findViewById(R.id.content);
        contentView.setText(content);
        contentView.setGravity(horizontal);
        Button cancleButton = (Button) dialog.findViewById(R.id.btn_cancel);
        cancleButton.setText(TextUtils.isEmpty(cancleBtn) ? context.getString(R.string.cancel) : cancleBtn);
        // Key events, Back included, go through DialogBackKeyListener.
        dialog.setOnKeyListener(new DialogBackKeyListener(dialog));
        // The cancel button reports through failCallback.
        cancleButton.setOnClickListener(new ConfirmCallbackClickListener(dialog, failCallback));

        Button copy = (Button) dialog.findViewById(R.id.btn_ok);
        copy.setText(TextUtils.isEmpty(sureBtn) ? context.getString(R.string.ok) : sureBtn);
        // The ok button reports through succCallback.
        copy.setOnClickListener(new CancelCallbackClickListener(dialog, succCallback));
        dialog.show();
    }

    public static void showAlertDialog(Activity activity, String msg, DialogInterface.OnClickListener callback) {
        // The positive button runs callback; the negative button is set with a null listener.
        DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(activity);

        builder.setMessage(msg);
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveButton(callback);
        builder.setNegativeButton((DialogInterface.OnClickListener) null);
        builder.create().show();
    }


    /**
     * 警告提示Dialog
     *
     * @param context          上下文
     * @param msg              显示内容
     * @param positiveListener "确认"按钮事件
     */
    public static void showAlertDialogWithButtons(Activity context, String msg,
                                                  DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener cancelListener, boolean isCancelable) {
        DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(context);
        builder.setMessage(msg);
        builder.setGravity(Gravity.CENTER);
        // isCancelable here only controls dismissal by outside touch; the two listeners go to the
        // positive and negative buttons.
        builder.setCanceledOnTouchOutside(isCancelable);
        builder.setPositiveButton(positiveListener);
        builder.setNegativeButton(cancelListener);
        builder.create().show();
    }

    /**
     * The ok, cancel and not_show_again views each get their own listener, built from the same
     * callback and dialog. isCancelable is passed to setCancelable.
     */
    public static void showVersionDialog(Context context, String versionName, String showUpdate, final String sureBtn,
                                         final String cancldBtn, boolean isCancelable, final SimpleCallback callback) {


        final Dialog dialog = new Dialog(context, R.style.POSPassportDialog);
        dialog.setContentView(R.layout.show_version_dialog);
        dialog.setCancelable(isCancelable);
        dialog.show();
        TextView appVersion = (TextView) dialog.findViewById(R.id.app_version);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
        TextView btnCancle = (TextView) dialog.findViewById(R.id.btn_cancle);
        TextView notShowAgain = (TextView) dialog.findViewById(R.id.not_show_again);
        TextView content = (TextView) dialog.findViewById(R.id.content);


        appVersion.setText(versionName);
        // An empty update text shows as blank; empty button labels fall back to R.string.ok and
        // R.string.cancle.
        content.setText(TextUtils.isEmpty(showUpdate) ? "" : showUpdate);
        btnOk.setText(TextUtils.isEmpty(sureBtn) ? context.getString(R.string.ok) : sureBtn);
        btnCancle.setText(TextUtils.isEmpty(cancldBtn) ? context.getString(R.string.cancle) : cancldBtn);
        btnOk.setOnClickListener(new ActionDismissClickListener(callback, dialog));
        btnCancle.setOnClickListener(new ActionCancelClickListener(callback, dialog));
        notShowAgain.setOnClickListener(new ToggleActionOnClickListener(callback, dialog));

    }

    // 单个确定按钮对话框
    public static void showSingleButtonDialog(Context context, String contentText, String getString, boolean b, final SimpleCallback callback) {

        // One ok button and no title. An empty label falls back to R.string.ok, the click goes
        // through OptionalActionClickListener with callback, and b is passed to setCancelable.
        final Dialog dialog = new Dialog(context, R.style.POSPassportDialog);
        dialog.setContentView(R.layout.dialog_single_button_no_title);
        dialog.setCancelable(b);
        dialog.show();
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        content.setText(TextUtils.isEmpty(contentText) ? "" : contentText);
        btnOk.setText(TextUtils.isEmpty(getString) ? context.getString(R.string.ok) : getString);
        btnOk.setOnClickListener(new OptionalActionClickListener(callback, dialog));

    }

    /**
     * Returns the dialog already shown, so the caller can reach the views of its layout or dismiss
     * it later; the ok button goes through ToggleActionClickListener.
     */
    public static Dialog showSingleButtonViewDialog(Context context, String getString, boolean b, final SimpleCallback callback) {

        final Dialog dialog = new Dialog(context, R.style.POSPassportDialog);
        dialog.setContentView(R.layout.dialog_single_button_with_view);
        dialog.setCancelable(b);
        dialog.show();
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setText(TextUtils.isEmpty(getString) ? context.getString(R.string.ok) : getString);
        btnOk.setOnClickListener(new ToggleActionClickListener(callback, dialog));
        return dialog;
    }
    /**
     * 显示警告提示框
     *
     * @param context
     * @param msg           显示内容
     * @param isSuccess     标示是否为成功的提示
     * @param btnText       按钮文字
     * @param confirmAction 确认时的动作
     * @return
     */
    public static Dialog showWarningDialog(Context context, String msg, boolean isSuccess, String btnText, Runnable confirmAction) {
        // Builds the view before handing it to BasicDialog: one bottom button tagged
        // btn_confirmed, the warning content inflated into ll_content, and the success icon
        // swapped in when isSuccess is true.
        View mainView = DialogUtils.inflateNormalDialogView(context);

        LinearLayout btnLayout = (LinearLayout) mainView.findViewById(R.id.ll_btnLayout);
        Button btnConfirm = createBottomButton(context, btnText);
        btnConfirm.setTag("btn_confirmed");
        btnLayout.addView(btnConfirm);

        LinearLayout contentView = (LinearLayout) mainView.findViewById(R.id.ll_content);
        LayoutInflater.from(context).inflate(R.layout.layout_dialog_warmming, contentView);
        if (isSuccess) {
            ImageView icon = (ImageView) contentView.findViewById(R.id.iv_iconWarmming);
            icon.setImageResource(R.drawable.icon_wramming_ok);
        }
        TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_info);
        tvMsg.setText(msg);

        return new BasicDialog(context, mainView, null, confirmAction);
    }

    /**
     * 显示确认对话框
     *
     * @param activity
     * @param msg              消息
     * @param btnText          确认按钮文字
     * @param positiveListener 确认按钮的回调
     * @param isCancelable     是否可以外部点击取消
     */
    public static void showConfirmDialog(Activity activity, String msg, String btnText,
                                         DialogInterface.OnClickListener positiveListener, boolean isCancelable) {
        DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(activity);

        builder.setMessage(msg);
        // A label that CommonUtils2.isNullString reports as null falls back to R.string.affirm.
        builder.setPositiveText(CommonUtils2.isNullString(btnText) ? activity.getString(R.string.affirm) : btnText);
        builder.setPositiveButton(positiveListener);
        builder.setCanceledOnTouchOutside(isCancelable);
        builder.create().show();
    }

    /**
     * 显示确认对话框
     *
     * @param activity
     * @param msg              消息
     * @param confirmBtnText   确认按钮文字
     * @param cancelBtnText    取消按钮文字
     * @param positiveListener 确认按钮的回调
     * @param isCancelable     是否可以外部点击取消
     */
    public static void showTwoButtonDialog(Activity activity, String msg, String confirmBtnText, String cancelBtnText,
                                           DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean isCancelable) {
        DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(activity);

        builder.setMessage(msg);
        // Both labels fall back, to R.string.cancel and R.string.affirm, when
        // CommonUtils2.isNullString reports them as null.
        builder.setNegativeText(CommonUtils2.isNullString(cancelBtnText) ? activity.getString(R.string.cancel) : cancelBtnText);
        builder.setPositiveText(CommonUtils2.isNullString(confirmBtnText) ? activity.getString(R.string.affirm) : confirmBtnText);
        builder.setPositiveButton(positiveListener);
        builder.setNegativeButton(negativeListener);
        builder.setCanceledOnTouchOutside(isCancelable);
        builder.setGravity(Gravity.CENTER);
        builder.create().show();
    }

    /**
     * 显示取消确认对话框，默认「取消」「确认」
     *
     * @param activity
     * @param msg              消息
     * @param positiveListener 确认按钮的回调
     * @param negativeListener 取消按钮的回调
     */
    public static void showConfirmCancelDialog(Activity activity, String msg,
                                               DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(activity);

        builder.setMessage(msg);
        builder.setPositiveButton(positiveListener);
        builder.setNegativeButton(negativeListener);
        // Outside touches never dismiss this dialog, and the button labels are the builder's
        // defaults.
        builder.setCanceledOnTouchOutside(false);
        builder.setGravity(Gravity.CENTER);
        builder.create().show();
    }

    /**
     * 显示获取数据提示框(旋转动画)
     */
    public static Dialog showLoadingView(Activity context, boolean isCancelable, CharSequence msg) {
        // Only creates the dialog and never calls show(), so the caller must display it;
        // LoadingMessageBinder binds msg onto layout_loading.
        DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(context);
        builder.setCancelable(isCancelable);

        builder.setContentView(R.layout.layout_loading, new LoadingMessageBinder(msg));

        return builder.create();

    }

    /**
     * 显示网络连接提示框(旋转动画)
     */
    public static Dialog showConnectingDialog(Activity context, boolean isCancelable) {
        // Uses the connect_internet string as the message; like showLoadingView, it returns the
        // dialog without showing it.
        return showLoadingView(context, isCancelable, context.getString(R.string.connect_internet));
    }

    /**
     * 通知开关打开时弹框
     */
    public static void showPushNotificationDialog(final Context context, final PushNotificationData.MessageContent msgContent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.layout_dialog_public_notification, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.POSPassportDialog);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        TextView title = (TextView) view.findViewById(R.id.public_notify_title);
        TextView content = (TextView) view.findViewById(R.id.public_notify_content);

        // Title and content are set on the custom view before show(); the dialog is not
        // cancelable, so only its buttons close it.
        title.setText(msgContent.getTitle());
        content.setText(msgContent.getContent());

        alertDialog.setCancelable(false);
        alertDialog.show();
        // The buttons are looked up on alertDialog only after show(), once the dialog has
        // installed the custom view.
        NoDoubleClickButton tvShowDetail = (NoDoubleClickButton) alertDialog.findViewById(R.id.btn_show_detail);
        NoDoubleClickButton btnIgnore = (NoDoubleClickButton) alertDialog.findViewById(R.id.btn_ignore);

        tvShowDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismisses first, then opens NotificationDetailActivity with the msgId and
                // msgTypeId extras from msgContent.
                alertDialog.dismiss();
                Intent intentDetail = new Intent();
                intentDetail.putExtra("msgId", msgContent.getMsgId());
                intentDetail.putExtra("msgTypeId", msgContent.getMsgTypeId());
                intentDetail.setClass(context, NotificationDetailActivity.class);
                context.startActivity(intentDetail);
            }
        });
        btnIgnore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * 显示简单列表项选择框
     *
     * @param mItems   列表项
     * @param listener 点击事件监听
     */
    public static void showListDialog(Context context, String[] mItems,
                                      DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The same listener is given for both the item array and the adapter, which draws each row
        // with item_simple_list.
        builder.setItems(mItems, listener);
        builder.setAdapter(new ArrayAdapter<>(context, R.layout.item_simple_list,
                R.id.tv_item_simple_list, mItems), listener);

        AlertDialog alertDialog = builder.create();
        // The window styling is set before show() and makes the list full width at the bottom; the
        // list view is styled after show(), and the null checks skip any part that is missing.
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.white);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            window.setAttributes(wl);
        }
        alertDialog.show();

        ListView listView = alertDialog.getListView();
        if (listView != null) {
            // Dividers are gray_dc and 1 pixel high, with no padding and no footer divider.
            listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.gray_dc)));
            listView.setDividerHeight(1);
            listView.setPadding(0, 0, 0, 0);
            listView.setFooterDividersEnabled(false);
        }
    }

}
