package com.obdarex.android.animations.anim.animations;

import com.obdarex.android.animations.anim.AnimationContext;

/**
 * Animations drawn one after another. Lasts the sum of their durations (Long.MAX_VALUE if one is
 * endless); after the end the last one stays drawn.
 */
public class SerialAnimation extends Animation {
    private final Animation[] animations;

    private SerialAnimation(Animation[] animations) {
        this.animations = animations;
    }

    public static SerialAnimation create(Animation... animations) {
        return new SerialAnimation(animations);
    }

    public static Builder<SerialAnimation> builder(Animation... animations) {
        return new Builder<SerialAnimation>(new SerialAnimation(animations));
    }

    @Override
    public long getDuration() {
        long duration = 0L;
        for (Animation animation : animations) {
            long d = animation.getDuration();
            if (d >= Long.MAX_VALUE - duration) {
                return Long.MAX_VALUE;
            }
            duration += d;
        }
        return duration;
    }

    @Override
    protected void onDraw(AnimationContext context, long elapsed) {
        long start = 0L;
        for (int i = 0; i < animations.length; i++) {
            Animation animation = animations[i];
            long duration = animation.getDuration();
            if (i == animations.length - 1 || elapsed - start < duration) {
                animation.draw(context, elapsed - start);
                return;
            }
            // its time is over: the listeners it has not fired yet fire now
            animation.end(context);
            start += duration;
        }
    }

    @Override
    protected void end(AnimationContext context) {
        for (Animation animation : animations) {
            animation.end(context);
        }
        super.end(context);
    }
}
