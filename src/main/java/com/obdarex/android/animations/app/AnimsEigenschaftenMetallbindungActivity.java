/*
 * Builds a nine-step animation of a metal lattice. Sodium ions sit on a 5-by-3 grid inside an
 * electron gas with 15 wobbling electrons; then the ions vibrate beside an energy symbol, a hammer
 * pushes the last column of ions down, the ions fly into place, and electrons cross between a
 * minus plate and a plus plate. onLoadSounds registers the sounds and onCreateAnimations combines
 * bitmap animations into parallel pages, adding each page to the sequence. onPrepareAnimation sets
 * the title and description for each step index. The electron gas, the electrons and grid1 are
 * single objects shared by several pages, so a change to them shows on all of those pages.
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
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;
import com.obdarex.android.animations.util.Random;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

/**
 * Zeigt die Eigenschaften von Metallen in 2D dar.
 * 
 * @see com.obdarex.android.animations.anim.AnimationSequence
 * @see com.obdarex.android.animations.anim.animations.Animation
 */
public class AnimsEigenschaftenMetallbindungActivity extends AnimsAnimationActivity {

	@Override
	protected void onLoadSounds(SoundPlayer soundPlayer) {
		// page4's start listener plays anims_hit, which is one of the IDs registered here.
		soundPlayer.loadSounds(R.raw.anims_in, R.raw.anims_ex, R.raw.anims_hit, R.raw.anims_collide);
	}

	/**
	 * Makes nine add calls in order: page1 twice, page2, page3, page3_5 followed by page4, page5,
	 * page55, and page6 twice. These line up with the nine cases, 0 to 8, in onPrepareAnimation.
	 */
	@Override
	protected void onCreateAnimations(AnimationSequence animations) {
		// Elektronengas
		Animation elektronengas = BitmapAnimation.builder(this)
			.withBitmapResource(R.drawable.anims_elektronengas_gross)
			.withPosition(0.5f, 0.25f)
			.withSize(-1, 0.48f)
			.withGravity(BitmapAnimation.GRAVITY_CENTER)
			.get();

		// Elektronengas
		// ein wenig andere Position
		Animation elektronengasMoved = BitmapAnimation.builder(this)
			.withBitmapResource(R.drawable.anims_elektronengas_gross_verschoben)
			.withPosition(0.502f, 0.28f)
			.withSize(-1, 0.57f)
			.withGravity(BitmapAnimation.GRAVITY_CENTER)
			.get();

		// 15 zufallsbewegte Elektronen
		Animation[] elektrons = new Animation[15];
		// Each of the 15 electrons gets four wobble centres. The centres are drawn once, at build
		// time, so every page that shows elektrons replays the same paths.
		for (int i = 0; i < elektrons.length; i++) {
			// 4 Wobble-Animationen
			Animator[] animators = new Animator[4];
			for (int j = 0; j < animators.length; j++) {
				// Position vorberechnen
				float x = 0.25f + Random.getInstance().nextInt(4) * 0.15f + Random.getInstance().nextFloat() * 0.05f;
				// Same scheme as x with only nextInt(2) row offsets from a base of 0.15, so the
				// electrons stay near the upper band of the lattice.
				float y = 0.15f + Random.getInstance().nextInt(2) * 0.15f + Random.getInstance().nextFloat() * 0.05f;

				// neuer Wobble
				animators[j] = new WobbleAnimator(x, y, 0.02f);
			}

			// die 4 Wobbles hintereinander in Dauerschleife
			elektrons[i] = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withSize(0.015f, -1)
				.withAnimator(new SerialAnimator(-1, animators))
				.get();
		}

		// 15 Natrium-Ionen
		// als Platzhalter im Gitter
		Animation[] grid1 = new Animation[15];
		// i % 5 is the column and i / 5 is the row; integer division runs before the float
		// multiply. For example, i = 7 gives column 2 and row 1, at (0.2 + 0.30, 0.1 + 0.15) =
		// (0.5, 0.25). The columns span 0.2 to 0.8 and the rows sit at 0.1, 0.25 and 0.4.
		for (int i = 0; i < grid1.length; i++) {
			grid1[i] = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_natrium_plus)
				.withPosition(0.2f + i % 5 * 0.15f, 0.1f + i / 5 * 0.15f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new NullAnimator(Long.MAX_VALUE))
				.get();
		}

		// Elektrons und Ionen nebeneinander
		Animation page1 = ParallelAnimation.builder(elektronengas,
			ParallelAnimation.create(grid1),
			ParallelAnimation.create(elektrons))
			.get();
		// The same page1 object is added twice. Steps 0 and 1 show identical pictures and differ
		// only in the description chosen in onPrepareAnimation.
		animations.add(SerialAnimation.create(page1), 2);
		animations.add(SerialAnimation.create(page1), 2);


		// 15 Natrium-Ionen
		// wobble
		Animation[] grid2 = new Animation[15];
		// Each ion wobbles around its own grid cell, using the same column and row formula as
		// grid1, with a radius of 0.01.
		for (int i = 0; i < grid2.length; i++) {
			grid2[i] = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_natrium_plus)
				.withPosition(0.2f + i % 5 * 0.15f, 0.1f + i / 5 * 0.15f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new WobbleAnimator(0.2f + i % 5 * 0.15f, 0.1f + i / 5 * 0.15f, 0.01f))
				.get();
		}

		// Energie
		Animation energie2 = BitmapAnimation.builder(this)
			.withBitmapResource(R.drawable.anims_energie)
			.withPosition(0.5f, 0.5f)
			.withSize(-1, 0.05f)
			.withGravity(BitmapAnimation.GRAVITY_CENTER_HORIZONTAL | BitmapAnimation.GRAVITY_BOTTOM)
			.withAnimator(new NullAnimator(Long.MAX_VALUE))
			.get();

		// Elektrons, Ionen und Energiesymbol nebeneinander
		Animation page2 = ParallelAnimation.builder(elektronengas,
			energie2,
			ParallelAnimation.create(grid2),
			ParallelAnimation.create(elektrons))
			.get();
		// Step 2 reuses the electron gas and the electrons from page1 but swaps in the vibrating
		// grid2 and adds the energy symbol.
		animations.add(SerialAnimation.create(page2), 2);

		// 15 Natrium-Ionen
		// als Platzhalter im Gitter
		Animation[] grid3 = new Animation[15];
		for (int i = 0; i < grid3.length; i++) {
			grid3[i] = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_natrium_plus)
				.withPosition(0.2f + i % 5 * 0.15f, 0.1f + i / 5 * 0.15f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		}

		// Hammer
		Animation hammer3 = BitmapAnimation.builder(this)
			.withBitmapResource(R.drawable.anims_hammer)
			.withPosition(0.76f, 0.05f)
			.withSize(-1, 0.3f)
			.withGravity(BitmapAnimation.GRAVITY_BOTTOM)
			.withAnimator(new NullAnimator(Long.MAX_VALUE))
			.get();

		// Hammer bewegt sich nach unten
		Animation hammer3_5 = BitmapAnimation.builder(this)
			.withBitmapResource(R.drawable.anims_hammer)
			.withSize(-1, 0.3f)
			.withGravity(BitmapAnimation.GRAVITY_BOTTOM)
			.withAnimator(new TranslateAnimator(250, 0.76f, 0.05f, 0.76f, 0.07f))
			.get();

		// Elektrons, Ionen und Hammer
		Animation page3 =
			ParallelAnimation.create(elektronengas,
				ParallelAnimation.create(grid1),
				ParallelAnimation.create(elektrons),
				hammer3);
		// The hammer stands still at y 0.05, which is exactly where hammer3_5 starts, so the next
		// step begins without a jump.
		animations.add(SerialAnimation.create(page3), 2);

		// Elektrons, Ionen und Hammer, aber mit animiertem Hammer
		Animation page3_5 = ParallelAnimation.builder(elektronengas,
			ParallelAnimation.create(grid3),
			ParallelAnimation.create(elektrons),
			hammer3_5)
			.get();


		// 15 Natrium-Ionen, deren letzte Spalte nach unten verschoben wird
		Animation[] grid4 = new Animation[15];
		// Like the other grids, but the last column gets its own translation.
		for (int i = 0; i < grid4.length; i++) {
			BitmapAnimation ba = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_natrium_plus)
				.withPosition(0.2f + i % 5 * 0.15f, 0.1f + i / 5 * 0.15f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
			// Picks i = 4, 9 and 14, the last column at x 0.8. These ions move down 0.06 over 750,
			// the same duration as hammer4's move, so ions and hammer travel together. For
			// example, i = 9 goes from y 0.25 to 0.31.
			if (i % 5 == 4) {
				ba.setAnimator(new TranslateAnimator(750, 0.2f + i % 5 * 0.15f, 0.1f + i / 5 * 0.15f,
					0.2f + i % 5 * 0.15f, 0.1f + i / 5 * 0.15f + 0.06f));
			}
			grid4[i] = ba;
		}

		// Hammer mit einmaliger Bewegung
		Animation hammer4 = BitmapAnimation.builder(this)
			.withBitmapResource(R.drawable.anims_hammer)
			.withSize(-1, 0.3f)
			.withGravity(BitmapAnimation.GRAVITY_BOTTOM)
			.withAnimator(new TranslateAnimator(750, 0.76f, 0.07f, 0.76f, 0.13f))
			.get();

		// Elektrons, Ionen und Hammer
		Animation page4 = ParallelAnimation.builder(elektronengasMoved,
			ParallelAnimation.create(grid4),
			ParallelAnimation.create(elektrons),
			hammer4)
			.withOnStartListener(new Animation.OnStartListener() {
				@Override
				public void onStart() {
					// Runs when page4 starts. Because page4 follows page3_5 inside one serial
					// animation, the hit sound plays as the hammer begins its second move from
					// 0.07 to 0.13.
					playSound(R.raw.anims_hit);
				}
			})
			.get();

		// Sequenz aus page3_5 und page4
		animations.add(SerialAnimation.create(page3_5, page4), true);


		// 15 Natrium-Ionen mit bereits nach unten verschobener letzter Spalte
		Animation[] grid5 = new Animation[15];
		for (int i = 0; i < grid5.length; i++) {
			BitmapAnimation.Builder builder = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_natrium_plus);

			float xPos = 0.2f + i % 5 * 0.15f;
			// Builds the final state of grid4 directly: the last column carries the extra 0.06.
			// For example, i = 14 sits at (0.8, 0.46), so page5 starts where page4 ended.
			float yPos = 0.1f + i / 5 * 0.15f + (i % 5 == 4 ? 0.06f : 0);

			grid5[i] = builder.withPosition(xPos, yPos)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		}

		// Hammer in Endposition
		Animation hammer5 = BitmapAnimation.builder(this)
			.withBitmapResource(R.drawable.anims_hammer)
			.withPosition(0.76f, 0.13f)
			.withSize(-1, 0.3f)
			.withGravity(BitmapAnimation.GRAVITY_BOTTOM)
			.withAnimator(new NullAnimator(Long.MAX_VALUE))
			.get();

		// Elektrons, Ionen und Hammer
		Animation page5 = ParallelAnimation.create(elektronengasMoved,
			ParallelAnimation.create(grid5),
			ParallelAnimation.create(elektrons),
			hammer5);
		// hammer5 is fixed at y 0.13, the end point of hammer4, and elektronengasMoved is kept
		// from page4.
		animations.add(SerialAnimation.create(page5), 2);


		// 15 Natrium-Ionen kommen hinein
		Animation[] grid55 = new Animation[15];
		// Ions enter one after another. Ion i waits 150 times i before moving to its grid cell
		// over 250, so ion 14 starts after 2100 and arrives after 2350.
		for (int i = 0; i < grid55.length; i++) {
			grid55[i] = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_natrium_plus)
				.withPosition(-1, -1)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new SerialAnimator(new Animator[] {
					new NullAnimator(150 * i),
					new PositionAnimator(250, 0.2f + i % 5 * 0.15f, 0.1f + i / 5 * 0.15f)}))
				.get();
		}
		Animation page55 = ParallelAnimation.create(grid55);
		// Unlike the page steps before it, this step shows only the entering ions, with no
		// electron gas and no electrons.
		animations.add(SerialAnimation.create(page55), true);


		// Minus- und Plusplatte mit Elektronen, Positronen und wandernden Elektronen
		Animation platteMinus4 = BitmapAnimation.builder(this)
			.withBitmapResource(R.drawable.anims_platte_minus)
			.withSize(-1, 0.5f)
			.withPosition(0.15f, 0.25f)
			.withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
			.withAnimator(new NullAnimator(Long.MAX_VALUE))
			.get();
		Animation[] elektrons4 = new Animation[6];
		// Six electrons wobble beside the minus plate at x 0.135. Their y values run from 0.090 in
		// steps of 0.064, giving 0.090, 0.154 and so on up to 0.410.
		for (int i = 0; i < elektrons4.length; i++) {
			elektrons4[i] = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withSize(0.015f, -1)
				.withPosition(-1, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new WobbleAnimator(0.135f, 0.090f + 0.064f * i, 0.005f))
				.get();
		}
		Animation plattePlus4 = BitmapAnimation.builder(this)
			.withBitmapResource(R.drawable.anims_platte_plus)
			.withSize(-1, 0.5f)
			.withPosition(0.85f, 0.25f)
			.withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
			.get();
		Animation[] positrons4 = new Animation[6];
		// Positrons move over 1500 to x 0.865 at the same six heights as elektrons4, so each one
		// faces an electron across the gap.
		for (int i = 0; i < positrons4.length; i++) {
			positrons4[i] = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_positron)
				.withSize(0.015f, -1)
				.withPosition(-1, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new PositionAnimator(1500, 0.865f, 0.090f + 0.064f * i))
				.get();
		}
		// Crosses from x 0.05 to 0.95 at y 0.25 over 1000, then pauses for 1000.
		Animation flyingElektron1 = BitmapAnimation.builder(this)
			.withBitmapResource(R.drawable.anims_elektron)
			.withPosition(-1, -1)
			.withSize(0.015f, -1)
			.withGravity(BitmapAnimation.GRAVITY_CENTER)
			.withAnimator(new SerialAnimator(-1, new Animator[] {new TranslateAnimator(
				1000, 0.05f, 0.25f, 0.95f, 0.25f), new NullAnimator(1000)}))
			.get();
		// Uses the same two 1000 steps as flyingElektron1 in the opposite order, so its crossing
		// is offset by 1000 from the first electron's.
		Animation flyingElektron2 = BitmapAnimation.builder(this)
			.withBitmapResource(R.drawable.anims_elektron)
			.withPosition(-1, -1)
			.withSize(0.015f, -1)
			.withGravity(BitmapAnimation.GRAVITY_CENTER)
			.withAnimator(new SerialAnimator(-1, new Animator[] {new NullAnimator(1000),
				new TranslateAnimator(1000, 0.05f, 0.25f, 0.95f, 0.25f)}))
			.get();

		// Leaves out the electron gas bitmap but reuses grid1 and elektrons, so the lattice looks
		// the same as on page1.
		Animation page6 =
			ParallelAnimation.builder(ParallelAnimation.create(grid1),
				ParallelAnimation.create(elektrons),
				platteMinus4,
				plattePlus4,
				ParallelAnimation.create(elektrons4),
				ParallelAnimation.create(positrons4),
				flyingElektron1,
				flyingElektron2)
				.get();


		// page6 is added twice, giving steps 7 and 8, which share their pictures and differ only
		// in their descriptions.
		animations.add(SerialAnimation.create(page6), 2);
		animations.add(SerialAnimation.create(page6), 2);
	}

	@Override
	protected void onPrepareAnimation(int index) {
		// Index 0 to 8 matches the add order in onCreateAnimations. There is no default case, so
		// any other index leaves the current title and description as they are.
		switch (index) {
		case 0:
			setAnimationTitle(R.string.anims_eigenschaften_metall_title1);
			setAnimationDescription(R.string.anims_eigenschaften_metall_description1_0);
			break;
		case 1:
			setAnimationTitle(R.string.anims_eigenschaften_metall_title1);
			setAnimationDescription(R.string.anims_eigenschaften_metall_description1_1);
			break;
		case 2:
			setAnimationTitle(R.string.anims_eigenschaften_metall_title1);
			setAnimationDescription(R.string.anims_eigenschaften_metall_description2_1);
			break;
		case 3:
			setAnimationTitle(R.string.anims_eigenschaften_metall_title2);
			setAnimationDescription(R.string.anims_eigenschaften_metall_description3_0);
			break;
		case 4:
			setAnimationTitle(R.string.anims_eigenschaften_metall_title2);
			setAnimationDescription(R.string.anims_eigenschaften_metall_description3_1);
			break;
		case 5:
			setAnimationTitle(R.string.anims_eigenschaften_metall_title2);
			setAnimationDescription(R.string.anims_eigenschaften_metall_description4_0);
			break;
		case 6:
			setAnimationTitle(R.string.anims_eigenschaften_metall_title3);
			setAnimationDescription(R.string.anims_eigenschaften_metall_description5_0);
			break;
		case 7:
			setAnimationTitle(R.string.anims_eigenschaften_metall_title3);
			setAnimationDescription(R.string.anims_eigenschaften_metall_description5_1);
			break;
		case 8:
			setAnimationTitle(R.string.anims_eigenschaften_metall_title3);
			setAnimationDescription(R.string.anims_eigenschaften_metall_description5_2);
			break;
		}
	}
}
