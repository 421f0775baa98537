package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

/**
 * Moves the object on a circle around its position, one round per duration, forever. The phase
 * (in rounds) gives the start point: 0 left of the centre, 0.25 below, 0.5 right, 0.75 above.
 */
public class TurnAnimator extends Animator {
    private final float radius;
    private final float phase;

    public TurnAnimator(long duration, float radius, float phase) {
        super(duration, -1);
        this.radius = radius;
        this.phase = phase;
    }

    @Override
    protected void applyTransform(BitmapAnimation.State state, long elapsed) {
        long duration = getDuration();
        double angle = 2 * Math.PI * (phase + (duration > 0 ? (double) elapsed / duration : 0));
        state.position.x -= (float) (radius * Math.cos(angle));
        state.position.y += (float) (radius * Math.sin(angle));
    }
}
