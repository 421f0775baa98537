/*
 * Builds a tree of animators that run in sequence or side by side, and drives it as one Animator
 * with a repeat count. play() wraps the first animator in a SingleAnimator. with() and before()
 * replace the stored root with whatever node the current root returns. Duration and transform
 * calls are passed straight to that root, so the base class gets 0 for duration and relies on
 * onGetDuration.
 */
package de.welrevio.android.animation.animator;

import de.welrevio.android.animation.animatable.AnimatableState;

import java.util.ArrayList;
import java.util.List;

public class Animators extends Animator {

    public static Animators play(int repeatCount, Animator animator) {
        return new Animators(repeatCount, animator);
    }

    public static Animators play(Animator animator) {
        return play(0, animator);
    }

    /**
     * Root of the composition. It must be reassigned after every with or before, because those
     * calls may return a new wrapping node rather than change the current one.
     */
    private SetAnimator animator;

    private Animators(int repeatCount, Animator animator) {
        super(0, repeatCount);
        this.animator = new SingleAnimator(animator);
    }

    /**
     * Whatever was built so far runs alongside the new animator. For example,
     * play(a).before(b).with(c) yields Parallel(Serial(a, b), c), so c overlaps the whole a-then-b
     * sequence.
     */
    public Animators with(Animator animator) {
        this.animator = this.animator.with(animator);
        return this;
    }

    public Animators before(Animator animator) {
        this.animator = this.animator.before(animator);
        return this;
    }

    @Override
    protected long onGetDuration() {
        return animator.getDuration();
    }

    @Override
    protected void onTransform(AnimatableState state, long time) {
        animator.transform(state, time);
    }

    private static abstract class SetAnimator extends Animator {
        protected SetAnimator(long duration) {
            super(duration, 0);
        }

        abstract SetAnimator with(Animator animator);

        abstract SetAnimator before(Animator animator);
    }

    private static class SingleAnimator extends SetAnimator {
        private final Animator animator;

        SingleAnimator(Animator animator) {
            // Takes the wrapped animator's duration once, at construction.
            super(animator.getDuration());
            this.animator = animator;
        }

        @Override
        protected void onTransform(AnimatableState state, long time) {
            animator.transform(state, time);
        }

        @Override
        SetAnimator with(Animator animator) {
            return new ParallelAnimator(this.animator, animator);
        }

        @Override
        SetAnimator before(Animator animator) {
            return new SerialAnimator(this.animator, animator);
        }
    }

    private static class SerialAnimator extends SetAnimator {
        private long duration;
        private final List<Animator> animators = new ArrayList<Animator>();

        private SerialAnimator(Animator... animators) {
            // Passes 0 to the base class and keeps its own running total, which onGetDuration
            // reports.
            super(0);
            for (Animator animator : animators) {
                before(animator);
            }
        }

        @Override
        public ParallelAnimator with(Animator animator) {
            return new ParallelAnimator(this, animator);
        }

        @Override
        public SerialAnimator before(Animator animator) {
            animators.add(animator);
            // Durations add up, e.g. 200 and 300 give 500.
            duration += animator.getDuration();
            return this;
        }

        @Override
        protected long onGetDuration() {
            return duration;
        }

        @Override
        protected void onTransform(AnimatableState state, long time) {
            for (Animator animator : animators) {
                animator.transform(state, time);
                // Shifts time into the next child's frame of reference, as in SerialAnimatable.
                // Later children therefore get negative times until their turn.
                time -= animator.getDuration();
            }
        }
    }

    private static class ParallelAnimator extends SetAnimator {
        private final List<Animator> animators = new ArrayList<Animator>();
        private long duration;

        private ParallelAnimator(Animator... animators) {
            super(0);
            for (Animator animator : animators) {
                with(animator);
            }
        }

        @Override
        public SetAnimator with(Animator animator) {
            animators.add(animator);
            // The group lasts as long as its longest member, e.g. 200 and 300 give 300.
            duration = Math.max(duration, animator.getDuration());
            return this;
        }

        @Override
        public SetAnimator before(Animator animator) {
            return new SerialAnimator(this, animator);
        }

        @Override
        protected long onGetDuration() {
            return duration;
        }

        @Override
        protected void onTransform(AnimatableState state, long time) {
            for (Animator animator : animators) {
                // All members get the same time, so they start together.
                animator.transform(state, time);
            }
        }
    }
}
