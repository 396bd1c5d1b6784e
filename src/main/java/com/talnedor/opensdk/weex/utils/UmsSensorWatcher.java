/*
 * Computes a compass heading from accelerometer and magnetic readings and hands it to listener
 * objects that answer page callbacks or fire global events. One process-wide instance holds the
 * latest reading of each sensor and two listener slots, one for a single reading and one for
 * continuous watching; filling either slot registers both sensors, and they are released once both
 * slots are empty. Each heading goes to the single-reading listener, which is then dropped, and to
 * the watching listener.
 */
package com.talnedor.opensdk.weex.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 指南针：由加速度与磁场传感器计算方向角（0-360，正北为0）
 */
public class UmsSensorWatcher implements SensorEventListener {
    private static UmsSensorWatcher instance;

    private final SensorManager sensorManager;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private OnSensorChangeListenerImpl watchListener;
    private OnSensorChangeListenerImpl onceListener;

    private UmsSensorWatcher(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized UmsSensorWatcher getInstance(Context context) {
        if (instance == null) {
            instance = new UmsSensorWatcher(context);
        }
        return instance;
    }

    /**
     * 取一次方向
     */
    public void getDirection(OnSensorChangeListenerImpl listener) {
        // Replaces any pending single-reading listener, which then gets no result from this slot.
        onceListener = listener;
        start();
    }

    /**
     * 持续监听方向
     */
    public void watchDirection(OnSensorChangeListenerImpl listener) {
        watchListener = listener;
        start();
    }

    public void clearWatchDirection(OnSensorChangeListenerImpl listener) {
        if (watchListener == listener) {
            watchListener = null;
        }
        if (onceListener == listener) {
            onceListener = null;
        }
        if (watchListener == null && onceListener == null) {
            stop();
        }
    }

    private void stop() {
        sensorManager.unregisterListener(this);
        hasGravity = false;
        // Clearing the flags makes the next start wait for fresh readings from both sensors
        // instead of reusing old ones.
        hasGeomagnetic = false;
    }

    private void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        float[] r = new float[9];
        // Both sensors must have reported at least once, and getRotationMatrix fails on unusable
        // readings such as free fall; those events yield no heading.
        if (!hasGravity || !hasGeomagnetic || !SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(r, orientation);
        // Azimuth is in radians from -π to π; e.g. -90° becomes (-90 + 360) % 360 = 270, and the
        // cast truncates 359.7 to 359.
        int direction = (int) ((Math.toDegrees(orientation[0]) + 360) % 360);
        OnSensorChangeListenerImpl once = onceListener;
        // The slot is cleared and the sensors stopped before listeners run, so a listener that
        // starts a new request from its callback is not undone.
        onceListener = null;
        if (watchListener == null) {
            stop();
        }
        if (once != null) {
            once.onDirection(direction);
        }
        // Skipping the watcher when it is the same object as the one-shot listener prevents a
        // double delivery.
        if (watchListener != null && watchListener != once) {
            watchListener.onDirection(direction);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 方向结果：有回调时回调一次，有事件名时作为全局事件发给页面
     */
    public static class OnSensorChangeListenerImpl {
        private WXSDKInstance instance;
        private JSCallback callback;
        private String eventName;

        public void setWXSDKInstance(WXSDKInstance instance) {
            this.instance = instance;
        }

        public void setCallback(JSCallback callback) {
            this.callback = callback;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }

        public void reset() {
            callback = null;
            eventName = null;
        }

        /**
         * The callback fires at most once and is then dropped; the global event fires on every
         * heading while eventName and instance are set.
         */
        void onDirection(int direction) {
            Map<String, Object> data = new HashMap<>();
            data.put("result", "success");
            data.put("direction", direction);
            JSCallback once = callback;
            if (once != null) {
                callback = null;
                once.invoke(data);
            }
            if (eventName != null && instance != null) {
                instance.fireGlobalEventCallback(eventName, data);
            }
        }
    }
}
