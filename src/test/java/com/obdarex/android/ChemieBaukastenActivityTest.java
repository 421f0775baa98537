/*
 * Starts the main menu through the launcher intent and presses its buttons one after another. Each
 * click is checked against three things: the two mode labels tv1 and tv2, the keys it leaves in
 * GLOBAL.SETTINGS, and the screen it starts. Started intents are taken from the Robolectric shadow
 * one at a time by nextActivity. A second test writes one value of each type through
 * GLOBAL.SETTINGS and reads it back, both through GLOBAL.SETTINGS and from the default
 * SharedPreferences.
 */
package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.android.akrasmollader.RasmolMenuActivity;
import com.obdarex.android.animations.app.AnimsChargesMenuActivity;
import com.obdarex.android.chemiebaukasten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The main menu, started as the launcher: modes, and the screens its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class ChemieBaukastenActivityTest {

	/**
	 * Takes the next queued intent the activity started and returns its target class. Each call
	 * consumes one intent, so every click that starts a screen needs exactly one call before the
	 * next such click. If nothing was started, getNextStartedActivity gives null and getComponent
	 * fails.
	 */
	private static String nextActivity(ChemieBaukastenActivity pActivity) {
		Intent vIntent = shadowOf(pActivity).getNextStartedActivity();
		return vIntent.getComponent().getClassName();
	}

	@Test
	public void mainMenuStartsAsLauncherAndOpensEveryScreen() {
		Intent vLauncher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> vFound = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(vLauncher, 0);
		// Only the first match is read, so the menu must be the first activity that this package
		// declares for MAIN with the LAUNCHER category.
		assertEquals(ChemieBaukastenActivity.class.getName(), vFound.get(0).activityInfo.name);

		// setup drives the activity through create, start and resume, so the buttons and labels
		// exist before any click.
		ChemieBaukastenActivity vMenu = Robolectric.buildActivity(ChemieBaukastenActivity.class).setup().get();
		TextView vTv1 = vMenu.findViewById(R.id.tv1);
		TextView vTv2 = vMenu.findViewById(R.id.tv2);
		assertEquals(vMenu.getString(R.string.baukasten_baumodus), vTv1.getText().toString());

		// Chemiker switches to the hard mode: tv1 shows baumodus2 and CHEMIEBAUKASTEN_MODUS
		// becomes SCHWER. The highscore button then opens the SCHWER list for question 1 and
		// labels it "Modus: Chemiker".
		vMenu.findViewById(R.id.but_chemiker).performClick();
		assertEquals(vMenu.getString(R.string.baukasten_baumodus2), vTv1.getText().toString());
		assertEquals("SCHWER", GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS", ""));
		vMenu.findViewById(R.id.but_Highscore).performClick();
		assertEquals(aToolHighscore.class.getName(), nextActivity(vMenu));
		assertEquals("chemiebaukasten_highscore_SCHWER_frage1", GLOBAL.SETTINGS.GET("hs_id", ""));
		assertEquals("Modus: Chemiker", GLOBAL.SETTINGS.GET("hs_mode", ""));
		// Baumeister switches back, so tv1 returns to baumodus and the mode becomes LEICHT.
		vMenu.findViewById(R.id.but_baumeister).performClick();
		assertEquals(vMenu.getString(R.string.baukasten_baumodus), vTv1.getText().toString());
		assertEquals("LEICHT", GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS", ""));

		// autoconnect and manuell change only the electron-mode label tv2, not tv1.
		vMenu.findViewById(R.id.but_autoconnect).performClick();
		assertEquals(vMenu.getString(R.string.baukasten_elektronenmodus2), vTv2.getText().toString());
		vMenu.findViewById(R.id.but_manuell).performClick();
		assertEquals(vMenu.getString(R.string.baukasten_elektronenmodus), vTv2.getText().toString());

		vMenu.findViewById(R.id.but_Start).performClick();
		assertEquals(ChemieBaukastenAuswahlActivity.class.getName(), nextActivity(vMenu));
		// Help opens the help screen on the topic "pse".
		vMenu.findViewById(R.id.but_Help).performClick();
		assertEquals(aToolHelp.class.getName(), nextActivity(vMenu));
		assertEquals("pse", GLOBAL.SETTINGS.GET("help_topic", ""));
		// The same highscore button now writes the LEICHT id, so hs_id follows whichever mode was
		// chosen last.
		vMenu.findViewById(R.id.but_Highscore).performClick();
		assertEquals(aToolHighscore.class.getName(), nextActivity(vMenu));
		assertEquals("chemiebaukasten_highscore_LEICHT_frage1", GLOBAL.SETTINGS.GET("hs_id", ""));
		vMenu.findViewById(R.id.Button02).performClick();
		assertEquals(AnimsChargesMenuActivity.class.getName(), nextActivity(vMenu));
		vMenu.findViewById(R.id.Button01).performClick();
		assertEquals(ChemieBaukastenZoomImageViewActivity.class.getName(), nextActivity(vMenu));
		vMenu.findViewById(R.id.Button03).performClick();
		assertEquals(RasmolMenuActivity.class.getName(), nextActivity(vMenu));
		// The settings screen is reached through the options menu item, not through a button.
		shadowOf(vMenu).clickMenuItem(R.id.itemEinstellungen);
		assertEquals(aToolPreferences.class.getName(), nextActivity(vMenu));
	}

	@Test
	public void settingsKeepEveryTypeInTheDefaultPreferences() {
		// INIT binds GLOBAL.SETTINGS to the application before any SET, so the values land in the
		// application's preferences.
		GLOBAL.SETTINGS.INIT(RuntimeEnvironment.getApplication());
		GLOBAL.SETTINGS.SET("s", "Wert");
		GLOBAL.SETTINGS.SET("b", true);
		GLOBAL.SETTINGS.SET("i", 7);
		GLOBAL.SETTINGS.SET("f", -1.5f);
		// Longs have their own SETLONG and GETLONG pair. 1234567890123 is above the int range, so
		// the full 64-bit value must survive the round trip.
		GLOBAL.SETTINGS.SETLONG("l", 1234567890123L);
		assertEquals("Wert", GLOBAL.SETTINGS.GET("s", ""));
		assertTrue(GLOBAL.SETTINGS.GET("b", false));
		assertEquals(7, GLOBAL.SETTINGS.GET("i", 0));
		assertEquals(-1.5f, GLOBAL.SETTINGS.GET("f", 0f), 0f);
		assertEquals(1234567890123L, GLOBAL.SETTINGS.GETLONG("l", 0L));
		// A key that was never written returns the default given to GET.
		assertEquals("fehlt", GLOBAL.SETTINGS.GET("unbekannt", "fehlt"));
		// The settings screen and TOOLS.HIGHSCOREADD read the same file.
		assertEquals("Wert", android.preference.PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("s", ""));
	}
}
