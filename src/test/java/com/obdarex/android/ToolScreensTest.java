/*
 * Robolectric tests for the highscore, help, settings and bond-table screens, each opened from the
 * main menu. open clicks a menu button, checks which activity the resulting intent names, and
 * builds that activity from the same intent, so extras reach the screen as in the app.
 * GLOBAL.SETTINGS is the state the tests share with the app: highscores live under keys
 * "hs_<id>_<slot>_score" and "_name", next to screenname, sfx, contrast and the Du/Sie switch.
 * Tests write it directly or through the screens, then read it back with score and name or watch
 * the screens react. Dialogs, WebView loads and sounds are checked through Robolectric shadows.
 */
package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdarex.android.chemiebaukasten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Highscore, help, settings and bond-table screens, reached from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

	/**
	 * setup runs the main menu through create, start and resume, so its buttons and menu are live.
	 */
	private static ChemieBaukastenActivity mainMenu() {
		return Robolectric.buildActivity(ChemieBaukastenActivity.class).setup().get();
	}

	/** Clicks a button of the main menu and starts the screen it asks for. */
	private static <T extends Activity> T open(Activity pFrom, int pButton, Class<T> pClass) {
		// The target is asserted before building, so a wrong screen fails with both class names.
		pFrom.findViewById(pButton).performClick();
		Intent vIntent = shadowOf(pFrom).getNextStartedActivity();
		assertEquals(pClass.getName(), vIntent.getComponent().getClassName());
		return Robolectric.buildActivity(pClass, vIntent).setup().get();
	}

	private static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	/**
	 * Reads the most recent alert dialog of the test; it throws if none was shown.
	 */
	private static String lastDialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Slots count from 0, which is the top row; for example, score("regeln", 7) reads
	 * "hs_regeln_7_score", the eighth row. A missing key reads as 0, or "" for names.
	 */
	private static int score(String pID, int pSlot) {
		return GLOBAL.SETTINGS.GET("hs_" + pID + "_" + pSlot + "_score", 0);
	}

	private static String name(String pID, int pSlot) {
		return GLOBAL.SETTINGS.GET("hs_" + pID + "_" + pSlot + "_name", "");
	}

	@Test
	public void highscoreShowsEnteredRowsSwitchesTableAndResets() {
		ChemieBaukastenActivity vMenu = mainMenu();
		GLOBAL.SETTINGS.SET("screenname", "Marie");
		// Two frage1 scores under Marie and one frage3 score under Max; the screen opens on the
		// frage1 table.
		TOOLS.HIGHSCOREADD(vMenu, "", "chemiebaukasten_highscore_LEICHT_frage1", 300, null);
		TOOLS.HIGHSCOREADD(vMenu, "", "chemiebaukasten_highscore_LEICHT_frage1", 500, null);
		GLOBAL.SETTINGS.SET("screenname", "Max");
		TOOLS.HIGHSCOREADD(vMenu, "", "chemiebaukasten_highscore_LEICHT_frage3", 200, null);

		aToolHighscore vHS = open(vMenu, R.id.but_Highscore, aToolHighscore.class);
		assertEquals("Chemie Baukasten", text(vHS, R.id.lab_HSName));
		assertEquals("Modus: Baumeister", text(vHS, R.id.lab_HSMode));
		assertEquals("Marie", text(vHS, R.id.lab_HSUser1));
		// Points are padded with one space on each side and the date is shown as dd.MM.yyyy HH:mm.
		assertEquals(" 500 ", text(vHS, R.id.lab_HSPoints1));
		assertTrue(text(vHS, R.id.lab_HSDate1).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
		assertEquals(" 300 ", text(vHS, R.id.lab_HSPoints2));
		// Empty rows show "-/-" in both name and points; the table has at least eight rows.
		assertEquals("-/-", text(vHS, R.id.lab_HSUser3));
		assertEquals("-/-", text(vHS, R.id.lab_HSPoints8));

		Spinner vSpinner = vHS.findViewById(R.id.spinner1);
		// The spinner lists 34 tasks, item index 2 is task 3, and choosing it stores the new table
		// id in hs_id.
		assertEquals(34, vSpinner.getCount());
		assertEquals(" Frage: 3", vSpinner.getItemAtPosition(2));
		vSpinner.setSelection(2);
		// Idling lets the spinner's selection callback run before the table is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("chemiebaukasten_highscore_LEICHT_frage3", GLOBAL.SETTINGS.GET("hs_id", ""));
		assertEquals("Max", text(vHS, R.id.lab_HSUser1));
		assertEquals(" 200 ", text(vHS, R.id.lab_HSPoints1));

		// Reset clears only the table on show: frage3 empties while frage1 keeps its 500.
		shadowOf(vHS).clickMenuItem(R.id.mnu_HSReset);
		assertEquals("-/-", text(vHS, R.id.lab_HSUser1));
		assertEquals("-/-", text(vHS, R.id.lab_HSPoints1));
		assertEquals(0, score("chemiebaukasten_highscore_LEICHT_frage3", 0));
		assertEquals(500, score("chemiebaukasten_highscore_LEICHT_frage1", 0));

		// Both the back button and the Quit menu item finish the screen.
		vHS.findViewById(R.id.but_Back).performClick();
		assertTrue(vHS.isFinishing());
		aToolHighscore vHS2 = open(vMenu, R.id.but_Highscore, aToolHighscore.class);
		shadowOf(vHS2).clickMenuItem(R.id.mnu_Quit);
		assertTrue(vHS2.isFinishing());
	}

	@Test
	public void highscoreAddRanksEntriesAndRefusesWeakScores() {
		ChemieBaukastenActivity vMenu = mainMenu();
		String vID = "regeln";

		// A score of 0 never enters the table and gets its own refusal text.
		TOOLS.HIGHSCOREADD(vMenu, "Du hast 0 Punkte erreicht!\n", vID, 0, null);
		assertTrue(lastDialog().endsWith("Für die Bestenliste war das viel zu schlecht!"));
		assertEquals(0, score(vID, 0));

		// No name set: the default "Chemiker" is entered.
		TOOLS.HIGHSCOREADD(vMenu, "", vID, 100, null);
		assertTrue(lastDialog().contains("1. Platz - kein Wunder"));
		assertEquals("Chemiker", name(vID, 0));
		GLOBAL.SETTINGS.SET("screenname", "Alt");
		TOOLS.HIGHSCOREADD(vMenu, "", vID, 300, null);
		GLOBAL.SETTINGS.SET("screenname", "Neu");
		// After this call the table reads slot 0 Alt 300, slot 1 Neu 100, slot 2 Chemiker 100.
		TOOLS.HIGHSCOREADD(vMenu, "", vID, 100, null);
		// A tie goes above the older entry.
		assertTrue(lastDialog().contains("Du bist auf dem 2. Platz gelandet!"));
		assertEquals(300, score(vID, 0));
		assertEquals("Neu", name(vID, 1));
		assertEquals("Chemiker", name(vID, 2));

		// Scores 51 to 55 fill slots 3 to 7 in descending order, so the lowest, 51, sits in slot
		// 7, the last of eight rows.
		for (int vS = 1; vS <= 5; vS++) TOOLS.HIGHSCOREADD(vMenu, "", vID, 50 + vS, null);
		assertEquals(51, score(vID, 7));
		// 50 is below every stored score, so it is refused and slot 7 keeps 51.
		TOOLS.HIGHSCOREADD(vMenu, "", vID, 50, null);
		assertTrue(lastDialog().endsWith("Für die Highscore hat diese Leistung nicht gereicht!"));
		assertEquals(51, score(vID, 7));
		// 200 goes into slot 1, the rows below shift down by one, and 51 drops out, leaving 52 in
		// slot 7.
		TOOLS.HIGHSCOREADD(vMenu, "", vID, 200, null);
		assertEquals(200, score(vID, 1));
		assertEquals(52, score(vID, 7));

		// The caller's listener runs after a successful entry too.
		boolean[] vOk = new boolean[1];
		TOOLS.HIGHSCOREADD(vMenu, "", vID, 400, (pDialog, pWhich) -> vOk[0] = true);
		// The listener runs only once the dialog's positive button is pressed and the looper has
		// idled.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(vOk[0]);
	}

	@Test
	public void helpShowsThePseTopicWithItsStylesAndFollowsLinks() {
		ChemieBaukastenActivity vMenu = mainMenu();
		aToolHelp vHelp = open(vMenu, R.id.but_Help, aToolHelp.class);
		WebView vWeb = vHelp.findViewById(R.id.web_Help);
		ShadowWebView.LoadDataWithBaseURL vPage = shadowOf(vWeb).getLastLoadDataWithBaseURL();
		// The base URL is the help folder, so relative links and images in the page resolve there.
		assertEquals("file:///android_asset/help/", vPage.baseUrl);
		// The stylesheet is inlined into a style block, and the link to the css file is gone from
		// the page.
		assertTrue(vPage.data.contains("<style type=\"text/css\">" + TOOLS.FILELOAD(vHelp, "help/aklabor.css")));
		assertFalse(vPage.data.contains("aklabor.css"));
		assertTrue(vPage.data.contains("So funktioniert der Chemie-Baukasten"));
		assertTrue(vPage.data.contains("Wähle in der Liste eine Frage und starte sie."));
		// No square bracket remains, so every Du/Sie marker was resolved.
		assertFalse(vPage.data.contains("["));

		WebViewClient vClient = shadowOf(vWeb).getWebViewClient();
		// A link to a help page is handled in the app: it starts a new help screen that shows that
		// page.
		assertTrue(vClient.shouldOverrideUrlLoading(vWeb, "file:///android_asset/help/animationen.htm"));
		Intent vNext = shadowOf(vHelp).getNextStartedActivity();
		assertEquals(aToolHelp.class.getName(), vNext.getComponent().getClassName());
		aToolHelp vTopic = Robolectric.buildActivity(aToolHelp.class, vNext).setup().get();
		WebView vWeb2 = vTopic.findViewById(R.id.web_Help);
		assertTrue(shadowOf(vWeb2).getLastLoadDataWithBaseURL().data.contains("<h1>Animationen</h1>"));

		// Any other URL is handed on as an ACTION_VIEW intent with the same address.
		assertTrue(vClient.shouldOverrideUrlLoading(vWeb, "http://example.org/"));
		vNext = shadowOf(vHelp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, vNext.getAction());
		assertEquals("http://example.org/", vNext.getDataString());

		// A missing page reads as empty text.
		assertEquals("", TOOLS.FILELOAD(vHelp, "help/fehlt.htm"));

		shadowOf(vHelp).clickMenuItem(R.id.mnu_Quit);
		assertTrue(vHelp.isFinishing());

		// Every help page takes the stylesheet and links only to existing pages.
		for (String vFile : new String[] { "pse.htm", "animationen.htm", "about.htm" }) {
			String vHTML = TOOLS.FILELOAD(vHelp, "help/" + vFile);
			assertTrue(vFile, vHTML.contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"aklabor.css\">"));
			// The pattern only finds links whose file names are lowercase letters followed by
			// .htm.
			Matcher vLink = Pattern.compile("href=\"([a-z]+\\.htm)\"").matcher(vHTML);
			while (vLink.find()) assertTrue(TOOLS.FILELOAD(vHelp, "help/" + vLink.group(1)).length() > 0);
			// Square brackets only stand around a Du/Sie marker with exactly one "/".
			assertTrue(vFile, vHTML.replaceAll("\\[[^\\[\\]/]*/[^\\[\\]/]*\\]", "").matches("[^\\[\\]]*"));
		}

		// With "Siezen" ticked the same page says "Sie".
		GLOBAL.SETTINGS.SET(vHelp.getString(R.string.einstellungen_siezen_duzen_key), true);
		// Each help screen renders at creation, so a freshly opened one picks up the new Sie
		// setting.
		String vSie = shadowOf((WebView) open(vMenu, R.id.but_Help, aToolHelp.class).findViewById(R.id.web_Help))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(vSie.contains("Wählen Sie in der Liste eine Frage und starten Sie sie."));
		assertFalse(vSie.contains("["));
	}

	/**
	 * Finds the preference row by key in the list adapter and clicks it as a user would; an
	 * unknown key fails with the key as message.
	 */
	private static void clickPreference(aToolPreferences pPrefs, String pKey) {
		ListView vList = pPrefs.getListView();
		ListAdapter vAdapter = vList.getAdapter();
		for (int vI = 0; vI < vAdapter.getCount(); vI++) {
			if (pKey.equals(((android.preference.Preference) vAdapter.getItem(vI)).getKey())) {
				vList.performItemClick(vAdapter.getView(vI, null, vList), vI, vAdapter.getItemId(vI));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(pKey);
	}

	@Test
	public void settingsScreenChangesWhatTheAppReads() throws Exception {
		ChemieBaukastenActivity vMenu = mainMenu();
		shadowOf(vMenu).clickMenuItem(R.id.itemEinstellungen);
		aToolPreferences vPrefs = Robolectric.buildActivity(aToolPreferences.class,
				shadowOf(vMenu).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PreferenceScreen vScreen = vPrefs.getPreferenceScreen();
		// The screen holds four preferences; Du/Sie starts unticked and sound effects start
		// ticked.
		assertEquals(4, vScreen.getPreferenceCount());
		CheckBoxPreference vSiezen = (CheckBoxPreference) vScreen.findPreference("siezen");
		assertEquals(vPrefs.getString(R.string.einstellungen_siezen_duzen_title), vSiezen.getTitle());
		assertFalse(vSiezen.isChecked());
		assertTrue(((CheckBoxPreference) vScreen.findPreference("sfx")).isChecked());

		// The SoundPool sits in a private field of cSound, so reflection is used to reach it for
		// the shadow's play record.
		Field vPool = cSound.class.getDeclaredField("vSound");
		vPool.setAccessible(true);
		SoundPool vSound = (SoundPool) vPool.get(GLOBAL.SOUND);
		GLOBAL.SOUND.PLAY(vMenu, "click1");
		assertTrue(shadowOf(vSound).wasResourcePlayed(R.raw.sfx_click1));
		// Unticking sfx stores false, and the next PLAY call plays nothing.
		clickPreference(vPrefs, "sfx");
		assertFalse(GLOBAL.SETTINGS.GET("sfx", true));
		shadowOf(vSound).clearPlayed();
		GLOBAL.SOUND.PLAY(vMenu, "click1");
		assertFalse(shadowOf(vSound).wasResourcePlayed(R.raw.sfx_click1));

		clickPreference(vPrefs, "screenname");
		EditTextPreference vName = (EditTextPreference) vScreen.findPreference("screenname");
		// The name dialog starts with "Chemiker", the same default that HIGHSCOREADD enters when
		// no name is set.
		assertEquals("Chemiker", vName.getEditText().getText().toString());
		vName.getEditText().setText("Marie");
		((AlertDialog) vName.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the dialog is confirmed, a new highscore takes the name from it.
		TOOLS.HIGHSCOREADD(vMenu, "", "name", 10, null);
		assertEquals("Marie", name("name", 0));

		// Each highscore screen picks its background when it is created, so one opened after
		// contrast is ticked shows the high-contrast drawable.
		aToolHighscore vNormal = open(vMenu, R.id.but_Highscore, aToolHighscore.class);
		assertEquals(R.drawable.background_2,
				shadowOf(vNormal.findViewById(R.id.lay_back).getBackground()).getCreatedFromResId());
		clickPreference(vPrefs, "contrast");
		assertTrue(GLOBAL.SETTINGS.GET("contrast", false));
		aToolHighscore vContrast = open(vMenu, R.id.but_Highscore, aToolHighscore.class);
		assertEquals(R.drawable.background_2_hc,
				shadowOf(vContrast.findViewById(R.id.lay_back).getBackground()).getCreatedFromResId());
	}

	/**
	 * Builds a two-finger event at y 200, centred on x 200; for example, half span 50 puts the
	 * fingers at 150 and 250, 100 px apart.
	 */
	private static MotionEvent pinch(int pAction, float pHalfSpan) {
		MotionEvent.PointerProperties[] vProps = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] vCoords = new MotionEvent.PointerCoords[2];
		for (int vI = 0; vI < 2; vI++) {
			vProps[vI] = new MotionEvent.PointerProperties();
			vProps[vI].id = vI;
			vProps[vI].toolType = MotionEvent.TOOL_TYPE_FINGER;
			vCoords[vI] = new MotionEvent.PointerCoords();
			vCoords[vI].x = 200 + (vI == 0 ? -pHalfSpan : pHalfSpan);
			vCoords[vI].y = 200;
		}
		// Two pointers are passed with x and y precision of 1; every other field is 0.
		return MotionEvent.obtain(0, 0, pAction, 2, vProps, vCoords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void bondTableOpensFromMainMenuAndZooms() {
		ChemieBaukastenZoomImageViewActivity vTable = open(mainMenu(), R.id.Button01,
				ChemieBaukastenZoomImageViewActivity.class);
		ImageView vImage = vTable.findViewById(R.id.imageView1);
		assertNotNull(vImage.getDrawable());
		assertEquals(R.drawable.chemiebaukasten_tabelle, shadowOf(vImage.getDrawable()).getCreatedFromResId());

		vImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 200, 0));
		// The action carries pointer index 1 in its index bits, so this is the second finger going
		// down at 100 px apart.
		vImage.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
		vImage.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100));
		vImage.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 150));
		// Spreading the fingers from 100 to 300 px apart scales the image above 1.
		assertTrue(vImage.getScaleX() > 1f);
	}
}
