/*
 * Binds a list of album buckets to rows showing a cover thumbnail, the album name, an item count
 * with a photo or video unit, and a check mark on one chosen row. The cover is the first image of
 * each bucket and is loaded through BitmapCache. Each image view is tagged with its path, and the
 * load callback compares against that tag. This stops a recycled row from showing a bitmap that
 * was requested for an earlier position.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.citizencloud.xiamenregister.R;

import java.util.List;

/**
 * 相册列表适配器
 */
public class BucketAdapter extends BaseAdapter {

    final String TAG = BucketAdapter.class.getSimpleName();
    Activity activity;
    BitmapCache bitmapCache;

    List<ImageBucket> buckets;
    /**
     * Row that shows the check mark; 0 checks the first bucket by default. Setting it does not
     * redraw, so the caller must refresh the list to show the change.
     */
    private int selectedIndex = 0;
    /**
     * Copied once from the static flag on MediaSelectorActivity in the constructor; later changes
     * to that flag are not seen here.
     */
    private boolean isVideo = true;

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public BucketAdapter(Activity act, List<ImageBucket> list) {
        this.activity = act;
        this.buckets = list;

        bitmapCache = new BitmapCache();
        isVideo = MediaSelectorActivity.isVideo;
    }

    public int getCount() {
        // A null bucket list is shown as an empty list rather than failing.
        int count = null == buckets ? 0 : buckets.size();
        return count;
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final BucketViewHolder holder;
        if (convertView == null) {

            holder = new BucketViewHolder();
            convertView = View.inflate(activity, R.layout.item_image_bucket, null);
            holder.imageView = (ImageView)convertView.findViewById(R.id.image);
            holder.selectedView = (ImageView)convertView.findViewById(R.id.isselected);
            holder.checkView = (ImageView)convertView.findViewById(R.id.iv_check);
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            holder.countView = (TextView)convertView.findViewById(R.id.count);
            holder.maskView = (ImageView)convertView.findViewById(R.id.iv_againster_eviden_short_cut_masking);
            convertView.setTag(holder);
        } else {
            holder = (BucketViewHolder)convertView.getTag();
        }
        // Visibility is set on every bind, so a recycled row never keeps another row's check mark.
        holder.checkView.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        ImageBucket item = buckets.get(position);
        // The count text is the number followed by the unit string, e.g. a bucket with 5 images
        // shows "5" plus the photo unit, or the video unit when the video flag is set.
        int resId = isVideo ? R.string.video_unit : R.string.photo_unit;
        String unit = activity.getString(resId);
        holder.countView.setText(item.getImageCount() + unit);
        holder.nameView.setText(item.getBucketName());
        holder.selectedView.setVisibility(View.GONE);
        holder.maskView.setVisibility(isVideo ? View.VISIBLE : View.INVISIBLE);
        List<ImageItem> list = item.getImages();
        // A null or empty image list clears the cover, so a recycled row does not keep the
        // previous bucket's picture.
        if (null != list && list.size() > 0) {
            String thumbPath = list.get(0).getThumbnailPath();
            String path = list.get(0).getImagePath();
            // The tag is set before the load starts so the callback can tell whether this view
            // still belongs to the same cover path.
            holder.imageView.setTag(path);
            bitmapCache.displayBmp(holder.imageView, thumbPath, path, isVideo, imageCallback);
        } else {
            holder.imageView.setImageBitmap(null);
        }
        return convertView;
    }

    class BucketViewHolder {
        private ImageView imageView;
        private ImageView selectedView;
        private ImageView checkView;
        private TextView nameView;
        private TextView countView;
        private ImageView maskView;
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }
    BitmapCache.LoadCallback imageCallback = new BitmapCache.LoadCallback() {
        @Override
        public void onBitmapLoaded(ImageView image, Bitmap bitmap, Object... params) {
            if (null == image || null == bitmap)
                return;

            // The first extra parameter is compared with the view's current tag, and the bitmap is
            // applied only when they match.
            String pathUrl = (String)params[0];
            if (pathUrl != null && pathUrl.equals((String)image.getTag())) {
                image.setImageBitmap(bitmap);
            }
        }
    };
}
