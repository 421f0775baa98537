/*
 * Robolectric tests follow the molecule list from the main menu's button: a header row, name
 * order, filtering by the text field, and details of the tapped row. They also check the Start
 * intent, with its DATEI file and OPTION style, and that every named pdb file is among the data
 * assets. A last test starts the viewer directly and compares the page it writes to its files
 * directory, sized to the WebView, with the template after the expected replacements. That test
 * sizes the WebView with a shadow and binds GLOBAL.SETTINGS itself.
 */
package com.android.akrasmollader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.android.ChemieBaukastenActivity;
import com.obdarex.android.GLOBAL;
import com.obdarex.android.chemiebaukasten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The molecule list reached from the main menu, and the viewer page it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RasmolTest {

	/**
	 * Clicks the menu's Button03, then builds the list activity from the intent that click
	 * started.
	 */
	private static RasmolMenuActivity openList() {
		ChemieBaukastenActivity vMenu = Robolectric.buildActivity(ChemieBaukastenActivity.class).setup().get();
		vMenu.findViewById(R.id.Button03).performClick();
		// Robolectric removes the intent from the queue, so a later call returns the next intent
		// or null.
		Intent vIntent = shadowOf(vMenu).getNextStartedActivity();
		RasmolMenuActivity vList = Robolectric.buildActivity(RasmolMenuActivity.class, vIntent).setup().get();
		// Runs work posted to the main looper, so the list rows exist before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return vList;
	}

	/**
	 * The displayed name is vorne followed by name; the filter checks and the file name depend on
	 * both parts.
	 */
	private static String name(ListAdapter pAdapter, int pPosition) {
		Eintrag vEintrag = (Eintrag) pAdapter.getItem(pPosition);
		return vEintrag.vorne + vEintrag.name;
	}

	/** Taps the row at pPosition (after the header) and presses Start; returns the viewer intent. */
	private static Intent tapAndStart(RasmolMenuActivity pList, ListView pLv, int pPosition) {
		// Lets a filter change lay out its rows before the row is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The ListView only has children for visible rows, so the position is made relative to the
		// first visible one; the header is position 0.
		View vRow = pLv.getChildAt(pPosition - pLv.getFirstVisiblePosition());
		pLv.performItemClick(vRow, pPosition, pLv.getItemIdAtPosition(pPosition));
		pList.findViewById(R.id.Button07).performClick();
		// Null when the click started nothing.
		return shadowOf(pList).getNextStartedActivity();
	}

	@Test
	public void listOpensSortedUnderItsHeaderAndFilterNarrowsIt() {
		RasmolMenuActivity vList = openList();
		ListView vLv = vList.findViewById(R.id.listView1);
		ListAdapter vAdapter = vLv.getAdapter();
		// With the header at position 0, entries start at 1, and the count is the number of lines
		// plus one.
		assertEquals(1, vLv.getHeaderViewsCount());
		TextView vTitel = vLv.getChildAt(0).findViewById(R.id.name);
		assertEquals(vList.getString(R.string.text_tabelle_name), vTitel.getText().toString());
		// This count assumes the data file separates its lines with CRLF.
		String[] vZeilen = TOOLS.FILELOAD(vList, "data/molekuele2.txt").split("\r\n");
		assertEquals(vZeilen.length + 1, vAdapter.getCount());
		assertEquals(name(vAdapter, 1), ((TextView) vLv.getChildAt(1).findViewById(R.id.name)).getText().toString());
		// Adjacent entries are compared by name alone, ignoring case and the prefix.
		for (int i = 2; i < vAdapter.getCount(); i++) {
			String vVorher = ((Eintrag) vAdapter.getItem(i - 1)).name.toLowerCase();
			assertTrue(vVorher.compareTo(((Eintrag) vAdapter.getItem(i)).name.toLowerCase()) <= 0);
		}

		((EditText) vList.findViewById(R.id.editText1)).setText("WASSER");
		// The adapter is read again after the text change instead of keeping the old reference.
		vAdapter = vLv.getAdapter();
		assertTrue(vAdapter.getCount() > 3);
		for (int i = 1; i < vAdapter.getCount(); i++) {
			// "WASSER" matches lowercase text, so the filter ignores case.
			assertTrue(name(vAdapter, i).toLowerCase().contains("wasser"));
		}
	}

	@Test
	public void tappedRowShowsDetailsAndStartOpensViewerWithFileAndStyle() {
		RasmolMenuActivity vList = openList();
		ListView vLv = vList.findViewById(R.id.listView1);
		// Start with no row chosen shows a toast and starts nothing.
		vList.findViewById(R.id.Button07).performClick();
		assertEquals("Wählen Sie Bitte zuerst ein Molekül aus!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(vList).getNextStartedActivity());

		// Filtered list: the tapped row's position differs from its place in the full list.
		((EditText) vList.findViewById(R.id.editText1)).setText("säure");
		assertEquals("Ameisensäure", name(vLv.getAdapter(), 1));
		assertEquals("Essigsäure", name(vLv.getAdapter(), 2));
		// The intent is not used here; the tap is only there to open the details.
		tapAndStart(vList, vLv, 1);
		View vErste = vLv.getChildAt(1);
		TextView vSumme = vErste.findViewById(R.id.summe);
		assertEquals(View.VISIBLE, vSumme.getVisibility());
		// Only the tapped row shows its formula line.
		assertEquals("Summenformel: CH2O2", vSumme.getText().toString());
		vList.findViewById(R.id.but_chemiker).performClick();
		// The chosen style button turns white and the other one black.
		assertEquals(Color.WHITE, ((Button) vList.findViewById(R.id.but_chemiker)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((Button) vList.findViewById(R.id.but_baumeister)).getCurrentTextColor());
		Intent vIntent = tapAndStart(vList, vLv, 2);
		// Tapping a second row collapses the first, so only one row is expanded at a time.
		assertEquals(View.GONE, vErste.findViewById(R.id.summe).getVisibility());
		assertEquals(View.VISIBLE, vLv.getChildAt(2).findViewById(R.id.mol).getVisibility());
		assertEquals(RasmolLaderActivity.class.getName(), vIntent.getComponent().getClassName());
		// "Essigsäure" gives "essigsaeure.pdb": lowercase, with ä written as ae.
		assertEquals("essigsaeure.pdb", vIntent.getStringExtra("DATEI"));
		// The chemist style chosen above decides OPTION, and the viewer test uses the same string.
		assertEquals("set antialiasDisplay;frank off;load data/caffeine.mol;select *;cartoons off;spacefill only",
				vIntent.getStringExtra("OPTION"));

		// Prefix and name make the file name.
		((EditText) vList.findViewById(R.id.editText1)).setText("propen");
		// With the filter "propen", row 1 yields "2-methylpropen.pdb", so vorne and name together
		// make the file name.
		assertEquals("2-methylpropen.pdb", tapAndStart(vList, vLv, 1).getStringExtra("DATEI"));
	}

	@Test
	public void everyListedAndTaskNamedPdbIsShipped() throws Exception {
		RasmolMenuActivity vList = openList();
		ListView vLv = vList.findViewById(R.id.listView1);
		Set<String> vDateien = new HashSet<>();
		for (int i = 1; i < vLv.getAdapter().getCount(); i++) {
			// Scrolls the row into view, so getChildAt can find it in tapAndStart.
			vLv.setSelection(i);
			vDateien.add(tapAndStart(vList, vLv, i).getStringExtra("DATEI"));
		}
		// As many file names as entries: no two entries share a file.
		assertEquals(vLv.getAdapter().getCount() - 1, vDateien.size());
		// The building kit's step 4 opens the viewer with the task's RASMOL name.
		if (Arrays.asList(vList.getAssets().list("chemiebaukasten")).contains("fragen.dat")) {
			for (String vZeile : TOOLS.FILELOAD(vList, "chemiebaukasten/fragen.dat").split("\r?\n")) {
				// Spaces and tabs are removed, so RASMOL = "Wasser" also matches. substring(8)
				// drops RASMOL=" and the last character drops the closing quote, which gives
				// wasser.pdb; "-" names no file.
				String vWert = vZeile.replace(" ", "").replace("\t", "");
				if (vWert.startsWith("RASMOL=\"") && !vWert.equals("RASMOL=\"-\"")) {
					vDateien.add(vWert.substring(8, vWert.length() - 1).toLowerCase() + ".pdb");
				}
			}
		}
		for (String vDatei : vDateien) {
			// The file name is the failure message.
			assertTrue(vDatei, Arrays.asList(vList.getAssets().list("data")).contains(vDatei));
		}
	}

	/** Robolectric's WebView has no size (its engine sets it); here it sizes like a plain View. */
	@Implements(WebView.class)
	public static class ShadowSizedWebView extends ShadowWebView {
		@RealObject private WebView mWeb;

		@Implementation
		protected void onMeasure(int pBreite, int pHoehe) {
			// getDefaultSize returns the spec's size for EXACTLY and AT_MOST and 0 for
			// UNSPECIFIED, so the WebView takes the space the layout offers.
			reflector(ViewSize.class, mWeb).setMeasuredDimension(View.getDefaultSize(0, pBreite),
					View.getDefaultSize(0, pHoehe));
		}

		@Implementation
		protected boolean setFrame(int pLinks, int pOben, int pRechts, int pUnten) {
			// @Direct calls View's own setFrame instead of this shadow's, which keeps it from
			// calling itself.
			return reflector(ViewSize.class, mWeb).setFrame(pLinks, pOben, pRechts, pUnten);
		}
	}

	/**
	 * Reflector access to View methods that the shadow cannot call directly.
	 */
	@ForType(View.class)
	interface ViewSize {
		void setMeasuredDimension(int pBreite, int pHoehe);

		@Direct
		boolean setFrame(int pLinks, int pOben, int pRechts, int pUnten);
	}

	@Test
	@Config(shadows = ShadowSizedWebView.class)
	public void viewerWritesPageForItsSizeAndLoadsIt() throws Exception {
		// Starting the viewer directly skips the main menu, which otherwise binds SETTINGS.
		GLOBAL.SETTINGS.INIT(RuntimeEnvironment.getApplication());
		String vOption = "set antialiasDisplay;frank off;load data/caffeine.mol;select *;cartoons off;spacefill only";
		Intent vIntent = new Intent(RuntimeEnvironment.getApplication(), RasmolLaderActivity.class)
				.putExtra("DATEI", "wasser.pdb").putExtra("OPTION", vOption);
		RasmolLaderActivity vViewer = Robolectric.buildActivity(RasmolLaderActivity.class, vIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		NoScrollWebView vWeb = vViewer.findViewById(R.id.NoScrollWebView1);
		// A width of 360 px follows from the w360dp qualifier at Robolectric's default density.
		assertEquals(360, vWeb.getWidth());

		File vSeite = new File(vViewer.getFilesDir(), "jsmolmod.htm");
		String vHtml = new String(Files.readAllBytes(vSeite.toPath()), StandardCharsets.UTF_8);
		// The expected page is the template with the same replacements. Width and height are 80 %
		// of the view's, cut to an int, so 360 gives 288. The OPTION's load command points at the
		// chosen asset.
		String vErwartet = TOOLS.FILELOAD(vViewer, "jsmol.htm")
				.replace("JSmol.min.js", "file:///android_asset/JSmol.min.js")
				.replace("width: 800", "width: " + (int) (vWeb.getWidth() * 0.8))
				.replace("height: 600", "height: " + (int) (vWeb.getHeight() * 0.8))
				.replace("set antialiasDisplay;set frank off;load data/caffeine.mol",
						vOption.replace("load data/caffeine.mol", "load file:///android_asset/data/wasser.pdb"))
				.replace("./j2s", "file:///android_asset/j2s");
		assertEquals(vErwartet, vHtml);
		// The template's placeholders must all be gone.
		assertFalse(vHtml.contains("caffeine") || vHtml.contains("width: 800") || vHtml.contains("./j2s"));
		assertTrue(vHtml.contains("width: 288") && vHtml.contains("load file:///android_asset/data/wasser.pdb;select *"));
		// The WebView loads the page written to the files directory, not the asset itself.
		assertEquals("file://" + vViewer.getFilesDir() + "/jsmolmod.htm", shadowOf(vWeb).getLastLoadedUrl());
		assertEquals("Modell wird geladen... Bitte warten.", ShadowToast.getTextOfLatestToast());
		// The script asset must be present and must contain getApplet.
		assertTrue(TOOLS.FILELOAD(vViewer, "JSmol.min.js").contains("getApplet"));
	}
}
