/*
 * Shows the upload state of an image as overlays: a spinner layout while uploading, a failure
 * layout on error, and nothing otherwise. The child layout is inflated into this view in
 * onFinishInflate, and the loading and failure layouts are looked up there. setStatus stores the
 * state and at once shows or hides the two layouts to match. So setStatus and
 * setOnFailClickListener need onFinishInflate to have run first.
 */
package com.pelnetro.citizencloud.common.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnetro.citizencloud.xiamenregister.R;

/**
 * 图片上传的状态
 * 
 * @Class: ImageLoadingView 
 */
public class ImageLoadingView extends RelativeLayout {

	/** 图片上传中 */
	public static final int STATUS_UPLOADING = 0;
	/** 图片上传成功 */
	public static final int STATUS_SUCCESS = 1;
	/** 图片上传失败 */
	public static final int STATUS_FAIL = 2;
	/** 没有图片状态 */
	public static final int STATUS_NORMAL = -1;
	
	/**
	 * Both stay null until onFinishInflate has inflated the child layout and findLayouts has
	 * looked them up.
	 */
	private View loadingLayout;
	private View failLayout;
	/**
	 * Starts as STATUS_NORMAL, where neither overlay is meant to be shown.
	 */
	private int status = STATUS_NORMAL;

	public ImageLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context, attrs);
	}

	public ImageLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context, attrs);
	}

	public ImageLoadingView(Context context) {
		super(context);
		
		init(context, null);
	}

	/**
	 * Each constructor calls this hook, and here it does nothing; a subclass can override it for
	 * setup that reads the attributes.
	 */
	protected void init(Context context, AttributeSet attrs) {
	}
	
	private void findLayouts(Context context) {
		loadingLayout = findViewById(R.id.layout_uploading);
		failLayout = findViewById(R.id.layout_upload_fail);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		final Context context = getContext();
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root with attach set to true adds the inflated views as children of this
		// layout, so findLayouts can find them by id.
		inflater.inflate(R.layout.item_image_result_loading, this, true);
		
		findLayouts(context);
	}
	
	public void setOnFailClickListener(View.OnClickListener clickListener) {
		failLayout.setOnClickListener(clickListener);
	}

	/**
	 * Any value not among the four constants is stored, but updateVisibility then leaves both
	 * layouts as they were.
	 */
	public void setStatus(int status) {
		this.status = status;
		
		updateVisibility();
	}
	
	private void updateVisibility() {
		switch (status) {
		// STATUS_NORMAL and STATUS_SUCCESS give the same result: both overlays are hidden.
		case STATUS_NORMAL:
			failLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			break;
		case STATUS_SUCCESS:
			failLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			break;
		case STATUS_FAIL:
			failLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			break;
		case STATUS_UPLOADING:
			failLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			
			// The animation is loaded again and restarted on the spinner image on each switch into
			// STATUS_UPLOADING.
			Animation loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ixm_loading);
			ImageView loading = (ImageView) loadingLayout.findViewById(R.id.image_loading);
			loading.startAnimation(loadingAnim);
			break;
		}
	}
}
