/*
 * Full-screen pager that previews media items and lets the user toggle selection within a maximum
 * count and a per-item size limit. onCreate fixes the order of setup: the layout comes before the
 * status bar and views, and the application context and inflater must exist before initData builds
 * one page per item. Items come from the intent when re-previewing a selection, or otherwise from
 * a bucket of the MediaBucketLoader singleton. Selection is written into those shared ImageItem
 * objects. goBack hands the count, the preview flag and, for re-preview only, the item list back
 * to the caller.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelnetro.citizencloud.common.activity.PortraitActivity;
import com.pelnetro.citizencloud.utils.KeyboardUtils;
import com.pelnetro.citizencloud.xiamenregister.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 资源预览页面。
 */
public class ResourcePreviewActivity extends PortraitActivity {

	/**
	 * 预览页点击完成后返回数据
	 */
	public static final int PREVIEW_FINISH_RESULT_CODE = 2121;
	/**
	 * activity间传递的图片资源集合key
	 */
	public static final String IMAGET_ITEM_LIST = "image_item_data_list";
	/**
	 * activity间传递的已选择资源数key
	 */
	public static final String PREVIEW_SELECT_COUNT = "preview_select_count";
	/**
	 * activity间传递的点击资源位置key
	 */
	public static final String IMAGET_ITEM_CURRENT_INDEX = "image_item_current_index";

	/**
	 * 已选取图片信息集合。
	 */
	private List<ImageItem> mediaItems;

	/**
	 * 图片翻页控件。
	 */
	private ViewPager viewPager;
	/**
	 * 存放滚动页面的集合。
	 */
	private List<View> pageViews;

	/**
	 * 存放底部边框及选中标志
	 */

	private ImageView selectedIcon;
	/**
	 * Tapping this text toggles the current item's selection in both single and multi mode.
	 */
	private TextView choiceText;
	/**
	 * Shows the position as "current/total", updated while paging.
	 */
	private TextView titleText;
	/**
	 * The toolbar's right-hand text view, reused as the finish button; its enabled state, color
	 * and caption follow selectCount.
	 */
	private TextView finishButton;
	private Menu optionsMenu;
	/**
	 * 当前选中的图片项索引值。
	 */
	private int currentPosition;

	/**
	 * 布局填充器。
	 */
	private LayoutInflater layoutInflater;
	/**
	 * 最大可选择资源数量
	 */
	private int maxSelectCount = 10;
	/**
	 * 已选择资源数量
	 */
	private int selectCount = 0;
	/**
	 * 是否为视频
	 */
	private boolean isVideo = false;
	/**
	 * 单个资源最大字节数
	 */
	private long maxSingleSize = 0;
	/**
	 * 是否为图片选择后返回再次预览。
	 */
	private boolean isPreview = false;
	/**
	 * 全局上下文对象。
	 */
	private Context appContext;
	/**
	 * 是否是单选模式
	 */
	private boolean isSingleMode = false;

	/**
	 * 初始化View控件。
	 */
	private void initViews() {
		viewPager = this.findViewById(R.id.vp_resource_preview);
		selectedIcon = this.findViewById(R.id.cb_selected);
		choiceText = findViewById(R.id.tv_preview_choice);
		titleText = findViewById(R.id.centerTitle);
		finishButton = findViewById(R.id.right_fit);
		// The cast requires the button's parent to be a RelativeLayout; the width is set to wrap
		// its text, with a 12 dp right margin.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) finishButton.getLayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.setMargins(0, 0, KeyboardUtils.dipToPx(this, 12), 0);
		finishButton.setLayoutParams(params);
		finishButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		finishButton.setVisibility(View.VISIBLE);
		finishButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finish returns PREVIEW_FINISH_RESULT_CODE, so the caller can tell it apart from
				// the RESULT_OK that back navigation sends.
				goBack(PREVIEW_FINISH_RESULT_CODE);
			}
		});
	}

	/**
	 * 初始化图片数据。
	 */
	private void initData() {

		pageViews = new ArrayList<View>();
		final Intent intent = getIntent();
		// In non-preview mode this list is replaced below by the loader's bucket.
		mediaItems = (List<ImageItem>) intent.getSerializableExtra(IMAGET_ITEM_LIST);
		int currentIndex = intent.getIntExtra(IMAGET_ITEM_CURRENT_INDEX, 0);
		maxSelectCount = intent.getIntExtra("key_max_select_count", 10);
		maxSingleSize = intent.getLongExtra("key_max_single_size", 0);
		isPreview = intent.getBooleanExtra("is_preview", false);
		selectCount = intent.getIntExtra(PREVIEW_SELECT_COUNT, 0);
		// This runs before the options menu exists; it relies on initViews having already bound
		// finishButton.
		updateSelectCount(selectCount);

		// When not re-previewing, the shown items are the loader's own bucket objects, so
		// selection changes made here land on them directly.
		if (!isPreview) {
			int imageBucketIndex = intent.getIntExtra("imageBucketIndex", 0);
			List<ImageItem> bucketItems = PhotoHelper.getBucketImages(appContext, imageBucketIndex);
			this.mediaItems = bucketItems;
		}
		// Items with an empty image path are removed from the list itself while iterating, which
		// keeps pageViews and mediaItems index-aligned for the adapter.
		for (Iterator<ImageItem> iter = mediaItems.iterator(); iter.hasNext(); ) {
			ImageItem element = iter.next();
			if (element.getImagePath().isEmpty()) {
				iter.remove();
				continue;
			}
			// The mode comes from the selector screen's static flag; video pages get the shortcut
			// icon made visible.
			isVideo = MediaSelectorActivity.isVideo;
			// One page view is inflated per kept item up front, so the view count grows with the
			// list.
			View view = layoutInflater.inflate(R.layout.resource_preview_page, null);
			ImageView iv_resource_preview_page = (ImageView) view.findViewById(R.id.iv_resource_preview_page);
			if (isVideo) {
				ImageView shortcutIcon = (ImageView) view.findViewById(R.id.iv_resource_preview_shortcut);
				shortcutIcon.setVisibility(View.VISIBLE);
			}
			pageViews.add(view);
		}

		viewPager.setAdapter(new ResourcePreviewPageAdapter(appContext, pageViews, mediaItems));
		viewPager.setOnPageChangeListener(new PageChangeListener());

		// The index is checked against the filtered list; an index at or past its size leaves the
		// pager on page 0.
		if (currentIndex < mediaItems.size()) {
			viewPager.setCurrentItem(currentIndex);
		}

		// In single mode the bottom bar is hidden and the icon gets no listener, so only the
		// choice text toggles selection.
		isSingleMode = getIntent().getBooleanExtra("KEY_SINGLE_MODE", false);
		if (isSingleMode) {
			findViewById(R.id.bottom_operate_bar).setVisibility(View.GONE);
		} else {
			selectedIcon.setOnClickListener(new SelectClickListener());
		}
		choiceText.setOnClickListener(new SelectClickListener());
	}

	private void initBackButton() {
		View backButton = findViewById(R.id.backBtn);
		if (backButton != null) {
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}

			});
		}
	}

	private void enableFinishButton() {
		// 初始化完成按钮
		String caption = getString(R.string.finish);

		finishButton.setEnabled(true);
		finishButton.setText(caption);
		finishButton.setTextColor(getResources().getColor(R.color.IXMTextDark));
	}

	/**
	 * 44 dp plus the status bar height, e.g. 132 px + 72 px on a 3x-density screen with a 24 dp
	 * status bar.
	 */
	public int getAppBarHeight() {
		return KeyboardUtils.dipToPx(this, 44) + getStatusBarHeight();
	}

	public int getStatusBarHeight() {
		StatusBarHelper helper = new StatusBarHelper(this);
		return helper.getConfig().getStatusBarHeight();
	}

	/**
	 * Only re-preview sends the list back; otherwise the caller reads selection from the shared
	 * items. After finishing, it calls getBucketImages with index 1 and discards the result, which
	 * builds the loader's buckets if they are not built yet.
	 */
	public void goBack(int resultCode) {
		Intent intent = new Intent();
		if (isPreview) {
			intent.putExtra(IMAGET_ITEM_LIST, (Serializable) mediaItems);
		}
		intent.putExtra("is_preview", isPreview);
		intent.putExtra(PREVIEW_SELECT_COUNT, selectCount);
		setResult(resultCode, intent);
		finish();
		PhotoHelper.getBucketImages(appContext, 1);
	}

	protected void initStatusBar() {
		// On API 19 and later, with a toolbar present, the status bar becomes translucent and
		// tinted, and the toolbar is made taller and padded down by the status bar height.
		if (Build.VERSION.SDK_INT >= 19) {
			Toolbar toolbar = this.findViewById(R.id.toolbar);
			if (toolbar != null) {
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

				StatusBarHelper statusBarHelper = new StatusBarHelper(this);
				int darkModeResult = SystemBarUtils.setStatusBarDarkMode(this);
				// A positive result from setStatusBarDarkMode sets the tint to color int 0, which
				// is fully transparent in ARGB.
				if (darkModeResult > 0) {
					statusBarHelper.setTintColor(0);
				}

				statusBarHelper.setTintEnabled(true);

				ViewGroup.LayoutParams params = toolbar.getLayoutParams();
				params.height = getAppBarHeight();
				toolbar.setPadding(toolbar.getPaddingLeft(), statusBarHelper.getConfig().getStatusBarHeight(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不自动包裹布局
		setEnableToolbar(false);

		setContentView(R.layout.activity_resource_preview);
		initStatusBar();
		initBackButton();
		appContext = getApplicationContext();
		layoutInflater = LayoutInflater.from(appContext);
		initViews();
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is only stored; the visible finish control is the toolbar text view, refreshed
		// here for the current mode.
		this.optionsMenu = menu;
		if (isSingleMode) {
			enableFinishButton();
		} else {
			updateSelectCount(selectCount);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears Glide's in-memory cache so decoded preview bitmaps are dropped when the screen
		// closes.
		Glide.get(this).clearMemory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through goBack with RESULT_OK; because true is returned for every key,
		// all other keys are consumed with no action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack(Activity.RESULT_OK);
		}
		return true;
	}

	@Override
	public boolean onNavigationBack() {
		goBack(Activity.RESULT_OK);
		return super.onNavigationBack();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item other than home counts as finish and returns PREVIEW_FINISH_RESULT_CODE.
		if (item.getItemId() != android.R.id.home) {
			goBack(PREVIEW_FINISH_RESULT_CODE);
		} else {
			goBack(Activity.RESULT_OK);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 更新已选择资源数量
	 */
	private void updateSelectCount(int count) {
		// E.g. count 3 with max 9 formats finish_select with "3" and "9" and enables the button;
		// zero shows the plain caption, dimmed and disabled.
		String caption = getString(R.string.finish);
		if (count > 0) {
			caption = String.format(getString(R.string.finish_select), count + "", maxSelectCount + "");
			finishButton.setEnabled(true);
			finishButton.setTextColor(getResources().getColor(R.color.IXMTextDark));
		} else {
			finishButton.setEnabled(false);
			finishButton.setTextColor(getResources().getColor(R.color.dark_opacity30));
		}
		finishButton.setText(caption);
	}

	/**
	 * 页卡切换监听。
	 *
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Position and title are updated during scrolling, not on selection; arg0 is the page
			// at the left edge, so page index 1 of 5 shows "2/5".
			currentPosition = arg0;
			titleText.setText((arg0 + 1) + "/" + mediaItems.size());
			ImageItem imageItem = mediaItems.get(arg0);
			selectedIcon.setImageResource(imageItem.isSelected() ? R.drawable.btn_selected : R.drawable.btn_unselected);
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}

	/**
	 * 选中按钮点击监听器。
	 *
	 */
	private class SelectClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Acts on the item at currentPosition as the last scroll callback left it.
			ImageItem imageItem = mediaItems.get(currentPosition);
			final boolean selected = imageItem.isSelected();

			//append：判断最大视频容量，不允许设置时（小于0），跳过视频容量判断
			if (!selected) {
				// The size limit is checked only when selecting, never when deselecting.
				long maxSingleSizeLimit = ((long) maxSingleSize);
				if (PhotoHelper.checkSizeLimit(ResourcePreviewActivity.this, maxSingleSizeLimit, imageItem.getSize())) {
					return;
				}
			}

			if (!selected) {
				// 判断图片或视频个数
				if (selectCount >= maxSelectCount) {
					String tips = String.format(getString(isVideo ? R.string.out_of_video_count_tips : R.string.out_of_count_tips), maxSelectCount);
					Toast.makeText(ResourcePreviewActivity.this, tips, Toast.LENGTH_SHORT).show();
					return;
				}
				imageItem.setSelected(true);
				selectCount++;
			} else {
				imageItem.setSelected(false);
				selectCount--;
			}
			// Uses the state from before the toggle, so the icon flips to match the new state.
			selectedIcon.setImageResource(selected ? R.drawable.btn_unselected : R.drawable.btn_selected);
			updateSelectCount(selectCount);
		}
	}

	BitmapCache.LoadCallback callback = new BitmapCache.LoadCallback() {
		@Override
		public void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... objects) {
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};
}
