/*
 * Icon packs that load a bitmap from their original resource file and fall back to a default
 * supplied by the subclass when reading or decoding throws. Their status is taken from the
 * business pack with the same workspace and code in the ResourceManager singleton. An error wipes
 * both resource folders before the listener is told.
 */
package com.talnedor.opensdk.download.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.talnedor.opensdk.cons.DynamicBizShowState;
import com.talnedor.opensdk.download.listener.ResourceManagerListener;
import com.talnedor.opensdk.download.process.ResourceManager;
import com.talnedor.opensdk.util.UmsFileUtils;

/**
 * 图标资源包
 */
public abstract class IconPack extends ShowPack {

    /**
     * ICON是否展示
     */
    private boolean show;


    /**
     * 获取ICON图标，读取失败时返回默认图标
     */


    @Override
    public Bitmap getBitMap() {
        try {
            // Any exception thrown while reading or decoding selects getDefaultBitMap instead.
            byte[] bytes = UmsFileUtils.readFile(
                    this.getResOriginalPath(), this.getResOriginalFileName());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e){
             return this.getDefaultBitMap();
        }


    }


    /**
     * 资源状态
     */

    @Override
    public String getStatus() {
        // UNKNOWN is returned when no matching business pack exists or the lookup throws.
        String status = DynamicBizShowState.UNKNOWN.toString();
        try {
             BasePack pack =
                            ResourceManager.getInstance().getBizPackByCode(
                                            this.getResourceWorkspace(),this.getCode());
            if (pack != null) {
                status = pack.getStatus();
            }
        } catch (Exception e) {
            return status;
        }

        return status;
    }

    /**
     * 初始化
     */
    @Override
    protected boolean initPack() throws Exception {
        super.initPack();
        return true;
    }

    public boolean isShow() {
        return show;
    }

    @Override
    public void onError(final String infos,final Exception e,ResourceManagerListener listener)
                throws Exception {
        log(Log.ERROR,infos,e);
        // 停止下载监控
        this.stopResourceMonitorWatch();

        // 清空原始文件夹下的所有数据
        UmsFileUtils.removeAllFile(this.getResOriginalPath());

        // 清空处理文件夹下的所有数据
        UmsFileUtils.removeAllFile(this.getResProcessPath());

        listener.onError(this, true, infos, e);
    }

    /**
     * 设置ICON是否显示
     *
     * @param show 是否显示
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * 获取默认的显示图标
     */
    protected abstract Bitmap getDefaultBitMap();
}
