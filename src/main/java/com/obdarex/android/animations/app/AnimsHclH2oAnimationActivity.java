/*
 * Shows HCl reacting with water in three pages played one after another. In the first page the H2O
 * and HCl structures and molecules slide together over a blue tub. The second page holds them in
 * place, shows arrows and wobbles the joined H2O·HCl molecule. The third page switches to a red
 * tub and moves the H3O and Cl products apart. Titles, descriptions and sounds are changed from
 * page start and finish listeners.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

public class AnimsHclH2oAnimationActivity extends AnimsAnimationActivity {
	
	@Override
	protected void onPrepareAnimation(int position) {
		// The position argument is ignored; every preparation resets to the first title and
		// description, and only the third page's listeners change them later.
		setAnimationTitle(R.string.anims_hcl_h2o_title1);
		setAnimationDescription(R.string.anims_hcl_h2o_description1);
	}
	
	@Override
	protected void onLoadSounds(SoundPlayer soundPlayer) {
		// All three ids are played later by page start listeners: anims_in for page one, anims_hit
		// for page two, anims_ex for page three.
		soundPlayer.loadSounds(R.raw.anims_in, R.raw.anims_hit, R.raw.anims_ex);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence sequence) {
		// The tubs have a fixed height of 0.4 and -1 as width, and are centred at (0.5, 0.3); the
		// red one replaces the blue one only on the third page.
		BitmapAnimation wanneBlue = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_wanne_blue).withPosition(0.5f, 0.3f)
				.withSize(-1f, 0.4f).withGravity(BitmapAnimation.GRAVITY_CENTER).get();
		BitmapAnimation wanneRed = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_wanne_red).withPosition(0.5f, 0.3f)
				.withSize(-1f, 0.4f).withGravity(BitmapAnimation.GRAVITY_CENTER).get();
		
		// TranslateAnimator takes a duration followed by start and end coordinates; the
		// right-aligned H2O moves from x 0.29 to 0.49 and the left-aligned HCl from 0.71 to 0.51,
		// leaving a 0.02 gap around the centre.
		BitmapAnimation h2oStruk1 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_h2o)
				.withSize(0.150f, -1f).withGravity(BitmapAnimation.GRAVITY_RIGHT).withAnimator(new TranslateAnimator(1500, 0.29f, 0.025f, 0.49f, 0.025f)).get();
		BitmapAnimation hclStruk1 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_hcl_h2o_hcl_struk)
				.withSize(0.162f, -1f).withGravity(BitmapAnimation.GRAVITY_LEFT).withAnimator(new TranslateAnimator(1500, 0.71f, 0.025f, 0.51f, 0.025f)).get();
		// The molecules follow the same pattern one row lower at y 0.35, both ending against x 0.5
		// from opposite sides.
		BitmapAnimation h2oMol = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_h2o)
				.withSize(0.148f, -1f).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL).withAnimator(new TranslateAnimator(1500, 0.3f, 0.35f, 0.5f, 0.35f)).get();
		BitmapAnimation hclMol = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_hcl_h2o_hcl_mol)
				.withSize(0.175f, -1f).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL).withAnimator(new TranslateAnimator(1500, 0.7f, 0.35f, 0.5f, 0.35f)).get();
		// wanneBlue is one instance placed in both the first and second page.
		ParallelAnimation firstPage = ParallelAnimation.builder(wanneBlue, h2oStruk1, hclStruk1, h2oMol, hclMol).withOnStartListener(new Animation.OnStartListener(){
				public void onStart() {playSound(R.raw.anims_in);}}).get();		

		// The static structures sit at the end positions of the first page's slide; h2oStruk2
		// carries a 1500 ms NullAnimator and is the only duration-bearing animator on this page,
		// as WobbleAnimator below takes no duration.
		BitmapAnimation h2oStruk2 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_h2o)
				.withPosition(0.490f, 0.025f).withSize(0.150f, -1f).withGravity(BitmapAnimation.GRAVITY_RIGHT).withAnimator(new NullAnimator(1500)).get();
		BitmapAnimation hclStruk2 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_hcl_h2o_hcl_struk)
				.withPosition(0.510f, 0.025f).withSize(0.162f, -1f).withGravity(BitmapAnimation.GRAVITY_LEFT).get();
		BitmapAnimation arrowDown = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_arrow_down)
				.withPosition(0.5f, 0.0525f).withSize(0.02f, -1f).withGravity(BitmapAnimation.GRAVITY_CENTER).get();
		BitmapAnimation arrowRight = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_arrow_right)
				.withPosition(0.583f, 0.075f).withSize(0.02f, -1f).withGravity(BitmapAnimation.GRAVITY_CENTER).get();
		
		BitmapAnimation h2oHclMol = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_h2ohcl)
				.withPosition(0.5f, 0.35f).withSize(0.291f, -1f).withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new WobbleAnimator(0.5f, 0.35f, 0.01f)).get();
		ParallelAnimation secondPage = ParallelAnimation.builder(wanneBlue, h2oStruk2, hclStruk2, arrowRight, arrowDown, h2oHclMol).withOnStartListener(new Animation.OnStartListener(){
				public void onStart() {playSound(R.raw.anims_hit);}}).get();
		
		// H3O moves left from 0.545 to 0.375 and Cl right from 0.49 to 0.73, so the products
		// separate from the centre where the joined molecule stood.
		BitmapAnimation h3oStruk = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_h3o)
				.withSize(0.285f, -1f).withGravity(BitmapAnimation.GRAVITY_RIGHT).withAnimator(new TranslateAnimator(1500, 0.545f, 0.01f, 0.375f, 0.01f)).get();
		BitmapAnimation clStruk = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_cl)
				.withSize(0.196f, -1f).withGravity(BitmapAnimation.GRAVITY_LEFT).withAnimator(new TranslateAnimator(1500, 0.49f, 0.01f, 0.73f, 0.01f)).get();
		// Both product molecules start at x 0.5, the joined molecule's centre, and split to 0.33
		// and 0.74.
		BitmapAnimation h3oMol = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_h3o)
				.withSize(0.187f, -1f).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL).withAnimator(new TranslateAnimator(1500, 0.5f, 0.35f, 0.33f, 0.35f)).get();
		BitmapAnimation clMol = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_hcl_h2o_cl_mol)
				.withSize(0.123f, -1f).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL).withAnimator(new TranslateAnimator(1500, 0.5f, 0.35f, 0.74f, 0.35f)).get();
		ParallelAnimation thirdPage = ParallelAnimation.builder(wanneRed, h3oStruk, clStruk, h3oMol, clMol).withOnStartListener(new Animation.OnStartListener(){
				public void onStart() {
					setAnimationTitle(R.string.anims_hcl_h2o_title3);
					playSound(R.raw.anims_ex);
				}})
				.withOnFinishListener(new Animation.OnFinishListener(){public void onFinish() {
					setAnimationDescription(R.string.anims_hcl_h2o_description4);
				}}).get();

		// Serial order matters: each page starts only after the previous one ends, and their
		// listeners fire in that order.
		sequence.add(SerialAnimation.create(firstPage, secondPage, thirdPage), false);
	}
}
