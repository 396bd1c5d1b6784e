package com.talnedor.lysmk.view;

/**
 * Reposts itself every repeatDelay for as long as a flag stays set. The touch listeners clear the
 * flag on up or cancel, which ends the loop.
 */
class AutoRepeatTask implements Runnable {
    final CustomNumberPicker picker;

    AutoRepeatTask(CustomNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
//		incrementing 表示长按增加，decrementing 表示长按减少
        if (this.picker.incrementing) {
            this.picker.changeCurrent(this.picker.currentValue + 1);
            this.picker.handler.postDelayed(this, this.picker.repeatDelay);
//			间隔一段时间再次执行本Runnable，实现长按连续变化的效果
        } else if (this.picker.decrementing) {
            this.picker.changeCurrent(this.picker.currentValue - 1);
            this.picker.handler.postDelayed(this, this.picker.repeatDelay);
        }
    }
}
