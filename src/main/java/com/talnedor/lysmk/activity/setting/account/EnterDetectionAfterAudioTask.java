/*
 * On a worker thread, polls in 100 ms steps until the activity's audio player is null or no longer
 * playing, then tells the liveness controller to start detection, so detection begins only after
 * the current prompt has ended.
 */
package com.talnedor.lysmk.activity.setting.account;

import com.talnedor.lysmk.util.Logger;

class EnterDetectionAfterAudioTask implements Runnable {
  final LivenessDetectionSDKActivity activity;

  EnterDetectionAfterAudioTask(final LivenessDetectionSDKActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    while (activity.audioPlayer != null && activity.audioPlayer.isPlaying()) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        Logger.logStackTrace(e);
      }
    }
    activity.livenessController.enterLivenessDetection();
  }
}
