package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

/**
 * Moves the object evenly from one point to another and keeps it at the end point.
 */
public class TranslateAnimator extends Animator {
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public TranslateAnimator(long duration, float x1, float y1, float x2, float y2) {
        super(duration, 0);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    protected void applyTransform(BitmapAnimation.State state, long elapsed) {
        float f = fraction(elapsed, getDuration());
        state.position.set(x1 + (x2 - x1) * f, y1 + (y2 - y1) * f);
    }
}
