/*
 * Builds a six-page teaching animation from bitmap sprites: a 3-by-3 molecule grid, an energy
 * image, flying and shifting molecules, a hammer, and two charged plates with electron and
 * positron sprites. onCreateAnimations assembles each page by nesting BitmapAnimation sprites in
 * ParallelAnimation groups, wraps each page in a SerialAnimation and appends it to the
 * AnimationSequence in page order. onPrepareAnimation sets the title and opening description for
 * each page by its index, and finish listeners on pages 1 to 3 replace that description with a
 * follow-up one. The same grid object, gitter, is reused on pages 1, 4, 5 and 6.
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
import com.obdarex.android.animations.anim.animators.PositionAnimator;
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

public class AnimsEigenschaftenEPBIonenActivity extends AnimsAnimationActivity {

	@Override
	protected void onLoadSounds(SoundPlayer soundPlayer) {
		// Registers four raw sound resources with the player handed in by the base activity;
		// nothing in this class plays them directly.
		soundPlayer.loadSounds(R.raw.anims_in, R.raw.anims_ex, R.raw.anims_hit, R.raw.anims_collide);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence animations) {
		// Page 1
	    Animation[] molekuele = new Animation[9];
	    // Lays out nine molecule sprites as three rows of three; pages 2 and 3 repeat the same
	    // formula so their grids start exactly where this one stands.
	    for (int i = 0; i < molekuele.length; i++) {
	      float x = 0.44f + (i % 3) * 0.075f;
	      // Each column sits 0.02 lower than the one to its left and each row 0.08 lower than the
	      // row above; for i = 4 (column 1, row 1) this gives x = 0.44 + 0.075 = 0.515 and y =
	      // 0.20 + 0.02 + 0.08 = 0.30.
	      float y = 0.20f + (i % 3) * 0.02f + (i / 3) * 0.08f;

	      molekuele[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_cl_l)
	          .withPosition(x, y).withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_CENTER).get();
	    }
	    Animation gitter = ParallelAnimation.create(molekuele);
	    // The finish listener swaps in the follow-up description once the grid page has finished.
	    Animation page1 = ParallelAnimation.builder(gitter).withOnFinishListener(new Animation.OnFinishListener() {
			
			@Override
			public void onFinish() {
				setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_1_1);
			}
		}).get();
		animations.add(SerialAnimation.create(page1), false);
		
		// Page 2
	    Animation energie = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_energie)
	        .withPosition(-1, -1).withSize(-1, 0.05f).withGravity(BitmapAnimation.GRAVITY_CENTER_HORIZONTAL | BitmapAnimation.GRAVITY_BOTTOM).withAnimator(new SerialAnimator(new Animator[] { new NullAnimator(0), new PositionAnimator(1500, 0.5f, 0.5f) })).get();
	    // The energy image above starts at position -1, -1 and gets its place only from the
	    // PositionAnimator toward 0.5, 0.5 that follows a zero NullAnimator.
	    Animation[] fliegendeMolekuele = new Animation[9];
	    for (int i = 0; i < fliegendeMolekuele.length; i++) {
	      float x = 0.44f + (i % 3) * 0.075f;
	      float y = 0.20f + (i % 3) * 0.02f + (i / 3) * 0.08f;

	      // Each molecule runs a NullAnimator alongside a wobble around its own grid spot, then a
	      // 300 translate whose target y lies one unit above the start. The NullAnimator value
	      // grows with the index, 300 for i = 0 up to 2700 for i = 8, so the molecules set off one
	      // after another.
	      fliegendeMolekuele[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_cl_l)
	          .withPosition(x, y).withSize(0.1f, -1).withAnimator(
	            new SerialAnimator(new Animator[] { new ParallelAnimator(new Animator[] { new NullAnimator((i + 1) * 300), new WobbleAnimator(x, y, 0.01f) }), new TranslateAnimator(300, x, y, y, y - 1f) }))
	          .withGravity(BitmapAnimation.GRAVITY_CENTER).get();
	    }
	    Animation fliegendesGitter = ParallelAnimation.create(fliegendeMolekuele);
	    Animation page2Content = ParallelAnimation.builder(energie, fliegendesGitter).withOnFinishListener(new Animation.OnFinishListener() {
	          public void onFinish() {
	    			setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_2_1);
	          }
	        }).get();
	    animations.add(SerialAnimation.create(page2Content), true);

	    // Page 3
	    Animation[] weichendeMolekuele = new Animation[9];
	    // Same grid as page 1, built afresh so the three molecules of the top row can carry their
	    // own animators.
	    for (int i = 0; i < weichendeMolekuele.length; i++) {
	      float x = 0.44f + (i % 3) * 0.075f;
	      float y = 0.20f + (i % 3) * 0.02f + (i / 3) * 0.08f;

	      BitmapAnimation ba = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_cl_l)
	          .withPosition(x, y).withSize(0.1f, -1).withGravity(BitmapAnimation.GRAVITY_CENTER).get();
	      // Only indices 0, 1 and 2 move: after a 500 NullAnimator they shift sideways by -0.015,
	      // -0.03 and +0.03 while y stays put; the other six get no animator.
	      if (i == 0) {
	        ba.setAnimator(new SerialAnimator(new Animator[] { new NullAnimator(500), new TranslateAnimator(500, x, y, x - 0.015f, y) }));
	      }
	      if (i == 1) {
	        ba.setAnimator(new SerialAnimator(new Animator[] { new NullAnimator(500), new TranslateAnimator(500, x, y, x - 0.03f, y) }));
	      }
	      if (i == 2) {
	        ba.setAnimator(new SerialAnimator(new Animator[] { new NullAnimator(500), new TranslateAnimator(500, x, y, x + 0.03f,  y) }));
	      }
	      weichendeMolekuele[i] = ba;
	    }
	    Animation weichendesGitter = ParallelAnimation.create(weichendeMolekuele);
	    // The hammer has no position call; its TranslateAnimator carries it at x 0.5 from y 0.1 to
	    // 0.25 over 1000.
	    Animation hammer = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_hammer).withSize(-1, 0.3f)
	        .withGravity(BitmapAnimation.GRAVITY_BOTTOM)
	        .withAnimator(new TranslateAnimator(1000, 0.5f, 0.1f, 0.5f, 0.25f)).get();
	    Animation page3Content = ParallelAnimation.builder(weichendesGitter, hammer).withOnFinishListener(new Animation.OnFinishListener() {
				
				@Override
				public void onFinish() {
					setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_3_1);
				}
			}).get();
		animations.add(SerialAnimation.create(page3Content), false);
		
		// Page 4
		Animation page4Content = ParallelAnimation.create(gitter);
		// Page 4 shows only the grid again, wrapping the same gitter instance used on page 1, so
		// any state that instance keeps is shared with pages 1, 5 and 6.
		animations.add(SerialAnimation.create(page4Content), true);
		
		// Page 5
	    Animation platteMinus = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_minus).withSize(-1, 0.5f)
	        .withPosition(-1, -1)
	        .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
	        .withAnimator(new SerialAnimator(new Animator[] { new NullAnimator(0), new PositionAnimator(1500, 0.35f, 0.25f) })).get();
	    // Six electrons are spaced 0.064 apart in y from 0.09, so i = 5 sits at 0.41, all at x
	    // 0.335, which is 0.015 left of the negative plate's 0.35.
	    Animation[] elektronen = new Animation[6];
	    for (int i = 0; i < elektronen.length; i++) {
	      elektronen[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(0.015f, -1)
	          .withPosition(-1, -1).withGravity(BitmapAnimation.GRAVITY_CENTER).withAnimator(
	              new SerialAnimator(new Animator[] { new NullAnimator(0), new WobbleAnimator(0.335f, 0.09f + 0.064f * i, 0.005f) })).get();
	    }
	    Animation platteMitElektronen = ParallelAnimation.create(platteMinus, ParallelAnimation.create(elektronen));
	    Animation plattePlus = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_plus).withSize(-1, 0.5f)
	        .withPosition(-1, -1)
	        .withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
	        .withAnimator(new SerialAnimator(new Animator[] { new NullAnimator(0), new PositionAnimator(1500, 0.65f, 0.25f) })).get();
	    // Positrons use the same y spacing at x 0.665, 0.015 right of the positive plate at 0.65,
	    // and reach it with a 1500 PositionAnimator matching the plate's.
	    Animation[] positronen = new Animation[6];
	    for (int i = 0; i < positronen.length; i++) {
	      positronen[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_positron).withSize(0.015f, -1)
	          .withPosition(-1, -1).withGravity(BitmapAnimation.GRAVITY_CENTER).withAnimator(
	              new SerialAnimator(new Animator[] { new NullAnimator(0), new PositionAnimator(1500, 0.665f, 0.09f + 0.064f * i) })).get();
	    }
	    Animation platteMitPositronen = ParallelAnimation.create(plattePlus, ParallelAnimation.create(positronen));
	    Animation page5Content = ParallelAnimation.create(gitter, platteMitElektronen, platteMitPositronen);
	    animations.add(SerialAnimation.create(page5Content), true);
	    
	    // Page 6
	    Animation platteMinus6 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_minus).withSize(-1, 0.5f)
	        .withPosition(0.35f, 0.25f)
	        .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
	        .withAnimator(new NullAnimator(Long.MAX_VALUE)).get();
	    // Page 6 repeats page 5 in its end layout: plates and positrons get fixed positions, the
	    // negative plate holds a NullAnimator of Long.MAX_VALUE, and the electrons wobble from the
	    // start with no leading NullAnimator.
	    Animation[] elektronen6 = new Animation[6];
	    for (int i = 0; i < elektronen6.length; i++) {
	      elektronen6[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(0.015f, -1)
	          .withPosition(-1, -1).withGravity(BitmapAnimation.GRAVITY_CENTER).withAnimator(new WobbleAnimator(0.335f, 0.09f + 0.064f * i, 0.005f)).get();
	    }
	    Animation platteMitElektronen6 = ParallelAnimation.create(platteMinus6, ParallelAnimation.create(elektronen6));
	    Animation plattePlus6 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_plus).withSize(-1, 0.5f)
	        .withPosition(0.65f, 0.25f)
	        .withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL).get();
	    Animation[] positronen6 = new Animation[6];
	    for (int i = 0; i < positronen6.length; i++) {
	      positronen6[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_positron).withSize(0.015f, -1)
	          .withPosition(0.665f, 0.09f + 0.064f * i).withGravity(BitmapAnimation.GRAVITY_CENTER).get();
	    }
	    Animation platteMitPositronen6 = ParallelAnimation.create(plattePlus6, ParallelAnimation.create(positronen6));
	    Animation page6Content = ParallelAnimation.create(gitter, platteMitElektronen6, platteMitPositronen6);
	    // Unlike the earlier pages, the last page is added with the int 2 instead of a boolean,
	    // which selects a different add overload.
	    animations.add(SerialAnimation.create(page6Content), 2);
	}

	@Override
	protected void onPrepareAnimation(int index) {
		// The index is the page position in the sequence, 0 to 5; pages 0 and 1 share the first
		// title, page 2 has the second, and pages 3 to 5 share the third.
		switch (index) {
		case 0:
			setAnimationTitle(R.string.anims_eigenschaften_epbionen_title1);
			setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_1_0);
			break;
		case 1:
			setAnimationTitle(R.string.anims_eigenschaften_epbionen_title1);
			setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_2_0);
			break;
		case 2:
			setAnimationTitle(R.string.anims_eigenschaften_epbionen_title2);
			setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_3_0);
			break;
		case 3:
			setAnimationTitle(R.string.anims_eigenschaften_epbionen_title3);
			setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_4_0);
			break;
		case 4:
			setAnimationTitle(R.string.anims_eigenschaften_epbionen_title3);
			setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_5_0);
			break;
		case 5:
			setAnimationTitle(R.string.anims_eigenschaften_epbionen_title3);
			setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_6_0);
			break;
		}
	}

}
