/*
 * Mutable per-frame values an animator may change before drawing.
 */
package de.welrevio.android.animation.animatable;

import android.graphics.PointF;

public class AnimatableState {
	public final PointF position = new PointF();
	public final PointF size = new PointF();
	public float rotation;
	public boolean visible;
}
