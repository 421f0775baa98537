/*
 * A time slot with no effect, used to fill a place in a serial animator.
 */
package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

/**
 * Changes nothing; only takes time.
 */
public class NullAnimator extends Animator {
    public NullAnimator(long duration) {
        // A repeat count of 0 makes getDuration return the duration as given.
        super(duration, 0);
    }

    @Override
    protected void applyTransform(BitmapAnimation.State state, long elapsed) {
    }
}
