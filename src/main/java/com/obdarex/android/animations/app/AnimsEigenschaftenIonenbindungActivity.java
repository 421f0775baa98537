/*
 * Builds a six-scene animation of a grid of alternating plus and minus charges and supplies the
 * sounds, titles and descriptions that go with it. onLoadSounds loads four sound clips,
 * onPrepareAnimation picks the title and description for a scene position, and onCreateAnimations
 * appends each scene to the AnimationSequence in display order. Each scene is a ParallelAnimation
 * of BitmapAnimations, wrapped in a SerialAnimation before it is added. Start and finish listeners
 * on scenes three, five and six replace the description while those scenes run. Scene three also
 * uses the shared Handler to time its hit sound.
 */
package com.obdarex.android.animations.app;

import android.os.Handler;

import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.ParallelAnimator;
import com.obdarex.android.animations.anim.animators.PositionAnimator;
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

public class AnimsEigenschaftenIonenbindungActivity extends AnimsAnimationActivity {
	/**
	 * Created with the activity, so the delayed Runnable posted in scene three runs on the thread
	 * that built the activity.
	 */
	private final Handler handler = new Handler();
	
	@Override
	protected void onLoadSounds(SoundPlayer soundPlayer) {
		// Of these four clips, only anims_hit is played in this class, through the delayed post in
		// scene three.
		soundPlayer.loadSounds(R.raw.anims_in, R.raw.anims_ex, R.raw.anims_hit, R.raw.anims_collide); 
	}

	@Override
	protected void onPrepareAnimation(int position) {
		// Positions outside 0 to 4 match no case, so the title and description stay as they were.
		switch(position) {
		case 0:
			setAnimationTitle(R.string.anims_eigenschaften_ionen_title1);
			setAnimationDescription(R.string.anims_eigenschaften_ionen_description1_0);
			break;
		case 1:
			setAnimationTitle(R.string.anims_eigenschaften_ionen_title1);
			setAnimationDescription(R.string.anims_eigenschaften_ionen_description1_1);
			break;
		case 2:
			setAnimationTitle(R.string.anims_eigenschaften_ionen_title2);
			setAnimationDescription(R.string.anims_eigenschaften_ionen_description2_0);
			break;
		case 3:
			setAnimationTitle(R.string.anims_eigenschaften_ionen_title2);
			setAnimationDescription(R.string.anims_eigenschaften_ionen_description3_0);
			break;
		case 4:
			setAnimationTitle(R.string.anims_eigenschaften_ionen_title3);
			setAnimationDescription(R.string.anims_eigenschaften_ionen_description4_0);
			break;
		}
	}

	@Override
	protected void onCreateAnimations(AnimationSequence animations) {
		BitmapAnimation animation;
		Animation[] ladungen, elektrons, positrons;
		int i;
		
		// 1: Ladungen
		ladungen = new Animation[16];
		// Lays out a 4x4 grid where column = i % 4 and row = i / 4. For example, i = 6 gives x =
		// 0.35 + 2*0.1 = 0.55 and y = 0.1 + 1*0.1 = 0.2. The same layout and sign rule is repeated
		// in every scene, so the charges line up from one scene to the next.
		for(i = 0; i < ladungen.length; i++) {
			boolean p = (i %2 == 0);
			// Flipping the even/odd sign on even rows gives a checkerboard: row 0 reads minus,
			// plus, minus, plus, and row 1 (i = 4..7) reads plus, minus, plus, minus.
			p = (i/4 % 2 == 0) ? !p : p;
			animation = BitmapAnimation.builder(this)
				.withBitmapResource(p ? R.drawable.anims_ladungen_plus : R.drawable.anims_ladungen_minus)
				.withPosition(0.35f + (i % 4) * 0.1f, 0.1f + (i / 4) * 0.1f)
				.withSize(0.10f, -1f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
			ladungen[i] = animation;
		}
		// One scene is a ParallelAnimation of all sixteen charges, wrapped in a SerialAnimation of
		// that single step.
		Animation simultaneous = ParallelAnimation.create(ladungen);
		Animation serial = SerialAnimation.create(simultaneous);
		animations.add(serial, false);
		
		// 2: Energie
		ladungen = new Animation[16];
		for(i = 0; i < ladungen.length; i++) {
			boolean p = (i %2 == 0);
			p = (i/4 % 2 == 0) ? !p : p;
			// Each charge gets a WobbleAnimator centred on its own grid position, with 0.01f as
			// its third argument, so the whole grid moves in place.
			animation = BitmapAnimation.builder(this)
				.withBitmapResource(p ? R.drawable.anims_ladungen_plus : R.drawable.anims_ladungen_minus)
				.withPosition(0.35f + (i % 4) * 0.1f, 0.1f + (i / 4) * 0.1f)
				.withSize(0.10f, -1f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new WobbleAnimator(0.35f + (i % 4) * 0.1f, 0.1f + (i / 4) * 0.1f, 0.01f))
				.get();
			ladungen[i] = animation;
		}
		// The energy bitmap is anchored bottom-centre at (0.5, 0.5). Its NullAnimator is given
		// Long.MAX_VALUE as its argument.
		Animation energie = BitmapAnimation.builder(this)
			.withBitmapResource(R.drawable.anims_energie)
			.withPosition(0.5f, 0.5f)
			.withSize(-1f, 0.05f)
			.withGravity(BitmapAnimation.GRAVITY_CENTER_HORIZONTAL | BitmapAnimation.GRAVITY_BOTTOM)
			.withAnimator(new NullAnimator(Long.MAX_VALUE))
			.get();
		simultaneous = ParallelAnimation.builder(energie, ParallelAnimation.create(ladungen)).get();
		serial = SerialAnimation.create(simultaneous);
		animations.add(serial, 2);
		
		// 3: Hammer
		ladungen = new Animation[16];
		for(i = 0; i < ladungen.length; i++) {
			boolean p = (i %2 == 0);
			p = (i/4 % 2 == 0) ? !p : p;
			animation = BitmapAnimation.builder(this)
				.withBitmapResource(p ? R.drawable.anims_ladungen_plus : R.drawable.anims_ladungen_minus)
				.withPosition(0.35f + (i % 4) * 0.1f, 0.1f + (i / 4) * 0.1f)
				.withSize(0.10f, -1f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
			// Only the rightmost column (i = 3, 7, 11, 15, at x = 0.65) moves. It waits 250 in a
			// NullAnimator, then translates down by 0.1 over 750. For example, i = 7 goes from
			// (0.65, 0.2) to (0.65, 0.3).
			if(i % 4 == 3) {
				animation.setAnimator(new SerialAnimator(
						new NullAnimator(250), 
						new TranslateAnimator(750, 0.35f + (i % 4) * 0.1f, 0.1f + (i / 4) * 0.1f, 0.35f + (i % 4) * 0.1f, 0.2f + (i / 4) * 0.1f)));
			}
			ladungen[i] = animation;
		}
		// The hammer translates from (0.61, 0.05) to (0.61, 0.15) over 1000 and is anchored at its
		// bottom edge.
		Animation hammer3 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_hammer)
				.withSize(-1, 0.3f)
				.withGravity(BitmapAnimation.GRAVITY_BOTTOM)
				.withAnimator(new TranslateAnimator(1000, 0.61f, 0.05f, 0.61f, 0.15f))
				.get();
		simultaneous = ParallelAnimation.builder(ParallelAnimation.create(ladungen), hammer3)
			.withOnStartListener(new Animation.OnStartListener() {
				@Override
				public void onStart() {
					// The 250 ms delay matches the column's 250 NullAnimator, so the hit sound
					// plays when the column starts to move.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							playSound(R.raw.anims_hit);
						}
					}, 250);
				}
			})
			.withOnFinishListener(new Animation.OnFinishListener() {
				@Override
				public void onFinish() {
					// Switches to the second text for this title once the hammer scene has
					// finished.
					setAnimationDescription(R.string.anims_eigenschaften_ionen_description2_1);
				}
			})
			.get();
		serial = SerialAnimation.create(simultaneous);
		animations.add(serial, false);
		
		// 4: Spalten
		ladungen = new Animation[16];
		for(i = 0; i < ladungen.length; i++) {
			boolean p = (i %2 == 0);
			p = (i/4 % 2 == 0) ? !p : p;
			// The rightmost column starts 0.1 lower, the place where scene three left it.
			animation = BitmapAnimation.builder(this)
				.withBitmapResource(p ? R.drawable.anims_ladungen_plus : R.drawable.anims_ladungen_minus)
				.withPosition(0.35f + (i % 4) * 0.1f, 0.1f + (i / 4) * 0.1f + (i % 4 == 3 ? 0.1f : 0f))
				.withSize(0.10f, -1f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
			if(i % 4 == 3) {
				// After waiting 250, the shifted column slides right by 0.2 over 750. For example,
				// i = 3 goes from (0.65, 0.2) to (0.85, 0.2); the new x is 0.55 + 0.3.
				animation.setAnimator(new SerialAnimator(
						new NullAnimator(250), 
						new TranslateAnimator(750, 
								0.35f + (i % 4) * 0.1f, 0.1f + (i / 4) * 0.1f + (i % 4 == 3 ? 0.1f : 0f), 
								0.55f + (i % 4) * 0.1f, 0.1f + (i / 4) * 0.1f + (i % 4 == 3 ? 0.1f : 0f))));
			}
			ladungen[i] = animation;
		}
		simultaneous = ParallelAnimation.create(ladungen);
		serial = SerialAnimation.create(simultaneous);
		animations.add(serial, true);
		
		// 5: Ladungsträger
		ladungen = new Animation[16];
		for(i = 0; i < ladungen.length; i++) {
			boolean p = (i %2 == 0);
			p = (i/4 % 2 == 0) ? !p : p;
			animation = BitmapAnimation.builder(this)
				.withBitmapResource(p ? R.drawable.anims_ladungen_plus : R.drawable.anims_ladungen_minus)
				.withPosition(0.35f + (i % 4) * 0.1f, 0.1f + (i / 4) * 0.1f)
				.withSize(0.10f, -1f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
			ladungen[i] = animation;
		}
		
		// Starts at (-1, -1). The PositionAnimator, which follows a NullAnimator(0), moves it to
		// (0.25, 0.25) over 1500. It is anchored on its right edge.
		Animation platteMinus = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_platte_minus)
				.withSize(-1, 0.5f)
				.withPosition(-1f, -1f)
				.withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new SerialAnimator(
						new NullAnimator(0), new PositionAnimator(1500, 0.25f, 0.25f)))
				.get();
		elektrons = new Animation[6];
		// Six electrons sit 0.064 apart in y, from 0.09 (i = 0) to 0.41 (i = 5). They wobble
		// around x = 0.235 with 0.005f as the third argument.
		for(i = 0; i < elektrons.length; i++) {
			elektrons[i] = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withSize(0.015f, -1f)
				.withPosition(-1f, -1f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new SerialAnimator(
						new NullAnimator(0), new WobbleAnimator(0.235f, 0.09f + 0.064f * i, 0.005f)))
				.get();
		}
		Animation platte_plus = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_platte_plus)
				.withSize(-1, 0.5f)
				.withPosition(-1f, -1f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new SerialAnimator(
						new NullAnimator(0), new PositionAnimator(1500, 0.75f, 0.25f)))
				.get();
		positrons = new Animation[6];
		for(i = 0; i < positrons.length; i++) {
			// Positrons move from (-1, -1) to x = 0.765 over 1500, using the same y spacing as the
			// electrons and the same timing as platte_plus.
			positrons[i] = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_positron)
				.withSize(0.015f, -1f)
				.withPosition(-1f, -1f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new SerialAnimator(
						new NullAnimator(0), new PositionAnimator(1500, 0.765f, 0.09f + 0.064f * i)))
				.get();
		}
		// The charges, both plates and both particle sets all run together, and the start listener
		// shows the fourth description's first follow-up text.
		simultaneous = ParallelAnimation.builder(
				ParallelAnimation.create(ladungen), 
				platteMinus, 
				ParallelAnimation.create(elektrons),
				platte_plus,
				ParallelAnimation.create(positrons))
			.withOnStartListener(new Animation.OnStartListener() {
				@Override
				public void onStart() {
					setAnimationDescription(R.string.anims_eigenschaften_ionen_description4_1);
				}
			})
			.get();
		serial = SerialAnimation.create(simultaneous);
		animations.add(serial, false);
		
		// 6: Platten in Position
		platteMinus = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_platte_minus)
				.withSize(-1, 0.5f)
				.withPosition(0.25f, 0.25f)
				.withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.get();
		elektrons = new Animation[6];
		for(i = 0; i < elektrons.length; i++) {
			// Each electron is placed at its final spot. Its ParallelAnimator pairs a NullAnimator
			// given Long.MAX_VALUE with the same wobble used in scene five.
			elektrons[i] = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withSize(0.015f, -1f)
				.withPosition(0.235f, 0.09f + 0.064f * i)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new ParallelAnimator(
						new NullAnimator(Long.MAX_VALUE), new WobbleAnimator(0.235f, 0.09f + 0.064f * i, 0.005f)))
				.get();
		}
		platte_plus = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_platte_plus)
				.withSize(-1, 0.5f)
				.withPosition(0.75f, 0.25f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.get();
		positrons = new Animation[6];
		for(i = 0; i < positrons.length; i++) {
			positrons[i] = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_positron)
				.withSize(0.015f, -1f)
				.withPosition(0.765f, 0.09f + 0.064f * i)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		}
		// ladungen is not rebuilt here, so it still holds the grid objects built for scene five,
		// and those same objects are added to this scene too.
		simultaneous = ParallelAnimation.builder(
				ParallelAnimation.create(ladungen), 
				platteMinus, 
				ParallelAnimation.create(elektrons),
				platte_plus,
				ParallelAnimation.create(positrons))
			.withOnStartListener(new Animation.OnStartListener() {
				@Override
				public void onStart() {
					setAnimationDescription(R.string.anims_eigenschaften_ionen_description4_2);
				}
			})
			.get();
		serial = SerialAnimation.create(simultaneous);
		animations.add(serial, 2);
	}

}
