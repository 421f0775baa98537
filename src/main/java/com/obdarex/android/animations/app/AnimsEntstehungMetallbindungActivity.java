/*
 * Builds a five-entry animation: two positive cores with turning electrons, the cores moving
 * together, the pair held close with wobbling electrons, nine cores placed one after another
 * beside an electron-gas image, and the finished grid with an electron wobbling near each core.
 * Each entry is a SerialAnimation wrapping one ParallelAnimation of BitmapAnimation sprites, added
 * in order to the sequence handed to onCreateAnimations. Start listeners on two groups play a
 * sound loaded in onLoadSounds and switch the description text. onPrepareAnimation sets the title,
 * and the description for pages 0, 1 and 3, before a page plays.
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
import com.obdarex.android.animations.anim.animators.WobbleAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

public class AnimsEntstehungMetallbindungActivity extends AnimsAnimationActivity {

	@Override
	protected void onLoadSounds(SoundPlayer soundPlayer) {
		// anims_in and anims_hit are the two sounds the start listeners in onCreateAnimations
		// play.
		soundPlayer.loadSounds(R.raw.anims_in,
								R.raw.anims_hit);
	}
	
	@Override
	protected void onCreateAnimations(AnimationSequence animations) {

		
		// Static opening layout: cores at x 0.2 and 0.8, each with an electron sprite on the same
		// point that is driven by a TurnAnimator.
		Animation desc_plus_5_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withPosition(0.2f, 0.35f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		// Unlike desc_elektron_5_2, this turn is paired with a NullAnimator of Long.MAX_VALUE
		// duration. The two turns also differ in their first argument (630 versus 570) and their
		// third (0.125 versus 0.375).
		Animation desc_elektron_5_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withPosition(0.2f, 0.35f)
				.withSize(0.015f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new ParallelAnimator(	new NullAnimator(Long.MAX_VALUE),
										new TurnAnimator(630, 0.0814f, 0.125f) ))
				.get();
		Animation desc_plus_5_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withPosition(0.8f, 0.35f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		Animation desc_elektron_5_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withPosition(0.8f, 0.35f)
				.withSize(0.015f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new TurnAnimator(570, 0.0814f, 0.375f) )
				.get();
		Animation desc_page5 = ParallelAnimation.builder(desc_plus_5_1, desc_elektron_5_1, desc_plus_5_2, desc_elektron_5_2).get();
		animations.add(SerialAnimation.create(desc_page5), 2);
		
		
		//Aufeinander zubewegen
		Animation desc_plus_1_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new TranslateAnimator(1500, 0.2f, 0.35f, 0.4f, 0.35f))
				.get();
		// Each electron gets the same TranslateAnimator as its core (1500, from 0.2 to 0.4 or from
		// 0.8 to 0.6 at y 0.35), so core and electron travel together while the turn, with the
		// opening entry's arguments, runs in parallel.
		Animation desc_elektron_1_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withSize(0.015f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new ParallelAnimator(	new TranslateAnimator(1500, 0.2f, 0.35f, 0.4f, 0.35f),
										new TurnAnimator(630, 0.0814f, 0.125f) ))
				.get();
		Animation desc_plus_1_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new TranslateAnimator(1500, 0.8f, 0.35f, 0.6f, 0.35f))
				.get();
		Animation desc_elektron_1_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withSize(0.015f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new ParallelAnimator(	new TranslateAnimator(1500, 0.8f, 0.35f, 0.6f, 0.35f),
										new TurnAnimator(570, 0.0814f, 0.375f) ))
				.get();
		// The listener fires when this group starts, playing anims_in and replacing the
		// description set by onPrepareAnimation.
		Animation desc_page1 = ParallelAnimation.builder(desc_plus_1_1, desc_elektron_1_1, desc_plus_1_2, desc_elektron_1_2)
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_in);
						setAnimationDescription(R.string.anims_entstehung_metall_description1_1);
					}
				}).get();
		animations.add(SerialAnimation.create(desc_page1), true);
		
		
		Animation desc_plus_1_5_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withPosition(0.4f, 0.35f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		// Wobble centres come from the turn offset: 0.4 + 0.0814 = 0.4814 and 0.6 − 0.0814 =
		// 0.5186. Each electron therefore sits on the side of its core that faces the other core.
		Animation desc_elektron_1_5_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withSize(0.015f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new ParallelAnimator(	new NullAnimator(Long.MAX_VALUE),
										new WobbleAnimator(0.4814f, 0.35f, 0.01f) ))
				.get();
		Animation desc_plus_1_5_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withPosition(0.6f, 0.35f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		// This ParallelAnimator wraps only the wobble, without the Long.MAX_VALUE NullAnimator its
		// partner has.
		Animation desc_elektron_1_5_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_elektron)
				.withSize(0.015f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.withAnimator(new ParallelAnimator(	new WobbleAnimator(0.5186f, 0.35f, 0.01f) ))
				.get();
		Animation desc_page1_5 = ParallelAnimation.builder(desc_plus_1_5_1, desc_elektron_1_5_1, desc_plus_1_5_2, desc_elektron_1_5_2)
				.withOnStartListener(new Animation.OnStartListener() {
					public void onStart() {
						playSound(R.raw.anims_hit);
						setAnimationDescription(R.string.anims_entstehung_metall_description1_2);
					};
				}).get();
		animations.add(SerialAnimation.create(desc_page1_5), 2);
		

		Animation desc_plus_2_1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withPosition(0.4f, 0.35f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		Animation desc_plus_2_2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_ladungen_plus)
				.withPosition(0.6f, 0.35f)
				.withSize(0.1f, -1)
				.withGravity(BitmapAnimation.GRAVITY_CENTER)
				.get();
		// atomsPos and elektronsPos are read with the same index in the last loop, so both must
		// keep nine entries; a shorter elektronsPos would throw ArrayIndexOutOfBoundsException
		// there. The first two points equal the two existing cores at (0.4, 0.35) and (0.6, 0.35).
		PointF[] atomsPos = new PointF[] { 
				new PointF(0.4f, 0.35f),
				new PointF(0.6f, 0.35f),
				new PointF(0.5f, 0.25f),
				new PointF(0.5f, 0.45f),
				new PointF(0.7f, 0.25f),
				new PointF(0.3f, 0.25f),
				new PointF(0.6f, 0.15f),
				new PointF(0.4f, 0.15f),
				new PointF(0.5f, 0.05f)
				
		};
		PointF[] elektronsPos = new PointF[9];
		elektronsPos[0] = new PointF(0.46f, 0.12f);
		elektronsPos[1] = new PointF(0.52f, 0.14f);
		elektronsPos[2] = new PointF(0.56f, 0.21f);
		elektronsPos[3] = new PointF(0.60f, 0.28f);
		elektronsPos[4] = new PointF(0.53f, 0.33f);
		elektronsPos[5] = new PointF(0.47f, 0.37f);
		elektronsPos[6] = new PointF(0.43f, 0.28f);
		elektronsPos[7] = new PointF(0.38f, 0.27f);
		elektronsPos[8] = new PointF(0.41f, 0.22f);
		// The gas image waits 2500 ms before its 250 ms PositionAnimator to (0.5, 0.25). The last
		// core (i = 8) waits 8 × 250 = 2000 ms and finishes its 250 ms move at 2250 ms, so the gas
		// image is placed only after all nine cores.
		Animation desc_elektron_gitter = 	BitmapAnimation.builder(this)
												.withBitmapResource(R.drawable.anims_elektronengas)
												.withPosition(-1, -1)
												.withSize(0.52f, -1)
												.withGravity(BitmapAnimation.GRAVITY_CENTER)
												.withAnimator(	new SerialAnimator(new NullAnimator(2500), 
																					new PositionAnimator(250, 0.5f, 0.25f))	)
												.get();
		Animation[] atoms2 = new Animation[atomsPos.length];
		// Staggered entry: core i waits i × 250 ms and then takes 250 ms to reach atomsPos[i], so
		// cores 0, 1 and 2 start at 0, 250 and 500 ms, each after the previous one has finished.
		for (int i = 0; i < atomsPos.length; i++) {
			atoms2[i] = 	BitmapAnimation.builder(this)
								.withBitmapResource(R.drawable.anims_natrium_plus)
								.withPosition(-1, -1)
								.withSize(0.1f, -1)
								.withGravity(BitmapAnimation.GRAVITY_CENTER)
								.withAnimator(	new SerialAnimator(new NullAnimator(i*250), 
														new PositionAnimator(250, atomsPos[i])) )
								.get();
		}
		// desc_plus_2_1 and desc_plus_2_2 keep the two earlier cores visible at x 0.4 and 0.6
		// while atoms2[0] and atoms2[1] move onto those same points.
		Animation desc_page2 = ParallelAnimation.create(desc_elektron_gitter, desc_plus_2_1, desc_plus_2_2, ParallelAnimation.create(atoms2));
		animations.add(SerialAnimation.create(desc_page2), true);
		

		// Reassigned for the final entry: the gas image now starts at (0.5, 0.25), the point it
		// moved to before, with only a Long.MAX_VALUE NullAnimator. The cores are built directly
		// on atomsPos without animators, repeating the layout the previous entry moved to.
		desc_elektron_gitter = 	BitmapAnimation.builder(this)
												.withBitmapResource(R.drawable.anims_elektronengas)
												.withPosition(0.5f, 0.25f)
												.withSize(0.52f, -1)
												.withGravity(BitmapAnimation.GRAVITY_CENTER)
												.withAnimator(new NullAnimator(Long.MAX_VALUE))
												.get();
		atoms2 = new Animation[atomsPos.length];
		Animation[] elektrons2 = new Animation[atomsPos.length];
		for (int i = 0; i < atomsPos.length; i++) {
			atoms2[i] = 	BitmapAnimation.builder(this)
								.withBitmapResource(R.drawable.anims_natrium_plus)
								.withPosition(atomsPos[i])
								.withSize(0.1f, -1)
								.withGravity(BitmapAnimation.GRAVITY_CENTER)
								.get();
			// Electron i uses the PointF overload of WobbleAnimator centred on its own start point
			// elektronsPos[i], with the same 0.01 last argument as in the third entry.
			elektrons2[i] = BitmapAnimation.builder(this)
								.withBitmapResource(R.drawable.anims_elektron)
								.withPosition(elektronsPos[i])
								.withSize(0.015f, -1)
								.withGravity(BitmapAnimation.GRAVITY_CENTER)
								.withAnimator(new WobbleAnimator(elektronsPos[i], 0.01f))
								.get();
		}
		Animation desc_page3 = ParallelAnimation.create(desc_elektron_gitter, ParallelAnimation.create(atoms2), ParallelAnimation.create(elektrons2));
		animations.add(SerialAnimation.create(desc_page3), 2);
		
	}
	
	@Override
	protected void onPrepareAnimation(int page) {
		// The title is set for every page. Only pages 0, 1 and 3 get a description here; any other
		// page number leaves the current text in place, as there is no default case.
		setAnimationTitle(R.string.anims_entstehung_metall_title);
		switch (page) {
		case 0:
		case 1:
			setAnimationDescription(R.string.anims_entstehung_metall_description1_0);
			break;
		case 3:
			setAnimationDescription(R.string.anims_entstehung_metall_description2_0);
			break;
		}
	};
	
}
