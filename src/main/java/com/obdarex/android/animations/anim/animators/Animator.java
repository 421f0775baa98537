package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

/**
 * Changes the state of a bitmap animation as a function of the elapsed time.
 */
public abstract class Animator {
    /**
     * The duration of one run.
     */
    private final long duration;

    /**
     * How often the run is repeated after the first one; -1 repeats it forever.
     */
    private final int repeatCount;

    /**
     * @param duration the duration of one run in milliseconds
     * @param repeatCount the number of repetitions after the first run, -1 for endless
     */
    public Animator(long duration, int repeatCount) {
        this.duration = duration;
        this.repeatCount = repeatCount;
    }

    /**
     * Returns the duration of all runs; an endless animator returns the duration of one run.
     */
    public long getDuration() {
        if (repeatCount <= 0) {
            return duration;
        }
        long runs = repeatCount + 1L;
        return duration > Long.MAX_VALUE / runs ? Long.MAX_VALUE : duration * runs;
    }

    /**
     * Transforms the state at the elapsed time. A repeating animator gets the time within its
     * current run; after the last run the time goes on past the end of that run.
     */
    public void transform(BitmapAnimation.State state, long elapsed) {
        if (duration > 0 && repeatCount != 0 && elapsed >= duration) {
            if (repeatCount < 0 || elapsed < getDuration()) {
                elapsed %= duration;
            } else {
                elapsed -= duration * repeatCount;
            }
        }
        applyTransform(state, elapsed);
    }

    /**
     * Applies the change for the time within the run.
     */
    protected abstract void applyTransform(BitmapAnimation.State state, long elapsed);

    /**
     * The part of a run that has passed, 0..1 (1 for a run without duration).
     */
    static float fraction(long elapsed, long duration) {
        return duration <= 0 || elapsed >= duration ? 1f : Math.max(0f, (float) elapsed / duration);
    }
}
