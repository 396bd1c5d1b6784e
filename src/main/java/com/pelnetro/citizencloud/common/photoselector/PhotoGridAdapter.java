/*
 * Grid adapter for the photos or videos of one album, with an optional first cell that opens the
 * camera. Selection is kept in selectedMap, keyed by original path, and mirrored in each
 * ImageItem's selected flag. The check button, restoration from selectedIds and setSelectedMap all
 * change it, and each click-driven change reports the new size through OnSelectCountListener. When
 * the limit is reached, the click handlers post message 0 to the caller's Handler. In single mode,
 * tapping an image calls onPhotoItemClick instead of opening the preview screen.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelnetro.citizencloud.utils.PreferenceUtils;
import com.pelnetro.citizencloud.utils.StringUtils;
import com.pelnetro.citizencloud.xiamenregister.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图片九宫格适配器
 */
public class PhotoGridAdapter extends BaseAdapter {
    private OnSelectCountListener selectCountListener = null;
    public interface OnSelectCountListener {
        public void onSelectCountChanged(int count);
    }

    final String TAG = getClass().getSimpleName();

    Activity activity;
    List<ImageItem> items;
    /**
     * Keyed by original path, so two items with the same path share one entry.
     */
    private Map<String, ImageItem> selectedMap = new HashMap<>();
    private int maxCount = 10;
    private boolean isVideo = true;
    /**
     * Ids to restore as selected. Each id is removed once a matching item has been bound.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    private long maxSingleSize = 0;
    private String takePhotoPath = "";
    /**
     * The constructor reads this while it is still true, so the placeholder is inserted at
     * construction whatever is set later. Afterwards the value steers getView, the preview index
     * and setItems.
     */
    private boolean showTakePhoto = true;
    private View.OnClickListener takePhotoListener;
    private int bucketIndex = 0;
    private boolean singleMode = false;
    /**
     * Receives an empty message with what 0 whenever a selection or capture is refused because the
     * limit is reached.
     */
    private Handler handler;

    /**
     * Inserts a blank ImageItem at index 0 of the caller's own list, so that list must be non-null
     * and mutable, and it grows by one.
     */
    public PhotoGridAdapter(Activity activity, List<ImageItem> list, Handler handler) {
        this.activity = activity;
        this.items = list;
        this.handler = handler;
        if (showTakePhoto)
            this.items.add(0, new ImageItem());
        isVideo = MediaSelectorActivity.isVideo;
    }

    public int getCount() {
        return null != items ? items.size() : 0;
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // The camera cell is built fresh on every call and never recycled. It carries no tag, so a
        // recycled view with no tag is inflated again below instead of being cast.
        if (showTakePhoto && position == 0) {
            return createTakePhotoView();
        }
        final GridViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new GridViewHolder();
            convertView = View.inflate(activity, R.layout.item_image_grid, null);
            holder.imageView = (ImageView)convertView.findViewById(R.id.image);
            holder.checkView = (ImageView)convertView.findViewById(R.id.cb_selected);
            holder.maskView = (ImageView)convertView.findViewById(R.id.iv_againster_eviden_short_cut_masking);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder)convertView.getTag();
        }

        final ImageItem image = items.get(position);

        // 使用Glide框架加载原图
        RequestOptions mOption = new RequestOptions().placeholder(R.drawable.img_default_4_3)
                .error(R.drawable.img_default_4_3).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(activity).asBitmap()
                .load(image.getImagePath())
                .apply(mOption)
                .into(holder.imageView);

        if(isVideo){
            holder.maskView.setVisibility(View.VISIBLE);
        }
        // Runs before the check-state logic below, so an item restored from selectedIds is drawn
        // checked and entered into selectedMap on this bind.
        restoreSelection(image);
        final GridViewHolder viewHolder = holder;
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = selectedMap.size();
                // Below the limit the button toggles. At or above it, only deselection works. For
                // example, with maxCount 3 and 3 selected, tapping an unselected item posts
                // message 0 and redraws it unchecked.
                if (count < maxCount) {
                    if (!image.isSelected()) {
                        // When the size check returns true the item stays unchecked and is not
                        // added.
                        if (PhotoHelper.checkSizeLimit(activity, maxSingleSize, image.getSize())) {
                            setCheckImage(viewHolder.checkView, false);
                            return;
                        }
                        selectItem(viewHolder, image);
                    } else {
                        deselectItem(viewHolder, image);
                    }
                } else if (count >= maxCount) {
                    if (image.isSelected()) {
                        deselectItem(viewHolder, image);
                    } else {
                        Message.obtain(handler, 0).sendToTarget();
                        setCheckImage(viewHolder.checkView, false);
                    }
                }
            }

            private void selectItem(GridViewHolder viewHolder, ImageItem image) {
                image.setSelected(true);
                addSelected(image);
                notifySelectCountChanged();
                setCheckImage(viewHolder.checkView, true);
            }

            private void deselectItem(GridViewHolder viewHolder, ImageItem image) {
                image.setSelected(false);
                selectedMap.remove(image.getImagePath());
                notifySelectCountChanged();
                setCheckImage(viewHolder.checkView, false);
            }
        });

        // Single mode hides the check button. A tap passes the size check and then calls
        // onPhotoItemClick, whose body is empty in this class.
        if (singleMode) {
            holder.checkView.setVisibility(View.GONE);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long size = image.getSize();
                    if (PhotoHelper.checkSizeLimit(activity, maxSingleSize, size))
                        return;
                    onPhotoItemClick(image);
                }
            });
        } else {
            // Selected items are put back into the map and the count is re-sent on every bind.
            // Because the map is keyed by path, rebinding while scrolling does not add duplicates.
            if (image.isSelected()) {
                setCheckImage(holder.checkView, true);
                addSelected(image);
                notifySelectCountChanged();
            } else {
                image.setSelected(false);
                setCheckImage(holder.checkView, false);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, ResourcePreviewActivity.class);
                    i.putExtra("preview_select_count", selectedMap.size());
                    i.putExtra("imageBucketIndex", bucketIndex);
                    // The index refers to the list without the camera cell. With the camera cell
                    // shown, grid position 4 sends index 3.
                    i.putExtra("image_item_current_index", showTakePhoto ? position-1 : position);
                    i.putExtra("key_max_single_size", maxSingleSize);
                    i.putExtra("key_max_select_count", maxCount);
                    activity.startActivityForResult(i, 1221);
                }
            });
        }
        return convertView;
    }

    public void setTakePhotoOnclicklistener(View.OnClickListener listener) {
        this.takePhotoListener = listener;
    }

    /**
     * Marks the item selected if its id is in selectedIds, then removes that id, so a later item
     * with the same id is not marked again.
     */
    private boolean restoreSelection(ImageItem image) {
        boolean isSelected = false;
        String imageId = image.getImageId();
        for (String id : selectedIds) {
            if (id.equals(imageId)) {
                isSelected = true;
                image.setSelected(true);
                break;
            }
        }
        if (isSelected) {
            selectedIds.remove(image.getImageId());
        }
        return isSelected;
    }

    class GridViewHolder {
        private ImageView imageView;
        private ImageView checkView;
        private ImageView maskView;
    }

    /**
     * The label and icon follow the video flag. On tap, a full selection posts message 0;
     * otherwise the camera is launched through PhotoHelper and the returned path is recorded. The
     * external listener runs in both cases.
     */
    private View createTakePhotoView() {
        View v = View.inflate(activity, R.layout.item_take_photo, null);
        TextView photoText = (TextView) v.findViewById(R.id.item_image_grid_text);
        int resId = isVideo ? R.string.take_video : R.string.take_photo;
        photoText.setText(resId);
        ImageView takePhotoIcon = (ImageView) v.findViewById(R.id.image);
        int iconId = isVideo  ? R.drawable.take_video : R.drawable.take_photo;
        takePhotoIcon.setImageResource(iconId);
        RelativeLayout takePhotoBtn = (RelativeLayout) v.findViewById(R.id.take_photo);
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMap.size() >= maxCount) {
                    Message.obtain(handler, 0).sendToTarget();
                } else {
                    if (isVideo) {
                        takePhotoPath = new PhotoHelper().takeVideo(activity, "Videos");
                    } else {
                        takePhotoPath = new PhotoHelper().takePhoto(activity);
                        // Only photo paths are stored in preferences, so getTakePhotoPath can
                        // still return them after this field is lost.
                        PreferenceUtils.put(activity, "share_key_photo_path", takePhotoPath);
                    }
                }

                if (takePhotoListener != null)
                    takePhotoListener.onClick(v);
            }
        });
        return v;
    }

    BitmapCache.LoadCallback imageCallback = new BitmapCache.LoadCallback() {
        @Override
        public void onBitmapLoaded(ImageView image, Bitmap bitmap, Object... params) {
            if (null == image || null == bitmap)
                return;

            String pathUrl = (String)params[0];
            if (pathUrl != null && pathUrl.equals((String)image.getTag())) {
                image.setImageBitmap(bitmap);
            }
        }
    };

    //通知选中数量
    private void notifySelectCountChanged() {
        if (selectCountListener != null) {
            selectCountListener.onSelectCountChanged(selectedMap.size());
        }
    }

    public int getMaxCount() {
        return maxCount;
    }


    public void refreshSelectCount(){
        notifySelectCountChanged();
    }

    /**
     * Falls back to the stored photo path when the field is empty. A video path is available only
     * from the field.
     */
    public String getTakePhotoPath() {
        if (StringUtils.isEmpty(takePhotoPath)) {
            return (String) PreferenceUtils.get(activity, "share_key_photo_path", "");
        }
        else
            return takePhotoPath;
    }


    public void onPhotoItemClick(ImageItem item) {
    }

    private void addSelected(ImageItem item) {
        selectedMap.put(item.getImagePath(), item);
    }

    public void setMaxSingleSize(long size) {
        this.maxSingleSize = size;
    }

    public void setOnSelectCountListener(OnSelectCountListener listener) {
        selectCountListener = listener;
    }

    public void setBucketIndex(int index) {
        this.bucketIndex = index;
    }

    /**
     * Clears flags and the map but neither notifies the count listener nor redraws the grid.
     */
    public void clearSelection() {
        for (ImageItem item : selectedMap.values()) {
            item.setSelected(false);
        }
        selectedMap.clear();
    }

    public void setShowTakePhoto(boolean showTakePhoto) {
        this.showTakePhoto = showTakePhoto;
    }

    /**
     * Replaces the contents of the same list object in place and re-adds the camera placeholder
     * when it is shown.
     */
    public void setItems(List<ImageItem> list) {
        this.items.clear();
        this.items.addAll(list);
        if (showTakePhoto)
            this.items.add(0, new ImageItem());
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setSingleMode(boolean isSingleMode) {
        this.singleMode = isSingleMode;
    }

    /**
     * Copies entries but does not set the items' selected flags or notify the count listener.
     */
    public void setSelectedMap(Map<String, ImageItem> map) {
        selectedMap.clear();
        selectedMap.putAll(map);
    }
    /**
     * Returns the live map, so changes made by the caller affect the adapter.
     */
    public Map<String, ImageItem> getSelectedMap () {
        return selectedMap;
    }

    /**
     * Stores the caller's list itself, and restoreSelection removes ids from it.
     */
    public void setSelectedIds(ArrayList<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    private void setCheckImage(ImageView checkImage, boolean isChecked) {
        checkImage.setImageResource(isChecked ? R.drawable.btn_selected : R.drawable.btn_unselected);
    }
}
