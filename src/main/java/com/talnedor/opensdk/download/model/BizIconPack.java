/*
 * An icon pack whose fallback bitmap is the host app's launcher icon, decoded from the app's
 * resources.
 */
package com.talnedor.opensdk.download.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talnedor.opensdk.manager.OpenEnvManager;

/**
 * 业务图标包，编码与对应业务包相同
 */
public class BizIconPack extends IconPack {

    /**
     * 默认图标为应用图标
     */
    @Override
    protected Bitmap getDefaultBitMap() {
        Context context = OpenEnvManager.getContext();
        int icon = context.getApplicationInfo().icon;
        // An icon id of 0 means the app declares no icon, so there is no default bitmap.
        return icon == 0 ? null : BitmapFactory.decodeResource(context.getResources(), icon);
    }
}
