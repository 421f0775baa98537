/*
 * Builds the magnifier animation: a 5 by 5 grid of molecule pairs over a background image, with
 * each pair playing the same four-stage sequence at its own randomly assigned start time.
 * onCreateAnimatable creates every Animatable and nests them. Within each cell, two-bitmap
 * ParallelAnimatables form the stages and a SerialAnimatable chains them. One top-level
 * ParallelAnimatable then runs the background and all 25 cells together. The two sounds loaded in
 * onLoadSounds are the ids that the stage start listeners pass to playSound.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.animation.animatable.Animatable;
import de.welrevio.android.animation.animatable.BitmapAnimatable;
import de.welrevio.android.animation.animatable.ParallelAnimatable;
import de.welrevio.android.animation.animatable.SerialAnimatable;
import de.welrevio.android.animation.animator.Animators;
import de.welrevio.android.animation.animator.DelayAnimator;
import de.welrevio.android.animation.animator.TranslateAnimator;
import de.welrevio.android.media.SoundPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lupe für die Simulation der Autoprotolyse des Wassers.
 */
public class AnimsAutoprotolyseLupeActivity extends AnimsLupeActivity {

	/**
	 * ROWS times COLS gives 25 cells. DELAY is the spacing between start delays, 6000 ms, so the
	 * last cell starts at 24 * 6000 = 144000 ms.
	 */
	private static final int ROWS = 5, COLS = 5,
			DELAY = 2*3000;
	
	/**
	 * Stages one and three play anims_in from their start listeners, and stages two and four play
	 * anims_ex.
	 */
	@Override
	protected void onLoadSounds(SoundPlayer soundPlayer) {
		soundPlayer.loadSounds(R.raw.anims_in, R.raw.anims_ex);
	}

	@Override
	protected String onCreateComment() {
		return getString(R.string.anims_autoprotolyse_lupe_comment);
	}

	/**
	 * Each cell gets eight bitmaps, so the loops create 200 bitmaps plus the background.
	 */
	@Override
	protected Animatable onCreateAnimatable() {
		// The background covers the full width and the upper half of the normalized area, and it
		// has both draw flags set, as the outer containers do.
		Animatable background = BitmapAnimatable.builder(this, R.drawable.anims_lupe)
				.withBounds(0, 0, 1, 0.5f)
				.withDrawBefore(true)
				.withDrawAfter(true)
				.get();
		
		// Each cell gets one slot holding i * DELAY: 0, 6000, …, 144000 ms. After shuffling, every
		// cell still has a distinct multiple of 6000, but in random order.
		List<Integer> startDelays = new ArrayList<Integer>(ROWS*COLS);
		for (int i=0; i<ROWS*COLS; i++) {
			startDelays.add(i*DELAY);
		}
		Collections.shuffle(startDelays);
		
		List<Animatable> reaktionen = new ArrayList<Animatable>();
		// Columns form the outer loop. Odd columns shift every y by 0.04, so c = 1, r = 2 gives y
		// = 0.08 + 0.16 + 0.04 = 0.28 and x = 0.205 + 0.1 = 0.305 for the first bitmap.
		for (int c=0; c<COLS; c++) {
			for (int r=0; r<ROWS; r++) {
				// In stage one, the two water bitmaps move 0.005 toward each other over 1000 ms
				// and then hold for 500 ms. The first ends at 0.205 + 0.005 = 0.21 and the second
				// at 0.215 - 0.005 = 0.21.
				Animatable h2oHin = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h2o)
						.withPosition(0.205f + 0.1f*c, 0.08f + 0.08f*r + (c%2==1 ? 0.04f : 0))
						.withSize(0.036f, Float.NaN)
						.withGravity(Animatable.GRAVITY_RIGHT | Animatable.GRAVITY_CENTER_VERTICAL)
						.withAnimator(Animators.play(TranslateAnimator.create(1000, 0.005f, 0))
								.before(DelayAnimator.create(500)))
						.withDrawBefore(true)
						.withOnStartListener(new Animatable.OnStartListener() {
							@Override
							public void onStart() {
								playSound(R.raw.anims_in);
							}
						}).get();
				
				Animatable h2o2Hin = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h2o_2)
						.withPosition(0.215f + 0.1f*c, 0.074f + 0.08f*r + (c%2==1 ? 0.04f : 0))
						.withSize(0.042f, Float.NaN)
						.withGravity(Animatable.GRAVITY_CENTER_VERTICAL)
						.withAnimator(Animators.play(TranslateAnimator.create(1000, -0.005f, 0))
								.before(DelayAnimator.create(500)))
						.withDrawBefore(true)
						.get();
				
				// The draw-before flag is set on stage one and its bitmaps, and the draw-after
				// flag on stage four and its bitmaps. The middle stages set neither flag.
				Animatable hinreaktion1 = ParallelAnimatable.builder(h2oHin, h2o2Hin)
						.withDrawBefore(true)
						.get();
				
				
				Animatable h3oHin = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h3o)
						.withPosition(0.226f + 0.1f*c, 0.08f + 0.08f*r + (c%2==1 ? 0.04f : 0))
						.withSize(0.051f, Float.NaN)
						.withGravity(Animatable.GRAVITY_RIGHT | Animatable.GRAVITY_CENTER_VERTICAL)
						.withAnimator(Animators.play(TranslateAnimator.create(1000, -0.005f, 0))
								.before(DelayAnimator.create(500)))
						.withOnStartListener(new Animatable.OnStartListener() {
							@Override
							public void onStart() {
								playSound(R.raw.anims_ex);
							}
						}).get();
				
				Animatable acHin = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_oh)
						.withPosition(0.226f + 0.1f*c, 0.075f + 0.08f*r + (c%2==1 ? 0.04f : 0))
						.withSize(0.034f, Float.NaN)
						.withGravity(Animatable.GRAVITY_CENTER_VERTICAL)
						.withAnimator(Animators.play(TranslateAnimator.create(1000, 0.005f, 0))
								.before(DelayAnimator.create(500)))
						.get();
				
				// Stage two starts both new bitmaps at 0.226 and moves them apart: H3O goes to
				// 0.221 and OH to 0.231, over 1000 ms plus a 500 ms hold.
				Animatable hinreaktion2 = ParallelAnimatable.builder(h3oHin, acHin).get();
				
				
				Animatable h3oRueck = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h3o)
						.withPosition(0.221f + 0.1f*c, 0.08f + 0.08f*r + (c%2==1 ? 0.04f : 0))
						.withSize(0.051f, Float.NaN)
						.withGravity(Animatable.GRAVITY_RIGHT | Animatable.GRAVITY_CENTER_VERTICAL)
						.withAnimator(Animators.play(TranslateAnimator.create(1000, 0.005f, 0))
								.before(DelayAnimator.create(500)))
						.withOnStartListener(new Animatable.OnStartListener() {
							@Override
							public void onStart() {
								playSound(R.raw.anims_in);
							}
						}).get();
				
				Animatable acRueck = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_oh)
						.withPosition(0.231f + 0.1f*c, 0.075f + 0.08f*r + (c%2==1 ? 0.04f : 0))
						.withSize(0.034f, Float.NaN)
						.withGravity(Animatable.GRAVITY_CENTER_VERTICAL)
						.withAnimator(Animators.play(TranslateAnimator.create(1000, -0.005f, 0))
								.before(DelayAnimator.create(500)))
						.get();
				
				// Stage three starts exactly where stage two ended (0.221 and 0.231) and moves the
				// pair back together to 0.226.
				Animatable rueckreaktion1 = ParallelAnimatable.builder(h3oRueck, acRueck).get();
				
				
				Animatable h2oRueck = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h2o)
						.withPosition(0.21f + 0.1f*c, 0.08f + 0.08f*r + (c%2==1 ? 0.04f : 0))
						.withSize(0.036f, Float.NaN)
						.withGravity(Animatable.GRAVITY_RIGHT | Animatable.GRAVITY_CENTER_VERTICAL)
						.withAnimator(TranslateAnimator.create(1000, -0.005f, 0))
						.withDrawAfter(true)
						.withOnStartListener(new Animatable.OnStartListener() {
							@Override
							public void onStart() {
								playSound(R.raw.anims_ex);
							}
						}).get();
				
				Animatable h2o2Rueck = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h2o_2)
						.withPosition(0.21f + 0.1f*c, 0.074f + 0.08f*r + (c%2==1 ? 0.04f : 0))
						.withSize(0.042f, Float.NaN)
						.withGravity(Animatable.GRAVITY_CENTER_VERTICAL)
						.withAnimator(TranslateAnimator.create(1000, 0.005f, 0))
						.withDrawAfter(true)
						.get();
				
				// Stage four has no trailing hold. It moves the water pair from 0.21 back to 0.205
				// and 0.215, so the cell ends at the same positions it started from.
				Animatable rueckreaktion2 = ParallelAnimatable.builder(h2oRueck, h2o2Rueck)
						.withDrawAfter(true)
						.get();
				
				
				// The stage timings add up to 1500 + 1500 + 1500 + 1000 = 5500 ms, just under
				// DELAY. The index r * COLS + c gives every cell its own slot from 0 to 24; for
				// example, r = 2, c = 1 takes slot 11.
				Animatable reaktion = SerialAnimatable.builder(hinreaktion1, hinreaktion2, rueckreaktion1, rueckreaktion2)
						.withStartDelay(startDelays.get(r*COLS+c))
						.withDrawBefore(true)
						.withDrawAfter(true)
						.get();
				
				reaktionen.add(reaktion);
			}
		}
		
		// The background is added first, followed by the 25 cells in the column-outer order of the
		// loops.
		return ParallelAnimatable.builder(background).addAll(reaktionen).withDrawAfter(true).get();
	}

}
