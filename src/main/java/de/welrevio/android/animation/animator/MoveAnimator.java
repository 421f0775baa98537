/*
 * Shifts an animatable's position by a fixed offset. It has zero duration and takes effect as soon
 * as its clock reaches zero.
 */
package de.welrevio.android.animation.animator;

import android.graphics.PointF;
import android.util.Log;

import de.welrevio.android.animation.animatable.AnimatableState;

public class MoveAnimator extends Animator {

    public static MoveAnimator create(float deltaX, float deltaY) {
        return new MoveAnimator(deltaX, deltaY);
    }

    public static MoveAnimator create(PointF delta) {
        return new MoveAnimator(delta.x, delta.y);
    }

    private final PointF delta = new PointF();

    private MoveAnimator(float deltaX, float deltaY) {
        super(0, 0);
        delta.set(deltaX, deltaY);
    }

    @Override
    protected void onTransform(AnimatableState state, long time) {
        // Negative time means an earlier step in a serial composition is still running, so the
        // position stays untouched. The offset is added to the current position rather than
        // replacing it.
        if (time >= 0) {
            Log.d("Animationen", "mov by " + delta.x + ", " + delta.y);
            state.position.x += delta.x;
            state.position.y += delta.y;
        }
    }
}
