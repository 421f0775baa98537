package com.obdarex.android.animations.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.android.animations.anim.AnimationCoordinator;
import com.obdarex.android.animations.anim.AnimationState;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.chemiebaukasten.R;

/**
 * Ein Ansichtselement um {@link Animation}en anzuzeigen.
 */
public class AnimationView extends View {
	// Der Koordinator
	private final AnimationCoordinator coordinator = new AnimationCoordinator(this);
	
	// Translation
	private float translateX;
	private float translateY;
	// Abmaße ohne skalierung
	private int width;
	private int height;
	// Seitenverhältnis
	private float aspect = 1;

	public AnimationView(Context context) {
		super(context);
		initialize(null);
	}

	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public AnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(attrs);
	}

	/**
	 * Setzt die Animation.
	 * 
	 * @param animation
	 *            Die {@link Animation}.
	 */
	public void setAnimation(Animation animation) {
		coordinator.setAnimation(animation);
	}

	/**
	 * Liefert den Status der Animation.
	 * 
	 * @return Der {@link AnimationState}
	 */
	public AnimationState getState() {
		return coordinator.getState();
	}

	/**
	 * Startet die Animation.
	 */
	public void start() {
		coordinator.start();
	}

	/**
	 * Pausiert die Animation.
	 */
	public void pause() {
		coordinator.pause();
	}

	/**
	 * Zurücksetzt die Animation.
	 */
	public void reset() {
		coordinator.reset();
	}

	/**
	 * Fits the largest area of the configured aspect into w by h and centers it. Example: w 1000
	 * and h 500 with aspect 1.5 give 750 by 500, shifted right by 125. With aspect 3 they give
	 * 1000 by 333, shifted down by 83.5.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Maße ohne skalierung
		width = (int) (h * aspect);
		if (width > w) {
			width = w;
			height = (int) (w / aspect);
		} else {
			height = h;
		}
		// Verschiebung des Nullpunktes berechnen, um die Fläche zu zentrieren
		translateX = (float) (w - width) / 2;
		translateY = (float) (h - height) / 2;
	}

	/**
	 * The translation comes first, so the clip rectangle and all later drawing use coordinates
	 * relative to the centered area.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Verschieben Sie das Bild
		canvas.translate(translateX, translateY);
		// Zeichnen auf die sichtbare Fläche beschränken
		canvas.clipRect(0, 0, width, height);
		super.onDraw(canvas);

		// Zeichnet das aktuelle Bild
		coordinator.draw(canvas, width, height, aspect);
	}

	// Liest das Seitenverhältnis aus den Attributen
	private void initialize(AttributeSet attrs) {
		// Index 0 is the first attribute of the styleable. When it is absent, or no attributes are
		// given, the aspect stays 1.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.daa_animationView);
		try {
			aspect = a.getFloat(R.styleable.daa_animationView_aspect, 1f);
		} finally {
			a.recycle();
		}
	}
}
