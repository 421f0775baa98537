package com.obdarex.android.animations.anim;

import android.graphics.Canvas;

import com.obdarex.android.animations.anim.animations.Animation;

import java.util.HashSet;
import java.util.Set;

/**
 * The drawing context of an animation view. The coordinator fills it before every frame.
 * Content coordinates use the same unit on both axes: the longer side of the view is 1, so a 2:1
 * view spans x 0..1 and y 0..0.5.
 */
public class AnimationContext {
    /**
     * The canvas of the current frame.
     */
    private Canvas canvas;

    /**
     * The size of the drawing area in pixels.
     */
    private int width;
    private int height;

    /**
     * The aspect ratio of the drawing area.
     */
    private float aspect;

    /**
     * The state of the animation.
     */
    private AnimationState state = AnimationState.INITIAL;

    /**
     * The animations whose start and finish listeners have fired in the current run.
     */
    private final Set<Animation> started = new HashSet<Animation>();
    private final Set<Animation> finished = new HashSet<Animation>();

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getAspect() {
        return aspect;
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    public AnimationState getState() {
        return state;
    }

    public void setState(AnimationState state) {
        this.state = state;
    }

    /**
     * Starts a new run: every listener may fire once more.
     */
    public void reset() {
        started.clear();
        finished.clear();
    }

    /**
     * Records that the animation has started in this run.
     *
     * @return true the first time in a run
     */
    public boolean markStarted(Animation animation) {
        return started.add(animation);
    }

    /**
     * Records that the animation has finished in this run.
     *
     * @return true the first time in a run
     */
    public boolean markFinished(Animation animation) {
        return finished.add(animation);
    }

    /**
     * Converts a content x coordinate into pixels.
     */
    public int translateX(float x) {
        return Math.round(x * getUnit());
    }

    /**
     * Converts a content y coordinate into pixels.
     */
    public int translateY(float y) {
        return Math.round(y * getUnit());
    }

    /**
     * Converts pixels on the x axis into content units.
     */
    public float untranslateX(int x) {
        return x / getUnit();
    }

    /**
     * Converts pixels on the y axis into content units.
     */
    public float untranslateY(int y) {
        return y / getUnit();
    }

    /**
     * The number of pixels of one content unit: the longer side.
     */
    private float getUnit() {
        return Math.max(width, height);
    }
}
