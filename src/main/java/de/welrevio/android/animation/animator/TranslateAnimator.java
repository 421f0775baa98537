/*
 * Adds a share of a fixed offset to the position. For example, with a duration of 1000, deltaX 0.2
 * and time 500, the fraction is 0.5, so x grows by 0.1.
 */
package de.welrevio.android.animation.animator;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Verschiebt um (dx, dy) gleichmäßig über die Dauer und bleibt danach dort.
 */
public class TranslateAnimator extends AnimatorBase {

    public static TranslateAnimator create(long duration, float deltaX, float deltaY) {
        return new TranslateAnimator(duration, deltaX, deltaY);
    }

    private final float deltaX;
    private final float deltaY;

    private TranslateAnimator(long duration, float deltaX, float deltaY) {
        super(duration, 0);
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    @Override
    protected void onTransform(AnimatableState state, long time, float fraction) {
        // It adds rather than sets, so offsets from several animators on the same state add up.
        state.position.x += deltaX * fraction;
        state.position.y += deltaY * fraction;
    }
}
