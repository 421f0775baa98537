/*
 * Builds a five-page teaching animation: a 4-by-3 grid of alternating molecule sprites, an energy
 * image with the grid flying apart, a hammer shifting five molecules, and two charged plates with
 * electron and positron sprites, first sliding in and then shown fixed. onCreateAnimations nests
 * BitmapAnimation sprites in ParallelAnimation groups, wraps each page in a SerialAnimation and
 * appends it to the AnimationSequence in order; the grid object gitter is reused on pages 1, 4 and
 * 5. Listeners on pages 1 to 4 set a follow-up description, and onPrepareAnimation sets the title
 * and opening description by page index.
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

public class AnimsEigenschaftenElektronenpaarbindungActivity extends AnimsAnimationActivity {

	@Override
	protected void onLoadSounds(SoundPlayer soundPlayer) {
		// Registers four raw sound resources with the player handed in by the base activity.
		soundPlayer.loadSounds(R.raw.anims_in, R.raw.anims_ex, R.raw.anims_hit, R.raw.anims_collide);
	}
	
	@Override
	protected void onCreateAnimations(AnimationSequence animations) {
		// Page 1
	    // Moleküle
	    Animation[] molekuele = new Animation[12];
	    // Twelve molecules in three rows of four; x steps 0.07 per column from 0.33, and y zigzags
	    // because even indices start at 0.21 and odd ones at 0.18, plus 0.07 per row. For i = 5
	    // (column 1, row 1, odd): x = 0.40, y = 0.18 + 0.07 = 0.25.
	    for (int i = 0; i < 12; i++) {
	      float x = 0.33f + (i % 4) * 0.07f;
	      float y = ((i % 2) == 0 ? 0.21f : 0.18f) + (i / 4) * 0.07f;

	      // The bitmap alternates with index parity, in step with the zigzag in y; no gravity is
	      // set on these sprites, unlike the energy image, plates and electrons.
	      molekuele[i] = BitmapAnimation.builder(this)
	          .withBitmapResource((i % 2) == 0 ? R.drawable.anims_molekuel_r : R.drawable.anims_molekuel_l).withPosition(x, y)
	          .withSize(0.1f, -1).get();
	    }
	    Animation gitter = ParallelAnimation.create(molekuele);
	    Animation page1 = ParallelAnimation.builder(gitter).withOnFinishListener(new Animation.OnFinishListener() {
			
			@Override
			public void onFinish() {
				setAnimationDescription(R.string.anims_eigenschaften_elektronen_description1_1);
			}
			
		}).get();
	    animations.add(SerialAnimation.create(page1), false);
	    
	    // Page 2
	    Animation energie = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_energie)
	        .withPosition(-1, -1).withSize(-1, 0.05f).withGravity(BitmapAnimation.GRAVITY_CENTER_HORIZONTAL | BitmapAnimation.GRAVITY_BOTTOM)
	        .withAnimator(new SerialAnimator(new Animator[] { new NullAnimator(0),
	            new PositionAnimator(1500, 0.50f, 0.50f) })).get();
	    // The energy image above starts at -1, -1 and is placed only by its PositionAnimator
	    // toward 0.50, 0.50 after a zero NullAnimator; the flying molecules reuse the page-1 grid
	    // formula so they start where page 1 left them.
	    Animation[] fliegendeMolekuele = new Animation[12];
	    for (int i = 0; i < 12; i++) {
	      float x = 0.33f + (i % 4) * 0.07f;
	      float y = ((i % 2) == 0 ? 0.21f : 0.18f) + (i / 4) * 0.07f;

	      // A wobble around the grid spot runs alongside a NullAnimator of (i + 1) * 300, from 300
	      // for i = 0 to 3600 for i = 11, before a 300 translate to a target y one unit above the
	      // start, so the molecules leave in index order.
	      fliegendeMolekuele[i] = BitmapAnimation.builder(this)
	          .withBitmapResource((i % 2) == 0 ? R.drawable.anims_molekuel_r : R.drawable.anims_molekuel_l).withPosition(x, y)
	          .withSize(0.1f, -1).withAnimator(
	            new SerialAnimator(new Animator[] { new ParallelAnimator(new Animator[] { new NullAnimator((i + 1) * 300), new WobbleAnimator(x, y, 0.01f) }), new TranslateAnimator(300, x, y, y, y - 1f) })).get();
	    }
	    Animation fliegendesGitter = ParallelAnimation.create(fliegendeMolekuele);
	    Animation page2Content = ParallelAnimation.builder(energie, fliegendesGitter).withOnFinishListener(new Animation.OnFinishListener() {
	          public void onFinish() {
	        	  setAnimationDescription(R.string.anims_eigenschaften_elektronen_description2_1);
	          }
	        }).get();
	    animations.add(SerialAnimation.create(page2Content), true);

	    // Page 3
	    Animation[] weichendeMolekuele = new Animation[12];
	    for (int i = 0; i < 12; i++) {
	      float x = 0.33f + (i % 4) * 0.07f;
	      float y = ((i % 2) == 0 ? 0.21f : 0.18f) + (i / 4) * 0.07f;

	      BitmapAnimation ba = BitmapAnimation.builder(this)
	          .withBitmapResource((i % 2) == 0 ? R.drawable.anims_molekuel_r : R.drawable.anims_molekuel_l).withPosition(x, y)
	          .withSize(0.1f, -1).get();
	      // Five molecules move after a 500 NullAnimator: i = 1 left by 0.01, i = 2 down 0.03, i =
	      // 6 down 0.015, and i = 3 and i = 7 both right 0.015 and down 0.025; the other seven get
	      // no animator.
	      if (i == 1) {
	        ba.setAnimator(new SerialAnimator(new Animator[] { new NullAnimator(500), new TranslateAnimator(500, x, y, x - 0.01f, y) }));
	      }
	      if (i == 2) {
	        ba.setAnimator(new SerialAnimator(new Animator[] { new NullAnimator(500), new TranslateAnimator(500, x, y, x, y + 0.03f) }));
	      }
	      if (i == 6) {
	        ba.setAnimator(new SerialAnimator(new Animator[] { new NullAnimator(500), new TranslateAnimator(500, x, y, x, y + 0.015f) }));
	      }
	      if (i == 3 || i == 7) {
	        ba.setAnimator(new SerialAnimator(new Animator[] { new NullAnimator(500), new TranslateAnimator(500, x, y, x + 0.015f, y + 0.025f) }));
	      }
	      weichendeMolekuele[i] = ba;
	    }
	    Animation weichendesGitter = ParallelAnimation.create(weichendeMolekuele);
	    // The hammer has no position call; its TranslateAnimator carries it at x 0.45 from y 0.1
	    // to 0.3 over 1000.
	    Animation hammer = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_hammer).withSize(-1, 0.3f)
	        .withGravity(BitmapAnimation.GRAVITY_BOTTOM)
	        .withAnimator(new TranslateAnimator(1000, 0.45f, 0.1f, 0.45f, 0.3f)).get();
	    Animation page3Content = ParallelAnimation.builder(weichendesGitter, hammer).withOnFinishListener(new Animation.OnFinishListener() {
				
				@Override
				public void onFinish() {
					setAnimationDescription(R.string.anims_eigenschaften_elektronen_description3_1);
				}
			}).get();
		animations.add(SerialAnimation.create(page3Content), false);
		
		// Page 4
	    Animation platteMinus = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_minus).withSize(-1, 0.5f)
	        .withPosition(-1, -1)
	        .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
	        .withAnimator(new SerialAnimator(new Animator[] { new NullAnimator(0), new PositionAnimator(250, 0.30f, 0.25f) })).get();
	    // Electrons at x 0.285 sit 0.015 left of the negative plate's 0.30 and are spaced 0.064 in
	    // y from 0.09, so i = 5 sits at 0.41; plates and positrons on this page use 250 for their
	    // PositionAnimator.
	    Animation[] elektronen = new Animation[6];
	    for (int i = 0; i < elektronen.length; i++) {
	      elektronen[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(0.015f, -1)
	          .withPosition(-1, -1).withGravity(BitmapAnimation.GRAVITY_CENTER).withAnimator(
	              new SerialAnimator(new Animator[] { new NullAnimator(0), new WobbleAnimator(0.285f, 0.09f + 0.064f * i, 0.005f) })).get();
	    }
	    Animation platteMitElektronen = ParallelAnimation.create(platteMinus, ParallelAnimation.create(elektronen));
	    Animation plattePlus = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_plus).withSize(-1, 0.5f)
	        .withPosition(-1, -1)
	        .withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
	        .withAnimator(new SerialAnimator(new Animator[] { new NullAnimator(0), new PositionAnimator(250, 0.70f, 0.25f) })).get();
	    Animation[] positronen = new Animation[6];
	    for (int i = 0; i < positronen.length; i++) {
	      // Positrons at x 0.715, 0.015 right of the positive plate at 0.70, share the electrons'
	      // y spacing.
	      positronen[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_positron).withSize(0.015f, -1)
	          .withPosition(-1, -1).withGravity(BitmapAnimation.GRAVITY_CENTER).withAnimator(
	              new SerialAnimator(new Animator[] { new NullAnimator(0), new PositionAnimator(250, 0.715f, 0.09f + 0.064f * i) })).get();
	    }
	    Animation platteMitPositronen = ParallelAnimation.create(plattePlus, ParallelAnimation.create(positronen));
	    // This page uses a start listener rather than a finish listener, so its follow-up
	    // description is set as the page begins.
	    Animation page4Content = ParallelAnimation.builder(gitter, platteMitElektronen, platteMitPositronen).withOnStartListener(new Animation.OnStartListener() {
			
			@Override
			public void onStart() {
				setAnimationDescription(R.string.anims_eigenschaften_elektronen_description4_1);
			}
		}).get();
	    animations.add(SerialAnimation.create(page4Content), false);
	    
	    // Page 5
	    Animation platteMinus5 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_minus)
	        .withSize(-1, 0.5f).withPosition(0.30f, 0.25f)
	        .withAnimator(new NullAnimator(Long.MAX_VALUE))
	        .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL).get();
	    // Page 5 shows the page-4 end state: plates and positrons are placed directly, the
	    // negative plate holds a NullAnimator of Long.MAX_VALUE, and the electrons, with no
	    // position call, have only their WobbleAnimator center at 0.285.
	    Animation[] elektronen5 = new Animation[6];
	    for (int i = 0; i < elektronen5.length; i++) {
	      elektronen5[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron)
	          .withSize(0.015f, -1).withGravity(BitmapAnimation.GRAVITY_CENTER)
	          .withAnimator(new WobbleAnimator(0.285f, 0.09f + 0.064f * i, 0.005f)).get();
	    }
	    Animation platteMitElektronen5 = ParallelAnimation.create(platteMinus5, ParallelAnimation.create(elektronen5));
	    Animation plattePlus5 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_plus)
	        .withSize(-1, 0.5f).withPosition(0.70f, 0.25f)
	        .withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL).get();
	    Animation[] positronen5 = new Animation[6];
	    for (int i = 0; i < positronen5.length; i++) {
	      positronen5[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_positron).withSize(0.015f, -1)
	          .withPosition(0.715f, 0.09f + 0.064f * i).withGravity(BitmapAnimation.GRAVITY_CENTER).get();
	    }
	    Animation platteMitPositronen5 = ParallelAnimation.create(plattePlus5, ParallelAnimation.create(positronen5));
	    Animation page5Content = ParallelAnimation.builder(gitter, platteMitElektronen5, platteMitPositronen5).get();
	    // The last page is added with the int 2 rather than a boolean, selecting a different add
	    // overload.
	    animations.add(SerialAnimation.create(page5Content), 2);
	}

	@Override
	protected void onPrepareAnimation(int index) {
		// The index is the page position in the sequence; indices 0 and 1 share the first title, 2
		// uses the second and 3 the third. Index 4, the fifth page, matches no case, so nothing is
		// set for it here.
		switch (index) {
		case 0:
			setAnimationTitle(R.string.anims_eigenschaften_elektronen_title1);
			setAnimationDescription(R.string.anims_eigenschaften_elektronen_description1_0);
			break;
		case 1:
			setAnimationTitle(R.string.anims_eigenschaften_elektronen_title1);
			setAnimationDescription(R.string.anims_eigenschaften_elektronen_description2_0);
			break;
		case 2:
			setAnimationTitle(R.string.anims_eigenschaften_elektronen_title2);
			setAnimationDescription(R.string.anims_eigenschaften_elektronen_description3_0);
			break;
		case 3:
			setAnimationTitle(R.string.anims_eigenschaften_elektronen_title3);
			setAnimationDescription(R.string.anims_eigenschaften_elektronen_description4_0);
			break;
		}
	}

}
