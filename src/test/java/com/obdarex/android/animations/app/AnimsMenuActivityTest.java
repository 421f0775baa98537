/*
 * Robolectric tests that run the animations menu and three animation screens in an 800x480 dp
 * landscape configuration with native graphics. Each test builds activities with
 * ActivityController, clicks views, reads the started Intent back from the shadow activity and
 * compares shown text with string resources. Timed pages are advanced by frameAt, which draws the
 * AnimationView around a reflective rewind of its coordinator's start time, so no test waits on
 * the real clock. The info button test reads the help topic back from the settings that init loads
 * before each test.
 */
package com.obdarex.android.animations.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.android.GLOBAL;
import com.obdarex.android.aToolHelp;
import com.obdarex.android.animations.anim.AnimationCoordinator;
import com.obdarex.android.animations.anim.AnimationState;
import com.obdarex.android.animations.widget.AnimationView;
import com.obdarex.android.chemiebaukasten.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

/** The animations menu, reached from the charges menu, an acid/base screen and the log10 steps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class AnimsMenuActivityTest {

	@Before
	public void init() {
		// Loads the settings against the Robolectric application before each test, so the help
		// topic written by the menu's info button can be read back from the same store.
		GLOBAL.SETTINGS.INIT(RuntimeEnvironment.getApplication());
	}

	/**
	 * Throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	private static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	/**
	 * Formats the resource with pArgs and strips its HTML markup, giving the plain text a TextView
	 * shows once the same string is rendered.
	 */
	private static String html(Activity pActivity, int pId, Object... pArgs) {
		return Html.fromHtml(pActivity.getString(pId, pArgs)).toString();
	}

	/** Draws a frame at the given time of the page: the real clock cannot be advanced, so the
	 * page's start time is moved back instead of waiting. */
	private static void frameAt(Activity pActivity, long pElapsed) throws Exception {
		// The bitmaps take the view's laid-out size, so the activity must already be set up; a
		// width or height of zero makes createBitmap throw.
		AnimationView vView = pActivity.findViewById(R.id.animationView);
		vView.draw(new Canvas(Bitmap.createBitmap(vView.getWidth(), vView.getHeight(), Bitmap.Config.ARGB_8888)));
		Field vField = AnimationView.class.getDeclaredField("coordinator");
		vField.setAccessible(true);
		Field vStart = AnimationCoordinator.class.getDeclaredField("startTime");
		vStart.setAccessible(true);
		// The start becomes now minus pElapsed, so the second draw sees pElapsed ms gone plus the
		// few ms the test itself takes.
		vStart.setLong(vField.get(vView), System.currentTimeMillis() - pElapsed);
		vView.draw(new Canvas(Bitmap.createBitmap(vView.getWidth(), vView.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void chargesMenuButtonOpensMenuAndEveryItemItsScreen() {
		AnimsChargesMenuActivity vCharges = Robolectric.buildActivity(AnimsChargesMenuActivity.class).setup().get();
		// The button to the full menu is found by its tag, which is the menu activity's class
		// name.
		View vAll = vCharges.getWindow().getDecorView().findViewWithTag(AnimsMenuActivity.class.getName());
		assertEquals(vCharges.getString(R.string.anims_allAnimations), ((TextView) vAll).getText().toString());
		vAll.performClick();
		// getNextStartedActivity hands out the recorded intent and removes it, so each later call
		// sees only newer starts.
		Intent vIntent = shadowOf(vCharges).getNextStartedActivity();
		assertEquals(AnimsMenuActivity.class.getName(), vIntent.getComponent().getClassName());

		AnimsMenuActivity vMenu = Robolectric.buildActivity(AnimsMenuActivity.class, vIntent).setup().get();
		GridView vGrid = vMenu.findViewById(R.id.gridView_menuItems);
		// Expected targets in grid order: entry i must open vScreens[i].
		Class<?>[] vScreens = {AnimsChargesMenuActivity.class, AnimsHclH2oAnimationActivity.class,
				AnimsHacH2oAnimationActivity.class, AnimsAutoprotolyseAnimationActivity.class,
				AnimsNeutralisationActivity.class, AnimsFaellungActivity.class, AnimsLog10Activity.class,
				AnimsLeitfaehigkeitActivity.class};
		// GridView holds children only for shown cells, so all eight entries must fit on screen in
		// this configuration.
		assertEquals(vScreens.length, vGrid.getChildCount());
		for (int i = 0; i < vScreens.length; i++) {
			View vItem = vGrid.getChildAt(i);
			assertTrue(((ImageView) vItem.findViewById(R.id.imageView_icon)).getDrawable() != null);
			vGrid.performItemClick(vItem, i, vGrid.getItemIdAtPosition(i));
			Intent vScreen = shadowOf(vMenu).getNextStartedActivity();
			assertEquals(vScreens[i].getName(), vScreen.getComponent().getClassName());
			// the screen opens and draws
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> vController =
					Robolectric.buildActivity((Class<? extends Activity>) vScreens[i], vScreen).setup();
			View vView = vController.get().findViewById(R.id.animationView);
			// Screens without an animationView are only set up, not drawn.
			if (vView != null) {
				vView.draw(new Canvas(Bitmap.createBitmap(vView.getWidth(), vView.getHeight(), Bitmap.Config.ARGB_8888)));
			}
			// Each screen is torn down before the next one is built.
			vController.pause().stop().destroy();
		}
		// The second entry's label is the HCL string with its HTML markup removed.
		assertEquals(html(vMenu, R.string.anims_hcl), ((TextView) vGrid.getChildAt(1).findViewById(R.id.textView_label)).getText().toString());

		// the info button below the grid
		((ViewGroup) vGrid.getParent()).getChildAt(1).performClick();
		// The info button is the second child of the grid's parent; it starts the help screen.
		assertEquals(aToolHelp.class.getName(), shadowOf(vMenu).getNextStartedActivity().getComponent().getClassName());
		// The empty default makes the check fail when no topic was written.
		assertEquals("animationen", GLOBAL.SETTINGS.GET("help_topic", ""));
	}

	@Test
	public void acidScreenPlaysItsPagesAndOpensItsMagnifier() throws Exception {
		ActivityController<AnimsHacH2oAnimationActivity> vController =
				Robolectric.buildActivity(AnimsHacH2oAnimationActivity.class).setup();
		AnimsHacH2oAnimationActivity vHac = vController.get();
		AnimationView vView = vHac.findViewById(R.id.animationView);
		ImageButton vPlay = vHac.findViewById(R.id.imageButton_playPause);
		assertEquals(vHac.getString(R.string.anims_hac_h2o_title1), text(vHac, R.id.textView_title));
		// Nothing plays until the play button is pressed.
		assertEquals(AnimationState.INITIAL, vView.getState());

		// The six pages wait for the play button, then run 1.5, 1.5, 3, 1.5, 1.5 and 4 s.
		vPlay.performClick();
		// Page ends fall at 1.5, 3, 6, 7.5, 9 and 13 s, so 1600 ms lands in page 2 (1.5 to 3 s).
		frameAt(vHac, 1600);
		assertEquals(vHac.getString(R.string.anims_hac_h2o_title2), text(vHac, R.id.textView_title));
		// 6100 ms lands in page 4, which runs from 6 to 7.5 s.
		frameAt(vHac, 6100);
		assertEquals(vHac.getString(R.string.anims_hac_h2o_title4), text(vHac, R.id.textView_title));
		assertEquals(vHac.getString(R.string.anims_hac_h2o_description4), text(vHac, R.id.textView_description));
		// 9100 ms lands in page 6, which runs from 9 to 13 s.
		frameAt(vHac, 9100);
		assertEquals(vHac.getString(R.string.anims_hac_h2o_description6), text(vHac, R.id.textView_description));
		// 13100 ms is past the 13 s end, so the closing description shows and the state is
		// FINISHED.
		frameAt(vHac, 13100);
		assertEquals(vHac.getString(R.string.anims_hac_h2o_description7), text(vHac, R.id.textView_description));
		assertEquals(AnimationState.FINISHED, vView.getState());
		// After the last page the play button stays disabled.
		assertFalse(vPlay.isEnabled());

		assertEquals(View.VISIBLE, vHac.findViewById(R.id.imageButton_magnify).getVisibility());
		vHac.findViewById(R.id.imageButton_magnify).performClick();
		assertEquals(AnimsHacH2oLupeActivity.class.getName(),
				shadowOf(vHac).getNextStartedActivity().getComponent().getClassName());
		vController.pause().stop().destroy();
	}

	@Test
	public void log10StepsShowFractionAndExponent() throws Exception {
		ActivityController<AnimsLog10Activity> vController = Robolectric.buildActivity(AnimsLog10Activity.class).setup();
		AnimsLog10Activity vLog = vController.get();
		View vPlay = vLog.findViewById(R.id.imageButton_playPause);
		// Fractions use dots as thousands separators; the seventh entry checks the return from
		// 10^6 to 10.
		String[] vFractions = {"10", "100", "1.000", "10.000", "100.000", "1.000.000", "10"};
		int[] vExponents = {1, 2, 3, 4, 5, 6, 1};
		for (int i = 0; i < vFractions.length; i++) {
			assertEquals(vFractions[i], text(vLog, R.id.textView_fractionBottom));
			assertEquals(html(vLog, R.string.anims_log10_result, vExponents[i]), text(vLog, R.id.textView_result));
			// No click follows the final check.
			if (i < vFractions.length - 1) {
				// each step zooms 2 s; the way back from 6 to 1 takes five of them
				vPlay.performClick();
				// Step i == 5 goes back from exponent 6 to 1, which is five 2 s zooms, so 10100
				// ms; every other step uses 2100 ms, 100 ms past its end.
				frameAt(vLog, i == 5 ? 10100 : 2100);
			}
		}
		// After the return to 10, the pink text shows its first string.
		assertEquals(vLog.getString(R.string.anims_log10_pink1), text(vLog, R.id.textView_pink));
		vController.pause().stop().destroy();
	}

	@Test
	public void precipitationReplayButtonStopsTheLastPagesLoop() throws Exception {
		Bundle vState = new Bundle();
		// Passed as saved state through setup(Bundle), so the screen opens on animation index 2
		// and not on the first page.
		vState.putInt("currentAnimation", 2);
		ActivityController<AnimsFaellungActivity> vController =
				Robolectric.buildActivity(AnimsFaellungActivity.class).setup(vState);
		AnimsFaellungActivity vF = vController.get();
		// the last page plays to its end and would play again after 5 s
		frameAt(vF, 60000);
		assertEquals(vF.getString(R.string.anims_faellung_description_4_1), text(vF, R.id.textView_description));
		vF.findViewById(R.id.imageButton_replay).performClick();
		// Runs the main-looper tasks due within 6 s, past the 5 s restart; the first page's
		// description then shows, so the replay did not end in the last page's loop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(vF.getString(R.string.anims_faellung_description_1_0), text(vF, R.id.textView_description));
		vController.pause().stop().destroy();
	}
}
