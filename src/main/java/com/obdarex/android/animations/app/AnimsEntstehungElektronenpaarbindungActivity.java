/*
 * Builds an eight-page animation. Two plus-charge bitmaps, each carrying a turning elektron
 * bitmap, move toward each other until the elektrons settle between them; later pages show
 * molecule bitmaps, frame sequences from a resource array and finally a grid of twelve molecules.
 * onLoadSounds loads the two clips that the page start listeners later play. onCreateAnimations
 * builds each page as a ParallelAnimation of bitmaps wrapped in a SerialAnimation and adds the
 * pages to the sequence in order. onPrepareAnimation sets the shared title plus a description
 * chosen by page index, and some start listeners also set descriptions, so page text can come from
 * both places.
 */
package com.obdarex.android.animations.app;

import android.graphics.PointF;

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
import com.obdarex.android.animations.anim.animators.TurnAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

/**
 * Supplies content through three overridden hooks of AnimsAnimationActivity.
 */
public class AnimsEntstehungElektronenpaarbindungActivity extends AnimsAnimationActivity {

	@Override
	protected void onLoadSounds(SoundPlayer soundPlayer) {
		// Loads the two clips the listeners below ask playSound for: anims_in on page 1 and
		// anims_hit on page 2.
		soundPlayer.loadSounds(R.raw.anims_in, R.raw.anims_hit);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence animations) {
		// Page 0 is the starting layout: plus bitmaps at x 0.2 and 0.8 on height 0.35, each with
		// an elektron centred on it and given a TurnAnimator; the two turns differ in first and
		// last argument (630 with 0.125, 570 with 0.375).
		Animation plus0_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withSize(0.1f, -1)
				.withPosition(0.2f, 0.35f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new NullAnimator(Long.MAX_VALUE))
				.get();

		// These TurnAnimator settings are reused unchanged in elektron1_1, so this elektron turns
		// the same way on the next page.
		Animation elektron0_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withSize(0.015f, -1)
				.withPosition(0.2f, 0.35f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new TurnAnimator(630, 0.0814f, 0.125f))
				.get();

		Animation plus0_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withPosition(0.8f, 0.35f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();

		Animation elektron0_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withPosition(0.8f, 0.35f)
				.withSize(0.015f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new TurnAnimator(570, 0.0814f, 0.375f))
				.get();

		// Besides description1_0, which onPrepareAnimation sets for index 0, this listener sets
		// description1_1 when the page starts.
		Animation page0 = ParallelAnimation.builder(plus0_1, elektron0_1, plus0_2, elektron0_2).withOnStartListener(new Animation.OnStartListener() {
			@Override
			public void onStart() {
				setAnimationDescription(R.string.anims_entstehung_elektronen_description1_1);
			}
		}).get();

		animations.add(SerialAnimation.create(page0), 2);


		// Page 1 slides each plus bitmap 0.2 toward the middle over 1500, left from x 0.2 to 0.4
		// and right from 0.8 to 0.6, with y fixed at 0.35; the end points equal the fixed
		// positions on page 2.
		Animation plus1_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new TranslateAnimator(1500, 0.2f, 0.35f, 0.4f, 0.35f))
				.get();

		// The elektron runs a TranslateAnimator with the same path and duration as plus1_1, in
		// parallel with its turn, so it stays centred on its moving plus bitmap; changing one path
		// without the other would separate them.
		Animation elektron1_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withSize(0.015f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new ParallelAnimator(new Animator[] {new TranslateAnimator(1500, 0.2f, 0.35f, 0.4f, 0.35f), new TurnAnimator(630, 0.0814f, 0.125f)}))
				.get();

		Animation plus1_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new TranslateAnimator(1500, 0.8f, 0.35f, 0.6f, 0.35f))
				.get();

		Animation elektron1_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withSize(0.015f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new ParallelAnimator(new Animator[] {new TranslateAnimator(1500, 0.8f, 0.35f, 0.6f, 0.35f), new TurnAnimator(570, 0.0814f, 0.375f)}))
				.get();

		// Plays anims_in as the approach starts; no description is set here, so the text for index
		// 1 comes only from onPrepareAnimation.
		Animation page1 = ParallelAnimation.builder(plus1_1, elektron1_1, plus1_2, elektron1_2).withOnStartListener(new Animation.OnStartListener() {
			@Override
			public void onStart() {
				playSound(R.raw.anims_in);
			}
		}).get();

		animations.add(SerialAnimation.create(page1), true);


		// Page 2 is the end state: plus bitmaps rest at 0.4 and 0.6, and both elektrons end
		// between them, around the epellipse bitmap centred at 0.5.
		Animation plus2_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withPosition(0.4f, 0.35f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new NullAnimator(Long.MAX_VALUE))
				.get();

		// After a short turn the elektron is placed at x 0.4814, which is its plus bitmap's 0.4
		// plus 0.0814, the same value as the turn's second argument.
		Animation elektron2_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withSize(0.015f, -1)
				.withPosition(0.4f, 0.35f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new SerialAnimator(-1, new Animator[] {new TurnAnimator(100, 0.0814f, 0.5f), new PositionAnimator(100, 0.4814f, 0.35f)}))
				.get();

		// The label sits 0.07 below its plus bitmap (0.42 against 0.35); textAtom2_2 uses the same
		// offset at x 0.6.
		Animation textAtom2_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_text_atomkern)
				.withSize(0.075f, -1)
				.withPosition(0.4f, 0.42f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();

		Animation plus2_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withPosition(0.6f, 0.35f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();

		// Mirrors elektron2_1 with the steps in reverse order: positioned first at 0.5186, that is
		// 0.6 minus 0.0814, then turned; the two end positions lie 0.0186 on either side of the
		// centre 0.5.
		Animation elektron2_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withPosition(0.6f, 0.35f)
				.withSize(0.015f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new SerialAnimator(-1, new Animator[] {new PositionAnimator(100, 0.5186f, 0.35f), new TurnAnimator(100, 0.0814f, 0.375f)}))
				.get();

		Animation textAtom2_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_text_atomkern)
				.withSize(0.075f, -1)
				.withPosition(0.6f, 0.42f)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();

		Animation ellipse2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_epellipse)
				.withPosition(0.5f, 0.35f)
				.withSize(0.05f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();

		// The label and the molecule bitmap are stacked on the centre line x 0.5 above the pair,
		// at y 0.25 and 0.1.
		Animation textEpb2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_text_epb)
				.withPosition(0.5f, 0.25f)
				.withSize(0.2f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		
		Animation molekuel2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_molekuel)
				.withPosition(0.5f, 0.1f)
				.withSize(0.2f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();

		// The listener plays anims_hit and sets description1_2, the only description page 2 gets,
		// since onPrepareAnimation has no case 2.
		Animation page2 = ParallelAnimation.builder(ellipse2, plus2_1, elektron2_1, textAtom2_1, plus2_2, elektron2_2, textAtom2_2, textEpb2, molekuel2).withOnStartListener(new Animation.OnStartListener() {
			@Override
			public void onStart() {
				playSound(R.raw.anims_hit);
				setAnimationDescription(R.string.anims_entstehung_elektronen_description1_2);
			}
		}).get();

		animations.add(SerialAnimation.create(page2), 2);


		// Page 3 shows two halves, _r at (0.43, 0.31) and _l at (0.5, 0.35); page 4 repeats both
		// unchanged and adds molekuel4_3.
		Animation molekuel3_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_molekuel_r)
				.withPosition(0.43f, 0.31f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		
		Animation molekuel3_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_molekuel_l)
				.withPosition(0.5f, 0.35f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();

		Animation page3 = ParallelAnimation.create(molekuel3_1, molekuel3_2);
		animations.add(SerialAnimation.create(page3), true);


		Animation molekuel4_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_molekuel_r)
				.withPosition(0.43f, 0.31f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		
		Animation molekuel4_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_molekuel_l)
				.withPosition(0.5f, 0.35f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();

		// Same x and drawable as molekuel4_1 but 0.07 lower (0.31 to 0.38), the same row spacing
		// the page 7 grid uses.
		Animation molekuel4_3 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_molekuel_r)
				.withPosition(0.43f, 0.38f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();

		Animation page4 = ParallelAnimation.create(molekuel4_1, molekuel4_2, molekuel4_3);
		animations.add(SerialAnimation.create(page4), false);


		// Frames come from the anims_vdw array, with 80 passed alongside it; the NullAnimator is
		// given a duration of Long.MAX_VALUE.
		Animation vdw5 = BitmapAnimation.builder(this)
				.withBitmapResources(80, R.array.anims_vdw)
				.withPosition(0.42f, 0.25f)
				.withSize(0.12f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new NullAnimator(Long.MAX_VALUE))
				.get();

		Animation page5 = ParallelAnimation.create(vdw5);
		animations.add(SerialAnimation.create(page5), 2);


		Animation vdw6_1 = BitmapAnimation.builder(this)
				.withBitmapResources(80, R.array.anims_vdw)
				.withPosition(0.42f, 0.25f)
				.withSize(0.12f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new NullAnimator(Long.MAX_VALUE))
				.get();

		// This second copy mirrors vdw6_1 about x 0.5: 0.42 and 0.58 each lie 0.08 from the
		// centre.
		Animation vdw6_2 = BitmapAnimation.builder(this)
				.withBitmapResources(80, R.array.anims_vdw)
				.withPosition(0.58f, 0.25f)
				.withSize(0.12f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new NullAnimator(Long.MAX_VALUE))
				.get();

		Animation page6 = ParallelAnimation.create(vdw6_1, vdw6_2);
		animations.add(SerialAnimation.create(page6), 2);


		// Four columns of three, with x stepping by 0.07 from 0.33 to 0.54; the columns alternate
		// between starting at y 0.21 and 0.18, so neighbouring columns are offset by 0.03 while
		// rows inside a column stay 0.07 apart.
		PointF[] molekuelsPos = new PointF[] {
				new PointF(0.33f, 0.21f), new PointF(0.33f, 0.28f), new PointF(0.33f, 0.35f),
				new PointF(0.4f, 0.18f), new PointF(0.4f, 0.25f), new PointF(0.4f, 0.32f),
				new PointF(0.47f, 0.21f), new PointF(0.47f, 0.28f), new PointF(0.47f, 0.35f),
				new PointF(0.54f, 0.18f), new PointF(0.54f, 0.25f), new PointF(0.54f, 0.32f)
		};
		
		Animation[] molekuels7 = new Animation[molekuelsPos.length];
		// Column test traced: i 0 to 2 gives i / 3 = 0, i 3 to 5 gives 1, i 6 to 8 gives 2 and i 9
		// to 11 gives 3, so the modulo picks _r, _l, _r, _l across the four columns.
		for (int i=0; i < molekuelsPos.length; i++) {
			// alternate molecule orientation per column of three
			molekuels7[i] = BitmapAnimation.builder(this)
					.withBitmapResource((i / 3) % 2 == 0 ? R.drawable.anims_molekuel_r : R.drawable.anims_molekuel_l)
					.withPosition(molekuelsPos[i])
					.withSize(0.1f, -1)
					.get();
		}

		// The array is sized from molekuelsPos, so adding a position there adds a molecule to this
		// page with no other change.
		Animation page7 = ParallelAnimation.create(molekuels7);
		
		animations.add(SerialAnimation.create(page7), true);
	}

	@Override
	protected void onPrepareAnimation(int index) {
		// The title is the same for every index and is set on each prepare call.
		setAnimationTitle(R.string.anims_entstehung_elektronen_title);
		
		// Case numbers follow the order in which onCreateAnimations adds the pages, from 0 to 7;
		// for index 2, or any other value, no description is set here.
		switch (index) {
			case 0: setAnimationDescription(R.string.anims_entstehung_elektronen_description1_0); break;
			case 1: setAnimationDescription(R.string.anims_entstehung_elektronen_description1_1); break;
			case 3: setAnimationDescription(R.string.anims_entstehung_elektronen_description2_0); break;
			case 4: setAnimationDescription(R.string.anims_entstehung_elektronen_description3_0); break;
			case 5: setAnimationDescription(R.string.anims_entstehung_elektronen_description4_0); break;
			case 6: setAnimationDescription(R.string.anims_entstehung_elektronen_description5_0); break;
			case 7: setAnimationDescription(R.string.anims_entstehung_elektronen_description6_0); break;
		}
	}

}
