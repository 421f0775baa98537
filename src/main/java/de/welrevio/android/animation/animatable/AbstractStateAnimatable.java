/*
 * Base for leaf animatables that hold a configured position, size, gravity and Animator. On each
 * frame, onDraw copies these into a reused AnimatableState and lets the subclass fill any unset
 * size through onMeasure. The animator then transforms that state for the current time. Finally
 * the result is turned into a pixel Rect through the AnimationContext and handed to the subclass's
 * abstract onDraw. Builder methods write straight into the wrapped instance and return the builder
 * for chaining. Duration comes from the animator alone, and there are no children to draw.
 */
package de.welrevio.android.animation.animatable;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import de.welrevio.android.animation.AnimationContext;
import de.welrevio.android.animation.animator.Animator;

/**
 * Basis für Animatables mit Position, Größe, Ausrichtung und {@link Animator}.
 */
public abstract class AbstractStateAnimatable extends Animatable {
	protected static abstract class AbstractStateBuilder<T extends AbstractStateBuilder<T>> extends AbstractBuilder<T> {
		private final AbstractStateAnimatable animatable;
		
		protected AbstractStateBuilder(AbstractStateAnimatable animatable) {
			super(animatable);
			this.animatable = animatable;
		}
		
		public T withBounds(float left, float top, float right, float bottom) {
			animatable.setBounds(left, top, right, bottom);
			return self();
		}
		
		public T withPosition(float x, float y) {
			animatable.setPosition(x, y);
			return self();
		}
		
		public T withPosition(PointF position) {
			animatable.setPosition(position);
			return self();
		}
		
		public T withSize(float w, float h) {
			animatable.setSize(w, h);
			return self();
		}
		
		public T withGravity(int gravity) {
			animatable.setGravity(gravity);
			return self();
		}

		public T withAnimator(Animator animator) {
			animatable.setAnimator(animator);
			return self();
		}
	}
	
	private final PointF position = new PointF();
	/**
	 * Both axes start as NaN, which onMeasure treats as not set until setSize or setBounds
	 * supplies a value.
	 */
	private final PointF size = new PointF(Float.NaN, Float.NaN);
	private int horizontalGravity;
	private int verticalGravity;
	private Animator animator;
	
	/**
	 * The state and rect are reused on every frame and overwritten at the start of each draw, so
	 * no transform carries over from one frame to the next.
	 */
	private final AnimatableState state = new AnimatableState();
	private final Rect rect = new Rect();

	public AbstractStateAnimatable() {
		
	}
	
	/**
	 * Converts edges to position plus size; for example, left 0.1 and right 0.5 store x 0.1 and
	 * width 0.4.
	 */
	public void setBounds(float left, float top, float right, float bottom) {
		setPosition(left, top);
		setSize(right - left, bottom - top);
	}
	
	public void setPosition(float x, float y) {
		position.set(x, y);
	}
	
	public void setPosition(PointF position) {
		setPosition(position.x, position.y);
	}
	
	public void setSize(float w, float h) {
		size.set(w, h);
	}

	/**
	 * Splits one gravity value into two axes; for example, GRAVITY_CENTER (10) gives 10 & 3 = 2
	 * (centre horizontal) and 10 & 12 = 8 (centre vertical).
	 */
	public void setGravity(int gravity) {
		horizontalGravity = gravity & GRAVITY_HORIZONTAL_MASK;
		verticalGravity = gravity & GRAVITY_VERTICAL_MASK;
	}
	
	public void setAnimator(Animator animator) {
		this.animator = animator;
	}

	@Override
	protected long onGetDuration() {
		// With no animator the duration is 0, so only startDelay counts toward getDuration.
		if (animator != null) {
			return animator.getDuration();
		} else {
			return 0;
		}
	}
	
	@Override
	protected final void onDrawChildren(Canvas canvas, AnimationContext context, long currentTime, long previousTime, boolean drawn) {
		// No children
	}

	@Override
	@SuppressLint("WrongCall")
	protected final void onDraw(Canvas canvas, AnimationContext context, long currentTime) {
		// Reset
		state.position.set(position);
		state.size.set(size);
		state.rotation = 0;
		state.visible = true;
		// onMeasure
		onMeasure(state.size);
		// Animieren
		if (animator != null) {
			// The animator may change position, size, rotation or visibility; if it clears
			// visible, nothing is drawn this frame.
			animator.transform(state, currentTime);
		}
		// Draw
		if (state.visible) {
			// Gravity is applied in relative units before translation; for example, GRAVITY_RIGHT
			// with x 0.8 and width 0.2 puts the left edge at 0.6.
			int left = context.translateX(applyHorizontalGravity(state.position.x, state.size.x));
			int top = context.translateY(applyVerticalGravity(state.position.y, state.size.y));
			// Right and bottom add the separately translated size to the left and top pixel
			// values.
			int right = left + context.translateX(state.size.x);
			int bottom = top + context.translateY(state.size.y);
			rect.set(left, top, right, bottom);
			onDraw(canvas, rect, state.rotation, currentTime);
		}
	}
	
	/**
	 * Wird aufgerufen, um die Abmessungen des Gegenstands festzulegen. <code>Float.NaN</code> bedeutet, dass der Wert nicht im Voraus festgelegt ist.
	 * @param size Eine Instanz, die gefüllt werden muss.
	 */
	protected void onMeasure(PointF size) {
		// Empty default implementation
	}
	
	// Liefert die neue x-Koordinate
	private float applyHorizontalGravity(float x, float w) {
		// GRAVITY_LEFT (0), and any value not matched here, leaves x unchanged, so the position is
		// the left edge.
		switch (horizontalGravity) {
		case GRAVITY_RIGHT:
			x -= w * 1;
			break;
		case GRAVITY_CENTER_HORIZONTAL:
			x -= w * .5f;
			break;
		}
		return x;
	}

	// Liefert die neue y-Koordinate
	private float applyVerticalGravity(float y, float h) {
		// GRAVITY_TOP (0) leaves y unchanged, so by default the position is the top edge.
		switch (verticalGravity) {
		case GRAVITY_BOTTOM:
			y -= h * 1;
			break;
		case GRAVITY_CENTER_VERTICAL:
			y -= h * .5f;
			break;
		}
		return y;
	}

	/**
	 * Zeichnet den Gegenstand.
	 * @param canvas Leinwand, auf den gezeichnet werden soll.
	 * @param bounds Begrenzung des Gegenstands.
	 * @param rotation Rotation in Grad.
	 * @param currentTime Aktuelle Zeit.
	 */
	protected abstract void onDraw(Canvas canvas, Rect bounds, float rotation, long currentTime);
}
