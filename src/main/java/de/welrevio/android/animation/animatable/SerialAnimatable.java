/*
 * Chains child animatables one after another. The duration is the sum of the children's durations.
 * When drawing, each child's clock is shifted by the durations of the children before it. Builders
 * work as in the parallel variant: a private instance is created, the children are added through
 * addAll, and get() returns that instance.
 */
package de.welrevio.android.animation.animatable;

import android.graphics.Canvas;

import de.welrevio.android.animation.AnimationContext;

import java.util.Arrays;
import java.util.Collections;

public class SerialAnimatable extends AbstractListAnimatable {
    public static SerialAnimatable create() {
        return builder().get();
    }

    public static SerialAnimatable create(Iterable<Animatable> animatables) {
        return builder(animatables).get();
    }

    public static SerialAnimatable create(Animatable... animatables) {
        return builder(animatables).get();
    }

    public static Builder builder() {
        return builder(Collections.<Animatable>emptyList());
    }

    public static Builder builder(Iterable<Animatable> animatables) {
        return new Builder(new SerialAnimatable()).addAll(animatables);
    }

    public static Builder builder(Animatable... animatables) {
        return builder(Arrays.asList(animatables));
    }

    private SerialAnimatable() {
    }

    @Override
    protected long onCalculateDuration(long newDuration) {
        // Durations add up, e.g. 300 + 500 = 800. An endless child (Long.MAX_VALUE, such as a
        // NullAnimatable) makes the sum endless instead of overflowing.
        if (newDuration >= Long.MAX_VALUE - getDuration()) {
            return Long.MAX_VALUE;
        }
        return getDuration() + newDuration;
    }

    @Override
    protected void onDrawChildren(Canvas canvas, AnimationContext context,
                                  long time, long lastTime, boolean redraw) {
        // Every child is drawn on every frame. Children whose turn has not come see a negative
        // time, and children already finished see a time past their own duration, so each child
        // must handle both ranges.
        for (Animatable animatable : getAnimatables()) {
            animatable.draw(canvas, context, time, lastTime, redraw);
            // Moves the clock into the next child's frame of reference. For example, with a 300 ms
            // first child at time 450, the second child is drawn at 150.
            long delta = animatable.getDuration();
            time -= delta;
            lastTime -= delta;
        }
    }

    public static class Builder extends AbstractListAnimatable.AbstractListBuilder<Builder> {

        private final SerialAnimatable animatable;

        private Builder(SerialAnimatable animatable) {
            super(animatable);
            this.animatable = animatable;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public SerialAnimatable get() {
            return animatable;
        }
    }
}
