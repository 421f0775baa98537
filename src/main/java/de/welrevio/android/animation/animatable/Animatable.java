package de.welrevio.android.animation.animatable;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import de.welrevio.android.animation.AnimationContext;

import java.util.ArrayList;
import java.util.List;

public abstract class Animatable  {
	/**
	 * Ein {@link OnStartListener} informiert über den Start.
	 */
	public interface OnStartListener {
		void onStart();
	}
	
	/**
	 * A {@link OnFinishListener} informiert beim Beenden.
	 */
	public interface OnFinishListener {
		void onFinish();
	}

	/**
	 * Bits 0 and 1 hold the horizontal gravity, bits 2 and 3 the vertical one. Left and top are 0,
	 * so they are the default, and GRAVITY_CENTER is 2 plus 8.
	 */
	public static final int GRAVITY_LEFT = 0;
	public static final int GRAVITY_TOP = 0;
	public static final int GRAVITY_RIGHT = 1;
	public static final int GRAVITY_BOTTOM = 4;
	public static final int GRAVITY_CENTER_HORIZONTAL = 2;
	public static final int GRAVITY_CENTER_VERTICAL = 8;
	public static final int GRAVITY_CENTER = 10;
	public static final int GRAVITY_HORIZONTAL_MASK = 3;
	public static final int GRAVITY_VERTICAL_MASK = 12;
	
	/**
	 * Every setter acts on the one instance passed in. self lets subclass builders chain calls
	 * without casts.
	 */
	protected static abstract class AbstractBuilder<T extends AbstractBuilder<T>> {
		private final Animatable animatable;

		protected AbstractBuilder(Animatable animatable) {
			this.animatable = animatable;
		}

		public T withStartDelay(long startDelay) {
			animatable.setStartDelay(startDelay);
			return self();
		}

		public T withDrawBefore(boolean drawBefore) {
			animatable.setDrawBefore(drawBefore);
			return self();
		}

		public T withDrawAfter(boolean drawAfter) {
			animatable.setDrawAfter(drawAfter);
			return self();
		}

		public T withVisible(boolean visible) {
			animatable.setVisible(visible);
			return self();
		}

		public T withOnStartListener(OnStartListener onStartListener) {
			animatable.addOnStartListener(onStartListener);
			return self();
		}
		
		public T withOnFinishListener(OnFinishListener onFinishListener) {
			animatable.addOnFinishListener(onFinishListener);
			return self();
		}
		
		public abstract Animatable get();
		
		protected abstract T self();
	}
	
	// StartDelay
	private long startDelay;
	// OnStartListeners
	private final List<OnStartListener> onStartListeners = new ArrayList<Animatable.OnStartListener>();
	// OnFinishListeners
	private final List<OnFinishListener> onFinishListeners = new ArrayList<Animatable.OnFinishListener>();
	// Ob sie schon vor der Animationszeit gezeichnet werden soll
	private boolean drawBefore;
	// Ob sie schon nach der Animationszeit gezeichnet werden soll
	private boolean drawAfter;
	// Sichtbarkeit
	private boolean visible = true;

	/**
	 * Setzt die Verzögerung bei der Animation.
	 * @param startDelay Millisekunden
	 */
	public void setStartDelay(long startDelay) {
		this.startDelay = startDelay;
	}
	
	/**
	 * Setzt, ob das Element schon vor Animationsbeginn gezeichnet werden soll. Standardmäßig ist dies nicht der Fall.
	 * @param drawBefore <code>true</code>, falls schon vor Animationsbeginn gezeichnet werden soll. sonst <code>false</code>.
	 */
	public void setDrawBefore(boolean drawBefore) {
		this.drawBefore = drawBefore;
	}
	
	/**
	 * Setzt, ob das Element nach Animationsende gezeichnet werden soll. Standardmäßig ist dies nicht der Fall.
	 * @param drawAfter <code>true</code>, falls nach Animationsende gezeichnet werden soll. sonst <code>false</code>.
	 */
	public void setDrawAfter(boolean drawAfter) {
		this.drawAfter = drawAfter;
	}
	
	/**
	 * Setzt die Sichtbarkeit.
	 * @param visible <code>false</code> um weder das Element noch seine Kinder zu zeichnen. Sonst <code>true</code>.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/**
	 * Fügt einen {@link OnStartListener} hinzu.
	 * @param startListener {@link OnStartListener}.
	 */
	public void addOnStartListener(OnStartListener startListener) {
		onStartListeners.add(startListener);
	}
	
	/**
	 * Entfernt einen {@link OnStartListener}.
	 * @param startListener {@link OnStartListener}.
	 */
	public void removeOnStartListener(OnStartListener startListener) {
		onStartListeners.remove(startListener);
	}
	
	/**
	 * Fügt einen {@link OnFinishListener} hinzu.
	 * @param finishListener {@link OnFinishListener}.
	 */
	public void addOnFinishListener(OnFinishListener finishListener) {
		onFinishListeners.add(finishListener);
	}
	
	/**
	 * Entfernt einen {@link OnFinishListener}.
	 * @param finishListener {@link OnFinishListener}.
	 */
	public void removeOnFinishListener(OnFinishListener finishListener) {
		onFinishListeners.remove(finishListener);
	}
	
	/**
	 * Entfernt alle Listener.
	 */
	public void removeAllListeners() {
		onStartListeners.clear();
		onFinishListeners.clear();
	}

	/**
	 * Includes the start delay, so a parent sees when this item ends on the parent's own time
	 * axis.
	 */
	public final long getDuration() {
		return startDelay + onGetDuration();
	}

	@SuppressLint("WrongCall")
	public final void draw(Canvas canvas, AnimationContext context, long currentTime, long previousTime, boolean drawn) {
		// A hidden item also skips its children and its listeners.
		if (visible) {
			long duration = onGetDuration();
			// ZeitDelta
			long delta = currentTime - startDelay;
			// The item is drawn only when the parent draws and the shifted time lies between 0 and
			// duration. drawBefore and drawAfter widen that window.
			long last = previousTime - startDelay;
			// Sichtbarkeit prüfen
			drawn = drawn
					&& ((delta >= 0 || drawBefore) && (delta <= duration || drawAfter));
			// OnStart
			if (last < 0 && delta >= 0) {
				// Fires once, on the frame where time crosses this item's start. A previous time
				// of -1 from a fresh start counts as before it.
				fireOnStart();
			}
			// Kinder immer zeichnen
			// vielleicht laufen darin noch Animationen
			onDrawChildren(canvas, context, delta, last, drawn);
			if (drawn) {
				// Nur Darstellung zeichnen
				onDraw(canvas, context, delta);
			}
			// OnFinish
			if (last < duration && delta >= duration) {
				// Fires on the frame that crosses the end. After a large time jump, start and
				// finish both fire in the same call.
				fireOnFinish();
			}
		}
	}

	/**
	 * Wird für die Kinder als erstes zur Zeichnung aufgerufen.
	 * @param canvas Leinwand
	 * @param context Animationskontext
	 * @param currentTime Aktuelle Zeit
	 * @param previousTime Vorherige Zeit
	 * @param drawn <code>true</code>, falls gezeichnet werden soll.
	 */
	protected void onDrawChildren(Canvas canvas, AnimationContext context, long currentTime, long previousTime, boolean drawn) {
		// Empty default implementation
	}

	/**
	 * Wird nach den Kindern zur Zeichnung aufgerufen.
	 * @param canvas Leinwand
	 * @param context Animationskontext
	 * @param currentTime Aktuelle Zeit
	 */
	protected void onDraw(Canvas canvas, AnimationContext context, long currentTime) {
		// Empty default implementation
	}

	protected abstract long onGetDuration();
	
	private void fireOnStart() {
		// Listeners run in the order they were added. Adding or removing one from inside a
		// callback makes the ArrayList iterator throw ConcurrentModificationException.
		for (OnStartListener listener : onStartListeners) {
			listener.onStart();
		}
	}
	
	private void fireOnFinish() {
		for (OnFinishListener listener : onFinishListeners) {
			listener.onFinish();
		}
	}
}
