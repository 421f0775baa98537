package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

/**
 * Scales the size of the object evenly from one factor to another and keeps the last factor.
 */
public class ScaleAnimator extends Animator {
    private final float from;
    private final float to;

    public ScaleAnimator(long duration, float from, float to) {
        super(duration, 0);
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransform(BitmapAnimation.State state, long elapsed) {
        float scale = from + (to - from) * fraction(elapsed, getDuration());
        state.size.x *= scale;
        state.size.y *= scale;
    }
}
