/*
 * Combines child animations into one that draws them all at the parent's elapsed time. Each child
 * fires its own listeners through its own draw or end. Because the context marks each animation
 * separately, the parent and each child fire once per run.
 */
package com.obdarex.android.animations.anim.animations;

import com.obdarex.android.animations.anim.AnimationContext;

/**
 * Animations drawn at the same elapsed time, in the given order. Lasts as long as the longest.
 */
public class ParallelAnimation extends Animation {
    private final Animation[] animations;

    private ParallelAnimation(Animation[] animations) {
        this.animations = animations;
    }

    public static ParallelAnimation create(Animation... animations) {
        return new ParallelAnimation(animations);
    }

    public static Builder<ParallelAnimation> builder(Animation... animations) {
        return new Builder<ParallelAnimation>(new ParallelAnimation(animations));
    }

    @Override
    public long getDuration() {
        // An empty set lasts 0 ms, so its finish fires on the first playing frame.
        long duration = 0L;
        for (Animation animation : animations) {
            duration = Math.max(duration, animation.getDuration());
        }
        return duration;
    }

    @Override
    protected void onDraw(AnimationContext context, long elapsed) {
        for (Animation animation : animations) {
            // Children shorter than the parent get elapsed times past their own duration and must
            // draw their end state.
            animation.draw(context, elapsed);
        }
    }

    @Override
    protected void end(AnimationContext context) {
        // The children end first, so their listeners fire before the parent's finish listener.
        for (Animation animation : animations) {
            animation.end(context);
        }
        super.end(context);
    }
}
