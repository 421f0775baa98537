package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

/**
 * Animators one after another: the one whose time it is transforms; after the end the last one
 * goes on.
 */
public class SerialAnimator extends Animator {
    private final Animator[] animators;

    public SerialAnimator(Animator... animators) {
        this(0, animators);
    }

    /**
     * @param repeatCount the number of repetitions after the first run, -1 for endless
     */
    public SerialAnimator(int repeatCount, Animator... animators) {
        super(sum(animators), repeatCount);
        this.animators = animators;
    }

    private static long sum(Animator[] animators) {
        long sum = 0L;
        for (Animator animator : animators) {
            long d = animator.getDuration();
            if (d >= Long.MAX_VALUE - sum) {
                return Long.MAX_VALUE;
            }
            sum += d;
        }
        return sum;
    }

    @Override
    protected void applyTransform(BitmapAnimation.State state, long elapsed) {
        long start = 0L;
        for (int i = 0; i < animators.length; i++) {
            long duration = animators[i].getDuration();
            if (i == animators.length - 1 || elapsed - start < duration) {
                animators[i].transform(state, elapsed - start);
                return;
            }
            start += duration;
        }
    }
}
