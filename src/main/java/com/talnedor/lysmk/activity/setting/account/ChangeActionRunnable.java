/*
 * Runs on the UI thread, posted by AudioHintActionTask, and advances the liveness activity to the
 * action index that task carries.
 */
package com.talnedor.lysmk.activity.setting.account;

class ChangeActionRunnable implements Runnable {
  final AudioHintActionTask task;

  ChangeActionRunnable(final AudioHintActionTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.activity.changeToNextAction(task.actionIndex);
  }
}
