/*
 * Defines three pages about the bonding of water, which the base activity plays as an
 * AnimationSequence. onCreateAnimations builds the pages in order and appends each one wrapped in
 * a SerialAnimation. onPrepareAnimation sets the title and opening description for page index 0, 1
 * or 2. After that, listeners on each page's outer ParallelAnimation replace the description when
 * the page starts or finishes. Page one brings six bond bitmaps to the centre one after another,
 * page two shows the last of them alone, and page three reuses that same object between two plates
 * carrying electrons and positrons.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.PositionAnimator;
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

/**
 * Animation zu den Eigenschaften von Elektronenpaarbindung und Wasserstoffbrücken.
 */
public class AnimsEigenschaftenEPBHBrueckenActivity extends AnimsAnimationActivity {

	@Override
	protected void onLoadSounds(SoundPlayer soundPlayer) {
		soundPlayer.loadSounds(
				R.raw.anims_in,
				R.raw.anims_ex,
				R.raw.anims_hit,
				R.raw.anims_collide);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence animations) {
		
		// All six bitmaps share the centre (0.5, 0.25) and a height of 0.45. Every bitmap except
		// the first starts at (-1, -1) and only reaches the centre through its animator. They
		// arrive in turn: the second at 500 ms, the third at 2250 ms, the fourth at 2500 + 500 =
		// 3000 ms, the fifth at 2500 + 2250 = 4750 ms and the sixth at 5000 + 500 = 5500 ms.
		Animation[] bindungen = {
				
				BitmapAnimation.builder(this)
						.withBitmapResource(R.drawable.anims_h2obindung_1)
						.withPosition(0.5f, 0.25f)
						.withSize(-1, 0.45f)
						.withGravity(BitmapAnimation.GRAVITY_CENTER)
						.get(),
				
				BitmapAnimation.builder(this)
						.withBitmapResource(R.drawable.anims_h2obindung_2)
						.withPosition(-1, -1)
						.withSize(-1, 0.45f)
						.withGravity(BitmapAnimation.GRAVITY_CENTER)
						.withAnimator(new SerialAnimator(new Animator[]{
								new NullAnimator(0),
								new PositionAnimator(500, 0.5f, 0.25f)}))
						.get(),
				
				BitmapAnimation.builder(this)
						.withBitmapResource(R.drawable.anims_h2obindung_3)
						.withPosition(-1, -1)
						.withSize(-1, 0.45f)
						.withGravity(BitmapAnimation.GRAVITY_CENTER)
						.withAnimator(new SerialAnimator(new Animator[]{
								new NullAnimator(0),
								new PositionAnimator(250, 0.5f, 0.25f),
								new PositionAnimator(250, -1, -1),
								new PositionAnimator(250, 0.5f, 0.25f),
								new PositionAnimator(250, -1, -1),
								new PositionAnimator(250, 0.5f, 0.25f),
								new PositionAnimator(250, -1, -1),
								new PositionAnimator(250, 0.5f, 0.25f),
								new PositionAnimator(250, -1, -1),
								new PositionAnimator(250, 0.5f, 0.25f)}))
						.get(),
				
				BitmapAnimation.builder(this)
						.withBitmapResource(R.drawable.anims_h2obindung_4)
						.withPosition(-1, -1)
						.withSize(-1, 0.45f)
						.withGravity(BitmapAnimation.GRAVITY_CENTER)
						.withAnimator(new SerialAnimator(new Animator[]{
								new NullAnimator(2500),
								new PositionAnimator(500, 0.5f, 0.25f)}))
						.get(),
				
				BitmapAnimation.builder(this)
						.withBitmapResource(R.drawable.anims_h2obindung_5)
						.withPosition(-1, -1)
						.withSize(-1, 0.45f)
						.withGravity(BitmapAnimation.GRAVITY_CENTER)
						.withAnimator(new SerialAnimator(new Animator[]{
								new NullAnimator(2500),
								new PositionAnimator(250, 0.5f, 0.25f),
								new PositionAnimator(250, -1, -1),
								new PositionAnimator(250, 0.5f, 0.25f),
								new PositionAnimator(250, -1, -1),
								new PositionAnimator(250, 0.5f, 0.25f),
								new PositionAnimator(250, -1, -1),
								new PositionAnimator(250, 0.5f, 0.25f),
								new PositionAnimator(250, -1, -1),
								new PositionAnimator(250, 0.5f, 0.25f)}))
						.get(),
				
				BitmapAnimation.builder(this)
						.withBitmapResource(R.drawable.anims_h2obindung_6)
						.withPosition(-1, -1)
						.withSize(-1, 0.45f)
						.withGravity(BitmapAnimation.GRAVITY_CENTER)
						.withAnimator(new SerialAnimator(new Animator[]{
								new NullAnimator(5000),
								new PositionAnimator(500, 0.5f, 0.25f)}))
						.get()

		};
		
		// The six bitmaps run in parallel, so only the NullAnimator waits set their order.
		// Changing one of those waits moves that bitmap's turn.
		Animation bindungenSeq = ParallelAnimation.create(bindungen);
		
		// Page one's text changes from the 1_0 description set in onPrepareAnimation, to 1_1 on
		// start, then to 1_2 on finish.
		Animation page1 = ParallelAnimation.builder(bindungenSeq)
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_1_1);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_1_2);
					}
				}).get();
		// Pages are added in the order 0, 1, 2, which matches the cases in onPrepareAnimation. The
		// second argument is false for every page.
		animations.add(SerialAnimation.create(page1), false);

		
		
		
		// The sextett uses the sixth bond bitmap, fixed at the centre with a height of 0.3 instead
		// of 0.45, and has no animator.
		Animation sextett = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_h2obindung_6)
				.withPosition(0.5f, 0.25f)
				.withSize(-1, 0.3f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		
		// Page two has no start listener, so the 2_0 text from onPrepareAnimation stays visible
		// until the page finishes and 2_1 replaces it.
		Animation page2 = ParallelAnimation.builder(sextett)
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_2_1);
					}
				}).get();
		// The third and ninth bond bitmaps both take nine 250 ms steps that alternate between the
		// centre and (-1, -1). Each therefore reaches the centre five times and ends there after
		// 2250 ms.
		animations.add(SerialAnimation.create(page2), false);

		
		

		// The negative plate moves from (-1, -1) to (0.25, 0.25) over 1500 ms. Because it is
		// right-aligned, its right edge ends at x = 0.25.
		Animation platteMinus = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_platte_minus)
				.withSize(-1, 0.5f)
				.withPosition(-1, -1)
				.withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new SerialAnimator(new Animator[]{
						new NullAnimator(0),
						new PositionAnimator(1500, 0.25f, 0.25f)}))
				.get();
		
		// Six electrons wobble around x = 0.235 at y = 0.09 + 0.064 * i, which runs from 0.09 for
		// i = 0 to 0.41 for i = 5.
		Animation[] elektronen = new Animation[6];
		for (int i=0; i<elektronen.length; i++) {
			elektronen[i] = BitmapAnimation.builder(this)
					.withBitmapResource(R.drawable.anims_elektron)
					.withSize(0.015f, -1)
					.withPosition(-1, -1)
					.withGravity(BitmapAnimation.GRAVITY_CENTER)
					.withAnimator(new SerialAnimator(new Animator[]{
							new NullAnimator(0),
							new WobbleAnimator(0.235f, 0.09f+0.064f*i, 0.005f)}))
					.get();
		}
		
		// The plate and its electrons run in parallel, so they start together rather than one
		// after the other.
		Animation platteMitElektronen = ParallelAnimation.create(platteMinus, ParallelAnimation.create(elektronen));
		
		
		
		
		// The positive plate mirrors the negative one and moves to (0.75, 0.25) over the same 1500
		// ms. It sets only vertical alignment.
		Animation plattePlus = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_platte_plus)
				.withSize(-1, 0.5f)
				.withPosition(-1, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new SerialAnimator(new Animator[]{
						new NullAnimator(0),
						new PositionAnimator(1500, 0.75f, 0.25f)}))
				.get();
		
		// Positrons take 2500 ms, 1000 ms longer than the plates, to reach x = 0.765. They use the
		// same y values as the electrons, so each one lines up with the electron of the same index
		// on the other side.
		Animation[] positronen = new Animation[6];
		for (int i=0; i<positronen.length; i++) {
			positronen[i] = BitmapAnimation.builder(this)
					.withBitmapResource(R.drawable.anims_positron)
					.withSize(0.015f, -1)
					.withPosition(-1, -1)
					.withGravity(BitmapAnimation.GRAVITY_CENTER)
					.withAnimator(new SerialAnimator(new Animator[]{
							new NullAnimator(0),
							new PositionAnimator(2500, 0.765f, 0.09f+0.064f*i)}))
					.get();
		}
		
		Animation platteMitPositronen = ParallelAnimation.create(plattePlus, ParallelAnimation.create(positronen));
		
		
		// Page three holds the same sextett object used on page two, together with both plates.
		// Its text runs from 3_0 to 3_1 on start and 3_2 on finish.
		Animation page3 = ParallelAnimation.builder(sextett, platteMitElektronen, platteMitPositronen)
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_3_1);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_3_2);
					}
				}).get();
		animations.add(SerialAnimation.create(page3), false);

	}
	
	
	/**
	 * For any animation number other than 0, 1 or 2, no case matches, and the title and
	 * description stay as they were.
	 */
	@Override
	protected void onPrepareAnimation(int animationNr) {
		switch (animationNr) {
		case 0:
			setAnimationTitle(R.string.anims_eigenschaften_epbhbruecke_title1);
			setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_1_0);
			break;
			
		case 1:
			setAnimationTitle(R.string.anims_eigenschaften_epbhbruecke_title2);
			setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_2_0);
			break;
			
		case 2:
			setAnimationTitle(R.string.anims_eigenschaften_epbhbruecke_title3);
			setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_3_0);
			break;
		}
	}

}
