/*
 * Groups the device's images or videos from MediaStore into per-folder buckets for the selector
 * screens. The one shared instance needs setContext before anything else, because every query goes
 * through the resolver stored there. loadBuckets first fills imageIdToPath from the thumbnail
 * table. It then walks the media table, skips unusable rows and files the rest into bucketMap by
 * bucket id. refreshBuckets turns that map into the buckets list with a combined bucket at index
 * 0, and getBuckets reuses that list once it exists.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelnetro.citizencloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  手机相册资源读取类。
 */
public class MediaBucketLoader {

    /**
     * Created on the first getInstance call and kept afterwards, so its context, maps and lists
     * carry over between screens.
     */
    private static MediaBucketLoader instance;
    /**
     * When null, isAllowedSuffix admits every non-empty path; otherwise each entry is compared
     * against the lower-cased path, so entries must be lower case to match.
     */
    private static List<String> allowedSuffixes;
    final String      tag                = MediaBucketLoader.class.getSimpleName();
    /**
     * Maps a media id, as a decimal string, to its thumbnail file path; readThumbnails adds to it
     * and nothing clears it, so a later row with the same id overwrites the earlier one.
     */
    HashMap<String, String>       imageIdToPath = new HashMap<String, String>();
    List<HashMap<String, String>> rawRows       = new ArrayList<HashMap<String, String>>();
    /**
     * Bucket id to bucket; cleared at the start of each loadBuckets so a reload rebuilds every
     * bucket from scratch.
     */
    HashMap<String, ImageBucket>  bucketMap     = new HashMap<String, ImageBucket>();
    ContentResolver contentResolver;
    Context         context;
    /**
     * Result of the last refreshBuckets, with the combined bucket at index 0; null until first
     * built.
     */
    List<ImageBucket> buckets;
    /** 要查询的内容数据。 */
    private String[] projection = {
            "",
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED,
    };
    /** 是否是视频。 */
    private boolean isVideo = true;
    /**
     * Set once a load completes; refreshBuckets(false) reads it to decide whether a load is
     * needed.
     */
    boolean         loaded             = false;

    /**
     * 构造函数。
     *
     */
    private MediaBucketLoader() {}

    public static MediaBucketLoader getInstance() {
        if (instance == null) {
            instance = new MediaBucketLoader();
        }
        return instance;
    }

    /**
     * 加载图片缩略图信息。
     */
    private void loadThumbnails() {
        String[] thumbColumns = {
                "", MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA
        };
        String thumbWhere = null;

        // Reads every row of the external image thumbnail table, with no filter and no sort order.
        Cursor c = contentResolver.query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                thumbColumns,
                thumbWhere,
                null,
                null
        );
        // readThumbnails only reads rows; closing the cursor stays with this method.
        readThumbnails(c);
        c.close();
    }

    /**
     * 加载资源到buckets集合中。
     */
    void loadBuckets() {
        // The mode is read from the selector screen's static flag on each load, so the one
        // instance can switch between images and videos; getItemByPath later uses whatever mode
        // the last load set.
        isVideo = MediaSelectorActivity.isVideo;

        if (bucketMap != null) {
            bucketMap.clear();
        }
        // Thumbnails load first so each ImageItem built below can look up its thumbnail path by
        // id.
        loadThumbnails();
        // Video mode queries the video table but still uses the image column constants for the
        // projection and the column lookups.
        Uri fileProvider = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor c = contentResolver.query(fileProvider, projection, null, null, null);
        // An empty result leaves bucketMap empty, but the loader is still marked as loaded.
        if (!c.moveToFirst()) {
        } else {
            // getColumnIndexOrThrow throws IllegalArgumentException if a requested column is
            // missing from the cursor.
            int photoIDIndex = c.getColumnIndexOrThrow("");
            int photoPathIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int photoNameIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int photoTitleIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
            int photoSizeIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            int bucketDisplayNameIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int picDateIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
            do {
                String _id = c.getString(photoIDIndex);
                String path = c.getString(photoPathIndex);
                String name = c.getString(photoNameIndex);
                String title = c.getString(photoTitleIndex);
                String size = c.getString(photoSizeIndex);
                String bucketName = c.getString(bucketDisplayNameIndex);
                String bucketId = c.getString(bucketIdIndex);
                long lastModified = c.getLong(picDateIndex);
                // A row is dropped when its path is empty, its size is null or "0", or its suffix
                // is not allowed; e.g. a size of "0" never reaches a bucket, and these checks run
                // before Long.parseLong below sees the size.
                if (StringUtils.isEmpty(path) || size == null || "0".equals(size) || !isAllowedSuffix(path)) {
                    continue;
                }
                // The first row seen for a bucket id creates the bucket and names it from that
                // row's display name; later rows with the same id only append.
                ImageBucket bucket = bucketMap.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucketMap.put(bucketId, bucket);
                    bucket.setImages(new ArrayList<ImageItem>());
                    bucket.setBucketName(bucketName);
                    bucket.setBucketId(bucketId);
                }
                // The thumbnail path is null when no thumbnail row had this id.
                bucket.addImage(new ImageItem(_id, imageIdToPath.get(_id), path, bucketId,Long.parseLong(size),lastModified));
            } while (c.moveToNext());
        }
        c.close();

        loaded = true;
    }

    /**
     * 获取buckets集合。
     *
     * @return bucket集合。
     */
    public List<ImageBucket> getBuckets() {
        // The first call builds the list with a full reload; later calls return the cached list,
        // even if the media store has changed, until refreshBuckets is called again.
        if (buckets == null) {
            return refreshBuckets(true);
        }
        return buckets;
    }

    public void setContext(Context context) {
        // Only the first context passed is kept and later calls do nothing, so the resolver always
        // comes from that first context.
        if (this.context != null) {
            return;
        }
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * 读取图片缩略图信息。
     */
    private void readThumbnails(Cursor cr) {
        if (!cr.moveToFirst()) {
        } else {
            int imageIdIndex = cr.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int imageDataIndex = cr.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                // Ids are read as int and turned into strings so they match the string ids from
                // the media cursor, e.g. 42 becomes "42".
                int image_id = cr.getInt(imageIdIndex);
                String image_data = cr.getString(imageDataIndex);
                imageIdToPath.put(image_id + "", image_data);
            } while (cr.moveToNext());
        }
    }

    /**
     * 刷新资源集合。
     *
     * @return 刷新后的资源集合。
     */
    public List<ImageBucket> refreshBuckets(boolean isRefreshAll) {
        // The condition reduces to isRefreshAll || !loaded; with false after a load, the existing
        // bucketMap is reused without querying.
        if (isRefreshAll || (!isRefreshAll && !loaded)) {
            loadBuckets();
        }
        // A new list is built on each call, so callers holding the old list do not see the change;
        // bucket order follows HashMap iteration and is not defined.
        buckets = new ArrayList<ImageBucket>();
        Iterator<Map.Entry<String, ImageBucket>> itr = bucketMap.entrySet().iterator();
        List<ImageItem> allImages = new ArrayList<ImageItem>();
        while (itr.hasNext()) {
            Map.Entry<String, ImageBucket> kv = itr.next();
            buckets.add(kv.getValue());
            allImages.addAll(kv.getValue().getImages());
        }
        // The combined bucket holds every item from every bucket, is rebuilt on each refresh and
        // goes in at index 0.
        ImageBucket allPhotoBuckets = new ImageBucket();
        allPhotoBuckets.setBucketName(isVideo ? "" : "");
        allPhotoBuckets.setBucketId("all_photo_id");
        allPhotoBuckets.setImages(allImages);
        buckets.add(0, allPhotoBuckets);
        return buckets;
    }

    /**
     * 根据资源路径获取某个具体资源
     *
     * @param path 资源路径
     * @return 资源数据
     */
    public ImageItem getItemByPath(String path) {
        // Uses the mode from the latest loadBuckets and matches the DATA column exactly against
        // the given path.
        Uri fileProvider = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor c =
                contentResolver.query(fileProvider, projection, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        if (c == null) {
            return null;
        }
        ImageItem item = null;
        // Only the first matching row is used and no match returns null; lastModified is passed as
        // 0 here.
        if (c.moveToFirst()) {
            int photoIDIndex = c.getColumnIndexOrThrow("");
            int photoPathIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int photoSizeIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            int bucketDisplayNameIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            String id = c.getString(photoIDIndex);
            String dataPath = c.getString(photoPathIndex);
            String booketName = c.getString(bucketDisplayNameIndex);
            String bookedId = c.getString(bucketIdIndex);
            String imageSize = c.getString(photoSizeIndex);
            item = new ImageItem(id, imageIdToPath.get(id), dataPath, bookedId,Long.parseLong(imageSize),0);
            item.setBucketName(booketName);
        }
        c.close();
        return item;
    }

    private boolean isAllowedSuffix(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        if (allowedSuffixes == null) {
            return true;
        }
        for (String suffix : allowedSuffixes) {
            // The path is lower-cased before the check, so an entry ".jpg" matches "IMG.JPG".
            if (path.toLowerCase().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
