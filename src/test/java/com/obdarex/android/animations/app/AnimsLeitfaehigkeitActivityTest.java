/*
 * Robolectric test of the conductivity screen that judges the effect of each control only from
 * rendered frames. draw() renders into the shared frame bitmap and recomputes unit, left and top,
 * which map scene fractions to pixels. pixel() and ions() read that bitmap, so each reading must
 * follow a draw. Colours are matched exactly against the centre pixel of a drawable resource. One
 * test runs power off and on, particle amounts, fast and strong pictures, polarity, recreation and
 * alternating current in sequence, and each step builds on the state the last one left.
 */
package com.obdarex.android.animations.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.obdarex.android.GLOBAL;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.widget.AnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The conductivity screen: its controls steer the ions, the pointer and the pictures; rotation keeps them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class AnimsLeitfaehigkeitActivityTest {

	/**
	 * Reassigned after recreate() so that later view lookups reach the new activity.
	 */
	private AnimsLeitfaehigkeitActivity screen;
	private Bitmap frame;
	/**
	 * Set by draw(): pixels per scene unit and the pixel offset of the scene box in the view.
	 */
	private int unit, left, top;

	/**
	 * Exact matches in the frame need this pixel to be drawn unscaled and unblended.
	 */
	private static int colour(int pDrawable) {
		Bitmap vBitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), pDrawable);
		return vBitmap.getPixel(vBitmap.getWidth() / 2, vBitmap.getHeight() / 2);
	}

	private void draw(int pFrames) {
		AnimationView vView = screen.findViewById(R.id.animationView);
		// The scene is a 1.5:1 box fitted into the view. For example, a 1200x600 pixel view gives
		// unit min(1200, 900) = 900, left 150 and top 0.
		unit = Math.min(vView.getWidth(), (int) (vView.getHeight() * 1.5f));
		left = (vView.getWidth() - unit) / 2;
		top = (vView.getHeight() - (int) (unit / 1.5f)) / 2;
		// Each call starts a fresh bitmap and draws pFrames times, so frame holds only the last
		// draw. Every draw also advances the simulation.
		frame = Bitmap.createBitmap(vView.getWidth(), vView.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < pFrames; i++) {
			vView.draw(new Canvas(frame));
		}
	}

	private int pixel(float pX, float pY) {
		// Both coordinates are in units of the box width, so y 0.42 means 0.42 * unit pixels below
		// the top.
		return frame.getPixel(left + (int) (pX * unit), top + (int) (pY * unit));
	}

	/** Mean x (in units) and pixel count of the pixels that show one of the drawables' colours. */
	private float[] ions(int... pDrawables) {
		int[] vColours = new int[pDrawables.length];
		for (int i = 0; i < pDrawables.length; i++) {
			vColours[i] = colour(pDrawables[i]);
		}
		int vWidth = frame.getWidth();
		int[] vPixels = new int[vWidth * frame.getHeight()];
		frame.getPixels(vPixels, 0, vWidth, 0, 0, vWidth, frame.getHeight());
		long vSum = 0;
		int vCount = 0;
		// A pixel's x is i % width. A pixel that matches two listed colours is counted twice.
		for (int i = 0; i < vPixels.length; i++) {
			for (int vColour : vColours) {
				if (vPixels[i] == vColour) {
					vSum += i % vWidth;
					vCount++;
				}
			}
		}
		// vSum / vCount is long division, so the mean x is cut to a whole pixel before it is
		// turned into scene units. With no match, both results are 0.
		return new float[]{vCount == 0 ? 0 : (float) (vSum / vCount - left) / unit, vCount};
	}

	/**
	 * Depth-first, so the toggles come in layout order; the test uses indices 0, 1 and 2.
	 */
	private List<ToggleButton> toggles(View pView, List<ToggleButton> pFound) {
		if (pView instanceof ToggleButton) {
			pFound.add((ToggleButton) pView);
		} else if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				toggles(((ViewGroup) pView).getChildAt(i), pFound);
			}
		}
		return pFound;
	}

	@Test
	public void controlsSteerTheSimulationAndSurviveRecreation() {
		GLOBAL.SETTINGS.INIT(RuntimeEnvironment.getApplication());
		ActivityController<AnimsLeitfaehigkeitActivity> vController =
				Robolectric.buildActivity(AnimsLeitfaehigkeitActivity.class).setup();
		screen = vController.get();
		List<ToggleButton> vToggles = toggles(screen.getWindow().getDecorView(), new ArrayList<ToggleButton>());
		assertEquals(3, vToggles.size());
		int vMinus = R.drawable.anims_leitfaehigkeit_minusion, vMinusEmpty = R.drawable.anims_leitfaehigkeit_minusion_empty;
		int vMinusFast = R.drawable.anims_leitfaehigkeit_minusion_fast;
		int vPlusFast = R.drawable.anims_leitfaehigkeit_plusion_fast, vPlusEmpty = R.drawable.anims_leitfaehigkeit_plusion_empty;

		// Power off: the ions wander inside the cell, the pointer stands upright.
		draw(1);
		assertEquals(colour(R.drawable.anims_leitfaehigkeit_aus_down), pixel(0.02f, 0.02f));
		int vPointer = colour(R.drawable.anims_leitfaehigkeit_zeiger);
		assertEquals(vPointer, pixel(0.81f, 0.42f));
		// The baseline count at the default amount. Fewer particles must give under 75 % of it,
		// and more particles over 130 %.
		float vSome = ions(vMinus)[1];
		screen.findViewById(R.id.radioButton_wenigeTeilchen).performClick();
		draw(1);
		assertTrue(ions(vMinus)[1] < vSome * 0.75f);
		screen.findViewById(R.id.radioButton_vieleTeilchen).performClick();
		draw(1);
		assertTrue(ions(vMinus)[1] > vSome * 1.3f);
		screen.findViewById(R.id.radioButton_einigeTeilchen).performClick();

		// Fast ions show as such. Power on, plus to minus: anions drift right, cations left,
		// discharges turn the pointer.
		vToggles.get(1).performClick();
		draw(1);
		assertEquals(0f, ions(vMinus)[1], 0f);
		assertNotEquals(0f, ions(vMinusFast)[1], 0f);
		// Toggle 0 switches the power on. Any of 100 frames whose pointer pixel differs counts as
		// a turn.
		vToggles.get(0).performClick();
		boolean vTurned = false;
		for (int i = 0; i < 100; i++) {
			draw(1);
			vTurned |= pixel(0.81f, 0.42f) != vPointer;
		}
		assertEquals(colour(R.drawable.anims_leitfaehigkeit_ein_down), pixel(0.02f, 0.02f));
		assertTrue(vTurned);
		// Anions, whether fast or shown with the empty picture, average right of 0.55, and cations
		// left of 0.37.
		assertTrue(ions(vMinusFast, vMinusEmpty)[0] > 0.55f);
		assertTrue(ions(vPlusFast, vPlusEmpty)[0] < 0.37f);
		// Docked ions discharge and dock again, so the pointer keeps turning.
		draw(150);
		vTurned = false;
		for (int i = 0; i < 20; i++) {
			draw(1);
			vTurned |= pixel(0.81f, 0.42f) != vPointer;
		}
		assertTrue(vTurned);

		// Minus to plus reverses the drift.
		screen.findViewById(R.id.radioButton_minusPlus).performClick();
		draw(100);
		assertEquals(colour(R.drawable.anims_leitfaehigkeit_ein_up), pixel(0.02f, 0.02f));
		assertTrue(ions(vMinusFast, vMinusEmpty)[0] < 0.37f);
		assertTrue(ions(vPlusFast, vPlusEmpty)[0] > 0.55f);

		// Stronger fast ions show as such; all of it survives recreation.
		vToggles.get(2).performClick();
		screen = vController.recreate().get();
		draw(1);
		assertEquals(colour(R.drawable.anims_leitfaehigkeit_ein_up), pixel(0.02f, 0.02f));
		assertEquals(0f, ions(vMinusFast)[1], 0f);
		assertNotEquals(0f, ions(R.drawable.anims_leitfaehigkeit_minusion_fast_strong)[1], 0f);
		screen.findViewById(R.id.radioButton_wechselSpannung).performClick();
		draw(1);
		// Under alternating current the background shows one of two pictures depending on the
		// frame, so either is accepted.
		int vBackground = pixel(0.02f, 0.02f);
		assertTrue(vBackground == colour(R.drawable.anims_leitfaehigkeit_ein_ws_1)
				|| vBackground == colour(R.drawable.anims_leitfaehigkeit_ein_ws_2));
		vController.pause().stop().destroy();
	}
}
