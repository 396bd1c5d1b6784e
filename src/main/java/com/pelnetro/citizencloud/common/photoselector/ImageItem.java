/*
 * Serializable value for one media file: ids, thumbnail and original paths, album, size,
 * modification time and a mutable selection flag. Equality uses only the original path and the id.
 * Ordering puts newer modification times first.
 */
package com.pelnetro.citizencloud.common.photoselector;

import java.io.Serializable;

/**
 * 一个图片实体，包含缩略图（小图）、原图。
 * 请注意缩略图和原图不要混淆
 */
public class ImageItem implements Serializable, Comparable<ImageItem> {

    private static final long serialVersionUID = 1L;

    /**
     * Fields start as empty strings, so the no-argument instance used as the grid's camera
     * placeholder can be compared without null values.
     */
    private String imageId = "";	// 图片ID
    private String thumbnailPath = "";	// 缩略图（小图）路径
    private String imagePath = "";	// 原图路径
    private String bucketId = ""; // 相册ID
    private String bucketName = ""; // 图片所在的相册名
    /**
     * Changes while the user picks items and is ignored by equals.
     */
    private boolean isSelected = false;
    private long size = 0;
    private long modifyTime = 0;

    public ImageItem(){}

    /**
     * Leaves bucketName empty until setBucketName is called.
     */
    public ImageItem(String imageId, String thumbnailPath, String imagePath, String bucketId, long size,
                     long modifyTime) {
        this.imageId = imageId;
        this.imagePath = imagePath;
        this.thumbnailPath = thumbnailPath;
        this.bucketId = bucketId;
        this.size = size;
        this.modifyTime = modifyTime;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof ImageItem)) {
            return false;
        }

        ImageItem image = (ImageItem) object;
        // Two items with the same path and id are equal even if size, time or selection differ.
        return imagePath.equals(image.getImagePath())
                && imageId.equals(image.getImageId());
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getSize() {
        return size;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int compareTo(ImageItem another) {
        // Descending by modification time. With this at 100 and another at 200, the result is 100,
        // which is positive, so this item sorts after the newer one.
        return (int) (another.getModifyTime() - this.getModifyTime());
    }
}
