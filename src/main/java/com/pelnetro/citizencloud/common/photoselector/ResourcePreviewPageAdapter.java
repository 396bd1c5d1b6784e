/*
 * Pager adapter that serves pre-inflated page views and loads each page's image from the matching
 * ImageItem's file with Glide when the page is attached. pageViews and mediaItems must be
 * index-aligned, since the page count comes from pageViews while image paths come from mediaItems
 * at the same position.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnetro.citizencloud.xiamenregister.R;

import java.io.File;
import java.util.List;

/**
 *  资源预览适配器。
 */
public class ResourcePreviewPageAdapter extends PagerAdapter {
	/** 界面布局集合。 */
	private List<View> pageViews;
	private Context context;
	private List<ImageItem> mediaItems;

	public ResourcePreviewPageAdapter(Context context, List<View> pageViews, List<ImageItem> mediaItems) {
		this.pageViews = pageViews;
		this.context = context;
		this.mediaItems = mediaItems;
	}


	/**
	 * Clears Glide's request on the page image before detaching the view; if the image view is
	 * missing, the view stays attached.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object arg2) {
		View view = (View) arg2;
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_resource_preview_page);
		if(imageView==null){
			return;
		}
		Glide.with(context).clear(imageView);
		((ViewPager)container).removeView(view);
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Views come from the list rather than being inflated, and the same object is returned, so
		// isViewFromObject matches pages by identity.
		View view = pageViews.get(position);
		ImageView mImageView = (ImageView) view.findViewById(R.id.iv_resource_preview_page);
		mImageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT
		));
		((ViewPager) container).addView(pageViews.get(position), 0);

		//使用Glide加载图片
		RequestOptions options = new RequestOptions();
		// The same default drawable shows while loading and when loading fails.
		options.placeholder(R.drawable.img_default_4_3);
		options.error(R.drawable.img_default_4_3);
		Glide.with(context)
				.load(new File(mediaItems.get(position).getImagePath()))
				.apply(options)
				.into(mImageView);
		return pageViews.get(position);
	}

	// 判断是否由对象生成界面
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}
}
