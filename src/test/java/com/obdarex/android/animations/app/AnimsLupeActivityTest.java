/*
 * Robolectric test of the magnifier screens that checks each comment text and compares sampled
 * frame pixels with the centre colours of drawable resources. For AnimsHacH2oLupeActivity it uses
 * reflection to reach the AnimationChoreographer inside the AnimationView and move its start time
 * into the past, so one draw reaches the finished state without waiting; it then restarts the view
 * and checks that it plays from the beginning. The other two magnifier classes come from a table
 * of class, comment string and picture, and are checked at a fixed box point.
 */
package com.obdarex.android.animations.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import com.obdarex.android.GLOBAL;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.animation.AnimationChoreographer;
import de.welrevio.android.widget.AnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** A magnifier draws its close-up and starts over once it has finished. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class AnimsLupeActivityTest {

	/**
	 * The bitmap takes the view's laid-out size. Each call draws once, which also moves the
	 * animation on.
	 */
	private static Bitmap draw(AnimationView pView) {
		Bitmap vBitmap = Bitmap.createBitmap(pView.getWidth(), pView.getHeight(), Bitmap.Config.ARGB_8888);
		pView.draw(new Canvas(vBitmap));
		return vBitmap;
	}

	/**
	 * Exact comparisons below need this pixel to be drawn unscaled in the frame.
	 */
	private static int colour(int pDrawable) {
		Bitmap vBitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), pDrawable);
		return vBitmap.getPixel(vBitmap.getWidth() / 2, vBitmap.getHeight() / 2);
	}

	@Test
	public void magnifierDrawsFramesAndRestartsAfterItFinishes() throws Exception {
		GLOBAL.SETTINGS.INIT(RuntimeEnvironment.getApplication());
		ActivityController<AnimsHacH2oLupeActivity> vController =
				Robolectric.buildActivity(AnimsHacH2oLupeActivity.class).setup();
		AnimsHacH2oLupeActivity vLupe = vController.get();
		assertEquals(vLupe.getString(R.string.anims_hac_h2o_lupe_comment),
				((TextView) vLupe.findViewById(R.id.textView_comment)).getText().toString());
		AnimationView vView = vLupe.findViewById(R.id.animationView);
		assertTrue(vView.isPlaying());

		// The 2:1 box fills the view's width; one unit is its width.
		Bitmap vFrame = draw(vView);
		// For example, an 800x480 pixel view gives unit min(800, 960) = 800, top (480 - 400) / 2 =
		// 40 and left 0.
		int vUnit = Math.min(vView.getWidth(), vView.getHeight() * 2);
		int vTop = (vView.getHeight() - vUnit / 2) / 2;
		int vLeft = (vView.getWidth() - vUnit) / 2;
		// The box point (0.5, 0.25) is its centre.
		assertEquals(colour(R.drawable.anims_lupe), vFrame.getPixel(vLeft + vUnit / 2, vTop + vUnit / 4));
		// The first cell's water molecule left of x 0.205 at height 0.08, its acid right of x 0.215.
		assertEquals(colour(R.drawable.anims_molekuel_h2o),
				vFrame.getPixel(vLeft + (int) (0.19f * vUnit), vTop + (int) (0.08f * vUnit)));
		assertEquals(colour(R.drawable.anims_molekuel_ha),
				vFrame.getPixel(vLeft + (int) (0.235f * vUnit), vTop + (int) (0.08f * vUnit)));

		// The real clock cannot be advanced: moving the start 200 s back stands in for waiting
		// until all 25 cells (the last starts after 144 s) have played.
		Field vField = AnimationView.class.getDeclaredField("coreographer");
		vField.setAccessible(true);
		AnimationChoreographer vChoreographer = (AnimationChoreographer) vField.get(vView);
		Field vStart = AnimationChoreographer.class.getDeclaredField("absoluteStartTime");
		vStart.setAccessible(true);
		// The value is relative to System.currentTimeMillis, so the next draw sees about 200 s
		// elapsed.
		vStart.setLong(vChoreographer, System.currentTimeMillis() - 200000);
		draw(vView);
		assertTrue(vView.isFinished());
		// Started again once finished, it plays from its beginning.
		vView.start();
		draw(vView);
		assertTrue(vView.isPlaying());

		// Running the main looper's pending tasks must neither stop the view nor mark it finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(vView.isPlaying());
		assertFalse(vView.isFinished());
		// The first cell's water molecule is back at (0.19, 0.08), as in the first frame.
		assertEquals(colour(R.drawable.anims_molekuel_h2o),
				draw(vView).getPixel(vLeft + (int) (0.19f * vUnit), vTop + (int) (0.08f * vUnit)));
		// Destroyed before the other magnifiers are built, so only one runs at a time.
		vController.pause().stop().destroy();

		// The other two magnifiers draw their close-ups with their comments too.
		Object[][] vOthers = {
				{AnimsAutoprotolyseLupeActivity.class, R.string.anims_autoprotolyse_lupe_comment, R.drawable.anims_lupe},
				{AnimsFaellungLupeActivity.class, R.string.anims_faellung_lupe_comment, R.drawable.anims_faellung_lupe}};
		for (Object[] vOther : vOthers) {
			@SuppressWarnings("unchecked")
			ActivityController<? extends AnimsLupeActivity> vOtherController =
					Robolectric.buildActivity((Class<? extends AnimsLupeActivity>) vOther[0]).setup();
			AnimsLupeActivity vOtherLupe = vOtherController.get();
			assertEquals(vOtherLupe.getString((Integer) vOther[1]),
					((TextView) vOtherLupe.findViewById(R.id.textView_comment)).getText().toString());
			// vLeft and vUnit come from the first view. This relies on every magnifier laying out
			// its view at the same size under the same qualifiers.
			assertEquals(colour((Integer) vOther[2]), draw((AnimationView) vOtherLupe.findViewById(R.id.animationView))
					.getPixel(vLeft + vUnit / 2, vTop + vUnit / 20));
			vOtherController.pause().stop().destroy();
		}
	}
}
