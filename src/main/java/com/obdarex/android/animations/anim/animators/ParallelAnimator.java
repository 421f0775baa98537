package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

/**
 * Animators that all transform at the same time, in the given order. Lasts as long as the
 * longest.
 */
public class ParallelAnimator extends Animator {
    private final Animator[] animators;

    public ParallelAnimator(Animator... animators) {
        super(max(animators), 0);
        this.animators = animators;
    }

    private static long max(Animator[] animators) {
        long max = 0L;
        for (Animator animator : animators) {
            max = Math.max(max, animator.getDuration());
        }
        return max;
    }

    @Override
    protected void applyTransform(BitmapAnimation.State state, long elapsed) {
        for (Animator animator : animators) {
            animator.transform(state, elapsed);
        }
    }
}
