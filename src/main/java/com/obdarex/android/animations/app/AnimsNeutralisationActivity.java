/*
 * Builds a three-screen neutralisation animation through three hooks of AnimsAnimationActivity:
 * onLoadSounds registers the clips, onCreateAnimations adds groups of bitmap pages to the given
 * AnimationSequence, and onPrepareAnimation sets the title and a per-screen description. Each page
 * is a ParallelAnimation, and each moving molecule starts where the same molecule stopped on the
 * previous page, so consecutive pages join up without a jump.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.ParallelAnimator;
import com.obdarex.android.animations.anim.animators.ScaleAnimator;
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

public class AnimsNeutralisationActivity extends AnimsAnimationActivity {
	@Override
	protected void onLoadSounds(SoundPlayer player) {
		// Every clip loaded here is played by a page start listener: in on page2, hit on page3 and
		// ex on page4.
		player.loadSounds(R.raw.anims_in, R.raw.anims_hit, R.raw.anims_ex);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence animationSequence) {
		// The two basins differ only in bitmap; the red instance is shared by pages 1 to 3 and the
		// blue one by pages 4 and 5, so page4 is where the background changes.
		Animation wanneRot = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_wanne_red)
				.withPosition(0.5f, 0.3f)
				.withSize(-1, 0.4f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER).get();
		Animation wanneBlau = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_wanne_blue)
				.withPosition(0.5f, 0.3f)
				.withSize(-1, 0.4f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER).get();
		
		// Over 3000 ms H3O moves left from x 0.45 to 0.303 while Cl moves right from 0.603 to
		// 0.782, both on y 0.35; page2 picks them up at exactly these end points.
		Animation h3oMolekuel = createH3oMolekuel().withAnimator(
				new TranslateAnimator(3000, 0.45f, 0.35f, 0.303f, 0.35f)).get();
		Animation clMolekuel = createClMolekuel().withAnimator(
				new TranslateAnimator(3000, 0.603f, 0.35f, 0.782f, 0.35f)).get();
		// OH and Na begin with a zero-length NullAnimator and then drop vertically, OH at x 0.35
		// from y 0.185 to 0.33 and Na at x 0.653 from y 0.2 to 0.35.
		Animation ohMolekuel = createOhMolekuel().
				withPosition(-1, -1).withAnimator(
						new SerialAnimator(new Animator[] {
								new NullAnimator(0),
								new TranslateAnimator(3000, 0.35f, 0.185f, 0.35f, 0.33f)
								})).get();
		Animation naMolekuel = createNaMolekuel().
				withPosition(-1, -1).withAnimator(
						new SerialAnimator(new Animator[] {
								new NullAnimator(0),
								new TranslateAnimator(3000, 0.653f, 0.2f, 0.653f, 0.35f)})).get();
		Animation page1 = ParallelAnimation.builder(wanneRot, h3oMolekuel, clMolekuel, ohMolekuel, naMolekuel)
				.withOnStartListener(new Animation.OnStartListener() {
			@Override
			public void onStart() {
				setAnimationDescription(R.string.anims_neutralisation_description1_1);
			}
		}).get();
		animationSequence.add(SerialAnimation.create(page1), false);
		
		// Na and Cl get no animator and sit at page1's end points (0.653 and 0.782 on y 0.35);
		// these two instances stay unchanged on pages 2 to 5.
		Animation naMolekuel2 = createNaMolekuel().withPosition(0.653f, 0.35f).get();
		Animation clMolekuel2 = createClMolekuel().withPosition(0.782f, 0.35f).get();
		// Over 1500 ms H3O, which has GRAVITY_RIGHT, slides from 0.303 to 0.327 and OH slides from
		// 0.35 to 0.327, so both reach x 0.327 on their rows 0.35 and 0.33.
		Animation h3oMolekuel2 = createH3oMolekuel().withAnimator(
				new TranslateAnimator(1500, 0.303f, 0.35f, 0.327f, 0.35f)).get();
		Animation ohMolekuel2 = createOhMolekuel().withAnimator(
				new TranslateAnimator(1500, 0.35f, 0.33f, 0.327f, 0.33f)).get();
		Animation page2 = ParallelAnimation.builder(wanneRot, naMolekuel2, clMolekuel2, h3oMolekuel2, ohMolekuel2)
				.withOnStartListener(new Animation.OnStartListener() {
			@Override
			public void onStart() {
				playSound(R.raw.anims_in);
			}
		}).get();
		
		// The wobble takes no duration, so the parallel NullAnimator(1500) is the only timing
		// given on page3; both wobbles have amplitude 0.01 around the meeting points page2 left.
		Animation h3oMolekuel3 = createH3oMolekuel().withAnimator(
				new ParallelAnimator(new Animator[] {
						new NullAnimator(1500),
						new WobbleAnimator(0.327f, 0.35f, 0.01f, false)
					})
				).get();
		Animation ohMolekuel3 = createOhMolekuel().withAnimator(
				new WobbleAnimator(0.327f, 0.33f, 0.01f, false)).get();
		Animation page3 = ParallelAnimation.builder(wanneRot, naMolekuel2, clMolekuel2, h3oMolekuel3, ohMolekuel3)
				.withOnStartListener(new Animation.OnStartListener() {
			@Override
			public void onStart() {
				playSound(R.raw.anims_hit);
			}
		}).get();
		
		// Both water bitmaps start at x 0.295 and split over 1500 ms, the GRAVITY_RIGHT one moving
		// to 0.271 and the GRAVITY_LEFT one to 0.318.
		Animation h2oMolekuel1 = createH2oMolekuel(BitmapAnimation.GRAVITY_RIGHT).withAnimator(
				new TranslateAnimator(1500, 0.295f, 0.35f, 0.271f, 0.35f)).get();
		Animation h2oMolekuel2 = createH2oMolekuel(BitmapAnimation.GRAVITY_LEFT).withAnimator(
				new TranslateAnimator(1500, 0.295f, 0.35f, 0.318f, 0.35f)).get();
		Animation page4 = ParallelAnimation.builder(wanneBlau, naMolekuel2, clMolekuel2, h2oMolekuel1, h2oMolekuel2)
				.withOnStartListener(new Animation.OnStartListener() {
			@Override
			public void onStart() {
				playSound(R.raw.anims_ex);
				setAnimationDescription(R.string.anims_neutralisation_description2_1);
			}
		}).get();
		animationSequence.add(SerialAnimation.create(page2, page3, page4), true);
		
		// page5 places each water bitmap at the x where page4 left it and shrinks it from scale
		// 1.0 to 0.0 over 1500 ms; unlike the other pages it has no listener.
		Animation h2oMolekuel3 = createH2oMolekuel(BitmapAnimation.GRAVITY_RIGHT)
				.withPosition(0.271f, 0.35f)
				.withAnimator(new ScaleAnimator(1500, 1.0f, 0.0f)).get();
		Animation h2oMolekuel4 = createH2oMolekuel(BitmapAnimation.GRAVITY_LEFT)
				.withPosition(0.318f, 0.35f)
				.withAnimator(new ScaleAnimator(1500, 1.0f, 0.0f)).get();
		Animation page5 = ParallelAnimation.builder(wanneBlau, naMolekuel2, clMolekuel2, h2oMolekuel3, h2oMolekuel4)
				.get();
		animationSequence.add(SerialAnimation.create(page5), true);
	}

	@Override
	protected void onPrepareAnimation(int screen) {
		setAnimationTitle(R.string.anims_neutralisation_title);
		// One case for each of the three groups added in onCreateAnimations; any other index only
		// sets the title.
		switch (screen) {
		case 0:
			setAnimationDescription(R.string.anims_neutralisation_description1_0);
			break;
		case 1:
			setAnimationDescription(R.string.anims_neutralisation_description2_0);
			break;
		case 2:
			setAnimationDescription(R.string.anims_neutralisation_description3_0);
			break;
		}
	}
	
	
	/**
	 * Each helper returns a fresh builder, so every call yields a separate animation that the
	 * caller finishes with a position or animator and get(); the width is a fraction (0.226 here)
	 * and the height is passed as -1.
	 */
	private BitmapAnimation.Builder createH3oMolekuel() {
		return BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_neu_h3oplus)
				.withSize(0.226f, -1)
				.withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL);
	}
	
	private BitmapAnimation.Builder createClMolekuel() {
		return BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_neu_clminus)
				.withSize(0.123f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL);
	}
	
	private BitmapAnimation.Builder createOhMolekuel() {
		return BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_neu_ohminus)
				.withSize(0.163f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL);
	}
	
	private BitmapAnimation.Builder createNaMolekuel() {
		return BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_neu_naplus)
				.withSize(0.123f, -1)
				.withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL);
	}
	
	/**
	 * The caller's gravity is ORed with GRAVITY_CENTER_VERTICAL, so pages 4 and 5 pass only the
	 * horizontal side of each water bitmap.
	 */
	private BitmapAnimation.Builder createH2oMolekuel(int gravity) {
		return BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_neu_h2o)
				.withSize(0.155f, -1)
				.withGravity(gravity | BitmapAnimation.GRAVITY_CENTER_VERTICAL);
	}
}
