/*
 * Turns the run-local time into a fraction before passing both to the subclass. The base class's
 * transform has already wrapped repeats, so the time stays within one run except after the last
 * one.
 */
package de.welrevio.android.animation.animator;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Animator, der zusätzlich zur Zeit den Anteil 0..1 des Durchlaufs erhält: vor dem Start 0,
 * nach dem Ende 1.
 */
public abstract class AnimatorBase extends Animator {

    protected AnimatorBase(long duration, int repeatCount) {
        super(duration, repeatCount);
    }

    @Override
    protected final void onTransform(AnimatableState state, long time) {
        long duration = onGetDuration();
        float fraction;
        // A run of 0 ms at time 0 counts as finished, which gives 1; a negative time gives 0.
        if (time <= 0) {
            fraction = duration > 0 || time < 0 ? 0f : 1f;
        } else if (time >= duration) {
            fraction = 1f;
        } else {
            // Worked in double: time 250 with duration 1000 gives 0.25.
            fraction = (float) ((double) time / duration);
        }
        onTransform(state, time, fraction);
    }

    protected abstract void onTransform(AnimatableState state, long time, float fraction);
}
