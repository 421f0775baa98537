/*
 * Draws one bitmap, or a looping sequence of frames, into the rectangle computed by the base
 * class, rotated about that rectangle's centre. The static create and builder methods gather
 * frames from bitmaps, an id array, a typed-array resource or a single resource id, and all of
 * them end in setFrames. Single-bitmap variants pass Long.MAX_VALUE as the frame duration. The
 * first frame's width-to-height ratio fills whichever size axis was left unset.
 */
package de.welrevio.android.animation.animatable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;

public class BitmapAnimatable extends AbstractStateAnimatable {
	public static class Builder extends AbstractStateBuilder<Builder> {
		private BitmapAnimatable animatable;

		Builder(BitmapAnimatable animatable) {
			super(animatable);
			this.animatable = animatable;
		}

		public Builder withBitmap(Bitmap bitmap) {
			animatable.setBitmap(bitmap);
			return this;
		}

		public Builder withFrames(long frameDuration, Bitmap... frames) {
			animatable.setFrames(frameDuration, frames);
			return this;
		}
		
		@Override
		protected Builder self() {
			return this;
		}
		
		@Override
		public BitmapAnimatable get() {
			return animatable;
		}
	}
	
	public static BitmapAnimatable create() {
		return builder().get();
	}
	
	public static BitmapAnimatable create(long frameDuration, Bitmap... frames) {
		return builder(frameDuration, frames).get();
	}
	
	public static BitmapAnimatable create(Context context, long frameDuration, int[] ids) {
		return builder(context, frameDuration, ids).get();
	}
	
	public static BitmapAnimatable create(Context context, long frameDuration, int id) {
		return builder(context, frameDuration, id).get();
	}
	
	public static BitmapAnimatable create(Bitmap bitmap) {
		return builder(bitmap).get();
	}
	
	public static BitmapAnimatable create(Context context, int id) {
		return builder(context, id).get();
	}
	
	public static Builder builder() {
		return new Builder(new BitmapAnimatable());
	}
	
	public static Builder builder(long frameDuration, Bitmap... frames) {
		return builder().withFrames(frameDuration, frames);
	}
	
	/**
	 * Decodes each id in order, so frame i comes from ids[i].
	 */
	public static Builder builder(Context context, long frameDuration, int[] ids) {
		Bitmap[] frames = new Bitmap[ids.length];
		for (int i = 0; i < ids.length; i++) {
			frames[i] = BitmapFactory.decodeResource(context.getResources(), ids[i]);
		}
		return builder(frameDuration, frames);
	}
	
	public static Builder builder(Context context, long frameDuration, int id) {
		// Reads the resource ids from a typed array, decodes them in order, and recycles the array
		// in the finally block.
		TypedArray arr = context.getResources().obtainTypedArray(id);
		try {
			Bitmap[] frames = new Bitmap[arr.length()];
			for (int i = 0; i < arr.length(); i++) {
				frames[i] = BitmapFactory.decodeResource(context.getResources(), arr.getResourceId(i, 0));
			}
			return builder(frameDuration, frames);
		} finally {
			arr.recycle();
		}
	}
	
	public static Builder builder(Bitmap bitmap) {
		// With Long.MAX_VALUE as the frame duration, any non-negative time divided by it is 0, so
		// frame 0 is always shown.
		return builder(Long.MAX_VALUE, bitmap);
	}
	
	public static Builder builder(Context context, int id) {
		return builder(Long.MAX_VALUE, BitmapFactory.decodeResource(context.getResources(), id));
	}
	
	// Bildwiederholungsdauer
	private long frameDuration;
	// Bitmap
	private Bitmap[] frames;
	// Seitenverhältnis
	private float aspect;
	// Matrix
	private final Matrix matrix = new Matrix();

	/**
	 * Instances are created only through the static builder() methods.
	 */
	private BitmapAnimatable() {
		// Do not use this constructor!
	}
	
	public void setFrames(long frameDuration, Bitmap... frames) {
		this.frameDuration = frameDuration;
		this.frames = frames;
		// Reads frames[0], so at least one frame is required; the aspect is taken from the first
		// frame only.
		this.aspect = (float) frames[0].getWidth() / frames[0].getHeight();
	}
	
	public void setBitmap(Bitmap bitmap) {
		setFrames(Long.MAX_VALUE, bitmap);
	}
	
	@Override
	protected void onMeasure(PointF size) {
		// Example: size (NaN, 0.5) with aspect 2 becomes width 1.0. If both axes are NaN, both
		// remain NaN.
		if (Float.isNaN(size.x) || Float.isNaN(size.y)) {
			size.set(
					!Float.isNaN(size.x) ? size.x : size.y * aspect,
					!Float.isNaN(size.y) ? size.y : size.x / aspect);
		}
	}
	
	/**
	 * frameDuration must be positive. Frames repeat in a loop. Example: time 250, frame duration
	 * 100 and three frames show frame 2. Before the start (drawBefore) the first frame shows.
	 */
	@Override
	protected void onDraw(Canvas canvas, Rect bounds, float rotation, long currentTime) {
		// Berechnen Sie den aktuellen Frame
		final Bitmap currentFrame = frames[(int) (Math.max(currentTime, 0) / frameDuration % frames.length)];
		// Matrixberechnung
		matrix.reset();
		// Scales the bitmap to the bounds, moves its centre to the origin, rotates, then moves the
		// centre onto the bounds' centre. For example, a 200x100 bitmap in 100x50 bounds at
		// (10,20) scales by 0.5, shifts by (-50,-25), then shifts by (60,45).
		matrix.postScale((float) bounds.width() / currentFrame.getWidth(), (float) bounds.height() / currentFrame.getHeight());
		matrix.postTranslate(-(float) bounds.width() / 2, -(float) bounds.height() / 2);
		matrix.postRotate(rotation);
		matrix.postTranslate(bounds.left + (float) bounds.width() / 2, bounds.top + (float) bounds.height() / 2);
		// Aktuellen Frame zeichnen
		canvas.drawBitmap(currentFrame, matrix, null);
	}
}
