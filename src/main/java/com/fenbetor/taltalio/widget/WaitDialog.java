/*
 * Shows a cancelable, centered waiting dialog whose content comes from the onepay_dialog_wait
 * layout resource. The constructor configures the window once through initView. Show and hide
 * requests are posted to the main looper and print any exception instead of throwing it. The back
 * key runs an optional custom callback or otherwise dismisses the dialog.
 */
package com.fenbetor.taltalio.widget;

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

import com.fenbetor.taltalio.R;

/**
 * 等待框
 */
public class WaitDialog extends BaseDialog {
	public interface ProgressDialogBack{
		void onBackPressed();
	}
	/**
	 * When set, this callback replaces the default dismiss on the back key.
	 */
	private ProgressDialogBack dialogBack;

	public WaitDialog(Context context){
		// Passes theme 0 to the two-argument constructor.
		this(context, 0);
	}

	public WaitDialog(Context context,int theme){
		super(context,theme);
		initView();
	}

	public void hideProgressDialog() {
		try{
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new Runnable() {
				public void run() {
					try {
						WaitDialog.this.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void initView() {
		// The window feature must be requested before setContentView, so this order has to be
		// kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFeatureDrawableAlpha(0, 0);
		setContentView(R.layout.onepay_dialog_wait);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		// Unlike the confirm dialog, this one can be closed by touching outside it or by the
		// standard cancel.
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		GradientDrawable mBgShape = new GradientDrawable();
		mBgShape.setColor(Color.parseColor("#00000000"));
		getWindow().setBackgroundDrawable(mBgShape);
		if (Build.VERSION.SDK_INT >= 14)
			getWindow().setDimAmount(0.5F);
	}

	public void onBackPressed() {
		if(dialogBack!=null){
			dialogBack.onBackPressed();
		}else{
			try {
				WaitDialog.this.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setCuOnBackPressed(ProgressDialogBack dialogBack){
		this.dialogBack = dialogBack;
	}

	/**
	 * Assigns the default display's pixel width, read through the given activity, to the window
	 * attributes' width field.
	 */
	public void setParams(Activity mActivity, int width) {
		ViewGroup.LayoutParams lp = getWindow().getAttributes();
		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		Rect localRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		lp.width = metric.widthPixels;
	}

	/**
	 * Posting to the main looper lets background threads request the dialog, and failures in show
	 * are only printed.
	 */
	public void showProgressDialog(){
		try{
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new Runnable() {
				public void run() {
					try {
						WaitDialog.this.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
