package com.talnedor.lysmk.view;

import android.animation.ValueAnimator;

/**
 * Turns the arcs of the LoadingView to the animated angle.
 */
class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView view;

    AnimatorUpdater(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.angle = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
