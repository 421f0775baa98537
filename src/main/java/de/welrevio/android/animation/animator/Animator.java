package de.welrevio.android.animation.animator;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Verändert den {@link AnimatableState} eines Animatables abhängig von der Zeit. Ein Durchlauf
 * dauert {@link #onGetDuration()}; repeatCount weitere Durchläufe folgen, -1 wiederholt endlos.
 */
public abstract class Animator {

    private final long duration;
    private final int repeatCount;

    protected Animator(long duration, int repeatCount) {
        this.duration = duration;
        this.repeatCount = repeatCount;
    }

    /**
     * Dauer aller Durchläufe; endlose Wiederholung dauert Long.MAX_VALUE.
     */
    public long getDuration() {
        long single = onGetDuration();
        if (repeatCount == 0) {
            return single;
        } else if (repeatCount < 0 || single >= Long.MAX_VALUE / (repeatCount + 1)) {
            return Long.MAX_VALUE;
        }
        return single * (repeatCount + 1);
    }

    /**
     * Wendet den Animator zur Zeit <var>time</var> an. Während der Wiederholungen beginnt die Zeit
     * jedes Durchlaufs bei 0, nach dem letzten bleibt der Endzustand.
     */
    public void transform(AnimatableState state, long time) {
        long single = onGetDuration();
        if (repeatCount != 0 && single > 0 && time >= single) {
            long run = time / single;
            if (repeatCount < 0 || run <= repeatCount) {
                time %= single;
            } else {
                time -= single * repeatCount;
            }
        }
        onTransform(state, time);
    }

    /**
     * Dauer eines Durchlaufs.
     */
    protected long onGetDuration() {
        return duration;
    }

    protected abstract void onTransform(AnimatableState state, long time);
}
