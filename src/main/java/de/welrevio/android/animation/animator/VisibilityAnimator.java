/*
 * Switches visibility at its start and takes no time. It extends Animator directly, so it gets the
 * raw time.
 */
package de.welrevio.android.animation.animator;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Setzt die Sichtbarkeit ab seinem Start; dauert keine Zeit.
 */
public class VisibilityAnimator extends Animator {

    public static VisibilityAnimator create(boolean visible) {
        return new VisibilityAnimator(visible);
    }

    private final boolean visible;

    private VisibilityAnimator(boolean visible) {
        super(0, 0);
        this.visible = visible;
    }

    @Override
    protected void onTransform(AnimatableState state, long time) {
        // A negative time (before the start) leaves visibility as the state already had it.
        if (time >= 0) {
            state.visible = visible;
        }
    }
}
