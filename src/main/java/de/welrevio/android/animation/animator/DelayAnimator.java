/*
 * Holds a place in time and changes nothing in the state; it can only be made through create, with
 * a single run.
 */
package de.welrevio.android.animation.animator;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Verändert nichts, vergeht nur.
 */
public class DelayAnimator extends Animator {

    public static DelayAnimator create(long duration) {
        return new DelayAnimator(duration);
    }

    private DelayAnimator(long duration) {
        super(duration, 0);
    }

    @Override
    protected void onTransform(AnimatableState state, long time) {
    }
}
