/*
 * Builds an ion animation in a tub image: the cl_minus and na_plus sprites move in, ag_plus and
 * no3_minus join them, and a seven-step group brings ag_plus2 and cl_minus2 together, lowers them
 * to y 0.43, raises them and moves them apart again. The sequence gets three entries. The last is
 * a SerialAnimation of seven ParallelAnimation groups that all share the single wanne_blue sprite.
 * Start listeners play the three sounds loaded in onLoadSounds and set descriptions. The last
 * group's listener posts replayRunnable on handler with a 5000 ms delay, and that runnable calls
 * replay(2); onPrepareAnimation for page 0 and onDestroy both remove the pending callback.
 */
package com.obdarex.android.animations.app;

import android.os.Handler;

import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.ParallelAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

public class AnimsFaellungActivity extends AnimsAnimationActivity {

	@Override
	protected void onLoadSounds(SoundPlayer soundPlayer) {
		// These are the three sounds that desc_page3, desc_page4 and desc_page8 play.
		soundPlayer.loadSounds(	R.raw.anims_in,
								R.raw.anims_hit,
								R.raw.anims_ex);
	}
	
	@Override
	protected void onCreateAnimations(AnimationSequence animations) {

		// This one instance is reused as the first member of every group below; it has no animator
		// and keeps its fixed position.
		Animation wanne_blue = 	BitmapAnimation.builder(this)
										.withBitmapResource(R.drawable.anims_wanne_blue)
										.withPosition(0.5f, 0.3f)
										.withSize(-1, 0.4f)
										.withGravity(BitmapAnimation.GRAVITY_CENTER)
										.get();
		Animation cl_minus = 	createSprite(R.drawable.anims_neu_clminus)
										.withAnimator(new TranslateAnimator(1500, 0.4f, 0.1f, 0.4f, 0.3f))
										.get();
		Animation na_plus = 	createSprite(R.drawable.anims_neu_naplus)
										.withAnimator(new TranslateAnimator(1500, 0.6f, 0.1f, 0.6f, 0.3f))
										.get();
		Animation desc_page1 = ParallelAnimation.create(wanne_blue, cl_minus, na_plus);
		animations.add(SerialAnimation.create(desc_page1), true);

		// Cl and Na start where page 1 left them (y 0.3) and are pushed out to x 0.2 and 0.8. Ag
		// and NO3 enter along the same paths that cl_minus and na_plus took on page 1.
		Animation cl_minus2 = 	createSprite(R.drawable.anims_neu_clminus)
										.withAnimator(new TranslateAnimator(1500, 0.4f, 0.3f, 0.2f, 0.3f))
										.get();
		Animation na_plus2 = 	createSprite(R.drawable.anims_neu_naplus)
										.withAnimator(new TranslateAnimator(1500, 0.6f, 0.3f, 0.8f, 0.3f))
										.get();
		Animation ag_plus2 = 	createSprite(R.drawable.anims_neu_agplus)
										.withAnimator(new TranslateAnimator(1500, 0.4f, 0.1f, 0.4f, 0.3f))
										.get();
		Animation no3_minus2 = 	createSprite(R.drawable.anims_neu_no3minus)
										.withAnimator(new TranslateAnimator(1500, 0.6f, 0.1f, 0.6f, 0.3f))
										.get();
		Animation desc_page2 = ParallelAnimation.create(wanne_blue, cl_minus2, na_plus2, ag_plus2, no3_minus2);
		animations.add(SerialAnimation.create(desc_page2), true);

		// ag_plus2 and cl_minus2 are rebuilt for each later group because each group needs
		// different animators. They end at 0.361 and 0.239, a centre distance of 0.122, just under
		// the 0.123 width passed in createSprite.
		ag_plus2 = 	createSprite(R.drawable.anims_neu_agplus)
						.withAnimator(new TranslateAnimator(1500, 0.4f, 0.3f, 0.361f, 0.3f))
						.get();
		cl_minus2 = 	createSprite(R.drawable.anims_neu_clminus)
						.withAnimator(new TranslateAnimator(1500, 0.2f, 0.3f, 0.239f, 0.3f))
						.get();
		// These two static sprites are used again in desc_page8, at the same x 0.8 and 0.6 that
		// page 2 moved na_plus2 and no3_minus2 to.
		Animation na_plus3 = 	createSprite(R.drawable.anims_neu_naplus)
							.withPosition(0.8f, 0.3f)
							.get();
		Animation no3_minus3 = 	createSprite(R.drawable.anims_neu_no3minus)
								.withPosition(0.6f, 0.3f)
								.get();
		Animation desc_page3 = ParallelAnimation.builder(wanne_blue, cl_minus2, na_plus3, ag_plus2, no3_minus3)
									.withOnStartListener(new Animation.OnStartListener() {
										public void onStart() {
											playSound(R.raw.anims_in);
										}
									})
									.get();
		
		ag_plus2 = 	createSprite(R.drawable.anims_neu_agplus)
						.withAnimator(new WobbleAnimator(0.361f, 0.3f, 0.01f, false))
						.get();
		// Only cl_minus2 pairs its wobble with a 1500 ms NullAnimator. Both wobbles stay centred
		// on the meeting points 0.239 and 0.361 from the step before.
		cl_minus2 = 	createSprite(R.drawable.anims_neu_clminus)
							.withAnimator(new ParallelAnimator(	new NullAnimator(1500), 
																new WobbleAnimator(0.239f, 0.3f, 0.01f, false) ))
							.get();
		Animation desc_page4 = ParallelAnimation.builder(wanne_blue, cl_minus2, na_plus3, ag_plus2, no3_minus3)
									.withOnStartListener(new Animation.OnStartListener() {
										public void onStart() {
											playSound(R.raw.anims_hit);
										}
									})
									.get();


		// Both meeting sprites sink by the same 0.13 (y 0.3 to 0.43), while na_plus5 and
		// no3_minus5 move left by 0.2 into the space they leave.
		cl_minus2 = 	createSprite(R.drawable.anims_neu_clminus)
								.withAnimator(new TranslateAnimator(1500, 0.239f, 0.3f, 0.239f, 0.43f))
								.get();
		ag_plus2 = 	createSprite(R.drawable.anims_neu_agplus)
						.withAnimator(new TranslateAnimator(1500, 0.361f, 0.3f, 0.361f, 0.43f))
						.get();
		Animation na_plus5 = 	createSprite(R.drawable.anims_neu_naplus)
						.withAnimator(new TranslateAnimator(1500, 0.8f, 0.3f, 0.6f, 0.3f))
						.get();
		Animation no3_minus5 = 	createSprite(R.drawable.anims_neu_no3minus)
							.withAnimator(new TranslateAnimator(1500, 0.6f, 0.3f, 0.4f, 0.3f))
							.get();

		
		Animation desc_page5 = ParallelAnimation.builder(wanne_blue, cl_minus2, na_plus5, ag_plus2, no3_minus5)
									.get();

		// Static hold on the end points of desc_page5; only cl_minus2 carries an animator (a 3500
		// ms NullAnimator). The same sprites serve desc_page55 and desc_page6, which differ only
		// in the description their listener sets.
		cl_minus2 = 	createSprite(R.drawable.anims_neu_clminus)
							.withPosition(0.239f, 0.43f)
							.withAnimator(new NullAnimator(3500))
							.get();
		ag_plus2 = 	createSprite(R.drawable.anims_neu_agplus)
							.withPosition(0.361f, 0.43f)
							.get();
		na_plus5 = 	createSprite(R.drawable.anims_neu_naplus)
							.withPosition(0.6f, 0.3f)
							.get();
		no3_minus5 = 	createSprite(R.drawable.anims_neu_no3minus)
								.withPosition(0.4f, 0.3f)
								.get();
		Animation desc_page55 = ParallelAnimation.builder(wanne_blue, cl_minus2, na_plus5, ag_plus2, no3_minus5)
									.withOnStartListener(new Animation.OnStartListener() {
										public void onStart() {
											setAnimationDescription(R.string.anims_faellung_description_3_1);
										}
									})
									.get();

		Animation desc_page6 = ParallelAnimation.builder(wanne_blue, cl_minus2, na_plus5, ag_plus2, no3_minus5)
									.withOnStartListener(new Animation.OnStartListener() {
										public void onStart() {
											setAnimationDescription(R.string.anims_faellung_description_3_2);
										}
									})
									.get();

		// Reverses desc_page5: the pair rises back to y 0.3, and na_plus5 and no3_minus5 return
		// 0.2 to the right.
		cl_minus2 = 	createSprite(R.drawable.anims_neu_clminus)
								.withAnimator(new TranslateAnimator(1500, 0.239f, 0.43f, 0.239f, 0.3f))
								.get();
		ag_plus2 = 	createSprite(R.drawable.anims_neu_agplus)
						.withAnimator(new TranslateAnimator(1500, 0.361f, 0.43f, 0.361f, 0.3f))
						.get();
		na_plus5 = 	createSprite(R.drawable.anims_neu_naplus)
						.withAnimator(new TranslateAnimator(1500, 0.6f, 0.3f, 0.8f , 0.3f))
						.get();
		no3_minus5 = 	createSprite(R.drawable.anims_neu_no3minus)
							.withAnimator(new TranslateAnimator(1500, 0.4f, 0.3f, 0.6f, 0.3f))
							.get();
		
		Animation desc_page7 = ParallelAnimation.builder(wanne_blue, cl_minus2, na_plus5, ag_plus2, no3_minus5)
									.withOnStartListener(new Animation.OnStartListener() {
										public void onStart() {
											setAnimationDescription(R.string.anims_faellung_description_4_0);
										}
									})
									.get();

		// Last step: ag_plus2 and cl_minus2 return to x 0.4 and 0.2. Together with na_plus3 at 0.8
		// and no3_minus3 at 0.6, this repeats the layout at the end of page 2's moves.
		cl_minus2 = 	createSprite(R.drawable.anims_neu_clminus)
								.withAnimator(new TranslateAnimator(1500, 0.239f, 0.3f, 0.2f, 0.3f))
								.get();
		ag_plus2 = 	createSprite(R.drawable.anims_neu_agplus)
						.withAnimator(new TranslateAnimator(1500, 0.361f, 0.3f, 0.4f, 0.3f))
						.get();
		Animation desc_page8 = ParallelAnimation.builder(wanne_blue, cl_minus2, na_plus3, ag_plus2, no3_minus3)
									.withOnStartListener(new Animation.OnStartListener() {
										public void onStart() {
											playSound(R.raw.anims_ex);
											setAnimationDescription(R.string.anims_faellung_description_4_1);
											// nach 5 Sekunden ab Seite 2 erneut abspielen
											handler.removeCallbacks(replayRunnable);
											// Removing first keeps at most one replay pending if
											// this group starts again within the 5 seconds.
											handler.postDelayed(replayRunnable, 5000L);
										}
									})
									.get();
		
		// All seven groups play one after another as a single sequence entry.
		animations.add(SerialAnimation.create(desc_page3, desc_page4, desc_page5, desc_page55, desc_page6, desc_page7, desc_page8), true);
		
	}
	
	@Override
	protected Class<?> getMagnifyActivity() {
		return AnimsFaellungLupeActivity.class;
	}
	
	@Override
	protected void onPrepareAnimation(int page) {
		setAnimationTitle(R.string.anims_faellung_title);
		switch (page) {
		case 0:
			// The replay button and the play button after the last page lead here; a replay still
			// pending from the last page must not pull the user back there.
			handler.removeCallbacks(replayRunnable);
			setAnimationDescription(R.string.anims_faellung_description_1_0);
			break;
		// Pages 1 to 3 only change the description. No callback is removed for them, so a pending
		// replay stays scheduled.
		case 1:
			setAnimationDescription(R.string.anims_faellung_description_2_0);
			break;
		case 2:
			setAnimationDescription(R.string.anims_faellung_description_3_0);
			break;
		case 3:
			setAnimationDescription(R.string.anims_faellung_description_4_0);
			break;
		}
	};
	
	@Override
	protected void onDestroy() {
		// The pending replay is removed before the activity is torn down, so replay(2) is not
		// called after destruction.
		handler.removeCallbacks(replayRunnable);
		super.onDestroy();
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
	 * replayRunnable runs on that thread.
	 */
	private final Handler handler = new Handler();
	
	/**
	 * A single Runnable instance is kept, so every removeCallbacks call matches the one posted by
	 * desc_page8's listener.
	 */
	private final Runnable replayRunnable = new Runnable() {
		public void run() {
			replay(2);
		}
	};

	/**
	 * Common sprite setup shared by all ion sprites; callers add either a position or an animator
	 * and then call get().
	 */
	private BitmapAnimation.Builder createSprite(int resId) {
		return BitmapAnimation.builder(this)
			.withBitmapResource(resId)
			.withSize(0.123f, -1)
			.withGravity(BitmapAnimation.GRAVITY_CENTER);
	}

	
}
