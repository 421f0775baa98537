/*
 * Plays a looping animation in which two H2O structures and their molecules slide together,
 * collide, move apart as H3O and OH, come back, collide again and separate as H2O. createAnimation
 * builds that six-step serial chain of parallel steps, and onCreateAnimations calls it twice, with
 * paar false and then true, and joins both runs into one serial animation. A single Handler
 * carries two delayed runnables, one that changes the description text and one that restarts the
 * chain. Each step's start listener, onPrepareAnimation and onStop remove pending posts, so a
 * delayed post cannot overwrite newer text or restart a chain that is already running or stopped.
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
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

public class AnimsAutoprotolyseAnimationActivity extends AnimsAnimationActivity
{
	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity, so both
	 * runnables run on that thread, where the text updates are made.
	 */
	private final Handler handler = new Handler();

	/**
	 * Posted 2500 ms after an out2 step finishes, so description_1_2 stays visible for 2.5 s
	 * before it is replaced; every step start except in2 cancels it without setting text.
	 */
	private final Runnable descriptionRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			setAnimationDescription(R.string.anims_autoprotolyse_description_1_3);
		}
	};

	/**
	 * Posted 5000 ms after the second animation finishes. replay(0) starts again with the first
	 * animation, so the pair loops. onPrepareAnimation and onStop remove a pending post; onResume
	 * then starts the finished pair again.
	 */
	private final Runnable replayRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// continue with first animation
			replay(0);
		}
	};

	@Override
	protected Class<?> getMagnifyActivity()
	{
		return AnimsAutoprotolyseLupeActivity.class;
	}

	@Override
	protected void onStop()
	{
		handler.removeCallbacks(replayRunnable);
		super.onStop();
	}

	/**
	 * Each sound belongs to one kind of step: anims_in for the two approaching steps, anims_hit
	 * for the two collisions, anims_ex for the two separations.
	 */
	@Override
	protected void onLoadSounds(SoundPlayer soundPlayer)
	{
		// load sounds for later play
		soundPlayer.loadSounds(R.raw.anims_in, R.raw.anims_ex, R.raw.anims_hit);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence animations)
	{
		// create animations
		Animation a1 = createAnimation(false);
		// a1 and a2 build the same motions and differ only in the molecule bitmaps that paar
		// selects; structs, arrows and background are identical.
		Animation a2 = createAnimation(true);

		// when the second animation starts
		a2.setOnStartListener(new Animation.OnStartListener()
		{
			@Override
			public void onStart()
			{
				// Same title and text as case 1 of onPrepareAnimation, so the second half shows
				// them whether it is reached by playing through or by preparing index 1.
				setAnimationTitle(R.string.anims_autoprotolyse_title2);
				setAnimationDescription(R.string.anims_autoprotolyse_description_2_0);
			}
		});

		// when the second animation has finished, repeat with the first
		// animation
		a2.setOnFinishListener(new Animation.OnFinishListener()
		{
			// When a2, the last part of the serial pair, finishes, the replay is posted 5000 ms
			// later; onPrepareAnimation and onStop remove it if either runs first.
			@Override
			public void onFinish()
			{
				// wait for 5 seconds before we continue
				handler.postDelayed(replayRunnable, 5000);
			}
		});

		// add both animations as one sequence
		animations.add(SerialAnimation.create(a1, a2), true);
	}

	/**
	 * Builds in, hit, out, in2, hit2 and out2 and chains them serially. One background instance is
	 * passed to all six parallel steps, while structs and molecules are built anew per step,
	 * except the two hit molecules. Each step starts its moving parts where the previous step left
	 * them, e.g. struktur01 ends "in" at x 0.47, is placed at 0.47 for "hit", and starts out2 from
	 * 0.47.
	 */
	private Animation createAnimation(boolean paar)
	{
		// create background
		Animation background = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_wanne_blue).withPosition(0.5f, 0.3f).withSize(-1f, 0.4f).withGravity(BitmapAnimation.GRAVITY_CENTER).get();

		// create in-animation
		Animation in;
		{
			// create H2O - structs
			BitmapAnimation struktur01In = createH2oStruktur(BitmapAnimation.GRAVITY_RIGHT);
			// Slides from x 0.22 to 0.47 in 1500 ms while struktur02In slides from 0.74 to 0.49,
			// leaving the two structs 0.02 apart at the positions set for the hit step.
			struktur01In.setAnimator(new TranslateAnimator(1500, 0.22f, 0.025f, 0.47f, 0.025f));

			BitmapAnimation struktur02In = createH2oStruktur(BitmapAnimation.GRAVITY_LEFT);
			struktur02In.setAnimator(new TranslateAnimator(1500, 0.74f, 0.025f, 0.49f, 0.025f));

			// create H2O - molecules
			BitmapAnimation molekuel01In = createH2oMolekuel1(paar);
			// Both molecules end at x 0.5, the centre the hit step wobbles them around (y 0.35 and
			// 0.33).
			molekuel01In.setAnimator(new TranslateAnimator(1500, 0.25f, 0.35f, 0.5f, 0.35f));

			BitmapAnimation molekuel02In = createH2oMolekuel2(paar);
			molekuel02In.setAnimator(new TranslateAnimator(1500, 0.75f, 0.33f, 0.5f, 0.33f));

			// add in-animations
			in = ParallelAnimation.builder(background, struktur01In, struktur02In, molekuel01In, molekuel02In).withOnStartListener(new Animation.OnStartListener()
			{
				@Override
				public void onStart()
				{
					handler.removeCallbacks(descriptionRunnable);
					playSound(R.raw.anims_in);
				}
			}).get();
		}

		// H2O - molecules of the hit-animation, also used by the second hit-animation
		BitmapAnimation molekuel01Hit;
		// Because hit2 reuses these two instances, the collision after in2 shows the H2O molecule
		// bitmaps again while the structs above them are H3O and OH.
		BitmapAnimation molekuel02Hit;

		// create hit-animation
		Animation hit;
		{
			// create H2O - structs
			BitmapAnimation struktur01Hit = createH2oStruktur(BitmapAnimation.GRAVITY_RIGHT);
			struktur01Hit.setPosition(0.47f, 0.025f);

			BitmapAnimation struktur02Hit = createH2oStruktur(BitmapAnimation.GRAVITY_LEFT);
			struktur02Hit.setPosition(0.49f, 0.025f);

			// create H2O - molecules
			molekuel01Hit = createH2oMolekuel1(paar);
			// Only this molecule pairs its wobble with NullAnimator(1500) inside a
			// ParallelAnimator; molekuel02Hit has the wobble alone.
			molekuel01Hit.setAnimator(new ParallelAnimator(new Animator[] { new NullAnimator(1500), new WobbleAnimator(0.5f, 0.35f, 0.01f, false) }));

			molekuel02Hit = createH2oMolekuel2(paar);
			molekuel02Hit.setAnimator(new WobbleAnimator(0.5f, 0.33f, 0.01f, false));

			// create "down" - arrow
			BitmapAnimation down = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_arrow_down).withPosition(0.478f, 0.064f).withSize(0.02f, -1f).withGravity(BitmapAnimation.GRAVITY_CENTER).get();

			// create "right" - arrow
			BitmapAnimation right = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_arrow_right).withPosition(0.562f, 0.0845f).withSize(0.02f, -1f).withGravity(BitmapAnimation.GRAVITY_CENTER).get();

			// add hit-animations
			hit = ParallelAnimation.builder(background, struktur01Hit, struktur02Hit, molekuel01Hit, molekuel02Hit, down, right).withOnStartListener(new Animation.OnStartListener()
			{
				@Override
				public void onStart()
				{
					handler.removeCallbacks(descriptionRunnable);
					playSound(R.raw.anims_hit);
				}
			}).get();
		}

		// create "out/back" - animation
		Animation out;
		{
			// create H3O - struct
			BitmapAnimation struktur01Out = createH3oStruktur();
			// H3O moves left from 0.58 to 0.33 and OH right from 0.51 to 0.76; in2 runs these
			// exact coordinates in reverse, and hit2 places the structs back at 0.58 and 0.51.
			struktur01Out.setAnimator(new TranslateAnimator(1500, 0.58f, 0.01f, 0.33f, 0.01f));

			// create OH - struct
			BitmapAnimation struktur02Out = createOHStruktur();
			struktur02Out.setAnimator(new TranslateAnimator(1500, 0.51f, 0.01f, 0.76f, 0.01f));

			// create H3O - molecule
			BitmapAnimation molekuel01Out = createH3oMolekuel(paar);
			// The H3O molecule moves 0.56 to 0.31 and the OH molecule 0.50 to 0.75; in2 reverses
			// both to 0.56 and 0.5.
			molekuel01Out.setAnimator(new TranslateAnimator(1500, 0.56f, 0.35f, 0.31f, 0.35f));

			// create OH - molecule
			BitmapAnimation molekuel02Out = createOHMolekuel(paar);
			molekuel02Out.setAnimator(new TranslateAnimator(1500, 0.50f, 0.33f, 0.75f, 0.33f));

			// add "out/back"-animations
			out = ParallelAnimation.builder(background, struktur01Out, molekuel01Out, molekuel02Out, struktur02Out).withOnStartListener(new Animation.OnStartListener()
			{
				@Override
				public void onStart()
				{
					handler.removeCallbacks(descriptionRunnable);
					playSound(R.raw.anims_ex);
				}
			}).get();
		}

		// create in-animation
		Animation in2;
		{
			// create H3O - struct
			BitmapAnimation struktur01In = createH3oStruktur();
			struktur01In.setAnimator(new TranslateAnimator(1500, 0.33f, 0.01f, 0.58f, 0.01f));

			// create OH - struct
			BitmapAnimation struktur02In = createOHStruktur();
			struktur02In.setAnimator(new TranslateAnimator(1500, 0.76f, 0.01f, 0.51f, 0.01f));

			// create H3O - molecule
			BitmapAnimation molekuel01In = createH3oMolekuel(paar);
			molekuel01In.setAnimator(new TranslateAnimator(1500, 0.31f, 0.35f, 0.56f, 0.35f));

			// create OH - molecule
			BitmapAnimation molekuel02In = createOHMolekuel(paar);
			molekuel02In.setAnimator(new TranslateAnimator(1500, 0.75f, 0.33f, 0.5f, 0.33f));

			// add "in/back"-animations
			in2 = ParallelAnimation.builder(background, struktur01In, struktur02In, molekuel01In, molekuel02In).withOnStartListener(new Animation.OnStartListener()
			{
				@Override
				public void onStart()
				{
					playSound(R.raw.anims_in);
					
					// Removing the pending post before setting description_1_1 keeps a delayed
					// description_1_3 from replacing it later; this is the only step start that
					// sets text.
					handler.removeCallbacks(descriptionRunnable);
					setAnimationDescription(R.string.anims_autoprotolyse_description_1_1);
				}
			}).get();
		}
		
		// create hit-animation
		Animation hit2;
		{
			// create H3O - struct
			BitmapAnimation struktur01Hit = createH3oStruktur();
			// Matches the end points of in2 (0.58 and 0.51), so the collision shows no jump.
			struktur01Hit.setPosition(0.58f, 0.01f);

			// create OH - struct
			BitmapAnimation struktur02Hit = createOHStruktur();
			struktur02Hit.setPosition(0.51f, 0.01f);

			// create "left" - arrow
			BitmapAnimation left = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_arrow_left).withPosition(0.468f, 0.0925f).withSize(0.02f, -1f).withGravity(BitmapAnimation.GRAVITY_CENTER).get();

			// create "up" - arrow
			BitmapAnimation up = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_arrow_up).withPosition(0.538f, 0.076f).withSize(0.02f, -1f).withGravity(BitmapAnimation.GRAVITY_CENTER).get();

			// add hit-animations
			hit2 = ParallelAnimation.builder(background, struktur01Hit, struktur02Hit, molekuel01Hit, molekuel02Hit, left, up).withOnStartListener(new Animation.OnStartListener()
			{
				@Override
				public void onStart()
				{
					handler.removeCallbacks(descriptionRunnable);
					playSound(R.raw.anims_hit);
				}
			}).get();
		}
		
		// create out-animation
		Animation out2;
		{
			// create H2O - structs
			BitmapAnimation struktur01Out = createH2oStruktur(BitmapAnimation.GRAVITY_RIGHT);
			// Only this child appends a 2500 ms NullAnimator after its 1500 ms slide back from
			// 0.47 to 0.22; the other children have only the 1500 ms slide. The hold equals the
			// delay of descriptionRunnable posted when out2 finishes.
			struktur01Out.setPosition(0.22f, 0.025f);
			struktur01Out.setAnimator(new SerialAnimator(new Animator[] { new TranslateAnimator(1500, 0.47f, 0.025f, 0.22f, 0.025f), new NullAnimator(2500) }));

			BitmapAnimation struktur02Out = createH2oStruktur(BitmapAnimation.GRAVITY_LEFT);
			struktur02Out.setAnimator(new TranslateAnimator(1500, 0.49f, 0.025f, 0.74f, 0.025f));

			// create H2O - molecules
			BitmapAnimation molekuel01Out = createH2oMolekuel1(paar);
			molekuel01Out.setAnimator(new TranslateAnimator(1500, 0.50f, 0.35f, 0.25f, 0.35f));

			BitmapAnimation molekuel02Out = createH2oMolekuel2(paar);
			molekuel02Out.setAnimator(new TranslateAnimator(1500, 0.50f, 0.33f, 0.75f, 0.33f));

			// add "out"-animations
			out2 = ParallelAnimation.builder(background, struktur01Out, struktur02Out, molekuel01Out, molekuel02Out).withOnStartListener(new Animation.OnStartListener()
			{
				@Override
				public void onStart()
				{
					handler.removeCallbacks(descriptionRunnable);
					playSound(R.raw.anims_ex);
				}
			}).withOnFinishListener(new Animation.OnFinishListener()
			{
				// Trace after a2: out2 finishes, description_1_2 is set, description_1_3 follows
				// at 2500 ms and the replay posted by a2's finish listener at 5000 ms; the
				// replayed in step then cancels any description still pending.
				@Override
				public void onFinish()
				{
					setAnimationDescription(R.string.anims_autoprotolyse_description_1_2);
					handler.postDelayed(descriptionRunnable, 2500);
				}
			}).get();
		}
		
		// create "serial"-animation
		return SerialAnimation.create(in, hit, out, in2, hit2, out2);
	}

	/**
	 * Every call returns a new instance, so each step owns its struct and the animator or position
	 * set on it; gravity is passed through so the two structs can be aligned to opposite sides.
	 */
	private BitmapAnimation createH2oStruktur(int gravity)
	{
		return BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_h2o).withSize(0.15f, -1f).withGravity(gravity).get();
	}

	private BitmapAnimation createH3oStruktur()
	{
		return BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_h3o).withSize(0.285f, -1f).withGravity(BitmapAnimation.GRAVITY_RIGHT).get();
	}

	private BitmapAnimation createOHStruktur()
	{
		return BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_oh).withSize(0.194f, -1f).withGravity(BitmapAnimation.GRAVITY_LEFT).get();
	}

	/**
	 * paar only chooses between two bitmap resources; size and gravity stay the same in both
	 * cases.
	 */
	private BitmapAnimation createH2oMolekuel1(boolean paar)
	{
		return BitmapAnimation.builder(this).withBitmapResource(paar ? R.drawable.anims_ionenpaar_h2o : R.drawable.anims_molekuel_h2o).withSize(0.148f, -1f).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL).get();
	}

	private BitmapAnimation createH2oMolekuel2(boolean paar)
	{
		return BitmapAnimation.builder(this).withBitmapResource(paar ? R.drawable.anims_ionenpaar_h2o_2 : R.drawable.anims_molekuel_h2o_2).withSize(0.175f, -1f).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL).get();
	}

	private BitmapAnimation createH3oMolekuel(boolean paar)
	{
		return BitmapAnimation.builder(this).withBitmapResource(paar ? R.drawable.anims_ionenpaar_h3o : R.drawable.anims_molekuel_h3o).withSize(0.187f, -1f).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL).get();
	}

	private BitmapAnimation createOHMolekuel(boolean paar)
	{
		return BitmapAnimation.builder(this).withBitmapResource(paar ? R.drawable.anims_ionenpaar_oh : R.drawable.anims_molekuel_oh).withSize(0.13f, -1f).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL).get();
	}

	/**
	 * Only indices 0 and 1 set title and text; any other index leaves the current text in place
	 * after the pending posts are removed.
	 */
	@Override
	protected void onPrepareAnimation(int animationIndex)
	{
		// Cancels a pending description so it cannot replace the text set below, and a pending
		// replay, as this animation is prepared anew.
		handler.removeCallbacks(descriptionRunnable);
		handler.removeCallbacks(replayRunnable);

		// set title and description according to the animation index
		switch (animationIndex)
		{
		case 0:
			setAnimationTitle(R.string.anims_autoprotolyse_title1);
			setAnimationDescription(R.string.anims_autoprotolyse_description_1_0);
			break;

		case 1:
			setAnimationTitle(R.string.anims_autoprotolyse_title2);
			setAnimationDescription(R.string.anims_autoprotolyse_description_2_0);
			break;
		}
	}
}
