/*
 * Robolectric tests that drive the task list and the first two building steps under a landscape
 * 800x480 configuration. startTask stores the mode in GLOBAL.SETTINGS, starts the list, picks a
 * task and presses Start, then returns the intent without starting it, so each test builds the
 * step activity from that intent. Tiles are moved with synthetic touch events from touch, drag and
 * dropCopy, with the main looper idled between move and release. The steps report through shared
 * settings (FEHLERANZAHL1/2, LOESUNG1/2) and through the intents they start, and the tests check
 * both.
 */
package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdarex.android.chemiebaukasten.R;
import com.obdarex.customviews.ExtendedImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

/** Task list, step 1 (elements) and step 2 (bond type), reached from the list's Start button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ChemieBaukastenBauTest {

	/**
	 * Runs before every test, because the activities and helpers reach settings and sound through
	 * GLOBAL, and both must be initialised against the Robolectric application first.
	 */
	@Before
	public void init() {
		GLOBAL.SETTINGS.INIT(RuntimeEnvironment.getApplication());
		GLOBAL.SOUND.INIT(RuntimeEnvironment.getApplication());
	}

	private static void idle() {
		// Advances the paused main looper by 100 ms, so work posted by a touch or click has run
		// before the next step or assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Opens the list in the given mode, picks the task with the given list position, presses Start. */
	private static Intent startTask(String pMode, int pPosition) {
		// The mode is written before the list is built; the first test shows that a list built
		// after a SCHWER start shows an extra entry, so the list reads this value when it starts.
		GLOBAL.SETTINGS.SET("CHEMIEBAUKASTEN_MODUS", pMode);
		// Seeding a nonzero error count lets the check below prove that Start resets it to 0.
		GLOBAL.SETTINGS.SET("FEHLERANZAHL1", 5);
		ChemieBaukastenAuswahlActivity vList = Robolectric.buildActivity(ChemieBaukastenAuswahlActivity.class).setup().get();
		ViewGroup vGroup = vList.findViewById(R.id.radioGroup);
		// The radio group's children come in pairs, so list position p is child 2p; for example,
		// position 1 is child 2, which leads to task 1 (water).
		vGroup.getChildAt(2 * pPosition).performClick();
		vList.findViewById(R.id.but_Start).performClick();
		assertEquals(0, GLOBAL.SETTINGS.GET("FEHLERANZAHL1", -1));
		// Only returns the intent the list asked for; nothing is started, and the caller builds
		// the next activity from it.
		return shadowOf(vList).getNextStartedActivity();
	}

	private static void touch(View pView, int pAction, float pX, float pY) {
		// Down time and event time are both the current uptime; the coordinates are passed through
		// unchanged, so the caller chooses layout or screen coordinates.
		long vNow = SystemClock.uptimeMillis();
		MotionEvent vEvent = MotionEvent.obtain(vNow, vNow, pAction, pX, pY, 0);
		pView.dispatchTouchEvent(vEvent);
		vEvent.recycle();
	}

	/** Drags the palette tile with this label onto the target view, as a finger does. */
	private static void drag(ViewGroup pRoot, String pLabel, View pTarget) {
		// Picks the last tile in the root whose class is exactly ElementView, whose label matches
		// and which does not report isKlon; with no match vTile stays null and the next line
		// throws.
		View vTile = null;
		for (int i = 0; i < pRoot.getChildCount(); i++) {
			View v = pRoot.getChildAt(i);
			if (v.getClass() == ElementView.class && ((ElementView) v).getBezeichnung().equals(pLabel)
					&& !((ElementView) v).isKlon()) vTile = v;
		}
		// The finger goes down 5 px inside the tile's top-left corner, then moves and lifts 10 px
		// inside the target's top-left corner, all in layout coordinates of the views' parents.
		float vX = vTile.getLeft() + 5, vY = vTile.getTop() + 5;
		touch(vTile, MotionEvent.ACTION_DOWN, vX, vY);
		touch(vTile, MotionEvent.ACTION_MOVE, pTarget.getLeft() + 10, pTarget.getTop() + 10);
		// Idling between move and release lets anything the move posted run before the finger
		// lifts.
		idle();
		touch(vTile, MotionEvent.ACTION_UP, pTarget.getLeft() + 10, pTarget.getTop() + 10);
		idle();
	}

	/** Step 2 shows no tiles beside its area, so a shown tile gets the step's listener and a copy is dropped below it. */
	private static void dropCopy(View.OnTouchListener pStep, View pTile) {
		// The step activity is itself the touch listener, so a shown tile handed to it behaves
		// like a palette tile; the drag goes 100 px straight down from the grab point.
		pTile.setOnTouchListener(pStep);
		float vX = pTile.getLeft() + 5, vY = pTile.getTop() + 5;
		touch(pTile, MotionEvent.ACTION_DOWN, vX, vY);
		touch(pTile, MotionEvent.ACTION_MOVE, vX, vY + 100);
		idle();
		touch(pTile, MotionEvent.ACTION_UP, vX, vY + 100);
		idle();
	}

	private static String next(Activity pActivity) {
		// Throws rather than returning null when the activity started nothing.
		return shadowOf(pActivity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void listShows34Or35TasksAndStartsTheChosenOne() {
		ChemieBaukastenAuswahlActivity vList = Robolectric.buildActivity(ChemieBaukastenAuswahlActivity.class).setup().get();
		// In a list built before any mode is stored, the extra entry radio00 is hidden; the texts
		// of other entries are fixed.
		assertEquals(View.GONE, vList.findViewById(R.id.radio00).getVisibility());
		assertEquals("Wasser (H2O)", ((RadioButton) vList.findViewById(R.id.RadioButton02)).getText().toString());
		assertEquals("Kalium (K)", ((RadioButton) vList.findViewById(R.id.RadioButton27)).getText().toString());

		// Position 1 in SCHWER starts step 1 with task number 1 and the water question in its
		// extras.
		Intent vStep1 = startTask("SCHWER", 1);
		assertEquals(ChemieBaukastenBauActivity.class.getName(), vStep1.getComponent().getClassName());
		assertEquals("Wasser - Baue ein Wassermolekül.", vStep1.getStringExtra("FRAGE"));
		assertEquals(1, vStep1.getIntExtra("FRAGENR", -1));

		// A fresh list, built after startTask stored SCHWER, shows radio00 as a sodium hydroxide
		// task with its own prompt text.
		vList = Robolectric.buildActivity(ChemieBaukastenAuswahlActivity.class).setup().get();
		assertEquals(View.VISIBLE, vList.findViewById(R.id.radio00).getVisibility());
		assertEquals("Natriumhydroxid", ((RadioButton) vList.findViewById(R.id.radio00)).getText().toString());
		assertEquals("Baue die kleinste Einheit von Natriumhydroxid.",
				((TextView) vList.findViewById(R.id.textView00)).getText().toString());
	}

	@Test
	public void step1TakesTheRightTilesAndStep2TheBondTypeInLeicht() throws Exception {
		ChemieBaukastenBauActivity vStep1 = Robolectric.buildActivity(ChemieBaukastenBauActivity.class,
				startTask("LEICHT", 1)).setup().get();
		idle();
		// The building steps are laid out for a phone held sideways.
		for (Class<?> vStep : new Class<?>[] { ChemieBaukastenBauActivity.class, ChemieBaukastenBau2Activity.class,
				ChemieBaukastenBau2bActivity.class, ChemieBaukastenBau3Activity.class, ChemieBaukastenBau4Activity.class })
			assertEquals(vStep.getName(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, vStep1.getPackageManager()
					.getActivityInfo(new ComponentName(vStep1, vStep), 0).screenOrientation);
		// RelativeLayout11 holds the palette tiles and materialbereich is the drop area that
		// counts as the built molecule.
		ViewGroup vRoot = vStep1.findViewById(R.id.RelativeLayout11);
		ViewGroup vArea = vStep1.findViewById(R.id.materialbereich);
		assertEquals("Wasser (H2O) - Verbinde zwei Wasserstoffatome mit einem Sauerstoffatom.",
				((TextView) vStep1.findViewById(R.id.Frage)).getText().toString());

		// The bond-type menu item opens the zoom table; back press shows a confirm dialog and does
		// not finish the step.
		shadowOf(vStep1).clickMenuItem(R.id.itemBindungstypenEigenschaften);
		assertEquals(ChemieBaukastenZoomImageViewActivity.class.getName(), next(vStep1));
		vStep1.onBackPressed();
		assertEquals("Wollen Sie wirklich zurück zum Hauptmenü?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(vStep1.isFinishing());

		drag(vRoot, "H", vArea);
		// A second H is refused with a toast, so three drags (H, H, O) leave only two children in
		// the area.
		drag(vRoot, "H", vArea);
		assertEquals("Element schon vorhanden!", ShadowToast.getTextOfLatestToast());
		drag(vRoot, "O", vArea);
		assertEquals(2, vArea.getChildCount());
		// A placed tile is picked up where the finger holds it.
		View vPlaced = vArea.getChildAt(0);
		int vLeft = vPlaced.getLeft(), vTop = vPlaced.getTop();
		touch(vPlaced, MotionEvent.ACTION_DOWN, vLeft + 20, vTop + 20);
		touch(vPlaced, MotionEvent.ACTION_MOVE, vLeft + 20, vTop + 20);
		idle();
		// Holding and moving a placed tile adds a third child at exactly the held tile's left and
		// top, and the count falls back to 2 after release.
		assertEquals(vLeft + "," + vTop, vArea.getChildAt(2).getLeft() + "," + vArea.getChildAt(2).getTop());
		touch(vPlaced, MotionEvent.ACTION_UP, vLeft + 20, vTop + 20);
		idle();
		assertEquals(2, vArea.getChildCount());
		// Continue passes the placed labels in area order: ANZAHL is 2, key "0" is H and key "1"
		// is O.
		vStep1.findViewById(R.id.button1).performClick();
		Intent vStep2Intent = shadowOf(vStep1).getNextStartedActivity();
		assertEquals(ChemieBaukastenBau2Activity.class.getName(), vStep2Intent.getComponent().getClassName());
		assertEquals(2, vStep2Intent.getIntExtra("ANZAHL", 0));
		assertEquals("H", vStep2Intent.getStringExtra("0"));
		assertEquals("O", vStep2Intent.getStringExtra("1"));

		ChemieBaukastenBau2Activity vStep2 = Robolectric.buildActivity(ChemieBaukastenBau2Activity.class,
				vStep2Intent).setup().get();
		idle();
		ViewGroup vShown = vStep2.findViewById(R.id.materialbereich);
		assertEquals(2, vShown.getChildCount());
		assertEquals("O", ((ElementView) vShown.getChildAt(1)).getBezeichnung());
		// Step 2 shows the two labels it received; dropping a copy adds a third child.
		dropCopy(vStep2, vShown.getChildAt(0));
		assertEquals(3, vShown.getChildCount());
		WheelView vWheel = vStep2.findViewById(R.id.WheelView01);
		// Item 0 is a wrong pick: it counts one error in FEHLERANZAHL2, shows the solution button
		// and paints wheel child 1 red.
		vWheel.setCurrentItem(0);
		vStep2.findViewById(R.id.button1).performClick();
		assertEquals(1, GLOBAL.SETTINGS.GET("FEHLERANZAHL2", 0));
		assertEquals(View.VISIBLE, vStep2.findViewById(R.id.ButtonLoesung).getVisibility());
		assertEquals(Color.RED, ((TextView) vWheel.getChildAt(1)).getCurrentTextColor());
		// EPB_IC is the shared electron pairs entry of the easy wheel.
		vWheel.setCurrentItem(2);
		// The correct pick starts step 3 with the same count, labels and question text it
		// received.
		vStep2.findViewById(R.id.button1).performClick();
		Intent vStep3 = shadowOf(vStep2).getNextStartedActivity();
		assertEquals(ChemieBaukastenBau3Activity.class.getName(), vStep3.getComponent().getClassName());
		assertEquals(2, vStep3.getIntExtra("ANZAHL", 0));
		assertEquals("O", vStep3.getStringExtra("1"));
		assertEquals(vStep2Intent.getStringExtra("FRAGE"), vStep3.getStringExtra("FRAGE"));
	}

	@Test
	public void wrongTilesCountAndTheSolutionsLeadOnInSchwer() {
		ChemieBaukastenBauActivity vStep1 = Robolectric.buildActivity(ChemieBaukastenBauActivity.class,
				startTask("SCHWER", 34)).setup().get();
		idle();
		ViewGroup vRoot = vStep1.findViewById(R.id.RelativeLayout11);
		ViewGroup vArea = vStep1.findViewById(R.id.materialbereich);
		drag(vRoot, "Na", vArea);
		drag(vRoot, "Cl", vArea);
		ExtendedImageView vTrash = vStep1.findViewById(R.id.extendedImageView1);
		// K goes to the trash instead of the area, which marks the trash as no longer empty.
		drag(vRoot, "K", vTrash);
		assertFalse(vTrash.empty);
		// Cl in the area fails the check: a toast names it, FEHLERANZAHL1 becomes 1, the solution
		// button appears and no activity starts.
		vStep1.findViewById(R.id.button1).performClick();
		assertEquals("Das Element mit der Bezeichnung Cl gehört nicht in den Materialbereich!",
				ShadowToast.getTextOfLatestToast());
		assertEquals(1, GLOBAL.SETTINGS.GET("FEHLERANZAHL1", 0));
		View vSolution = vStep1.findViewById(R.id.ButtonLoesung);
		assertEquals(View.VISIBLE, vSolution.getVisibility());
		assertEquals(null, shadowOf(vStep1).getNextStartedActivity());

		// The solution flag is stored and the area is filled with three tiles, after which
		// Continue moves on to the SCHWER bond step 2b.
		vSolution.performClick();
		assertTrue(GLOBAL.SETTINGS.GET("LOESUNG1", false));
		assertEquals(3, vArea.getChildCount());
		vStep1.findViewById(R.id.button1).performClick();
		Intent vStep2Intent = shadowOf(vStep1).getNextStartedActivity();
		assertEquals(ChemieBaukastenBau2bActivity.class.getName(), vStep2Intent.getComponent().getClassName());

		ChemieBaukastenBau2bActivity vStep2 = Robolectric.buildActivity(ChemieBaukastenBau2bActivity.class,
				vStep2Intent).setup().get();
		idle();
		ViewGroup vShown = vStep2.findViewById(R.id.materialbereich);
		// Three solution tiles plus the dropped copy make four children.
		dropCopy(vStep2, vShown.getChildAt(0));
		assertEquals(4, vShown.getChildCount());
		vStep2.findViewById(R.id.button1).performClick();
		// The prompt entry is not counted as a wrong pick.
		assertEquals(0, GLOBAL.SETTINGS.GET("FEHLERANZAHL2", -1));
		// The solution sets LOESUNG2 and turns the wheel to item 4, which Continue accepts and
		// moves on to step 3.
		vStep2.findViewById(R.id.ButtonLoesung).performClick();
		assertTrue(GLOBAL.SETTINGS.GET("LOESUNG2", false));
		assertEquals(4, ((WheelView) vStep2.findViewById(R.id.WheelView01)).getCurrentItem());
		vStep2.findViewById(R.id.button1).performClick();
		assertEquals(ChemieBaukastenBau3Activity.class.getName(), next(vStep2));
	}

	@Test
	public void placedTileDroppedOnTheTrashLeavesTheArea() {
		ChemieBaukastenBauActivity vStep1 = Robolectric.buildActivity(ChemieBaukastenBauActivity.class,
				startTask("LEICHT", 6)).setup().get();
		idle();
		ViewGroup vArea = vStep1.findViewById(R.id.materialbereich);
		ExtendedImageView vTrash = vStep1.findViewById(R.id.extendedImageView1);
		drag(vStep1.findViewById(R.id.RelativeLayout11), "H", vArea);
		drag(vStep1.findViewById(R.id.RelativeLayout11), "O", vArea);
		// A finger gives screen coordinates: it holds the placed O and lets go over the trash.
		View vPlaced = vArea.getChildAt(1);
		// getLocationOnScreen fills x at index 0 and y at index 1.
		int[] vFrom = new int[2], vTo = new int[2];
		vPlaced.getLocationOnScreen(vFrom);
		vTrash.getLocationOnScreen(vTo);
		touch(vPlaced, MotionEvent.ACTION_DOWN, vFrom[0] + 20, vFrom[1] + 20);
		touch(vPlaced, MotionEvent.ACTION_MOVE, vTo[0] + 20, vTo[1] + 20);
		idle();
		touch(vPlaced, MotionEvent.ACTION_UP, vTo[0] + 20, vTo[1] + 20);
		idle();
		// Only the O was thrown away, so H stays as the single child and the trash is marked as
		// used.
		assertEquals(1, vArea.getChildCount());
		assertEquals("H", ((ElementView) vArea.getChildAt(0)).getBezeichnung());
		assertFalse(vTrash.empty);
	}

	@Test
	public void tileKeepsTheDefaultsOfAttributesItsLayoutLeavesOut() {
		Context vCon = RuntimeEnvironment.getApplication();
		// An empty attribute set gives label "Def", type "M" and colour "#B8B8E8"; setting one
		// attribute leaves the other at its default.
		ElementView vNone = new ElementView(vCon, Robolectric.buildAttributeSet().build());
		ElementView vName = new ElementView(vCon, Robolectric.buildAttributeSet().addAttribute(R.attr.kachelBezeichnung, "Na").build());
		ElementView vType = new ElementView(vCon, Robolectric.buildAttributeSet().addAttribute(R.attr.kachelTypKuerzel, "NM").build());
		assertEquals("Def M #B8B8E8", vNone.getBezeichnung() + " " + vNone.getTypKuerzel() + " " + vNone.getColor());
		assertEquals("Na M", vName.getBezeichnung() + " " + vName.getTypKuerzel());
		assertEquals("Def NM", vType.getBezeichnung() + " " + vType.getTypKuerzel());
	}
}
