/*
 * Leaf animatable that draws nothing and reports Long.MAX_VALUE as its own duration. Its position,
 * size and animator are still evaluated on every frame.
 */
package de.welrevio.android.animation.animatable;

import android.graphics.Canvas;
import android.graphics.Rect;

public class NullAnimatable extends AbstractStateAnimatable {
	public static NullAnimatable create() {
		return new NullAnimatable();
	}
	
	private NullAnimatable() {
		
	}
	
	@Override
	protected long onGetDuration() {
		return Long.MAX_VALUE;
	}

	@Override
	protected void onDraw(Canvas canvas, Rect bounds, float rotation, long currentTime) {
		
	}
}
