package com.obdarex.android.animations.anim.animators;

import android.graphics.PointF;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.util.Random;

/**
 * An animator that makes the object wobble.
 */
public class WobbleAnimator extends Animator {
    /**
     * The animator that performs the wobble effect.
     */
    private final Animator animator;

    /**
     * The offset of the wobble effect.
     */
    private final long offset;

    /**
     * Creates a new wobble animator starting at the given position. The wobbled position is
     * resolved by adding the delta value.
     *
     * @param x the x component of the position
     * @param y the y component of the position
     * @param delta the delta value of the wobble position
     */
    public WobbleAnimator(float x, float y, float delta) {
        // A random phase by default keeps several wobbling objects from moving in step.
        this(x, y, delta, true);
    }

    /**
     * Creates a new wobble animator starting at the given position. The wobbled position is
     * resolved by adding the delta value.
     *
     * @param x the x component of the position
     * @param y the y component of the position
     * @param delta the delta value of the wobble position
     * @param start whether to start the wobble at a random phase
     */
    public WobbleAnimator(float x, float y, float delta, boolean start) {
        super(0L, -1);

        // create the animator that makes the object wobble
        animator = new SerialAnimator(-1, new Animator [] {
                new TranslateAnimator(100L, x, y, x + delta, y + delta),
                new TranslateAnimator(100L, x, y, x - delta, y + delta),
                new TranslateAnimator(100L, x, y, x + delta, y - delta),
                new TranslateAnimator(100L, x, y, x - delta, y - delta)
        });

        // start at a random phase of the wobble cycle
        offset = start ? Random.getInstance().nextInt((int) animator.getDuration()) : 0;
    }

    /**
     * Creates a new wobble animator starting at the given position. The wobbled position is
     * resolved by adding the delta value.
     *
     * @param position the position of the object
     * @param delta the delta value of the wobble position
     */
    public WobbleAnimator(PointF position, float delta) {
        // Uses the random phase, like the three-float constructor.
        this(position.x, position.y, delta);
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }

    @Override
    protected void applyTransform(BitmapAnimation.State state, long elapsed) {
        // The offset shifts the phase and the modulo wraps it into one cycle, so the wobble
        // repeats forever; e.g. with a 400 ms cycle, offset 350 and elapsed 100 give 50.
        animator.transform(state, (offset + elapsed) % getDuration());
    }

}
