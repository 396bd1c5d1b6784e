package com.talnedor.lysmk.activity.setting.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.LivenessDetectionController;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.LivenessDetectorConfig;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.face.livenessdetectorsdk.utilities.audio.AudioPlayer;

/**
 * Base of the liveness screens. It opens the detector on the front camera in onCreate and reports
 * the outcome through the on* methods, which subclasses override. Detection starts with
 * startVerification; each passed action is followed by its audio hint and then the next action.
 */
public class LivenessDetectionSDKActivity extends Activity implements LivenessDetectionController.Listener {

    public static final String TAG = "LivenessDetectionSDK";

    protected LivenessDetectorConfig mLivenessDetectorConfig = new LivenessDetectorConfig();
    AudioPlayer audioPlayer = new AudioPlayer();
    LivenessDetectionController livenessController;
    TextView guideImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveness_detection);
        guideImage = (TextView) findViewById(R.id.liveness_tv_guide);
        livenessController = new LivenessDetectionController(mLivenessDetectorConfig, this);
        livenessController.initialize(((SurfaceView) findViewById(R.id.liveness_sv_preview)).getHolder());
    }

    /**
     * Shows the first action and enters detection once the current audio has finished.
     */
    protected void startVerification() {
        guideImage.setText(getString(R.string.liveness_guide_action, 1, mLivenessDetectorConfig.totalActions));
        new Thread(new EnterDetectionAfterAudioTask(this)).start();
    }

    /**
     * Runs on the UI thread after the hint of the action before index.
     */
    void changeToNextAction(int index) {
        guideImage.setText(getString(R.string.liveness_guide_action, index + 1, mLivenessDetectorConfig.totalActions));
        livenessController.nextAction();
    }

    @Override
    public void onActionPassed(int actionId, int nextActionIndex) {
        new Thread(new AudioHintActionTask(this, actionId, nextActionIndex)).start();
    }

    @Override
    public void onInitializeSucc() {
    }

    @Override
    public void onInitializeFail(Throwable cause) {
    }

    @Override
    public void onLivenessSuccess(LivenessDetectionFrames frames) {
    }

    @Override
    public void onLivenessFail(int failType, LivenessDetectionFrames frames) {
    }

    @Override
    protected void onDestroy() {
        livenessController.release();
        super.onDestroy();
    }
}
