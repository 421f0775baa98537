/*
 * Moves an animatable along a Path over a fixed duration. The constructor counts the path's
 * contours and records each contour's length and their total. On each transform, the interpolated
 * fraction becomes a distance along the whole path. The method then walks the contours to find the
 * one holding that distance and adds the point found there to the position.
 */
package de.welrevio.android.animation.animator;

import android.graphics.Path;
import android.graphics.PathMeasure;

import de.welrevio.android.animation.animatable.AnimatableState;

public class PathAnimator extends AnimatorBase {

    public static PathAnimator create(long duration, Path path) {
        return new PathAnimator(duration, path);
    }

    private final Path path;
    private final PathMeasure pathMeasure;
    private final float[] contourLengths;
    private final float pathLength;
    private final float[] pos = new float[2];
    private final float[] tan = new float[2];

    private PathAnimator(long duration, Path path) {
        super(duration, 0);
        this.path = path;
        pathMeasure = new PathMeasure(path, false);
        // The do-while counts the first contour before asking for the next one, so contours is at
        // least 1.
        int contours = 0;
        do {
            ++contours;
        } while (pathMeasure.nextContour());
        float pathLength = 0;
        contourLengths = new float[contours];
        // Counting used up the measure's contours, so the path is set again to rewind to the first
        // contour before the lengths are read.
        pathMeasure.setPath(path, false);
        for (int i = 0; i < contours; i++) {
            float lenghth = pathMeasure.getLength();
            pathLength += lenghth;
            contourLengths[i] = lenghth;
            pathMeasure.nextContour();
        }
        this.pathLength = pathLength;
    }

    @Override
    protected void onTransform(AnimatableState state, long time, float interpolatedTime) {
        // For example, with contours of 100 and 50, the total is 150. At an interpolated time of
        // 0.8, l starts at 120; it exceeds 100, so it becomes 20 on the second contour.
        float l = pathLength * interpolatedTime;
        pathMeasure.setPath(path, false);
        // advance to the contour containing the offset, keeping the offset relative to it
        for (int i = 0; i < contourLengths.length; i++) {
            if (l > contourLengths[i]) {
                l -= contourLengths[i];
                pathMeasure.nextContour();
            } else {
                break;
            }
        }
        pathMeasure.getPosTan(l, pos, tan);
        // Adds the path point to the existing position, so the path's coordinates act as offsets.
        state.position.x += pos[0];
        state.position.y += pos[1];
    }
}
