/*
 * Runnable that writes a fixed text into the guideImage view of the activity held by its
 * AudioHintActionTask.
 */
package com.talnedor.lysmk.activity.setting.account;

class GuideTextUpdater
  implements Runnable
{
  final AudioHintActionTask owner;

  GuideTextUpdater(AudioHintActionTask task)
  {
    owner = task;
  }

  public void run()
  {
    owner.activity.guideImage.setText("很好");
  }
}
