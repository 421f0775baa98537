package com.obdarex.android.animations.anim.animators;

import android.graphics.PointF;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

/**
 * Puts the object at a point for the duration (and after it, as the last part of a serial
 * animator). A point off the view, such as (-1, -1), hides it.
 */
public class PositionAnimator extends Animator {
    private final float x;
    private final float y;

    public PositionAnimator(long duration, float x, float y) {
        super(duration, 0);
        this.x = x;
        this.y = y;
    }

    public PositionAnimator(long duration, PointF position) {
        this(duration, position.x, position.y);
    }

    @Override
    protected void applyTransform(BitmapAnimation.State state, long elapsed) {
        state.position.set(x, y);
    }
}
