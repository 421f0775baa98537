/*
 * Robolectric tests of the animation framework's timing and scaling rules. AnimationContext
 * converts unit coordinates to pixels with the longer side as one unit, and each animator writes
 * its effect for a given time into an AnimatableState. Animators.play and before compose animators
 * whose durations add up, or become Long.MAX_VALUE when a child repeats forever. Bitmap frames can
 * be drawn before their start, and a SerialAnimatable takes an endless child's duration.
 */
package de.welrevio.android.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import de.welrevio.android.animation.animatable.AnimatableState;
import de.welrevio.android.animation.animatable.BitmapAnimatable;
import de.welrevio.android.animation.animatable.NullAnimatable;
import de.welrevio.android.animation.animatable.SerialAnimatable;
import de.welrevio.android.animation.animator.Animator;
import de.welrevio.android.animation.animator.Animators;
import de.welrevio.android.animation.animator.DelayAnimator;
import de.welrevio.android.animation.animator.TranslateAnimator;
import de.welrevio.android.animation.animator.VisibilityAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the magnifier/conductivity framework: units, translate/delay/visibility timing, repetition, frames, sequences. */
@RunWith(RobolectricTestRunner.class)
public class WelrevioAnimatorRulesTest {

	private static AnimatableState at(Animator pAnimator, long pTime) {
		// The state starts visible so that a VisibilityAnimator hiding it shows up as false.
		AnimatableState vState = new AnimatableState();
		vState.visible = true;
		pAnimator.transform(vState, pTime);
		return vState;
	}

	@Test
	public void longerSideIsOneUnitOnBothAxes() {
		AnimationContext vContext = new AnimationContext();
		// 800x400: the longer side is 800, so x 0.5 gives 400 and y 0.125 gives 100 on the same
		// scale; for 300x600 the unit is 600, so 0.25 gives 150 and 1 gives 600.
		vContext.set(800, 400, 2f);
		assertEquals(400, vContext.translateX(0.5f));
		assertEquals(100, vContext.translateY(0.125f));
		vContext.set(300, 600, 0.5f);
		assertEquals(150, vContext.translateX(0.25f));
		assertEquals(600, vContext.translateY(1f));
	}

	@Test
	public void translateDelayAndVisibilityTiming() {
		Animator vMove = TranslateAnimator.create(1000, 0.2f, -0.4f);
		assertEquals(1000, vMove.getDuration());
		// Before its start the move holds at 0; at 500 ms it is halfway (0.1, -0.2); at 9000 ms it
		// holds the end, -0.4.
		assertEquals(0f, at(vMove, -50).position.x, 1e-6f);
		assertEquals(0.1f, at(vMove, 500).position.x, 1e-6f);
		assertEquals(-0.2f, at(vMove, 500).position.y, 1e-6f);
		assertEquals(0.2f, at(vMove, 1000).position.x, 1e-6f);
		assertEquals(-0.4f, at(vMove, 9000).position.y, 1e-6f);

		assertEquals(700, DelayAnimator.create(700).getDuration());
		assertEquals(0f, at(DelayAnimator.create(700), 300).position.x, 0f);

		Animator vHide = VisibilityAnimator.create(false);
		assertEquals(0, vHide.getDuration());
		assertTrue(at(vHide, -1).visible);
		// A zero-duration visibility change applies from time 0 on and not before.
		assertFalse(at(vHide, 0).visible);

		// As the precipitation magnifier chains them: move 1000, wait 500, then hide.
		Animator vChain = Animators.play(TranslateAnimator.create(1000, 0.1f, 0f))
				.before(DelayAnimator.create(500)).before(VisibilityAnimator.create(false));
		// 1000 + 500 + 0 = 1500; at 1499 ms the move is done (x 0.1) and the hide has not yet
		// fired.
		assertEquals(1500, vChain.getDuration());
		assertTrue(at(vChain, 1499).visible);
		assertEquals(0.1f, at(vChain, 1499).position.x, 1e-6f);
		assertFalse(at(vChain, 1500).visible);
	}

	@Test
	public void repetitionRestartsEachRunAndHoldsTheEnd() {
		Animator vTwice = Animators.play(2, TranslateAnimator.create(100, 1f, 0f));
		// A count of 2 gives 300 ms, three runs of 100; 50 and 250 ms are both halfway through a
		// run, and from 300 ms on x holds at 1.
		assertEquals(300, vTwice.getDuration());
		assertEquals(0.5f, at(vTwice, 50).position.x, 1e-6f);
		assertEquals(0.5f, at(vTwice, 250).position.x, 1e-6f);
		assertEquals(1f, at(vTwice, 300).position.x, 1e-6f);
		assertEquals(1f, at(vTwice, 5000).position.x, 1e-6f);

		Animator vEndless = Animators.play(-1, TranslateAnimator.create(100, 1f, 0f));
		assertEquals(Long.MAX_VALUE, vEndless.getDuration());
		// A count of -1 repeats forever: 100025 ms is 25 ms into a run, so x is 25/100 = 0.25.
		assertEquals(0.25f, at(vEndless, 100025).position.x, 1e-6f);
	}

	@Test
	public void framesBeforeTheStartAndAnEndlessChildInASequence() {
		Bitmap vFrame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Three frames of 100 ms each, starting 1000 ms in; withDrawBefore(true) lets them be
		// drawn before the start.
		BitmapAnimatable vBlink = BitmapAnimatable.builder(100, vFrame, vFrame, vFrame)
				.withStartDelay(1000).withDrawBefore(true).get();
		AnimationContext vContext = new AnimationContext();
		vContext.set(800, 400, 2f);
		// Drawn 150 ms before its start, it shows a frame.
		vBlink.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)), vContext, 850, 800, true);

		// A NullAnimatable after it makes the sequence endless.
		assertEquals(Long.MAX_VALUE, SerialAnimatable.create(vBlink, NullAnimatable.create()).getDuration());
	}
}
