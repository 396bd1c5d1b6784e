/*
 * Shows a modal notice dialog whose content is built entirely in code: a fixed title, a settable
 * message line, a divider and one confirm button on a rounded card. The constructors run
 * initTheme, which builds and installs the view tree through getLayout, and then initView, which
 * wires the confirm button. Show and hide requests are posted to the main looper, so callers may
 * use them from any thread. Pressing confirm notifies the registered listener and then dismisses
 * the dialog.
 */
package com.fenbetor.taltalio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.taltalio.drawab.OneBtnDialogBgShape;
import com.fenbetor.taltalio.utils.DensityUtil;

public class OneBtnDialog extends Dialog {
	public interface OnDialogClickListener{
		void onEnterClick();
	}
	
	/**
	 * Called only from the confirm button, before the dismiss is posted; when null the button
	 * simply dismisses.
	 */
	private OnDialogClickListener onDialogClickListener;
	
	public interface ProgressDialogBack{
		void onBackPressed();
	}
	/**
	 * When set, this callback takes over the back key completely and the dialog is not dismissed
	 * automatically.
	 */
	private ProgressDialogBack dialogBack;
	/**
	 * Both views are created inside getLayout, so they stay null until initTheme has run.
	 */
	private TextView mMsg,mSubmit;

	public OneBtnDialog(Context context){
		super(context,0);
		// The order matters: initTheme creates mSubmit through getLayout, and initView then
		// attaches a listener to it, so swapping the two calls would dereference null.
		initTheme();
		initView();
	}

	public OneBtnDialog(Context context,int theme){
		super(context,theme);
		initTheme();
		initView();
	}

	/**
	 * Wires the confirm button after the layout exists: the listener runs first, then the dialog
	 * hides.
	 */
	private void initView() {
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onDialogClickListener!=null)
					onDialogClickListener.onEnterClick();
				hideProgressDialog();
			}
		});
	}

	/**
	 * Builds a full-size vertical root that centers a 250dp-wide card (title, message, 1px
	 * divider, confirm button) plus an empty spacer, and stores the message and button views in
	 * fields for later use.
	 */
	public View getLayout() {
		LinearLayout mRoot = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
		mRoot.setLayoutParams(lp);
		mRoot.setGravity(Gravity.CENTER);
		mRoot.setOrientation(LinearLayout.VERTICAL);

		LinearLayout mLayout = new LinearLayout(getContext());
		// The width is a fixed 250dp converted to pixels, while the height wraps its content, so
		// long messages grow the card downward.
		LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(),250.0f), LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		mLayout.setLayoutParams(l2);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		OneBtnDialogBgShape mBgShape = new OneBtnDialogBgShape(getContext());

		mLayout.setBackgroundDrawable(mBgShape);

		TextView mTop = new TextView(getContext());
		LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		l3.topMargin = DensityUtil.dip2px(getContext(), 16.0f);
		mTop.setLayoutParams(l3);
		mTop.setText("温馨提示");
		mTop.setTextColor(Color.parseColor("#000000"));
		mTop.setTextSize(15.0f);

		mMsg = new TextView(getContext());
		LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		l4.leftMargin = DensityUtil.dip2px(getContext(), 10.0f);
		l4.rightMargin = DensityUtil.dip2px(getContext(), 10.0f);
		l4.topMargin = DensityUtil.dip2px(getContext(), 6.0f);
		mMsg.setLayoutParams(l4);
		mMsg.setTextColor(Color.parseColor("#000000"));
		mMsg.setTextSize(14.0f);

		View mLine = new View(getContext());
		LinearLayout.LayoutParams l5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		l5.topMargin = DensityUtil.dip2px(getContext(), 6.0f);
		mLine.setLayoutParams(l5);
		mLine.setBackgroundColor(Color.parseColor("#f0f1f6"));

		mSubmit = new TextView(getContext());
		LinearLayout.LayoutParams l6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mSubmit.setLayoutParams(l6);
		mSubmit.setGravity(Gravity.CENTER);
		mSubmit.setPadding(0, DensityUtil.dip2px(getContext(), 6.0f), 0, DensityUtil.dip2px(getContext(), 12.0f));
		mSubmit.setTextColor(Color.parseColor("#2fa1f2"));
		mSubmit.setTextSize(16.0f);
		mSubmit.setText("确认");

		View mSpllt = new View(getContext());
		// The root centers the card and this 60dp spacer as one group, so the card's center ends
		// up 30dp above the window's center.
		LinearLayout.LayoutParams l7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 60.0f));
		mSpllt.setLayoutParams(l7);

		mLayout.addView(mTop);
		mLayout.addView(mMsg);
		mLayout.addView(mLine);
		mLayout.addView(mSubmit);
		mRoot.addView(mLayout);
		mRoot.addView(mSpllt);
		return mRoot;
	}

	/**
	 * Posts the dismiss to the main looper, and any exception it throws is swallowed, so this can
	 * be called from any thread.
	 */
	public void hideProgressDialog() {
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			public void run() {
				try {
					OneBtnDialog.this.dismiss();
				} catch (Exception e) {
				}
			}
		});
	}

	public void initTheme() {
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of the content setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFeatureDrawableAlpha(0, 0);
		setContentView(getLayout());
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);
		// Touches outside and the default cancel are both disabled, but the overridden
		// onBackPressed below still handles the back key.
		setCancelable(false);
		GradientDrawable mBgShape = new GradientDrawable();
		mBgShape.setColor(Color.parseColor("#00000000"));
		// A fully transparent window background leaves only the card's own shape visible over the
		// 0.5 dim.
		getWindow().setBackgroundDrawable(mBgShape);
		if (Build.VERSION.SDK_INT >= 14)
			getWindow().setDimAmount(0.5F);
	}

	/**
	 * Runs the custom back callback if one is registered; otherwise it dismisses the dialog
	 * directly, whatever setCancelable says.
	 */
	public void onBackPressed() {
		if(dialogBack!=null){
			dialogBack.onBackPressed();
		}else{
			dismiss();
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void setCuOnBackPressed(ProgressDialogBack dialogBack){
		this.dialogBack = dialogBack;
	}
	/**
	 * Null or empty messages are ignored, so the previous text stays in place.
	 */
	public void setMsg(String message){
		if(!TextUtils.isEmpty(message)&&mMsg!=null){
			mMsg.setText(message);
		}
	}

	public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
		this.onDialogClickListener = onDialogClickListener;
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

	public void showProgressDialog(){
		showProgressDialog(null);
	}

	/**
	 * Sets the message and shows the dialog inside one posted runnable, so a null message leaves
	 * the earlier text visible; any exception from show is swallowed.
	 */
	public void showProgressDialog(final String mMessage){
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			public void run() {
				try {
					setMsg(mMessage);
					OneBtnDialog.this.show();
				} catch (Exception e) {
				}
			}
		});
	}
}
