/*
 * Unit tests of the animation classes: serial and parallel composition of Animations with their
 * start and finish listeners, AnimationContext's conversions between fractions and pixels, and the
 * Animators' transforms of a BitmapAnimation.State. The listeners append the animation's name and
 * then '>' on start or '|' on finish to one shared log, so a single string records the order in
 * which they fired. Each expected transform value is worked out from the constructor arguments and
 * the elapsed milliseconds given to the at helper.
 */
package com.obdarex.android.animations.anim;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.ParallelAnimator;
import com.obdarex.android.animations.anim.animators.PositionAnimator;
import com.obdarex.android.animations.anim.animators.ScaleAnimator;
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.TurnAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Timing, listeners and transforms of the animations the screens are built from. */
@RunWith(RobolectricTestRunner.class)
public class AnimationFrameworkTest {
	/**
	 * JUnit creates a new test object for each method, so every test starts with an empty log.
	 */
	private final StringBuilder events = new StringBuilder();

	/**
	 * Attaches both logging listeners and returns the same animation, so the call can be nested
	 * inside create(...).
	 */
	private Animation page(String pName, Animation pAnimation) {
		final String vName = pName;
		pAnimation.setOnStartListener(new Animation.OnStartListener() {
			@Override public void onStart() { events.append(vName).append('>'); }
		});
		pAnimation.setOnFinishListener(new Animation.OnFinishListener() {
			@Override public void onFinish() { events.append(vName).append('|'); }
		});
		return pAnimation;
	}

	/**
	 * A 4x4 bitmap with fixed position and size; as the durations asserted below show, its timing
	 * comes from pAnimator.
	 */
	private Animation bitmap(String pName, Animator pAnimator) {
		return page(pName, BitmapAnimation.builder(RuntimeEnvironment.getApplication())
				.withBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
				.withPosition(0.1f, 0.1f).withSize(0.1f, -1).withAnimator(pAnimator).get());
	}

	/**
	 * A fresh state at (pX, pY) with size 0.1 by 0.2, transformed once for pElapsed ms and then
	 * returned.
	 */
	private static BitmapAnimation.State at(Animator pAnimator, long pElapsed, float pX, float pY) {
		BitmapAnimation.State vState = new BitmapAnimation.State();
		vState.position.set(pX, pY);
		vState.size.set(0.1f, 0.2f);
		pAnimator.transform(vState, pElapsed);
		return vState;
	}

	@Test
	public void serialAndParallelTimingAndListeners() {
		Animation vA = bitmap("a", new NullAnimator(100));
		Animation vB = bitmap("b", new NullAnimator(200));
		Animation vC = bitmap("c", new NullAnimator(50));
		Animation vPar = page("p", ParallelAnimation.create(vA, vB));
		Animation vSer = page("s", SerialAnimation.create(vPar, vC));
		// A parallel animation lasts as long as its longest part, max(100, 200) = 200. A serial
		// one adds its parts, 200 + 50 = 250. With a Long.MAX_VALUE part the total stays at
		// Long.MAX_VALUE instead of overflowing to a negative number.
		assertEquals(200, vPar.getDuration());
		assertEquals(250, vSer.getDuration());
		assertEquals(Long.MAX_VALUE, SerialAnimation.create(vSer, bitmap("e", new NullAnimator(Long.MAX_VALUE))).getDuration());

		AnimationContext vContext = new AnimationContext();
		vContext.setCanvas(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		vContext.setWidth(200);
		vContext.setHeight(100);
		// Both axes are scaled by the width: 0.5 * 200 = 100 for x, 0.25 * 200 = 50 for y, and
		// back again 100 / 200 = 0.5.
		assertEquals(100, vContext.translateX(0.5f));
		assertEquals(50, vContext.translateY(0.25f));
		assertEquals(0.5f, vContext.untranslateY(100), 1e-6);

		// nothing fires before the animation plays
		vSer.draw(vContext, 0);
		assertEquals("", events.toString());
		vContext.setState(AnimationState.PLAYING);
		// At 0 ms the starts fire from the outside in: s, then p, then both parallel parts.
		vSer.draw(vContext, 0);
		assertEquals("s>p>a>b>", events.toString());
		// At 150 ms only a (100 ms) is past its end; b runs until 200.
		vSer.draw(vContext, 150);
		assertEquals("s>p>a>b>a|", events.toString());
		// a frame beyond the parallel part finishes it, though it is not drawn any more
		vSer.draw(vContext, 260);
		vSer.draw(vContext, 300);
		// At these times b and p (ending at 200), c (200 to 250) and s (ending at 250) are all
		// over. Each finish appears once, with c's start before its finish.
		assertEquals("s>p>a>b>a|b|p|c>c|s|", events.toString());
		// a new run fires them again
		vContext.reset();
		events.setLength(0);
		vSer.draw(vContext, 120);
		assertEquals("s>p>a>a|b>", events.toString());
	}

	@Test
	public void animatorsMoveTurnScaleAndRepeat() {
		Animator vTranslate = new TranslateAnimator(1000, 0.2f, 0.3f, 0.4f, 0.1f);
		// Halfway through 1000 ms: x goes 0.2 to 0.4, giving 0.3; y goes 0.3 to 0.1, giving 0.2.
		// At 5000 ms the end value 0.4 holds.
		assertEquals(0.3f, at(vTranslate, 500, 0, 0).position.x, 1e-6);
		assertEquals(0.2f, at(vTranslate, 500, 0, 0).position.y, 1e-6);
		assertEquals(0.4f, at(vTranslate, 5000, 0, 0).position.x, 1e-6);

		// 10 to 1 in 2 s: half way 5.5 times the size
		assertEquals(0.55f, at(new ScaleAnimator(2000, 10, 1), 1000, 0, 0).size.x, 1e-6);
		// Past its 1500 ms the scale holds its end factor 0, so size y is 0.2 * 0 = 0.
		assertEquals(0f, at(new ScaleAnimator(1500, 1, 0), 1600, 0, 0).size.y, 1e-6);

		// a turn circles the position once per duration, forever; phase 0.5 is to the right
		Animator vTurn = new TurnAnimator(100, 0.0814f, 0.5f);
		// Radius 0.0814 at phase 0.5 puts x at 0.4 + 0.0814 = 0.4814 with y unchanged. At 250 ms,
		// 2.5 turns, x is 0.4 - 0.0814 = 0.3186. At 325 ms, 3.25 turns, x is back at the centre,
		// 0.4.
		assertEquals(0.4814f, at(vTurn, 0, 0.4f, 0.35f).position.x, 1e-5);
		assertEquals(0.35f, at(vTurn, 0, 0.4f, 0.35f).position.y, 1e-5);
		assertEquals(0.3186f, at(vTurn, 250, 0.4f, 0.35f).position.x, 1e-5);
		assertEquals(0.4f, at(vTurn, 325, 0.4f, 0.35f).position.x, 1e-5);
		assertEquals(100, vTurn.getDuration());

		// serial: the part whose time it is, the last one holds; endless with -1
		Animator vSerial = new SerialAnimator(new NullAnimator(0), new PositionAnimator(250, 0.5f, 0.25f));
		// The first part takes 0 ms, so at 0 ms the position part already sets x to 0.5. At 9000
		// ms the last part holds y at 0.25.
		assertEquals(0.5f, at(vSerial, 0, -1, -1).position.x, 1e-6);
		assertEquals(0.25f, at(vSerial, 9000, -1, -1).position.y, 1e-6);
		// One cycle is 100 + 100 = 200 ms. 420 mod 200 = 20 falls in the position part, giving
		// 0.5. 350 mod 200 = 150 falls in the NullAnimator part, which leaves the starting -1.
		Animator vBlink = new SerialAnimator(-1, new PositionAnimator(100, 0.5f, 0.25f), new NullAnimator(100));
		assertEquals(200, vBlink.getDuration());
		assertEquals(0.5f, at(vBlink, 420, -1, -1).position.x, 1e-6);
		assertEquals(-1f, at(vBlink, 350, -1, -1).position.x, 1e-6);
		// A repeat count of 1 gives two runs of 100 ms. 150 ms is halfway through the second run,
		// giving 0.5, and past 200 ms the end 1 holds.
		Animator vTwice = new SerialAnimator(1, new TranslateAnimator(100, 0, 0, 1, 0));
		assertEquals(200, vTwice.getDuration());
		assertEquals(0.5f, at(vTwice, 150, 0, 0).position.x, 1e-6);
		assertEquals(1f, at(vTwice, 500, 0, 0).position.x, 1e-6);

		// parallel: all in order, as long as the longest; a translate carries a turn along
		Animator vCarried = new ParallelAnimator(new TranslateAnimator(1500, 0.2f, 0.35f, 0.4f, 0.35f),
				new TurnAnimator(600, 0.1f, 0.5f));
		// At 1800 ms the translate holds x at 0.4. The turn has made exactly 3 turns of 600 ms, so
		// phase 0.5 adds 0.1, giving 0.5.
		assertEquals(1500, vCarried.getDuration());
		assertEquals(0.5f, at(vCarried, 1800, 0, 0).position.x, 1e-5);
		// a wobble stays within its delta around its point, forever
		BitmapAnimation.State vWobbled = at(new ParallelAnimator(new WobbleAnimator(0.5f, 0.35f, 0.01f)), 123456, 0, 0);
		// The tolerance is the 0.01 delta plus a little room for float rounding.
		assertEquals(0.5f, vWobbled.position.x, 0.0100001);
		assertEquals(0.35f, vWobbled.position.y, 0.0100001);
	}
}
