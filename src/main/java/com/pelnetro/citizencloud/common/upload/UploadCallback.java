/*
 * Callback for uploads. The failure hooks default to false, which lets the uploader show its own
 * toast.
 */
package com.pelnetro.citizencloud.common.upload;

import java.util.List;

public abstract class UploadCallback<T> {

    public abstract boolean onSuccess(T response, List<UploadResult> result);

    // 返回 true 表示已自行处理，不再弹出提示
    public boolean onFail(T response, String code, String message) {
        return false;
    }

    // 无网络时回调，返回 true 表示已自行处理，不再弹出提示
    public boolean onNetworkError(T response, String code, String message) {
        return false;
    }

}
