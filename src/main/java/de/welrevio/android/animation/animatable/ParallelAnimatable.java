/*
 * Groups child animatables so they run at the same time. The duration is the longest child's, and
 * every child is drawn against the same clock values. Each static factory wraps a new private
 * instance in a Builder and adds the given children with addAll; create() then returns that
 * instance straight from get().
 */
package de.welrevio.android.animation.animatable;

import android.graphics.Canvas;

import de.welrevio.android.animation.AnimationContext;

import java.util.Arrays;
import java.util.Collections;

public class ParallelAnimatable extends AbstractListAnimatable {
    public static ParallelAnimatable create() {
        return builder().get();
    }

    public static ParallelAnimatable create(Iterable<Animatable> animatables) {
        return builder(animatables).get();
    }

    public static ParallelAnimatable create(Animatable... animatables) {
        return builder(animatables).get();
    }

    /**
     * Starts from an empty list, so the result has no children until the builder adds some.
     */
    public static Builder builder() {
        return builder(Collections.<Animatable>emptyList());
    }

    public static Builder builder(Iterable<Animatable> animatables) {
        return new Builder(new ParallelAnimatable()).addAll(animatables);
    }

    public static Builder builder(Animatable... animatables) {
        return builder(Arrays.asList(animatables));
    }

    private ParallelAnimatable() {
    }

    @Override
    protected long onCalculateDuration(long newDuration) {
        // Keeps the larger of the current duration and the incoming one, e.g. 300 and 500 give
        // 500.
        return Math.max(getDuration(), newDuration);
    }

    @Override
    protected void onDrawChildren(Canvas canvas, AnimationContext context,
                                  long time, long lastTime, boolean redraw) {
        // Each child gets the same time and lastTime unchanged, so all children start together at
        // time zero.
        for (Animatable animatable : getAnimatables()) {
            animatable.draw(canvas, context, time, lastTime, redraw);
        }
    }

    public static class Builder extends AbstractListAnimatable.AbstractListBuilder<Builder> {

        private final ParallelAnimatable animatable;

        private Builder(ParallelAnimatable animatable) {
            super(animatable);
            this.animatable = animatable;
        }

        @Override
        protected Builder self() {
            return this;
        }

        /**
         * Hands out the instance the builder was created with, not a copy.
         */
        @Override
        public ParallelAnimatable get() {
            return animatable;
        }
    }
}
