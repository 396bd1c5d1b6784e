/*
 * Read-only holder for the file id and size the server returns after an upload; the size is kept
 * as a string.
 */
package com.pelnetro.citizencloud.common.upload;

/**
 * 上传后服务端返回的文件编号与大小
 */
public class UploadResult {
    private String fileId;
    private String size;

    public String getFileId() {
        return fileId;
    }

    public String getSize() {
        return size;
    }
}
