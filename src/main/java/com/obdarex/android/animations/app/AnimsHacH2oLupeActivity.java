/*
 * Builds a looping magnifier scene in which a 5 by 5 grid of H2O and HA molecule pairs each run a
 * forward and a back reaction, starting at shuffled times. The base class calls onLoadSounds,
 * onCreateComment and onCreateAnimatable. onCreateAnimatable returns a single parallel animatable:
 * the magnifier bitmap plus one serial reaction per grid cell. Each reaction is four steps:
 * collide, split into H3O and Ac, recombine, and split back into H2O and HA. Start sounds are
 * played through playSound from the base class.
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

public class AnimsHacH2oLupeActivity extends AnimsLupeActivity {
	/**
	 * Spacing in milliseconds between reaction starts; with 25 cells the latest start is 24 * 6000
	 * = 144000 ms.
	 */
	private static final int DELAY = 6000;
	private static final int ROWS = 5;
	private static final int COLS = 5;
	
	@Override
	protected void onLoadSounds(SoundPlayer soundPlayer) {
		// Both sounds must be loaded here because the start listeners below play them by resource
		// id: anims_in when a pair collides, anims_ex when it splits.
		soundPlayer.loadSounds(R.raw.anims_in, R.raw.anims_ex);
	}
	
	@Override
	protected String onCreateComment() {
		return getString(R.string.anims_hac_h2o_lupe_comment);
	}

	@Override
	protected Animatable onCreateAnimatable() {
		// The magnifier fills the full width and the top half of the view (bounds 0 to 0.5 in y);
		// all grid y positions stay below 0.5, as row 4 in an odd column gives 0.08 + 0.32 + 0.04
		// = 0.44.
		Animatable lupe = BitmapAnimatable.builder(this, R.drawable.anims_lupe).withBounds(0f, 0f, 1f, 0.5f)
											.withDrawBefore(true).withDrawAfter(true).get();
		
		// The delays are the multiples 0, 6000, … 144000, one per cell; shuffling assigns them to
		// cells in random order, so no two cells start together and no cell is left without a
		// delay.
		List<Integer> startDelays = new ArrayList<Integer>((ROWS * COLS));
		for (int i = 0; i < (ROWS * COLS); i++) {
			startDelays.add(i * DELAY);
		}
		Collections.shuffle(startDelays);
		
		List<Animatable> animatables = new ArrayList<Animatable>();
		// Columns are 0.1 apart starting at x 0.205 and rows 0.08 apart starting at y 0.08; odd
		// columns are shifted down by 0.04 so the grid is staggered.
		for (int j = 0; j < COLS; j++) {
			for (int i = 0; i < ROWS; i++) {
				// The H2O (right-aligned) and HA (left-aligned) move 0.005 toward each other, then
				// hold for 500 ms; both end at x 0.21 plus the column offset (0.205 + 0.005 and
				// 0.215 - 0.005).
				Animatable h2oHin = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h2o).withPosition((0.205f + j * 0.1f), (0.08f + i * 0.08f + (j % 2 == 1 ? 0.04f : 0f)))
												.withSize(0.036f, Float.NaN).withGravity(Animatable.GRAVITY_RIGHT | Animatable.GRAVITY_CENTER_VERTICAL).withAnimator(Animators.play(TranslateAnimator.create(1000, 0.005f, 0f)).before(DelayAnimator.create(500)))
												.withDrawBefore(true).withOnStartListener(new Animatable.OnStartListener(){public void onStart() {playSound(R.raw.anims_in);}}).get();
				Animatable hacHin = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_ha).withPosition((0.215f + j * 0.1f), (0.08f + i * 0.08f + (j % 2 == 1 ? 0.04f : 0f)))
												.withSize(0.042f, Float.NaN).withGravity(Animatable.GRAVITY_CENTER_VERTICAL).withAnimator(Animators.play(TranslateAnimator.create(1000, -0.005f, 0f)).before(DelayAnimator.create(500)))
												.withDrawBefore(true).get();
				Animatable hinreaktion1 = ParallelAnimatable.builder(h2oHin, hacHin).withDrawBefore(true).get();
				
				// The split products start at 0.226 and move apart by 0.005, ending at 0.221 for
				// H3O and 0.231 for Ac, which are exactly where the back reaction pair below
				// starts.
				Animatable h3oHin = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h3o).withPosition((0.226f + j * 0.1f), (0.08f + i * 0.08f + (j % 2 == 1 ? 0.04f : 0f)))
												.withSize(0.051f, Float.NaN).withGravity(Animatable.GRAVITY_RIGHT | Animatable.GRAVITY_CENTER_VERTICAL).withAnimator(Animators.play(TranslateAnimator.create(1000, -0.005f, 0f)).before(DelayAnimator.create(500)))
												.withOnStartListener(new Animatable.OnStartListener(){public void onStart() {playSound(R.raw.anims_ex);}}).get();
				Animatable acHin = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_ac).withPosition((0.226f + j * 0.1f), (0.08f + i * 0.08f + (j % 2 == 1 ? 0.04f : 0f)))
												.withSize(0.03f, Float.NaN).withGravity(Animatable.GRAVITY_CENTER_VERTICAL).withAnimator(Animators.play(TranslateAnimator.create(1000, 0.005f, 0f)).before(DelayAnimator.create(500)))
												.get();
				Animatable hinreaktion2 = ParallelAnimatable.builder(h3oHin, acHin).get();
				
				// The back reaction moves H3O and Ac together again, from 0.221 and 0.231 back to
				// 0.226.
				Animatable h3oRueck = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h3o).withPosition((0.221f + j * 0.1f), (0.08f + i * 0.08f + (j % 2 == 1 ? 0.04f : 0f)))
						.withSize(0.051f, Float.NaN).withGravity(Animatable.GRAVITY_RIGHT | Animatable.GRAVITY_CENTER_VERTICAL).withAnimator(Animators.play(TranslateAnimator.create(1000, 0.005f, 0f)).before(DelayAnimator.create(500)))
						.withOnStartListener(new Animatable.OnStartListener(){public void onStart() {playSound(R.raw.anims_in);}}).get();
				Animatable acRueck = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_ac).withPosition((0.231f + j * 0.1f), (0.08f + i * 0.08f + (j % 2 == 1 ? 0.04f : 0f)))
						.withSize(0.03f, Float.NaN).withGravity(Animatable.GRAVITY_CENTER_VERTICAL).withAnimator(Animators.play(TranslateAnimator.create(1000, -0.005f, 0f)).before(DelayAnimator.create(500)))
						.get();
				Animatable rueckreaktion1 = ParallelAnimatable.builder(h3oRueck, acRueck).get();

				// The final split has no trailing delay and starts at 0.21, the meeting point of
				// the first step; moving apart by 0.005 returns H2O and HA to their start
				// positions 0.205 and 0.215.
				Animatable h2oRueck = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h2o).withPosition((0.21f + j * 0.1f), (0.08f + i * 0.08f + (j % 2 == 1 ? 0.04f : 0f)))
						.withSize(0.036f, Float.NaN).withGravity(Animatable.GRAVITY_RIGHT | Animatable.GRAVITY_CENTER_VERTICAL).withAnimator(TranslateAnimator.create(1000, -0.005f, 0f))
						.withDrawAfter(true).withOnStartListener(new Animatable.OnStartListener(){public void onStart() {playSound(R.raw.anims_ex);}}).get();
				Animatable hacRueck = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_ha).withPosition((0.21f + j * 0.1f), (0.08f + i * 0.08f + (j % 2 == 1 ? 0.04f : 0f)))
						.withSize(0.042f, Float.NaN).withGravity(Animatable.GRAVITY_CENTER_VERTICAL).withAnimator(TranslateAnimator.create(1000, 0.005f, 0f))
						.withDrawAfter(true).get();
				Animatable rueckreaktion2 = ParallelAnimatable.builder(h2oRueck, hacRueck).withDrawAfter(true).get();
				
				// Index i * COLS + j is unique for every cell (0 to 24), so each shuffled delay is
				// used exactly once; it holds as long as startDelays has ROWS * COLS entries.
				Animatable reaktion = SerialAnimatable.builder(hinreaktion1, hinreaktion2, rueckreaktion1, rueckreaktion2)
														.withStartDelay(startDelays.get(i * COLS + j)).withDrawBefore(true).withDrawAfter(true).get();
				animatables.add(reaktion);
			}
		}
		
		// Reactions run in parallel with the magnifier, each offset only by its own start delay.
		return  ParallelAnimatable.builder(lupe).addAll(animatables).withDrawAfter(true).get();
	}
	
}
