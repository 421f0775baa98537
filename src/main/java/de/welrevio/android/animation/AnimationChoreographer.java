package de.welrevio.android.animation;

import android.graphics.Canvas;
import android.os.Handler;

import de.welrevio.android.animation.animatable.Animatable;
import de.welrevio.android.widget.AnimationView;

/**
 * Diese Klasse lässt einen Animatable animieren.
 */
public class AnimationChoreographer {
	/**
	 * Liefert die relative <var>x</var>-Position.
	 * 
	 * @param width
	 *            Breite des Viewports
	 * @param aspect
	 *            Seitenverhältnis des Viewports
	 * @param x
	 *            Absolute <var>x</var>-Koordinate
	 * @return die relative <var>x</var>-Position.
	 */
	public static float untranslateX(int width, float aspect, int x) {
		// Only a portrait viewport scales the result by the aspect. Example: width 200, aspect 0.5
		// and x 100 give 0.25. With aspect 2 they give 0.5.
		if (aspect >= 1) {
			return (float) x / width;
		} else {
			return (float) x / width * aspect;
		}
	}

	/**
	 * Liefert die relative <var>y</var>-Position.
	 * 
	 * @param height
	 *            Höhe des Viewports
	 * @param aspect
	 *            Seitenverhältnis des Viewports
	 * @param y
	 *            Absolute <var>y</var>-Koordinate
	 * @return die relative <var>y</var>-Position.
	 */
	public static float untranslateY(int height, float aspect, int y) {
		// This mirrors untranslateX, but here only a landscape viewport scales y. Example: height
		// 100, aspect 2 and y 50 give 1.0.
		if (aspect <= 1) {
			return (float) y / height;
		} else {
			return (float) y / height * aspect;
		}
	}

	// Kontext
	private final AnimationContext context = new AnimationContext();
	// Die eigentliche Animation
	private Animatable animatable;

	// Handler um alle t ms invalidieren zu können
	private final Handler handler = new Handler();
	// Ansichtselement
	private final AnimationView animationView;
	// Wiederholungszeit
	private final int frameDuration;
	// Zeitpunkte der Animation
	private long absoluteStartTime;
	private long previousTime;
	private long timeWhenPaused;

	/**
	 * Erzeugt einen neuen AnimationChoreographer, um ein {@link AnimationView}
	 * mit einem {@link Animatable} zu animieren.
	 * 
	 * @param animationView
	 *            Das Ansichtselement.
	 * @param framesPerSecond
	 *            Bildwiederholungsrate (FPS).
	 */
	public AnimationChoreographer(AnimationView animationView, int framesPerSecond) {
		this.animationView = animationView;
		// framesPerSecond must lie between 1 and 1000. A value of 0 throws here. Above 1000 the
		// integer division gives 0, which makes the modulo in draw throw. Example: 30 gives 33 ms.
		this.frameDuration = 1000 / framesPerSecond;
	}

	/**
	 * Setzt die Animatable.
	 * 
	 * @param animatable
	 *            Die {@link Animatable}.
	 */
	public void setAnimatable(Animatable animatable) {
		this.animatable = animatable;
		// Each new animatable starts over from the initial state. If the state is already initial,
		// reset is ignored.
		reset();
	}

	public boolean isPlaying() {
		return state == playingState;
	}
	
	public boolean isPaused() {
		return state == pausedState;
	}
	
	public boolean isFinished() {
		return state == finishedState;
	}
	
	/**
	 * Startet die Animation.
	 */
	public void start() {
		if (animatable != null) {
			changeState(state.start());
		}
	}

	/**
	 * Pausiert die Animation.
	 */
	public void pause() {
		if (animatable != null) {
			changeState(state.pause());
		}
	}

	/**
	 * Zurücksetzt die Animation.
	 */
	public void reset() {
		if (animatable != null) {
			changeState(state.reset());
		}
	}

	/**
	 * Zeichnet ein Animationsbild.
	 * 
	 * @param canvas
	 *            {@link Canvas}
	 * @param width
	 *            Die Breite des Ansichtselementes.
	 * @param height
	 *            Die Höhe des Ansichtselementes.
	 * @param aspect
	 *            Das Seitenverhältnis.
	 */
	public void draw(Canvas canvas, int width, int height, float aspect) {
		if (animatable != null) {
			long currentTime = state.getCurrentTime();
			long previousTime = state.getPreviousTime();

			context.set(width, height, aspect);
			animatable.draw(canvas, context, currentTime, previousTime, true);

			final long duration = animatable.getDuration();
			if (currentTime < duration) {
				if (isPlaying()) {
					// Nächstes Bild planen
					long remaining = duration - currentTime;
					// The delay is the remainder of the time left, so later frames fall on
					// multiples of frameDuration before the end. Example: 770 ms left with 40 ms
					// frames gives a 10 ms delay.
					handler.postDelayed(invalidateRunnable, remaining % frameDuration);
				}
			} else {
				// This is set directly rather than through changeState, and no further frame is
				// posted.
				state = finishedState;
			}
			this.previousTime = currentTime;
		}
	}

	// Runnable, um das Ansichtselement neu zu zeichnen
	private final Runnable invalidateRunnable = new Runnable() {
		@Override
		public void run() {
			animationView.invalidate();
		}
	};

	// Änderung des Status
	private void changeState(State newState) {
		// A null state means the action is not allowed in the current state and is ignored.
		// Pending frames are dropped so that only the new state schedules redraws.
		if (newState != null) {
			handler.removeCallbacks(invalidateRunnable);
			state = newState;
			animationView.invalidate();
		}
	}

	/**
	 * Repräsentiert einen Status.
	 */
	private interface State {

		/**
		 * Liefert die aktuelle absolute Zeit.
		 * 
		 * @return Aktuelle absolute Zeit.
		 */
		long getCurrentTime();

		/**
		 * Liefert die vorherige absolute Zeit.
		 * 
		 * @return Vorherige absolute Zeit.
		 */
		long getPreviousTime();

		State start();

		State pause();

		State reset();
	}

	// Initial
	private final State initialState = new State() {

		@Override
		public long getCurrentTime() {
			// Before start the time is negative. Animatables without drawBefore are therefore not
			// drawn, and no start listener fires yet.
			return -1;
		}

		@Override
		public long getPreviousTime() {
			return -1;
		}

		@Override
		public State start() {
			absoluteStartTime = System.currentTimeMillis();
			previousTime = -1;
			return playingState;
		}

		@Override
		public State pause() {
			return null;
		}

		@Override
		public State reset() {
			return null;
		}
	};

	// Animiert
	private final State playingState = new State() {

		@Override
		public long getCurrentTime() {
			return System.currentTimeMillis() - absoluteStartTime;
		}

		@Override
		public long getPreviousTime() {
			return previousTime;
		}

		@Override
		public State start() {
			return null;
		}

		@Override
		public State pause() {
			// Freezes the clock; the paused state returns this value as its current time.
			timeWhenPaused = getCurrentTime();
			return pausedState;
		}

		@Override
		public State reset() {
			absoluteStartTime = 0;
			return initialState;
		}
	};

	// Pausiert
	private final State pausedState = new State() {

		@Override
		public long getCurrentTime() {
			return timeWhenPaused;
		}

		@Override
		public long getPreviousTime() {
			return previousTime;
		}

		@Override
		public State start() {
			// Moves the start back by the paused time so the clock continues where it stopped.
			// Example: paused at 1500 ms, the first reading after start is 1500.
			absoluteStartTime = System.currentTimeMillis() - timeWhenPaused;
			return playingState;
		}

		@Override
		public State pause() {
			return null;
		}

		@Override
		public State reset() {
			absoluteStartTime = 0;
			return initialState;
		}
	};

	// Beendet
	private final State finishedState = new State() {

		@Override
		public long getCurrentTime() {
			// Animatables with a shorter duration then count as past their end, so only those with
			// drawAfter are drawn.
			return Long.MAX_VALUE;
		}

		@Override
		public long getPreviousTime() {
			return Long.MAX_VALUE;
		}

		@Override
		public State start() {
			// Plays again from the beginning, as a fresh start does.
			absoluteStartTime = System.currentTimeMillis();
			previousTime = -1;
			return playingState;
		}

		@Override
		public State pause() {
			return null;
		}

		@Override
		public State reset() {
			absoluteStartTime = 0;
			return initialState;
		}
	};

	// Aktueller Status
	private State state = initialState;
}
