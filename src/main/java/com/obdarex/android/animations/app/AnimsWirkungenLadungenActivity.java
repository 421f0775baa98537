/*
 * Shows five groups of charge bitmaps, two minus, two plus, plus against minus, a minus dropping
 * between two pluses and two pluses closing on it, through the same three hooks of
 * AnimsAnimationActivity. Each page is a ParallelAnimation of bitmaps that move along y 0.3, and
 * the two-page groups bring a pair together over 1500 ms and push it apart over 1000 ms, the
 * second page starting from the first page's end points. Start and finish listeners play the clips
 * and set the description text while a group runs.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

public class AnimsWirkungenLadungenActivity extends AnimsAnimationActivity {

	@Override
	protected void onPrepareAnimation(int sequence) {
		setAnimationTitle(R.string.anims_ladungen_title1);
		// One case for each of the five groups added in onCreateAnimations; case 4 sets
		// description4_1, the same string page6's start listener sets, while page7's own start
		// listener sets description5_1. Any other index only sets the title.
		switch (sequence) {
		case 0:
			setAnimationDescription(R.string.anims_ladungen_description1_0);
			break;
		case 1:
			setAnimationDescription(R.string.anims_ladungen_description2_0);
			break;
		case 2:
			setAnimationDescription(R.string.anims_ladungen_description3_0);
			break;
		case 3:
			setAnimationDescription(R.string.anims_ladungen_description4_0);
			break;
		case 4:
			setAnimationDescription(R.string.anims_ladungen_description4_1);
			break;
		}
	}

	@Override
	protected void onLoadSounds(SoundPlayer player) {
		// All three clips are used: in on every approaching page, ex on each page that pushes a
		// pair apart, and hit from the finish listeners of page5 and page7.
		player.loadSounds(R.raw.anims_in, R.raw.anims_ex, R.raw.anims_hit);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence animationSequence) {
		// In every pair the left bitmap is anchored right and the right one left, both centred
		// vertically. The two minus bitmaps
		// stop at 0.48 and 0.52, 0.04 apart, and page2 starts them from exactly there.
		Animation leftMinus1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_minus)
				.withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new TranslateAnimator(1500, 0.25f, 0.3f, 0.48f, 0.3f))
				.get();
		Animation rightMinus1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_minus)
				.withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new TranslateAnimator(1500, 0.75f, 0.3f, 0.52f, 0.3f))
				.get();
		Animation page1 = ParallelAnimation.builder(leftMinus1, rightMinus1)
				.withOnStartListener(new Animation.OnStartListener() {
			@Override public void onStart() {
				playSound(R.raw.anims_in);
				setAnimationDescription(R.string.anims_ladungen_description1_1);
			}})
				.get();
		// New instances of the same bitmaps reverse the page1 approach, from 0.48 and 0.52 back to
		// 0.25 and 0.75, in 1000 ms instead of 1500, so the push apart is quicker than the
		// approach.
		Animation leftMinus2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_minus)
				.withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new TranslateAnimator(1000, 0.48f, 0.3f, 0.25f, 0.3f))
				.get();
		Animation rightMinus2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_minus)
				.withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new TranslateAnimator(1000, 0.52f, 0.3f, 0.75f, 0.3f))
				.get();
		Animation page2 = ParallelAnimation.builder(leftMinus2, rightMinus2)
				.withOnStartListener(new Animation.OnStartListener() {
			@Override public void onStart() {
				playSound(R.raw.anims_ex);
				setAnimationDescription(R.string.anims_ladungen_description1_2);
			}
		}).get();
		animationSequence.add(SerialAnimation.create(page1, page2), false);
		
		// The plus pair repeats the minus timings and coordinates exactly: 0.25 to 0.48 and 0.75
		// to 0.52 in 1500 ms here, then back in 1000 ms on page4.
		Animation leftPlus3 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new TranslateAnimator(1500, 0.25f, 0.3f, 0.48f, 0.3f))
				.get();
		Animation rightPlus3 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new TranslateAnimator(1500, 0.75f, 0.3f, 0.52f, 0.3f))
				.get();
		Animation page3 = ParallelAnimation.builder(leftPlus3, rightPlus3)
				.withOnStartListener(new Animation.OnStartListener() {
			@Override public void onStart() {
				playSound(R.raw.anims_in);
				setAnimationDescription(R.string.anims_ladungen_description2_1);
			}})
			.get();
		Animation leftPlus4 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new TranslateAnimator(1000, 0.48f, 0.3f, 0.25f, 0.3f))
				.get();
		Animation rightPlus4 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new TranslateAnimator(1000, 0.52f, 0.3f, 0.75f, 0.3f))
				.get();
		Animation page4 = ParallelAnimation.builder(leftPlus4, rightPlus4)
				.withOnStartListener(new Animation.OnStartListener() {
			@Override public void onStart() {
				playSound(R.raw.anims_ex);
				setAnimationDescription(R.string.anims_ladungen_description2_2);
			}})
			.get();
		animationSequence.add(SerialAnimation.create(page3, page4), false);
		
		// Plus and minus both stop at x 0.5 instead of 0.48 and 0.52; with the left bitmap
		// GRAVITY_RIGHT and the right one not, both have an edge at 0.5, and this group has no
		// page that moves them apart again.
		Animation leftPlus5 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new TranslateAnimator(1500, 0.25f, 0.3f, 0.5f, 0.3f))
				.get();
		Animation rightMinus5 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_minus)
				.withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new TranslateAnimator(1500, 0.75f, 0.3f, 0.5f, 0.3f))
				.get();
		// Both a start and a finish listener are attached, so this page changes the description
		// twice within one run.
		Animation page5 = ParallelAnimation.builder(leftPlus5, rightMinus5)
				.withOnStartListener(new Animation.OnStartListener() {
			@Override public void onStart() {
				playSound(R.raw.anims_in);
				setAnimationDescription(R.string.anims_ladungen_description3_1);
			}})
			.withOnFinishListener(new Animation.OnFinishListener() {
			// Runs when the approach ends, so the hit sound and description3_2 mark the contact
			// instead of the start.
			@Override public void onFinish() {
				playSound(R.raw.anims_hit);
				setAnimationDescription(R.string.anims_ladungen_description3_2);
			}})
			.get();
		animationSequence.add(SerialAnimation.create(page5), false);
		
		// Both pluses sit still at 0.25 and 0.75 with no animator; only the minus moves on this
		// page, and page6 plays no sound.
		Animation leftPlus6 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withPosition(0.25f, 0.3f).withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.get();
		Animation rightPlus6 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withPosition(0.75f, 0.3f).withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.get();
		// GRAVITY_CENTER centres the minus on x 0.5; after a zero-length NullAnimator it drops
		// from y 0.05 to 0.3, the row the pluses sit on.
		Animation minus6 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_minus)
				.withPosition(0.5f, -1).withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new SerialAnimator (new Animator[] {
						new NullAnimator(0),
						new TranslateAnimator(1500, 0.5f, 0.05f, 0.5f, 0.3f)}))
				.get();
		Animation page6 = ParallelAnimation.builder(leftPlus6, rightPlus6, minus6)
				.withOnStartListener(new Animation.OnStartListener() {
			@Override public void onStart() {
				setAnimationDescription(R.string.anims_ladungen_description4_1);
			}})
			.get();
		
		animationSequence.add(SerialAnimation.create(page6), false);
		
		// The pluses move toward the fixed minus, from 0.25 and 0.75 to 0.45 and 0.55, 0.05 either
		// side of its centre, over 1500 ms.
		Animation leftPlus7 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new TranslateAnimator(1500, 0.25f, 0.3f, 0.45f, 0.3f))
				.get();
		Animation rightPlus7 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
				.withAnimator(new TranslateAnimator(1500, 0.75f, 0.3f, 0.55f, 0.3f))
				.get();
		// Placed without an animator at x 0.5, y 0.3, the spot where page6 left the falling minus.
		Animation minus7 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_minus)
				.withPosition(0.5f, 0.3f).withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		Animation page7 = ParallelAnimation.builder(leftPlus7, rightPlus7, minus7)
				.withOnStartListener(new Animation.OnStartListener() {
			@Override public void onStart() {
				playSound(R.raw.anims_in);
				setAnimationDescription(R.string.anims_ladungen_description5_1);
			}})
			.withOnFinishListener(new Animation.OnFinishListener() {
			// Fires at the end of the approach, like page5's finish listener, pairing the hit
			// sound with description5_2.
			@Override public void onFinish() {
				playSound(R.raw.anims_hit);
				setAnimationDescription(R.string.anims_ladungen_description5_2);
			}})
				.get();
		// Last of the five groups and the only one in this activity added with true.
		animationSequence.add(SerialAnimation.create(page7), true);
		
	}
}
