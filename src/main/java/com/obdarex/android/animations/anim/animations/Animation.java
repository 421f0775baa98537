package com.obdarex.android.animations.anim.animations;

import com.obdarex.android.animations.anim.AnimationContext;
import com.obdarex.android.animations.anim.AnimationState;

/**
 * Something that is drawn as a function of the elapsed time. While the animation plays, its start
 * listener fires on the first frame and its finish listener once the elapsed time reaches the
 * duration; each once per run (the context remembers which have fired).
 */
public abstract class Animation {
    /**
     * Called when the animation starts.
     */
    public interface OnStartListener {
        void onStart();
    }

    /**
     * Called when the animation has reached its duration.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Sets the listeners of a combined animation before it is handed on.
     */
    public static class Builder<T extends Animation> {
        private final T animation;

        protected Builder(T animation) {
            this.animation = animation;
        }

        public Builder<T> withOnStartListener(OnStartListener onStartListener) {
            animation.setOnStartListener(onStartListener);
            return this;
        }

        public Builder<T> withOnFinishListener(OnFinishListener onFinishListener) {
            animation.setOnFinishListener(onFinishListener);
            return this;
        }

        public T get() {
            return animation;
        }
    }

    private OnStartListener onStartListener;
    private OnFinishListener onFinishListener;

    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * Returns the duration in milliseconds (Long.MAX_VALUE: endless).
     */
    public abstract long getDuration();

    /**
     * Draws the animation at the elapsed time and fires its listeners.
     *
     * @param context the drawing context
     * @param elapsed the elapsed time in milliseconds
     */
    public void draw(AnimationContext context, long elapsed) {
        fireStart(context);
        onDraw(context, elapsed);
        if (elapsed >= getDuration()) {
            fireFinish(context);
        }
    }

    /**
     * Draws the animation at the elapsed time.
     */
    protected abstract void onDraw(AnimationContext context, long elapsed);

    /**
     * Fires the listeners that have not fired yet, for an animation whose time has passed without
     * it being drawn (a part of a serial animation that was skipped between two frames).
     */
    protected void end(AnimationContext context) {
        fireStart(context);
        fireFinish(context);
    }

    private void fireStart(AnimationContext context) {
        if (context.getState() == AnimationState.PLAYING && context.markStarted(this)
                && onStartListener != null) {
            onStartListener.onStart();
        }
    }

    private void fireFinish(AnimationContext context) {
        if (context.getState() == AnimationState.PLAYING && context.markFinished(this)
                && onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }
}
