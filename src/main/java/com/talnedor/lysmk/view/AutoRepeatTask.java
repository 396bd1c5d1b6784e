/*
 * Steps a CustomNumberPicker's value by one while its incrementing or decrementing flag is set,
 * and reposts itself on the picker's handler after speed milliseconds; the touch listeners clear
 * those flags to end the loop.
 */
package com.talnedor.lysmk.view;

class AutoRepeatTask implements Runnable {
    final CustomNumberPicker picker;

    AutoRepeatTask(CustomNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
//		incrementing 表示长按增加，decrementing 表示长按减少
        if (this.picker.incrementing) {
            this.picker.changeValue(this.picker.value + 1);
            // Reposting this same Runnable is what keeps the value moving; once neither flag is
            // set, run() posts nothing and the loop ends.
            this.picker.handler.postDelayed(this, this.picker.speed);
//			间隔一段时间再次执行本Runnable，实现长按连续变化的效果
        } else if (this.picker.decrementing) {
            this.picker.changeValue(this.picker.value - 1);
            this.picker.handler.postDelayed(this, this.picker.speed);
        }
    }
}
