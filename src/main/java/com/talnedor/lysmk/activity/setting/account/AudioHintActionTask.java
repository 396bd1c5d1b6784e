/*
 * Sequences an audio hint off the UI thread before the liveness activity moves to its next action.
 * It polls every 100 ms until any current playback ends. Only for action 1000 does it update the
 * guide text on the UI thread and play the next-action hint. It then waits for that clip and posts
 * ChangeActionRunnable, so the switch to actionIndex happens on the UI thread.
 */
package com.talnedor.lysmk.activity.setting.account;

import com.talnedor.lysmk.util.Logger;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

class AudioHintActionTask implements Runnable {
  final LivenessDetectionSDKActivity activity;
  final int actionId;
  final int actionIndex;

  AudioHintActionTask(final LivenessDetectionSDKActivity activity, final int actionId,
      final int actionIndex) {
    this.activity = activity;
    this.actionId = actionId;
    this.actionIndex = actionIndex;
  }

  @Override
  public void run() {
    try {
      // The loop ends as soon as the player is null or idle, so the hint never starts over a clip
      // that is still playing.
      while (activity.audioPlayer != null && activity.audioPlayer.isPlaying()) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          Logger.logStackTrace(e);
        }
      }
      if (actionId == 1000) {
        activity.runOnUiThread(new GuideTextUpdater(this));
        activity.audioPlayer.playAudio(activity, "cytalin_step_hint_nextaction");
      }
      // This second wait lets a just-started hint finish before the action changes; when no hint
      // was played it ends at once.
      while (activity.audioPlayer != null && activity.audioPlayer.isPlaying()) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          Logger.logStackTrace(e);
        }
      }
      activity.runOnUiThread(new ChangeActionRunnable(this));
    } catch (final Exception ite) {
      LogUtil.i(LivenessDetectionSDKActivity.TAG, "Thread interrupt");
    }
  }
}
