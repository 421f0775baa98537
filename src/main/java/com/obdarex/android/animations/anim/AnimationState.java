package com.obdarex.android.animations.anim;

/**
 * The states an animation passes through while the coordinator plays it.
 */
public enum AnimationState {
    /**
     * Set, but not started yet (drawn at elapsed 0).
     */
    INITIAL,

    /**
     * Running; the elapsed time comes from the clock.
     */
    PLAYING,

    /**
     * Stopped at the elapsed time of the pause.
     */
    PAUSED,

    /**
     * Run to its end (drawn at its duration).
     */
    FINISHED
}
