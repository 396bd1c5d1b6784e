/*
 * Stand-in for the liveness SDK's camera detector (a device with its engine; not served by any
 * registry). A plain stand-in: it opens the front camera and takes each preview frame the camera
 * hands over as the image of the current action. A frame with image data passes the action, an
 * empty one fails the detection. After the configured number of actions it hands back the last
 * frame, which also serves as the verification package.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

public class LivenessDetectionController implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /** Action id reported when an action has been passed. */
    public static final int ACTION_PASSED = 1000;
    /** Fail type: the camera gave no image. */
    public static final int FAIL_NO_IMAGE = 1;

    public interface Listener {
        void onInitializeSucc();

        void onInitializeFail(Throwable cause);

        void onActionPassed(int actionId, int nextActionIndex);

        void onLivenessSuccess(LivenessDetectionFrames frames);

        void onLivenessFail(int failType, LivenessDetectionFrames frames);
    }

    private final LivenessDetectorConfig config;
    private final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private boolean detecting;
    private int passedActions;

    public LivenessDetectionController(LivenessDetectorConfig config, Listener listener) {
        this.config = config;
        this.listener = listener;
    }

    /**
     * Opens the front camera (the first camera when there is none) and shows its preview on holder.
     */
    public void initialize(SurfaceHolder holder) {
        try {
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                }
            }
            camera = Camera.open(cameraId);
            if (camera == null) {
                throw new IllegalStateException("camera " + cameraId + " not available");
            }
            holder.addCallback(this);
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            release();
            listener.onInitializeFail(e);
            return;
        }
        listener.onInitializeSucc();
    }

    /** May be called from any thread: the preview starts on the main thread. */
    public void enterLivenessDetection() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (camera == null) {
                    return;
                }
                passedActions = 0;
                detecting = true;
                camera.setPreviewCallback(LivenessDetectionController.this);
                camera.startPreview();
            }
        });
    }

    /** Takes the next frame as the image of the next action. */
    public void nextAction() {
        detecting = camera != null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!detecting) {
            return;
        }
        detecting = false;
        if (data == null || data.length == 0) {
            stopPreview();
            listener.onLivenessFail(FAIL_NO_IMAGE, new LivenessDetectionFrames(null, new byte[0]));
            return;
        }
        passedActions++;
        if (passedActions < config.totalActions) {
            listener.onActionPassed(ACTION_PASSED, passedActions);
        } else {
            stopPreview();
            listener.onLivenessSuccess(new LivenessDetectionFrames(data, data));
        }
    }

    private void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void release() {
        detecting = false;
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            release();
            listener.onInitializeFail(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
