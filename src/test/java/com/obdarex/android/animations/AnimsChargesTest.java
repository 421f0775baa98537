/*
 * Robolectric tests that drive the charges and bonds menu and its animation screens on an emulated
 * 800x480 dp landscape screen with native graphics. Each test builds an activity through an
 * ActivityController, clicks its views, and reads the outcome from started intents, TextView text,
 * the drawable resource ids of image buttons, and frames made by drawing the AnimationView into a
 * bitmap. The buttons helper gathers the menu's buttons from the view tree. Each button's tag
 * holds the class name of the activity it starts, which the tests compare with intents and load by
 * reflection.
 */
package com.obdarex.android.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdarex.android.ChemieBaukastenActivity;
import com.obdarex.android.GLOBAL;
import com.obdarex.android.animations.anim.AnimationState;
import com.obdarex.android.animations.app.AnimsAnimationActivity;
import com.obdarex.android.animations.app.AnimsChargesMenuActivity;
import com.obdarex.android.animations.app.AnimsEigenschaftenEPBIonenActivity;
import com.obdarex.android.animations.app.AnimsEntstehungElektronenpaarbindungActivity;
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

import java.util.ArrayList;
import java.util.List;

/** The charges and bonds menu, its ten animation screens, and one screen played by its buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimsChargesTest {

	/**
	 * JUnit runs this before each test method, so every test begins after GLOBAL.SETTINGS.INIT has
	 * been called with the Robolectric application.
	 */
	@Before
	public void init() {
		GLOBAL.SETTINGS.INIT(RuntimeEnvironment.getApplication());
	}

	/**
	 * Walks the view tree depth first and appends matches in child order, so the list follows
	 * layout order. CheckBox is excluded because it is a Button subclass, and so is the button
	 * whose tag names the all-animations menu. The list passed in is filled and returned.
	 */
	private static List<Button> buttons(View pView, List<Button> pFound) {
		// The button that opens all animations (AnimsMenuActivity) is tested with that menu.
		if (pView instanceof Button && !(pView instanceof CheckBox)
				&& !"com.obdarex.android.animations.app.AnimsMenuActivity".equals(pView.getTag())) {
			pFound.add((Button) pView);
		} else if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				buttons(((ViewGroup) pView).getChildAt(i), pFound);
			}
		}
		return pFound;
	}

	/** Draws the animation view once; returns the frame. */
	private static Bitmap frame(Activity pActivity) {
		AnimationView vView = pActivity.findViewById(R.id.animationView);
		// The bitmap takes the view's laid-out size, so this needs an activity that setup() has
		// laid out; a zero width or height makes createBitmap throw.
		Bitmap vBitmap = Bitmap.createBitmap(vView.getWidth(), vView.getHeight(), Bitmap.Config.ARGB_8888);
		// The tests also call this only to move the animation on: after a draw, the view state and
		// description texts asserted below have changed.
		vView.draw(new Canvas(vBitmap));
		return vBitmap;
	}

	private static String text(Activity pActivity, int pId) {
		// A missing id gives a null view, and the test then fails with a NullPointerException.
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	@Test
	public void menuFromMainMenuOpensEveryScreenWithAndWithoutComments() {
		ChemieBaukastenActivity vMain = Robolectric.buildActivity(ChemieBaukastenActivity.class).setup().get();
		vMain.findViewById(R.id.Button02).performClick();
		// getNextStartedActivity removes the intent it returns, so each click is followed by
		// exactly one read and never sees an older intent.
		Intent vOpened = shadowOf(vMain).getNextStartedActivity();
		assertEquals(AnimsChargesMenuActivity.class.getName(), vOpened.getComponent().getClassName());

		// The menu is built from the very intent the main menu sent, so any extras it carries
		// reach the menu.
		AnimsChargesMenuActivity vMenu = Robolectric.buildActivity(AnimsChargesMenuActivity.class, vOpened).setup().get();
		List<Button> vButtons = buttons(vMenu.getWindow().getDecorView(), new ArrayList<Button>());
		assertEquals(10, vButtons.size());
		assertEquals(vMenu.getString(R.string.anims_wirkungenVonLadungen), vButtons.get(0).getText().toString());
		CheckBox vNoComments = vMenu.findViewById(R.id.checkBox_disableComments);
		// Two passes over all ten buttons: the first with the checkbox unchecked, the second with
		// it checked.
		for (boolean vOff : new boolean[] { false, true }) {
			vNoComments.setChecked(vOff);
			for (Button vButton : vButtons) {
				vButton.performClick();
				Intent vScreen = shadowOf(vMenu).getNextStartedActivity();
				assertEquals(vButton.getTag(), vScreen.getComponent().getClassName());
				// The default is !vOff, so a missing extra fails the check in both passes instead
				// of matching by chance.
				assertEquals(vOff, vScreen.getBooleanExtra(AnimsAnimationActivity.EXTRA_DISABLE_COMMENTS, !vOff));
			}
		}
	}

	@Test
	public void everyScreenOpensAndDrawsItsFirstPage() throws Exception {
		AnimsChargesMenuActivity vMenu = Robolectric.buildActivity(AnimsChargesMenuActivity.class).setup().get();
		boolean vOff = false;
		for (Button vButton : buttons(vMenu.getWindow().getDecorView(), new ArrayList<Button>())) {
			// Flipped before use, so the first screen opens with comments disabled, the second
			// with them enabled, and so on.
			vOff = !vOff;
			Intent vIntent = new Intent().putExtra(AnimsAnimationActivity.EXTRA_DISABLE_COMMENTS, vOff);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> vClass = (Class<? extends Activity>) Class.forName((String) vButton.getTag());
			ActivityController<? extends Activity> vController = Robolectric.buildActivity(vClass, vIntent).setup();
			Activity vScreen = vController.get();
			// The first frame is thrown away. A second is taken after 30 ms of real time, and only
			// that one is checked.
			Bitmap vFrame = frame(vScreen);
			Thread.sleep(30);
			vFrame = frame(vScreen);
			assertFalse(vClass.getName(), text(vScreen, R.id.textView_title).isEmpty());
			// The description is empty exactly when comments are disabled, which holds for either
			// value of vOff.
			assertEquals(vClass.getName(), vOff, text(vScreen, R.id.textView_description).isEmpty());
			assertEquals(View.GONE, vScreen.findViewById(R.id.imageButton_magnify).getVisibility());
			// something of the page is drawn: the frame is not all one colour
			int vFirst = vFrame.getPixel(0, 0);
			boolean vDrawn = false;
			for (int x = 0; x < vFrame.getWidth() && !vDrawn; x += 4) {
				for (int y = 0; y < vFrame.getHeight() && !vDrawn; y += 4) {
					vDrawn = vFrame.getPixel(x, y) != vFirst;
				}
			}
			assertTrue(vClass.getName(), vDrawn);
			// Each screen is paused, stopped and destroyed before the next one is built, so only
			// one runs at a time.
			vController.pause().stop().destroy();
		}
	}

	@Test
	public void screenPlaysThroughItsPagesByItsButtons() throws Exception {
		ActivityController<AnimsEntstehungElektronenpaarbindungActivity> vController =
				Robolectric.buildActivity(AnimsEntstehungElektronenpaarbindungActivity.class).setup();
		AnimsEntstehungElektronenpaarbindungActivity vA = vController.get();
		AnimationView vView = vA.findViewById(R.id.animationView);
		ImageButton vPlay = vA.findViewById(R.id.imageButton_playPause);
		assertEquals(vA.getString(R.string.anims_entstehung_elektronen_title), text(vA, R.id.textView_title));
		assertEquals(vA.getString(R.string.anims_entstehung_elektronen_description1_0), text(vA, R.id.textView_description));
		// getCreatedFromResId shows which drawable the button holds: the play picture before the
		// first draw.
		assertEquals(R.drawable.anims_button_play, shadowOf(vPlay.getDrawable()).getCreatedFromResId());

		// page 0 starts by itself; its start listener changes the description
		frame(vA);
		assertEquals(AnimationState.PLAYING, vView.getState());
		assertEquals(vA.getString(R.string.anims_entstehung_elektronen_description1_1), text(vA, R.id.textView_description));
		Bitmap vBefore = frame(vA);
		// Two frames 150 ms apart on the real clock must differ, which shows that page 0 moves.
		Thread.sleep(150);
		assertFalse("the electrons circle", vBefore.sameAs(frame(vA)));

		// the button moves on to page 1 (1.5 s), which pauses and plays on
		vPlay.performClick();
		frame(vA);
		// After the click and one draw, the button shows the pause picture.
		assertEquals(R.drawable.anims_button_pause, shadowOf(vPlay.getDrawable()).getCreatedFromResId());
		Thread.sleep(100);
		frame(vA);
		vPlay.performClick();
		assertEquals(AnimationState.PAUSED, vView.getState());
		assertEquals(R.drawable.anims_button_play, shadowOf(vPlay.getDrawable()).getCreatedFromResId());
		Bitmap vPaused = frame(vA);
		Thread.sleep(200);
		// Two frames of the paused page, taken 200 ms apart, are identical.
		assertTrue("a paused page stands still", vPaused.sameAs(frame(vA)));
		vPlay.performClick();
		assertEquals(AnimationState.PLAYING, vView.getState());
		// 1600 ms is 100 ms more than page 1's 1.5 s, so the page has ended by the next draw.
		Thread.sleep(1600);
		// page 1 ends and page 2 follows by itself; its start listener sets the description
		frame(vA);
		frame(vA);
		assertEquals(vA.getString(R.string.anims_entstehung_elektronen_description1_2), text(vA, R.id.textView_description));

		// page 3 takes no time; page 4 then waits for the button
		vPlay.performClick();
		frame(vA);
		assertEquals(vA.getString(R.string.anims_entstehung_elektronen_description2_0), text(vA, R.id.textView_description));
		// After 30 ms the page that takes no time is over. Page 4 then waits, so the view reports
		// FINISHED.
		Thread.sleep(30);
		frame(vA);
		assertEquals(AnimationState.FINISHED, vView.getState());
		// A click on a finished page moves to the next page and leaves it in INITIAL, showing its
		// description before any draw.
		vPlay.performClick();
		assertEquals(AnimationState.INITIAL, vView.getState());
		assertEquals(vA.getString(R.string.anims_entstehung_elektronen_description3_0), text(vA, R.id.textView_description));
		vPlay.performClick();
		frame(vA);
		// page 5 (the van der Waals pictures) follows page 4, then 6 and the last, 7
		assertEquals(vA.getString(R.string.anims_entstehung_elektronen_description4_0), text(vA, R.id.textView_description));
		frame(vA);
		vPlay.performClick();
		frame(vA);
		assertEquals(vA.getString(R.string.anims_entstehung_elektronen_description5_0), text(vA, R.id.textView_description));
		vPlay.performClick();
		frame(vA);
		assertEquals(vA.getString(R.string.anims_entstehung_elektronen_description6_0), text(vA, R.id.textView_description));
		// The play button is disabled on the last page.
		assertFalse("after the last page only replay goes on", vPlay.isEnabled());

		// Replay enables play again and returns to page 0's first description. One draw starts
		// that page, which changes the description.
		vA.findViewById(R.id.imageButton_replay).performClick();
		assertTrue(vPlay.isEnabled());
		assertEquals(vA.getString(R.string.anims_entstehung_elektronen_description1_0), text(vA, R.id.textView_description));
		frame(vA);
		assertEquals(vA.getString(R.string.anims_entstehung_elektronen_description1_1), text(vA, R.id.textView_description));
		vController.pause().stop().destroy();
	}

	@Test
	public void polarCrystalHammerPageEndsWithItsOwnText() throws Exception {
		// setup(Bundle) hands this state to the activity, so the screen opens at saved page index
		// 2, whose description resource is the one numbered 3_0.
		Bundle vState = new Bundle();
		vState.putInt("currentAnimation", 2);
		ActivityController<AnimsEigenschaftenEPBIonenActivity> vController =
				Robolectric.buildActivity(AnimsEigenschaftenEPBIonenActivity.class).setup(vState);
		AnimsEigenschaftenEPBIonenActivity vA = vController.get();
		assertEquals(vA.getString(R.string.anims_eigenschaften_epbionen_description_3_0), text(vA, R.id.textView_description));
		vA.findViewById(R.id.imageButton_playPause).performClick();
		frame(vA);
		// Play, one draw to start the page, and then 1100 ms of real time before the next draw,
		// which shows the page's closing text.
		Thread.sleep(1100);
		frame(vA);
		assertEquals(vA.getString(R.string.anims_eigenschaften_epbionen_description_3_1), text(vA, R.id.textView_description));
		vController.pause().stop().destroy();
	}
}
