package com.obdarex.android.animations.anim;

import com.obdarex.android.animations.anim.animations.Animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The pages of an animation screen, each with its mode: 0 waits for the play button, 1 starts by
 * itself, 2 starts by itself and the play button then moves on to the next page.
 */
public class AnimationSequence implements Iterable<Animation> {
    private final List<Animation> animations = new ArrayList<Animation>();
    private final List<Integer> modes = new ArrayList<Integer>();

    /**
     * Adds a page.
     *
     * @param animation the page
     * @param autoStart true: mode 1 (starts by itself), false: mode 0 (waits for the button)
     */
    public void add(Animation animation, boolean autoStart) {
        add(animation, autoStart ? 1 : 0);
    }

    /**
     * Adds a page with the given mode (0, 1 or 2).
     */
    public void add(Animation animation, int mode) {
        animations.add(animation);
        modes.add(mode);
    }

    public Animation get(int index) {
        return animations.get(index);
    }

    public int getMode(int index) {
        return modes.get(index);
    }

    public int size() {
        return animations.size();
    }

    @Override
    public Iterator<Animation> iterator() {
        return Collections.unmodifiableList(animations).iterator();
    }
}
