/*
 * Builds a seven-page animation in which two plus-marked atoms, each with a circling electron,
 * move together, then share an electron pair that alternates between them, and finally become a
 * growing grid of molecules. The base activity calls three overrides. onLoadSounds registers the
 * two clips that the moving page plays. onPrepareAnimation sets the title and picks one
 * description per page index. onCreateAnimations builds every page once and appends it to the
 * sequence; its seven add calls match the seven description cases, 0 to 6.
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
import com.obdarex.android.animations.anim.animators.TurnAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

/**
 * Diese Klasse zeigt eine Animation zur Entstehung von EPB-Ionen
 * 
 */
public class AnimsEntstehungEPBIonenActivity extends AnimsAnimationActivity {
    @Override
    protected void onLoadSounds(final SoundPlayer soundPlayer) {
	// Only the page1 listeners in onCreateAnimations play these two clips, so any clip added there
	// must also be loaded here.
	soundPlayer.loadSounds(R.raw.anims_in, R.raw.anims_hit);
    }

    @Override
    protected void onPrepareAnimation(final int page) {
	// The title is the same on every page; only the description below it changes with the index.
	setAnimationTitle(R.string.anims_entstehung_epbionen_title);

	// There is no default branch, so an index below 0 or above 6 sets no description and leaves
	// whatever was set before.
	switch (page) {
	case 0:
	    setAnimationDescription(R.string.anims_entstehung_epbionen_description1_0);
	    break;
	case 1:
	    setAnimationDescription(R.string.anims_entstehung_epbionen_description1_1);
	    break;
	case 2:
	    setAnimationDescription(R.string.anims_entstehung_epbionen_description1_2);
	    break;
	// The fourth and fifth add calls in onCreateAnimations both use the same page2 object, and
	// these two cases share the leading number 2 in their resource names.
	case 3:
	    setAnimationDescription(R.string.anims_entstehung_epbionen_description2_0);
	    break;
	case 4:
	    setAnimationDescription(R.string.anims_entstehung_epbionen_description2_1);
	    break;
	case 5:
	    setAnimationDescription(R.string.anims_entstehung_epbionen_description3_0);
	    break;
	case 6:
	    setAnimationDescription(R.string.anims_entstehung_epbionen_description4_0);
	    break;
	}
    }

    @Override
    protected void onCreateAnimations(final AnimationSequence animations) {
	// two atoms apart, each with a circling electron

	BitmapAnimation atom0_1 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_ladungen_plus)
		.withPosition(0.2f, 0.35f)
		.withSize(0.05f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new NullAnimator(Long.MAX_VALUE)).get();
	// The electron starts at its atom's centre (0.2, 0.35). The turn's second argument, 0.0814, is
	// also the x offset from each atom centre that page2 uses for its fixed positions.
	BitmapAnimation elektron0_1 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_elektron)
		.withPosition(0.2f, 0.35f)
		.withSize(0.015f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new TurnAnimator(630, 0.0814f, 0.125f)).get();

	// The right atom is drawn at width 0.1, twice the left atom's 0.05, and it has no animator.
	// Every page keeps this pairing of sizes.
	BitmapAnimation atom0_2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_ladungen_plus)
		.withPosition(0.8f, 0.35f)
		.withSize(0.1f, -1.0f)
		.withGravity(BitmapAnimation.GRAVITY_CENTER).get();
	// The left and right electrons use different first and third turn arguments (630 and 0.125
	// against 570 and 0.375). page1 and page15 reuse exactly these pairs, so each electron keeps
	// its settings from page to page.
	Animation elektron0_2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_elektron)
		.withPosition(0.8f, 0.35f)
		.withSize(0.015f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new TurnAnimator(570, 0.0814f, 0.375f)).get();

	Animation page0 = ParallelAnimation.builder(atom0_1, elektron0_1,
		atom0_2, elektron0_2).get();
	// add takes either the int 2 or true as its second argument. page0, page15 and both page2
	// entries pass 2; the others pass true.
	animations.add(SerialAnimation.create(page0), 2);

	// the atoms move towards each other

	BitmapAnimation atom1_1 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_ladungen_plus)
		.withSize(0.05f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new TranslateAnimator(1500, 0.2f, 0.35f, 0.4f, 0.35f))
		.get();
	// The page1 images set no position; their TranslateAnimator supplies it, moving from the page0
	// spot to the page15 spot over 1500. The electron runs the same translation as its atom
	// together with the page0 turn, through a ParallelAnimator, so it keeps circling while it is
	// carried along. If one translation changes, the other must change too, or the electron leaves
	// its atom.
	BitmapAnimation elektron1_1 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_elektron)
		.withSize(0.015f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new ParallelAnimator(new Animator[] { new TranslateAnimator(1500,
			0.2f, 0.35f, 0.4f, 0.35f), new TurnAnimator(630, 0.0814f,
			0.125f) })).get();

	// The right atom moves from 0.8 to 0.6 while the left moves from 0.2 to 0.4, so the gap
	// between the centres shrinks from 0.6 to 0.2.
	BitmapAnimation atom1_2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_ladungen_plus)
		.withSize(0.1f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new TranslateAnimator(1500, 0.8f, 0.35f, 0.6f, 0.35f))
		.get();
	Animation elektron1_2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_elektron)
		.withSize(0.015f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new ParallelAnimator(new Animator[] { new TranslateAnimator(1500,
			0.8f, 0.35f, 0.6f, 0.35f), new TurnAnimator(570, 0.0814f,
			0.375f) })).get();

	// The in clip plays as the move starts and the hit clip plays when it finishes.
	Animation page1 = ParallelAnimation.builder(atom1_1, elektron1_1,
		atom1_2, elektron1_2)
		.withOnStartListener(new Animation.OnStartListener() {
		    @Override
		    public void onStart() {
			playSound(R.raw.anims_in);
		    }
		}).withOnFinishListener(new Animation.OnFinishListener() {
		    @Override
		    public void onFinish() {
			playSound(R.raw.anims_hit);
		    }
		}).get();
	animations.add(SerialAnimation.create(page1), true);

	// the atoms close together

	BitmapAnimation atom15_1 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_ladungen_plus)
		.withPosition(0.4f, 0.35f)
		.withSize(0.05f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new NullAnimator(Long.MAX_VALUE)).get();
	BitmapAnimation elektron15_1 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_elektron)
		.withPosition(0.4f, 0.35f)
		.withSize(0.015f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new TurnAnimator(630, 0.0814f, 0.125f)).get();

	BitmapAnimation atom15_2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_ladungen_plus)
		.withPosition(0.6f, 0.35f)
		.withSize(0.1f, -1.0f)
		.withGravity(BitmapAnimation.GRAVITY_CENTER).get();
	Animation elektron15_2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_elektron)
		.withPosition(0.6f, 0.35f)
		.withSize(0.015f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new TurnAnimator(570, 0.0814f, 0.375f)).get();

	// page15 repeats page0 with the atoms at page1's end positions, 0.4 and 0.6, so the closed-up
	// scene holds still.
	Animation page15 = ParallelAnimation.builder(atom15_1, elektron15_1,
		atom15_2, elektron15_2).get();
	animations.add(SerialAnimation.create(page15), 2);

	// electron pair alternating between both atoms

	Animator[] left1 = new Animator[16];
	// Each electron of the pair gets its own 16-step chain. left1 and left2 belong to the left
	// atom, at y 0.34 and 0.36, just above and below the atom centre 0.35; right1 and right2
	// belong to the right atom.
	Animator[] left2 = new Animator[16];
	Animator[] right1 = new Animator[16];
	Animator[] right2 = new Animator[16];
	// j runs 0, 2, …, 14, so j + 1 is at most 15 and the guard always holds, filling every slot.
	// In even slots the left pair turns while the right pair rests at x 0.5186 (0.6 − 0.0814). Odd
	// slots swap roles, with the left pair resting at 0.4814 (0.4 + 0.0814). Both rest points lie
	// 0.0186 from the midpoint 0.5, where ellipse2 is drawn.
	for (int j = 0; j < left1.length; j += 2) {
	    left1[j] = new TurnAnimator(100, 0.0814f, 0.48f);
	    left2[j] = new TurnAnimator(100, 0.0814f, 0.52f);
	    right1[j] = new PositionAnimator(100, 0.5186f, 0.34f);
	    right2[j] = new PositionAnimator(100, 0.5186f, 0.36f);

	    if (j + 1 < left1.length) {
		left1[j + 1] = new PositionAnimator(100, 0.4814f, 0.34f);
		left2[j + 1] = new PositionAnimator(100, 0.4814f, 0.36f);
		// These third turn arguments, 0.98 and 0.02, differ by 0.5 from the left pair's 0.48 and
		// 0.52.
		right1[j + 1] = new TurnAnimator(100, 0.0814f, 0.98f);
		right2[j + 1] = new TurnAnimator(100, 0.0814f, 0.02f);
	    }
	}

	BitmapAnimation atom2_1 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_ladungen_plus)
		.withPosition(0.4f, 0.35f)
		.withSize(0.05f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new NullAnimator(Long.MAX_VALUE)).get();
	Animation elektron2_1 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_elektron)
		.withSize(0.015f, -1.0f)
		.withPosition(0.4f, 0.34f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new SerialAnimator(-1, left1)).get();
	Animation elektron2_2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_elektron)
		.withSize(0.015f, -1.0f)
		.withPosition(0.4f, 0.36f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new SerialAnimator(-1, left2)).get();
	Animation textAtom2_1 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_text_atomkern)
		.withPosition(0.4f, 0.42f)
		.withSize(0.075f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.get();
	// delta minus sits above the left atom at y 0.28, and delta plus sits at the same height above
	// the right atom. The atom labels sit below both atoms at y 0.42.
	Animation deltaminus2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_deltaminus)
		.withPosition(0.4f, 0.28f)
		.withSize(0.025f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.get();

	BitmapAnimation atom2_2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_ladungen_plus)
		.withPosition(0.6f, 0.35f)
		.withSize(0.1f, -1.0f)
		.withGravity(BitmapAnimation.GRAVITY_CENTER).get();
	Animation elektron2_3 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_elektron)
		.withSize(0.015f, -1.0f)
		.withPosition(0.6f, 0.34f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new SerialAnimator(-1, right1))
		.get();
	Animation elektron2_4 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_elektron)
		.withSize(0.015f, -1.0f)
		.withPosition(0.6f, 0.36f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.withAnimator(new SerialAnimator(-1, right2))
		.get();
	Animation textAtom2_2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_text_atomkern)
		.withPosition(0.6f, 0.42f)
		.withSize(0.075f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.get();
	Animation deltaplus2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_deltaplus)
		.withPosition(0.6f, 0.28f)
		.withSize(0.025f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.get();

	// The ellipse, the text label and the molecule image all stand on x 0.5, the midpoint between
	// the atoms, stacked at y 0.35, 0.25 and 0.1.
	Animation ellipse2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_epellipse2)
		.withPosition(0.5f, 0.35f)
		.withSize(0.05f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.get();
	Animation textEpb2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_text_epb)
		.withPosition(0.5f, 0.25f)
		.withSize(0.2f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.get();
	Animation molekuel2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_molekuel_cl)
		.withPosition(0.5f, 0.1f)
		.withSize(0.2f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.get();

	Animation page2 = ParallelAnimation.builder(atom2_1, textAtom2_1,
		deltaminus2, atom2_2, textAtom2_2, deltaplus2, ellipse2,
		textEpb2, molekuel2, elektron2_1, elektron2_2, elektron2_3,
		elektron2_4).get();
	// The same page2 object is added twice, giving two consecutive entries with identical content.
	animations.add(SerialAnimation.create(page2), 2);
	animations.add(SerialAnimation.create(page2), 2);

	// two molecules

	Animation molekuel3_1 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_molekuel_cl_l)
		.withPosition(0.44f, 0.2f)
		.withSize(0.1f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.get();
	// These two molecules sit exactly at grid cells 0 and 1 of page4, which places those cells
	// directly without an animator.
	Animation molekuel3_2 = BitmapAnimation
		.builder(this)
		.withBitmapResource(R.drawable.anims_molekuel_cl_l)
		.withPosition(0.515f, 0.22f)
		.withSize(0.1f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
		.get();

	Animation page3 = ParallelAnimation.create(molekuel3_1, molekuel3_2);
	animations.add(SerialAnimation.create(page3), true);

	// further molecules appear one after another in a 3x3 grid

	Animation[] molekuele = new Animation[9];

	// Cell j waits (j − 1) × 250 and then moves for 250, so it starts exactly when cell j − 1
	// finishes. Cell 2 waits 250 and ends at 500, cell 3 waits 500, and cell 8 waits 1750 and ends
	// at 2000.
	for (int j = 0; j < molekuele.length; ++j) {
	    // Cell j sits in column j % 3 and row j / 3. x grows 0.075 per column, and y grows 0.02
	    // per column and 0.08 per row, so every row slants like the page3 pair. For j = 4 this
	    // gives column 1, row 1, at (0.515, 0.30).
	    float molekuel_x = 0.44f + (j % 3) * 0.075f;
	    float molekuel_y = 0.2f + (j % 3) * 0.02f + (j / 3) * 0.08f;

	    // Cells 0 and 1 get their slot and no animator. All other cells start at (-1, -2), outside
	    // the 0 to 1 range every other position here uses, until their PositionAnimator moves them
	    // into place.
	    molekuele[j] = BitmapAnimation
		    .builder(this)
		    .withBitmapResource(R.drawable.anims_molekuel_cl_l)
		    .withPosition(j < 2 ? molekuel_x : -1,
			    j < 2 ? molekuel_y : -2)
		    .withSize(0.1f, -1.0f)
		    .withGravity(BitmapAnimation.GRAVITY_CENTER)
		    .withAnimator(
			    j < 2 ? null
				    : new SerialAnimator(new Animator[] { new NullAnimator(
					    (j - 1) * 250),
					    new PositionAnimator(250,
						    molekuel_x, molekuel_y) }))
		    .get();
	}

	Animation page4 = ParallelAnimation.create(molekuele);
	animations.add(SerialAnimation.create(page4), true);
    }
}
