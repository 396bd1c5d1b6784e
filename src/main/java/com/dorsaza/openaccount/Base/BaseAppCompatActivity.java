/*
 * Gives SDK screens a shared toolbar setup, a single message dialog whose confirm and cancel
 * clicks call back onConfirm and onCancel with a request code, toast helpers, and POST requests
 * whose results reach onSuccess or onFailure through ApiCallback. Lifecycle methods tie each
 * screen to OSignAppManager's static activity stack: onDestroy, or a back press on the last
 * remaining screen, stops the timer service and finishes the whole stack. A timeout broadcast does
 * the same after a toast.
 */
package com.dorsaza.openaccount.Base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsaza.openaccount.Activity.OSignActivateActivity;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.UI.LoadingDialog;
import com.dorsaza.openaccount.config.AppConfig;

import network.http.client.request.HttpMethod;
import network.http.client.request.RequestParams;

import org.json.JSONObject;

/**
 * Base for SDK screens. Each instance is pushed onto OSignAppManager's activity stack in onCreate and
 * listens for the timeout broadcast until onDestroy. Every key or touch event stamps
 * AppConfig.lastActiveTime.
 */
public class BaseAppCompatActivity
    extends Activity
{
    private TimeoutReceiver timeoutReceiver;
    /**
     * Only one dialog is kept; showDialog dismisses and replaces any earlier one.
     */
    private Dialog mDialog;

    private boolean isShowingDialog;

    protected TextView mToolbarTitle;

    protected LinearLayout mToolbarLeftLayout;
    protected ImageView mToolbarLeft;
    protected LinearLayout mToolbarRightLayout;
    protected ImageView mToolbarRight;

    /**
     * Requires the layout to contain the common toolbar ids. With rightListener true, the activity
     * itself must implement View.OnClickListener, or the cast throws ClassCastException; the left
     * button, when enabled, closes the screen with animation.
     */
    protected void initToolbar(String title, int leftResId, int rightResId, boolean leftListener, boolean rightListener)
    {
        mToolbarTitle = (TextView)findViewById(R.id.iou_common_toolbar_tv_title);
        mToolbarLeftLayout = (LinearLayout)findViewById(R.id.iou_common_toolbar_ly_left);
        mToolbarLeft = (ImageView)findViewById(R.id.iou_common_toolbar_im_left);

        mToolbarRightLayout = (LinearLayout)findViewById(R.id.iou_common_toolbar_ly_right);
        mToolbarRight = (ImageView)findViewById(R.id.iou_common_toolbar_im_right);

        mToolbarTitle.setText(title);
        // -1 keeps the layout's icon, 0 selects the default back icon
        if(-1 != leftResId)
        {
            if (leftResId == 0)
            {
                mToolbarLeft.setImageResource(R.mipmap.osign_ic_back_gray_36);
            }
            else
            {
                mToolbarLeft.setImageResource(leftResId);
            }
        }
        if(-1 != rightResId)
        {
            mToolbarRight.setImageResource(rightResId);
        }

        if (leftListener)
        {
            mToolbarLeftLayout.setOnClickListener(new BackClickListener(this));
        }
        if (rightListener)
        {
            mToolbarRightLayout.setOnClickListener((View.OnClickListener) this);
        }
    }

    protected void showHttpVerifyFail()
    {
        showToast(getString(R.string.common_http_verifyFail));
    }

    protected void registerTimeoutReceiver()
    {
        // The filter's action is the common_timeout string resource, the same value
        // TimeoutReceiver checks again in onReceive.
        IntentFilter intentFilter = new IntentFilter(getString(R.string.common_timeout));
        timeoutReceiver = new TimeoutReceiver();
        registerReceiver(timeoutReceiver, intentFilter);
    }

    public void closeWithAnimation()
    {
        Log.d("osignSDK", getLocalClassName() + " is finished on " + "BaseAppCompatActivity!");

        finish();
        // overridePendingTransition takes effect only right after finish or startActivity, which
        // is why it follows finish here.
        overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_fadeout);
    }

    public boolean dispatchKeyEvent(KeyEvent kEvent)
    {
        AppConfig.lastActiveTime = System.currentTimeMillis();
        return super.dispatchKeyEvent(kEvent);
    }

    public boolean dispatchTouchEvent(MotionEvent mEvent)
    {
        AppConfig.lastActiveTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(mEvent);
    }

    protected void hideLoading()
    {
        LoadingDialog.dismiss();
    }

    /**
     * With no dialog shown it only clears the flag.
     */
    protected void dismissDialog()
    {
        isShowingDialog = false;
        if (mDialog != null)
        {
            mDialog.dismiss();
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // An OSignActivateActivity always rebuilds the manager, replacing the shared
        // ContractDetail and instance; other screens build it only if none exists yet. The
        // activity stack itself is static and survives the rebuild.
        if ((this instanceof OSignActivateActivity)
                || (OSignAppManager.getInstance() == null))
        {
            OSignAppManager.init(getApplication());
        }

        OSignAppManager.getInstance().pushActivity(this);
        registerTimeoutReceiver();
    }

    protected void onDestroy()
    {
        // Pairs with the registration made in onCreate.
        unregisterReceiver(this.timeoutReceiver);
        LoadingDialog.dismiss();
        super.onDestroy();
        // This activity is still on the stack here, so a count of 1 means it is the last SDK
        // screen: the timer service stops and the stack is cleared. Otherwise it is only removed
        // from the stack.
        if (OSignAppManager.getInstance().getActivityCount() == 1) {
            OSignAppManager.getInstance().stopAppService();
        }
        else
        {
            OSignAppManager.getInstance().removeActivity(this);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent kEvent)
    {
        // Back on the last screen is consumed (returns true) and ends the SDK through
        // stopAppService instead of the default back handling; other keys, or back on other
        // screens, get normal handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (OSignAppManager.getInstance().getActivityCount() == 1))
        {
            OSignAppManager.getInstance().stopAppService();

            return true;
        }
        return super.onKeyDown(keyCode, kEvent);
    }

    protected void showMessage(String message)
    {
        // Shows the shared loading dialog with this text; hideLoading and onDestroy dismiss it.
        LoadingDialog.show(this, message);
    }

    public void startWithAnimation(Intent intent)
    {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_fadeout);
    }

    public void startForResultWithAnimation(Intent intent, int requestCode)
    {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_fadeout);
    }

    protected void showToast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showHttpFail()
    {
        showToast(getString(R.string.common_http_fail));
    }


    /**
     * Default for a response code other than "0000": the server message is toasted. Subclasses
     * override it to react per request code.
     */
    protected void onFailure(int reqCode, String status, String msg)
    {
        showToast(msg);
    }

    /**
     * Always a POST. The callback sends the same request once more after a connection reset.
     */
    protected void sendRequest(String url, RequestParams params, int reqCode)
    {
        // Results come back through ApiCallback as onSuccess with the decrypted data object, or as
        // onFailure, showHttpVerifyFail or showHttpFail; the loading dialog is hidden on every
        // failure path but not on success.
        OSignAppManager.getRequestManager().send(HttpMethod.POST, url, params, new ApiCallback(this, reqCode, url, params));
    }

    protected void showDialog(int requestCode, String title, String content, String confirmBtn, String cancelBtn)
    {
        // Any previous dialog is dismissed and dropped first, so repeated calls leave only the
        // newest dialog.
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
        isShowingDialog = true;
        mDialog = new Dialog(this, R.style.loading_dialog);
        // Not cancelable: the user has to use one of its buttons, which route to onConfirm or
        // onCancel.
        mDialog.setCancelable(false);
        mDialog.show();
        // Content is set after show(); the findViewById lookups below depend on this layout's ids.
        mDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.osign_ui_dialog_showmsg, null));
        // A null title, or one equal to AppConfig.pendingValue, keeps the layout's own text; the
        // same rule applies to the content and both buttons.
        if ((title != null) && (!title.equals(AppConfig.pendingValue)))
        {
            ((TextView)mDialog.findViewById(R.id.dialog_showmsg_tv_title)).setText(title);
        }
        if ((content != null) && (!content.equals(AppConfig.pendingValue)))
        {
            ((TextView)mDialog.findViewById(R.id.dialog_showmsg_tv_content)).setText(content);
        }
        // The cancel text is only considered when a confirm text is given; without confirm text,
        // both buttons keep their layout text and stay visible.
        if ((confirmBtn != null) && (!confirmBtn.equals(AppConfig.pendingValue)))
        {
            ((TextView)mDialog.findViewById(R.id.dialog_showmsg_tv_confirm)).setText(confirmBtn);
            if ((cancelBtn != null) && (!cancelBtn.equals(AppConfig.pendingValue)))
            {
                ((TextView)mDialog.findViewById(R.id.dialog_showmsg_tv_cancle)).setText(cancelBtn);
            }
            else
            {
                // no cancel button: hide it and let the confirm button fill the bottom
                mDialog.findViewById(R.id.dialog_showmsg_tv_cancle).setVisibility(8);
                mDialog.findViewById(R.id.dialog_showmsg_tv_confirm).setBackgroundResource(R.drawable.shape_r5_skyblue_bottom);
            }
        }
        mDialog.findViewById(R.id.dialog_showmsg_tv_confirm)
                .setOnClickListener(new ConfirmClickListener(this, requestCode));
        // Listeners are attached even to a hidden cancel button; both carry the request code so
        // one onConfirm or onCancel override can tell dialogs apart.
        mDialog.findViewById(R.id.dialog_showmsg_tv_cancle)
                .setOnClickListener(new CancelClickListener(this, requestCode));
    }

    /**
     * An override that does not call dismissDialog leaves the dialog open, since it is not
     * cancelable.
     */
    protected void onCancel(int requestCode)
    {
        dismissDialog();
    }

    /**
     * Called by ApiCallback only when the signature checks and the response code is "0000"; the
     * default ignores the data.
     */
    protected void onSuccess(int requestCode, JSONObject bodyObject) {}

    /**
     * Called by the dialog's confirm button; the default neither acts nor dismisses the dialog.
     */
    protected void onConfirm(int requestCode) {}

    class TimeoutReceiver
            extends BroadcastReceiver
    {
        TimeoutReceiver() {}

        public void onReceive(Context context, Intent intent)
        {
            // The action is checked against the same resource string before the toast is shown and
            // the whole SDK stack is finished.
            if (intent.getAction().equals(getResources().getString(R.string.common_timeout)))
            {
                showToast(getString(R.string.common_timeout_msg));
                OSignAppManager.getInstance().stopAppService();
            }
        }
    }
}
