/*
 * Plays step 3 through real MotionEvents sent to the root layout rl. start loads a task and opens
 * the activity, place drags a tile into the work area ab, bond taps another atom's electron with a
 * second finger, arrow drags from an atom to a point, and answer fills a name or formula field.
 * Every helper uses the controller, activity, views and canvas that start sets, so start must run
 * first. The landscape 800x480 qualifier fixes the layout the pixel coordinates below rely on.
 * After each test, the @After method tears the activity down.
 */
package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdarex.android.chemiebaukasten.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Step 3: atoms are placed and bound by the real touch handlers, then checked and named. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ChemieBaukastenBau3ActivityTest {
	/**
	 * Task numbers passed to getQuestion; the FRAGENR extra gets each one minus one.
	 */
	private static final int WASSERSTOFF = 1, WASSER = 2, NATRIUMCHLORID = 3, LITHIUM = 20, C2H6O = 28;
	private ActivityController<ChemieBaukastenBau3Activity> controller;
	private ChemieBaukastenBau3Activity act;
	private ViewGroup rl, ab;
	/**
	 * Canvas over a bitmap the size of rl; idle draws the whole screen into it.
	 */
	private Canvas canvas;

	/** Starts step 3 with the extras step 2 passes on, after step 1 loaded the task. */
	private void start(int pFrage, String... pElemente) {
		android.app.Application app = RuntimeEnvironment.getApplication();
		GLOBAL.SETTINGS.INIT(app);
		GLOBAL.SOUND.INIT(app);
		// A fresh app process starts with no alternatives loaded.
		ChemieBaukastenQuestion.alternatives.clear();
		ChemieBaukastenQuestion.getQuestion(app, pFrage);
		Intent in = new Intent(app, ChemieBaukastenBau3Activity.class).putExtra("FRAGE", "Aufgabe")
				.putExtra("FRAGENR", pFrage - 1).putExtra("ANZAHL", pElemente.length);
		// Each element symbol travels under its index as the key: "0", "1", and so on.
		for (int i = 0; i < pElemente.length; i++) in.putExtra("" + i, pElemente[i]);
		controller = Robolectric.buildActivity(ChemieBaukastenBau3Activity.class, in).setup();
		act = controller.get();
		rl = act.findViewById(R.id.RelativeLayout11);
		ab = act.findViewById(R.id.arbeitsbereich);
		// The canvas is built after setup, because only then has layout given rl its width and
		// height.
		canvas = new Canvas(Bitmap.createBitmap(rl.getWidth(), rl.getHeight(), Bitmap.Config.ARGB_8888));
		idle();
	}

	@After
	public void destroy() {
		// controller stays null in tests that never call start, such as the ElektronView test.
		if (controller != null) controller.pause().stop().destroy();
	}

	/** Lets the looper run and draws the screen (AtomView finds its free electrons in onDraw). */
	private void idle() {
		// The main looper is paused under Robolectric, so posted work and redraws run only when
		// idle advances its clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		rl.draw(canvas);
	}

	/** Waits (up to a minute) while the counter field's thread counts the electrons. */
	private void waitFor(BooleanSupplier pCondition) throws InterruptedException {
		// The deadline uses the wall clock, because the counting thread runs in real time while
		// the looper clock moves only through idle. If the condition never becomes true, the final
		// assertion fails after 60 s.
		long end = System.currentTimeMillis() + 60000;
		while (!pCondition.getAsBoolean() && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(pCondition.getAsBoolean());
	}

	private void touch(int pAction, float... pXY) {
		// pXY holds x,y pairs, one pair per finger; the pointer ids are 0 to n-1.
		int n = pXY.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = pXY[2 * i];
			pc[i].y = pXY[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		// With two fingers, the pointer index 1 is put into the action, so the event concerns the
		// second finger. For example, ACTION_POINTER_DOWN 5 | 1 << 8 gives 261.
		int action = n > 1 ? pAction | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : pAction;
		// The event is sent to rl, so coordinates are in rl's space; that is why ab's offset is
		// added everywhere.
		rl.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1f, 1f, 0, 0, 0, 0));
		idle();
	}

	/** Drags the tile of pName so that the atom's corner lands at (pX, pY) of the work area. */
	private View place(String pName, int pX, int pY) {
		// If several tiles share the name, the last one wins; if none match, tile stays null and
		// the next line fails.
		View tile = null;
		for (int i = 0; i < rl.getChildCount(); i++) {
			View v = rl.getChildAt(i);
			if (v instanceof ElementView && ((ElementView) v).getBezeichnung().equals(pName)) tile = v;
		}
		// The 20 px offset lands inside the tile, and the same offset on the drop point puts the
		// atom's corner at (pX, pY).
		touch(MotionEvent.ACTION_DOWN, tile.getLeft() + 20, tile.getTop() + 20);
		touch(MotionEvent.ACTION_MOVE, ab.getLeft() + pX + 20, ab.getTop() + pY + 20);
		touch(MotionEvent.ACTION_UP, ab.getLeft() + pX + 20, ab.getTop() + pY + 20);
		// Returns ab's last child, which is the new atom only when the drop was accepted; a
		// refused drop returns an older child.
		return ab.getChildAt(ab.getChildCount() - 1);
	}

	private float cx(AtomView pAtom) {
		// Atom centre in rl space: ab's left, plus the atom's left within ab, plus half its width.
		return ab.getLeft() + pAtom.getLeft() + pAtom.getWidth() / 2f;
	}

	private float cy(AtomView pAtom) {
		return ab.getTop() + pAtom.getTop() + pAtom.getHeight() / 2f;
	}

	/** NM: hold pA and tap pB's free electron number pIndex with a second finger. */
	private void bond(AtomView pA, AtomView pB, int pIndex) {
		// Electron coordinates are relative to the atom and exist only after onDraw, which idle
		// makes sure has run.
		AtomView.Elektron e = pB.getElektronenList().get(pIndex);
		float x = ab.getLeft() + pB.getLeft() + e.getX(), y = ab.getTop() + pB.getTop() + e.getY();
		// First finger down on pA, second finger down and up on the electron, then the first
		// finger lifts.
		touch(MotionEvent.ACTION_DOWN, cx(pA), cy(pA));
		touch(MotionEvent.ACTION_POINTER_DOWN, cx(pA), cy(pA), x, y);
		touch(MotionEvent.ACTION_POINTER_UP, cx(pA), cy(pA), x, y);
		touch(MotionEvent.ACTION_UP, cx(pA), cy(pA));
	}

	/** MNM/EGAS: an arrow from pA to (pX, pY); the tip is drawn Frage's height above the finger. */
	private void arrow(AtomView pA, float pX, float pY) {
		float y = pY + act.findViewById(R.id.Frage).getHeight();
		touch(MotionEvent.ACTION_DOWN, cx(pA), cy(pA));
		touch(MotionEvent.ACTION_MOVE, pX, y);
		touch(MotionEvent.ACTION_UP, pX, y);
	}

	private void answer(int pEdit, String pText) throws InterruptedException {
		// The field becomes visible only after the check has finished, so the wait comes before
		// typing and pressing button1.
		waitFor(() -> act.findViewById(pEdit).getVisibility() == View.VISIBLE);
		((EditText) act.findViewById(pEdit)).setText(pText);
		act.findViewById(R.id.button1).performClick();
	}

	@Test
	public void userBuildsWaterNamesItAndReachesStep4() throws InterruptedException {
		start(WASSER, "H", "O");
		// Only the task's tiles and atom templates stay on the screen.
		int tiles = 0, templates = 0;
		for (int i = 0; i < rl.getChildCount(); i++) {
			tiles += rl.getChildAt(i) instanceof ElementView ? 1 : 0;
			templates += rl.getChildAt(i) instanceof AtomView ? 1 : 0;
		}
		// H and O each have one tile and one atom template.
		assertEquals(2, tiles);
		assertEquals(2, templates);
		AtomView h1 = (AtomView) place("H", 0, 100);
		AtomView o = (AtomView) place("O", 200, 100);
		AtomView h2 = (AtomView) place("H", 400, 100);
		// Water needs only two H, so a third H is refused with a toast. ab ends up with 6
		// children: 3 atoms plus 3 that were there before.
		place("H", 400, 0);
		assertEquals("Element H ist bereits oft genug enthalten! Baue die einfachste Verbindung!",
				ShadowToast.getTextOfLatestToast());
		assertEquals(6, ab.getChildCount());
		// Each H takes a different free electron of the O: index 0, then index 1.
		bond(h1, o, 0);
		bond(h2, o, 1);
		assertEquals("[H, H]", o.getVerbindungen().toString());
		assertEquals("[O]", h2.getVerbindungen().toString());

		// Checking the structure shows the formula field. "H2" counts one error in step 3, while
		// "h2o" and "wasser" in lower case are accepted.
		act.findViewById(R.id.button1).performClick();
		answer(R.id.editText1, "H2");
		assertEquals(1, GLOBAL.SETTINGS.GET("FEHLERANZAHL3", 0));
		answer(R.id.editText1, "h2o");
		answer(R.id.editText2, "wasser");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// Confirming the dialog opens step 4 with SPINNER 0 and "O" under key "1", and finishes
		// step 3.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();

		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(ChemieBaukastenBau4Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("SPINNER", -1));
		assertEquals("O", next.getStringExtra("1"));
		assertEquals("Aufgabe", next.getStringExtra("FRAGE"));
		assertTrue(act.isFinishing());
	}

	@Test
	public void unhappyAtomIsRefusedCountedAndTheSolutionButtonSolvesTheTask() throws InterruptedException {
		start(WASSERSTOFF, "H");
		place("H", 0, 0);
		AtomView h2 = (AtomView) place("H", 200, 0);
		// The trash takes a placed atom.
		touch(MotionEvent.ACTION_DOWN, cx(h2), cy(h2));
		// Dropping an atom on the trash removes it: ab goes from 5 children to 4 (3 others plus 1
		// atom), and a new H is then placed.
		View trash = act.findViewById(R.id.extendedImageView1);
		touch(MotionEvent.ACTION_MOVE, trash.getLeft() + 32, trash.getTop() + 32);
		touch(MotionEvent.ACTION_UP, trash.getLeft() + 32, trash.getTop() + 32);
		assertEquals(4, ab.getChildCount());
		place("H", 200, 100);

		// Two lone H atoms: each has 1 electron instead of 2.
		act.findViewById(R.id.button1).performClick();
		// Two H atoms with no bond fail the check. The toast comes from the counting thread, hence
		// the wait.
		waitFor(() -> "Dem Element H fehlen noch Verbindungen!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, GLOBAL.SETTINGS.GET("FEHLERANZAHL3", 0));
		View loesung = act.findViewById(R.id.ButtonLoesung);
		assertEquals(View.VISIBLE, loesung.getVisibility());

		// Each press of ButtonLoesung solves the current stage. The first shows the task-1 picture
		// and sets LOESUNG3. The next fills in "H2" (LOESUNG3A), and the last fills in
		// "Wasserstoff" (LOESUNG3B).
		loesung.performClick();
		assertTrue(GLOBAL.SETTINGS.GET("LOESUNG3", false));
		ImageView bild = act.findViewById(R.id.loesungBild);
		assertEquals(R.drawable.chemiebaukasten_loesung_1, shadowOf(bild.getDrawable()).getCreatedFromResId());
		act.findViewById(R.id.button1).performClick();
		waitFor(() -> act.findViewById(R.id.editText1).getVisibility() == View.VISIBLE);
		loesung.performClick();
		assertEquals("H2", ((EditText) act.findViewById(R.id.editText1)).getText().toString());
		act.findViewById(R.id.button1).performClick();
		waitFor(() -> act.findViewById(R.id.editText2).getVisibility() == View.VISIBLE);
		loesung.performClick();
		assertEquals("Wasserstoff", ((EditText) act.findViewById(R.id.editText2)).getText().toString());
		act.findViewById(R.id.button1).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(GLOBAL.SETTINGS.GET("LOESUNG3A", false) && GLOBAL.SETTINGS.GET("LOESUNG3B", false));
	}

	@Test
	public void metalHandsItsElectronToTheNonMetal() throws InterruptedException {
		start(NATRIUMCHLORID, "Na", "Cl");
		AtomView na = (AtomView) place("Na", 0, 100);
		AtomView cl = (AtomView) place("Cl", 250, 100);
		AtomView.Elektron e = cl.getElektronenList().get(0);
		// The arrow ends on Cl's first free electron, which moves Na's electron over; both atoms
		// then report 8.
		arrow(na, ab.getLeft() + cl.getLeft() + e.getX(), ab.getTop() + cl.getTop() + e.getY());
		waitFor(() -> cl.getValenzelektronen() == 8);
		assertEquals(8, na.getValenzelektronen());

		act.findViewById(R.id.button1).performClick();
		answer(R.id.editText1, "NaCl");
		answer(R.id.editText2, "Kochsalz");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// The transfer and both answers were right, so no error is counted.
		assertEquals(0, GLOBAL.SETTINGS.GET("FEHLERANZAHL3", 0));
	}

	@Test
	public void metalAtomsGiveTheirElectronsToTheElectronGas() throws InterruptedException {
		start(LITHIUM, "Li");
		AtomView li1 = (AtomView) place("Li", 0, 100);
		View gas = act.findViewById(R.id.textView1);
		// The electron-gas label stays hidden with one Li and appears when the second is placed.
		assertEquals(View.INVISIBLE, gas.getVisibility());
		AtomView li2 = (AtomView) place("Li", 250, 100);
		assertEquals(View.VISIBLE, gas.getVisibility());

		// Both arrows end at the same point of ab, (190, 140), where the electron gas sits.
		arrow(li1, ab.getLeft() + 190, ab.getTop() + 140);
		arrow(li2, ab.getLeft() + 190, ab.getTop() + 140);
		// Light atoms (Z <= 3) keep the duet: -1 is counted as 2 by the check.
		assertEquals(-1, li1.getValenzelektronen());
		// Lithium is a metal only, so the check skips the formula and name and goes straight to
		// the dialog.
		assertEquals(-1, li2.getValenzelektronen());

		// Metals only: no questions, straight to the congratulation.
		act.findViewById(R.id.button1).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(View.INVISIBLE, act.findViewById(R.id.editText1).getVisibility());
	}

	@Test
	public void alternativeStructureIsAcceptedWithItsOwnPictureAndName() throws InterruptedException {
		start(C2H6O, "C", "H", "O");
		// Dimethylether H3C-O-CH3 instead of ethanol.
		AtomView c1 = (AtomView) place("C", 100, 95);
		// The O sits between the two C atoms, and each C takes one of O's free electrons (0 and
		// 1).
		AtomView o = (AtomView) place("O", 250, 95);
		AtomView c2 = (AtomView) place("C", 400, 95);
		bond(c1, o, 0);
		bond(c2, o, 1);
		// The first three H go to c1 and the last three to c2. Each H bonds to that carbon's
		// electrons 1, 2 and 3, through 1 + i % 3.
		int[][] spots = { {0, 0}, {0, 190}, {100, 0}, {400, 0}, {400, 190}, {540, 95} };
		for (int i = 0; i < 6; i++) {
			AtomView c = i < 3 ? c1 : c2;
			AtomView h = (AtomView) place("H", spots[i][0], spots[i][1]);
			bond(h, c, 1 + i % 3);
		}
		assertEquals("[H, H, H, O]", sorted(c2.getVerbindungen()));

		act.findViewById(R.id.button1).performClick();
		answer(R.id.editText1, "C2H6O");
		ImageView bild = act.findViewById(R.id.loesungBild);
		// Once the formula is accepted, the picture switches to the alternative's image, 28alt1,
		// before the name is asked.
		assertEquals(R.drawable.chemiebaukasten_loesung_28alt1, shadowOf(bild.getDrawable()).getCreatedFromResId());
		answer(R.id.editText2, "Dimethylether");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(1, ChemieBaukastenQuestion.alternative);
		// The accepted alternative is saved as the task's own solution in slot 1.
		ChemieBaukastenQuestion.ladeLoesungen(C2H6O);
		// ladeLoesungen reloads the saved list from the settings; the alternative is found first,
		// with picture number 1.
		assertEquals("Dimethylether", ChemieBaukastenQuestion.eigeneLoesungen.get(0).alt.name);
		assertEquals(1, ChemieBaukastenQuestion.eigeneLoesungen.get(0).loesungsbildnr);
	}

	@Test
	public void placedAtomDrawsTheElectronsOfANewValence() {
		start(WASSER, "H", "O");
		AtomView o = (AtomView) place("O", 200, 100);
		// Changing the valence of an atom already placed rebuilds its electrons at the next draw.
		o.setValenzelektronen(4);
		idle();
		assertEquals(4, o.getElektronenList().size());
	}

	@Test
	public void gasElectronBouncesOffTheEdgeItStartsAt() {
		ElektronView ev = new ElektronView(RuntimeEnvironment.getApplication());
		// There is no start here, so the ElektronView stands alone and destroy skips the null
		// controller.
		for (int i = 0; i < 20; i++) ev.bewegeElektron(new Rect(0, 0, 200, 200));
		Canvas c = new Canvas();
		ev.draw(c);
		// From the corner (0, 0) it moves 2 px down per step, away from the top edge.
		assertEquals(40f, shadowOf(c).getDrawnCircle(0).centerY, 0f);
	}

	/**
	 * Sorts a copy, so the order of the view's own list is left unchanged.
	 */
	private static String sorted(java.util.List<String> pList) {
		java.util.List<String> l = new java.util.ArrayList<>(pList);
		java.util.Collections.sort(l);
		return l.toString();
	}
}
