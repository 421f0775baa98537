package com.obdarex.android.animations.anim;

import android.graphics.Canvas;
import android.os.Handler;

import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.widget.AnimationView;

/**
 * A class that coordinates an animation.
 */
public class AnimationCoordinator {
    /**
     * The number of frames per second.
     */
    private static final int FRAMES_PER_SECOND = 50;

    /**
     * The duration of a single frame in milliseconds.
     */
    private static final int FRAME_DURATION = 1000 / FRAMES_PER_SECOND;

    /**
     * The animation view that is animated through the animation.
     */
    private final AnimationView animationView;

    /**
     * The animation that is currently playing.
     */
    private Animation animation;

    /**
     * The context of the animation.
     */
    private final AnimationContext context = new AnimationContext();

    /**
     * A handler to enqueue messages/runnables.
     */
    private final Handler handler = new Handler();

    /**
     * The runnable that periodically invalidates the animation.
     */
    private final Runnable invalidateRunnable = new Runnable() {
        // Only triggers a redraw; whether another frame follows is decided in draw.
        @Override
        public void run() {
            animationView.invalidate();
        }
    };

    /**
     * The time when the animation was started last.
     */
    private long startTime;

    /**
     * The elapsed time of the animation when the animation was paused the last time.
     */
    private long elapsedAtPause;

    /**
     * Creates a new animation coordinator for the provided animation view.
     *
     * @param animationView the animation view that is animated through the animation
     */
    public AnimationCoordinator(AnimationView animationView) {
        this.animationView = animationView;
    }

    /**
     * Sets the provided animation.
     *
     * @param animation the animation
     */
    public void setAnimation(Animation animation) {
        this.animation = animation;
        // reset returns the state to INITIAL and stops queued frames, so the new animation starts
        // at elapsed 0.
        reset();
    }

    /**
     * Returns the current state of the animation.
     *
     * @return the current state
     */
    public AnimationState getState() {
        return context.getState();
    }

    /**
     * Starts the animation.
     */
    public void start() {
        if (animation != null) {
            // The pending frame is dropped so that at most one invalidate is queued; the draw
            // triggered below posts the next one.
            handler.removeCallbacks(invalidateRunnable);

            switch (context.getState()) {
                case INITIAL:
                    // nothing to prepare for an animation that hasn't been started yet
                    break;

                // Shifting startTime back by the paused time lets draw continue from that point;
                // e.g. paused after 1500 ms and resumed at T gives startTime T - 1500, so a draw
                // at T + 20 yields 1520.
                case PAUSED:
                    // restart a paused animation
                    startTime = System.currentTimeMillis() - elapsedAtPause;
                    break;

                case FINISHED:
                    // restart a finished animation
                    startTime = 0L;
                    // Zeroing startTime makes the next draw take a new start time, as for a fresh
                    // animation.
                    context.reset();
                    break;

                // Only INITIAL, PAUSED and FINISHED lead to PLAYING; any other state returns here
                // without a state change or redraw.
                default:
                    return;
            }

            context.setState(AnimationState.PLAYING);
            // The redraw runs draw, which starts the frame loop by posting invalidateRunnable.
            animationView.invalidate();
        }
    }

    /**
     * Pauses the animation.
     */
    public void pause() {
        if (animation != null) {
            handler.removeCallbacks(invalidateRunnable);

            switch (context.getState()) {
                case PLAYING:
                    // Kept for draw in PAUSED and for start(), which subtracts it from the current
                    // time.
                    elapsedAtPause = System.currentTimeMillis() - startTime;
                    context.setState(AnimationState.PAUSED);
                    break;

                default:
                    // don't do anything, especially if the animation is already paused
                    break;
            }
        }
    }

    /**
     * Resets the animation.
     */
    public void reset() {
        if (animation != null) {
            handler.removeCallbacks(invalidateRunnable);

            // An INITIAL animation has nothing to reset, so it is neither touched nor redrawn.
            switch (context.getState()) {
                case PLAYING:
                case PAUSED:
                case FINISHED:
                    // reset all states and start over
                    startTime = 0L;
                    context.reset();
                    context.setState(AnimationState.INITIAL);
                    animationView.invalidate();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Draws the animation on the provided canvas.
     *
     * @param canvas the canvas
     * @param width the width of the canvas
     * @param height the height of the canvas
     * @param aspect the aspect ratio of the canvas
     */
    public void draw(Canvas canvas, int width, int height, float aspect) {
        if (animation != null) {
            // this is done to have a local copy in the case that the animation is changed
            // while drawing is still in progress
            Animation animation = this.animation;


            // The context is refreshed on every frame so the animation draws with the current
            // canvas and size.
            context.setCanvas(canvas);
            context.setWidth(width);
            context.setHeight(height);
            context.setAspect(aspect);

            long duration = animation.getDuration();
            long elapsed = 0L;

            switch (context.getState()) {
                case INITIAL:
                    // nothing to do
                    break;

                case PLAYING:
                    // check if the animation was just started
                    if (startTime == 0L) {
                        // startTime 0 marks a fresh start: the first PLAYING frame stamps the real
                        // start time and draws at elapsed 0.
                        startTime = System.currentTimeMillis();
                    } else {
                        elapsed = System.currentTimeMillis() - startTime;
                    }
                    break;

                case PAUSED:
                    // draw at the point of time when the animation was paused
                    elapsed = elapsedAtPause;
                    break;

                case FINISHED:
                    // draw with max state
                    elapsed = duration;
                    break;
            }

            // draw the animation state
            animation.draw(context, elapsed);

            // A changed field means setAnimation ran during draw and its reset already set the
            // state, so neither a post nor FINISHED may come from the old animation.
            if (this.animation == animation) {
                // the animation hasn't changed in the meantime: check for timeout
                if (elapsed <= duration) {
                    long remaining = duration - elapsed;
                    // The delay is the remaining time modulo FRAME_DURATION (1000 / 50 = 20 ms),
                    // so 0 to 19 ms; e.g. 1013 ms remaining gives 13 ms. This also posts in
                    // INITIAL and PAUSED, whose elapsed stays within the duration.
                    handler.postDelayed(invalidateRunnable, remaining % FRAME_DURATION);
                } else {
                    // the animation has been finished
                    context.setState(AnimationState.FINISHED);
                }
            }
        }
    }
}
