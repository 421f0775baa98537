/*
 * Stores the counters of one finished run in GLOBAL.SETTINGS: mode, question number, error counts,
 * a solution flag and the start and end times. It then opens the evaluation screen and checks the
 * time, points and grade it shows, the highscore entry, and that the counters are reset. A second
 * test checks how TOOLS.MARKNUMERIC turns a score out of 100 into a numeric mark.
 */
package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.obdarex.android.chemiebaukasten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The evaluation: points and grade from the stored counters, entered into the highscore list. */
@RunWith(RobolectricTestRunner.class)
public class ChemieBaukastenAuswertungActivityTest {

	/**
	 * Reads the text of the TextView with id pId on the evaluation screen.
	 */
	private static String text(ChemieBaukastenAuswertungActivity pAct, int pId) {
		return ((TextView) pAct.findViewById(pId)).getText().toString();
	}

	@Test
	public void pointsAndGradeComeFromTheCountersAndEnterTheHighscore() {
		GLOBAL.SETTINGS.INIT(RuntimeEnvironment.getApplication());
		GLOBAL.SETTINGS.SET("CHEMIEBAUKASTEN_MODUS", "SCHWER");
		// Mode SCHWER and question 2 decide the highscore list the points enter, as the key
		// checked below shows.
		ChemieBaukastenQuestion.fragenr = 2;
		GLOBAL.SETTINGS.SET("FEHLERANZAHL1", 1);
		GLOBAL.SETTINGS.SET("FEHLERANZAHL3", 1);
		GLOBAL.SETTINGS.SET("LOESUNG3A", true);
		// The end time minus the start time is 1045999 - 1000000 = 45999 ms, which is shown as "45
		// Sekunden", dropping the part of a second.
		GLOBAL.SETTINGS.SETLONG("ZEITPUNKTSTART", 1000000L);
		GLOBAL.SETTINGS.SETLONG("ZEITPUNKTENDE", 1045999L);

		ActivityController<ChemieBaukastenAuswertungActivity> c =
				Robolectric.buildActivity(ChemieBaukastenAuswertungActivity.class).setup();
		ChemieBaukastenAuswertungActivity act = c.get();
		assertEquals(act.getString(R.string.text_teil3), text(act, R.id.TextView05));
		assertEquals("1", text(act, R.id.TextView06));
		assertEquals("45 Sekunden", text(act, R.id.TextView09));
		assertEquals("1", text(act, R.id.textViewPunkte));
		// 900 - 225 (one solution) - 2 * 140 (errors) = 395, +100 for 31-60 s; the grade ignores the bonus.
		assertEquals("495", text(act, R.id.TextView11));
		assertEquals("befriedigend-", text(act, R.id.textView5));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Setting up the activity already opens the result dialog and writes the score to slot 0
		// of the SCHWER question-2 list, with no click needed.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Du hast 495 Punkte erreicht!"));
		assertEquals(495, GLOBAL.SETTINGS.GET("hs_chemiebaukasten_highscore_SCHWER_frage2_0_score", 0));
		// After the result is entered, the error counters go back to 0 and LOESUNG3A to false, so
		// the next run starts clean.
		assertEquals(0, GLOBAL.SETTINGS.GET("FEHLERANZAHL1", -1));
		assertEquals(0, GLOBAL.SETTINGS.GET("FEHLERANZAHL3", -1));
		assertFalse(GLOBAL.SETTINGS.GET("LOESUNG3A", true));

		// but_Start only finishes the evaluation. The controller is destroyed here because this
		// test has no teardown method.
		act.findViewById(R.id.but_Start).performClick();
		assertTrue(act.isFinishing());
		c.destroy();
	}

	@Test
	public void numericMarkTakesOneStepPerBand() {
		// Scores 38, 43, 48 and 53 out of 100 give marks 3 to 6, so each 5-point step moves the
		// mark by one.
		assertEquals(3, TOOLS.MARKNUMERIC(38, 100));
		assertEquals(4, TOOLS.MARKNUMERIC(43, 100));
		assertEquals(5, TOOLS.MARKNUMERIC(48, 100));
		assertEquals(6, TOOLS.MARKNUMERIC(53, 100));
	}
}
