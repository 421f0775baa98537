package de.welrevio.android.animation.animatable;

import android.graphics.Canvas;

import de.welrevio.android.animation.AnimationContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Animatable, die {@link Animatable Animatables} aus einer Liste speichert.
 */
public abstract class AbstractListAnimatable extends Animatable {
	
	/**
	 * Builder für eine {@link AbstractListAnimatable}.
	 */
	protected static abstract class AbstractListBuilder<T extends AbstractListBuilder<T>> extends AbstractBuilder<T> {
		private final AbstractListAnimatable animatable;
		
		protected AbstractListBuilder(AbstractListAnimatable animatable) {
			super(animatable);
			this.animatable = animatable;
		}
		
		public T add(Animatable animatable) {
			this.animatable.add(animatable);
			return self();
		}
		
		public T addAll(Iterable<Animatable> animatables) {
			animatable.addAll(animatables);
			return self();
		}
		
		public T addAll(Animatable... animatables) {
			animatable.addAll(animatables);
			return self();
		}
	}
	
	// Animatables
	private final List<Animatable> animatables = new ArrayList<Animatable>();
	// Dauer ohne startdelay
	private long duration;

	/**
	 * Fügt eine {@link Animatable} hinzu.
	 * 
	 * @param animatable
	 *            {@link Animatable}.
	 */
	public void add(Animatable animatable) {
		animatables.add(animatable);
		// The child's duration includes its own start delay. A subclass combines it with the
		// current value from onGetDuration, one child at a time.
		duration = onCalculateDuration(animatable.getDuration());
	}

	/**
	 * Fügt einige {@link Animatable}s hinzu.
	 * 
	 * @param animatables
	 *            {@link Animatable}s.
	 */
	public void addAll(Iterable<Animatable> animatables) {
		for (Animatable animatable : animatables) {
			add(animatable);
		}
	}

	/**
	 * Fügt einige {@link Animatable}s hinzu.
	 * 
	 * @param animatables
	 *            {@link Animatable}s.
	 */
	public void addAll(Animatable... animatables) {
		// Arrays.asList wraps the array without copying it, and the children are added in array
		// order.
		addAll(Arrays.asList(animatables));
	}
	
	/**
	 * Returns the live list. Adding to it directly skips the duration update that add performs.
	 */
	protected List<Animatable> getAnimatables() {
		return animatables;
	}

	/**
	 * Zeichnet nichts; gezeichnet werden nur die {@link Animatable Animatables}
	 * der Liste.
	 */
	@Override
	protected final void onDraw(Canvas canvas, AnimationContext context, long currentTime) {
	}

	/**
	 * Subclasses draw the children here, using times already shifted by this list's start delay.
	 */
	@Override
	protected abstract void onDrawChildren(Canvas canvas, AnimationContext context, long currentTime, long previousTime, boolean drawn);

	@Override
	protected long onGetDuration() {
		return duration;
	}
	
	/**
	 * Wird aufgerufen, um die neue {@link #duration} zu berechnen.
	 * @param childDuration Dauer des hinzugefügten Kindes.
	 * @return Neue {@link #duration}.
	 */
	protected abstract long onCalculateDuration(long childDuration);
}
