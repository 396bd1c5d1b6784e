/*
 * Plain holder for one album: its id, its name and the list of its images, which the caller must
 * supply through setImages.
 */
package com.pelnetro.citizencloud.common.photoselector;

import java.util.List;

public class ImageBucket {

    private String bucketId;
	private String bucketName;
	private List<ImageItem> images;

    public String getBucketId() {
        return bucketId;
    }

	public String getBucketName() {
		return bucketName;
	}

	/**
	 * Reports zero when no list has been set.
	 */
	public int getImageCount() {
		if (null != this.images)
			return this.images.size();
		else
			return 0;
    }

	public List<ImageItem> getImages() {
		return this.images;
	}

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setImages(List<ImageItem> images) {
		this.images = images;
    }

    /**
     * Does nothing until setImages has given a list. The item is added to that same list object,
     * so the caller's list sees it too.
     */
    public void addImage(ImageItem data) {
        if (null != this.images)
            this.images.add(data);
    }
}
