/*
 * Reads and sets the music stream volume on the 0 to 100 scale that scripts use, converting to and
 * from the device's own number of volume steps reported by AudioManager.
 */
package com.talnedor.opensdk.weex.module;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.talnedor.lysmk.util.Logger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class UmsVolumeModule extends UmsBasicModule {

    /**
     * Top of the 0 to 100 volume scale that scripts see.
     */
    private static final int MAX_PROGRESS = 100;

    private static final int MIN_PROGRESS = 0;

    /**
     * 获取系统音量
     *
     * @param callback WeexSDK回调函数
     */
    @JSMethod
    public void getVolume(JSCallback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        try {
            AudioManager audioManager = (AudioManager) mWXSDKInstance.getContext().getSystemService(Context.AUDIO_SERVICE);
            // Held as a float so the division below is not integer division; e.g. step 7 of 15
            // gives 46.67, truncated to 46.
            float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            resultMap.put("volume", "" + (int) (currentVolume / max * MAX_PROGRESS));
            callByResult(true, resultMap, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }

    /**
     * 设置系统音量
     *
     * @param volume   [0,100]
     * @param callback 回调
     */
    @JSMethod
    public void setVolume(String volume, JSCallback callback) {
        try {
            if (TextUtils.isEmpty(volume)) {
                callBySimple(false, callback);
                return;
            }
            int curVolume = Integer.valueOf(volume);
            AudioManager audioManager = (AudioManager) mWXSDKInstance.getContext().getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Out-of-range input is clamped to [0,100]; non-numeric text throws, and the catch
            // turns that into a failure.
            if (curVolume < 0) curVolume = 0;
            if (curVolume > MAX_PROGRESS) curVolume = MAX_PROGRESS;
            // Scales percent to a step and truncates; e.g. 50 with a maximum of 15 gives 7.
            int setVolume = (int) ((maxVolume * curVolume) / (float) (MAX_PROGRESS));
            // Any positive percent maps to at least step 1, so e.g. 5 with a maximum of 15 (0.75)
            // does not mute the stream.
            setVolume = setVolume == 0 && curVolume > 0 ? 1 : setVolume;
            // FLAG_SHOW_UI shows the system volume panel during the change.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, AudioManager.FLAG_SHOW_UI);
            callBySimple(true, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }
}
