/*
 * Opens step 4 as steps 1 to 3 would leave it: mode, task, saved solutions, and the extras for one
 * H atom. It then checks how the property buttons and wheels are judged. In SCHWER, every wrong
 * submit counts one error in FEHLERANZAHL4 and marks the wrong fields, and a full answer records
 * the end time. After 300 ms of looper time it opens the evaluation. LEICHT starts with the
 * answers already set and passes on the first submit. Two further tests cover the spinner of saved
 * solutions and how an alternative's properties are saved and loaded.
 */
package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.akrasmollader.RasmolLaderActivity;
import com.obdarex.android.chemiebaukasten.R;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Step 4: the properties of the built compound, checked in SCHWER and shown in LEICHT. */
@RunWith(RobolectricTestRunner.class)
public class ChemieBaukastenBau4ActivityTest {
	/**
	 * Replaced in the spinner test when step 4 is reopened, so teardown always destroys the
	 * activity that is current.
	 */
	private ActivityController<ChemieBaukastenBau4Activity> controller;

	/** Loads the task as steps 1-3 leave it and opens step 4 with the extras step 3 passes on. */
	private ChemieBaukastenBau4Activity start(String pModus, int pFrage) {
		android.app.Application app = RuntimeEnvironment.getApplication();
		GLOBAL.SETTINGS.INIT(app);
		GLOBAL.SOUND.INIT(app);
		GLOBAL.SETTINGS.SET("CHEMIEBAUKASTEN_MODUS", pModus);
		// alternatives is static; clearing it stops entries from an earlier test from mixing into
		// this task's list.
		ChemieBaukastenQuestion.alternatives.clear();
		ChemieBaukastenQuestion.getQuestion(app, pFrage);
		// Loads the solutions saved for this task, which fill the spinner of the solutions screen.
		ChemieBaukastenQuestion.ladeLoesungen(pFrage);
		Intent in = new Intent(app, ChemieBaukastenBau4Activity.class).putExtra("FRAGE", "Aufgabe")
				.putExtra("ANZAHL", 1).putExtra("0", "H").putExtra("SPINNER", 0);
		controller = Robolectric.buildActivity(ChemieBaukastenBau4Activity.class, in).setup();
		return controller.get();
	}

	@After
	public void destroy() {
		// Reset here, so only the spinner test uses the device-like selection behaviour.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		if (controller != null) controller.pause().stop().destroy();
	}

	/**
	 * Turns the wheel with id pId to item pItem.
	 */
	private static void wheel(Activity pAct, int pId, int pItem) {
		((WheelView) pAct.findViewById(pId)).setCurrentItem(pItem);
	}

	/**
	 * Reports which drawable resource made the background, or the image of an ImageView.
	 */
	private static int resId(View pView, boolean pBackground) {
		return shadowOf(pBackground ? pView.getBackground() : ((ImageView) pView).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void schwerRefusesWrongAnswersAndPassesRightOnesToTheEvaluation() {
		ChemieBaukastenBau4Activity act = start("SCHWER", 2);
		// Task 2 is water; the formula and the short labels come from the loaded task.
		assertEquals("H2O", ((TextView) act.findViewById(R.id.textView4)).getText().toString());
		assertEquals("EPB IC", ((TextView) act.findViewById(R.id.TextView15)).getText().toString());
		assertEquals(R.drawable.chemiebaukasten_loesung_2, resId(act.findViewById(R.id.loesungBild), false));
		WheelView vdw = act.findViewById(R.id.WheelView01);
		assertEquals("Bitte Auswahl treffen", ((TextView) vdw.getChildAt(1)).getText().toString());

		// Nothing is chosen yet, so the first submit fails: FEHLERANZAHL4 becomes 1, Button01
		// appears, and imageView2 shows the red circle.
		act.findViewById(R.id.button1).performClick();
		assertEquals("Es sind noch nicht alle Angaben richtig!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, GLOBAL.SETTINGS.GET("FEHLERANZAHL4", 0));
		assertEquals(View.VISIBLE, act.findViewById(R.id.Button01).getVisibility());
		assertEquals(R.drawable.nicht_ok_kreis, resId(act.findViewById(R.id.imageView2), false));

		// Water: no ions, no electron gas, electron pairs, H-bridges; 100 °C.
		act.findViewById(R.id.button3).performClick();
		// These four presses and the five wheel settings below give water's answers, except
		// WheelView07.
		act.findViewById(R.id.ButtonLoesung).performClick();
		act.findViewById(R.id.Button03).performClick();
		act.findViewById(R.id.Button05).performClick();
		// Pressing Button05 marks it with the blue cross and shows its partner Button06 grey.
		assertEquals(R.drawable.chemiebaukasten_button_blue_x, resId(act.findViewById(R.id.Button05), true));
		assertEquals(R.drawable.chemiebaukasten_button_grey, resId(act.findViewById(R.id.Button06), true));
		wheel(act, R.id.WheelView01, 0);
		wheel(act, R.id.WheelView02, 2);
		wheel(act, R.id.WheelView05, 4);
		wheel(act, R.id.WheelView06, 0);
		wheel(act, R.id.WheelView03, 0);
		act.findViewById(R.id.button1).performClick();
		// Only WheelView07 is still wrong, so the error count rises to 2 and only ImageView07 is
		// marked red.
		assertEquals(2, GLOBAL.SETTINGS.GET("FEHLERANZAHL4", 0));
		assertEquals(R.drawable.nicht_ok_kreis, resId(act.findViewById(R.id.ImageView07), false));
		assertEquals(R.drawable.ok_kreis, resId(act.findViewById(R.id.ImageView04), false));
		wheel(act, R.id.WheelView07, 0);
		// The full answer adds no error, records ZEITPUNKTENDE and shows the boiling point. The
		// evaluation opens only after the looper runs a further 300 ms.
		act.findViewById(R.id.button1).performClick();
		assertEquals(2, GLOBAL.SETTINGS.GET("FEHLERANZAHL4", 0));
		assertTrue(GLOBAL.SETTINGS.GETLONG("ZEITPUNKTENDE", 0L) > 0);
		assertEquals("Siedepunkt (°C): 100.0 °C", ((TextView) act.findViewById(R.id.TextView17)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(ChemieBaukastenAuswertungActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// The task has a 3D model: Button07 opens the viewer with its file.
		act.findViewById(R.id.Button07).performClick();
		// The viewer gets the task's model file in the extra DATEI.
		Intent viewer = shadowOf(act).getNextStartedActivity();
		assertEquals(RasmolLaderActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("wasser.pdb", viewer.getStringExtra("DATEI"));
	}

	@Test
	public void leichtShowsTheAnswersAndAlwaysPasses() {
		ChemieBaukastenBau4Activity act = start("LEICHT", 3);
		// LEICHT presets the answer buttons and wheels; WheelView05 sits on item 5 and WheelView03
		// on item 1.
		assertEquals(R.drawable.chemiebaukasten_button_blue_x, resId(act.findViewById(R.id.button2), true));
		assertEquals(R.drawable.chemiebaukasten_button_blue_x, resId(act.findViewById(R.id.Button04), true));
		assertEquals(5, ((WheelView) act.findViewById(R.id.WheelView05)).getCurrentItem());
		assertEquals(1, ((WheelView) act.findViewById(R.id.WheelView03)).getCurrentItem());
		assertEquals(act.getString(R.string.aufgabentextBaumeisterActivity4),
				((TextView) act.findViewById(R.id.TextView04)).getText().toString());
		// Task 3 hides Button07.
		assertEquals(View.GONE, act.findViewById(R.id.Button07).getVisibility());
		act.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(ChemieBaukastenAuswertungActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, GLOBAL.SETTINGS.GET("FEHLERANZAHL4", 0));
	}

	@Test
	public void savedSolutionsSpinnerPicksEitherSolutionWhicheverIsShown() {
		// The spinner selects as on a device: a pick of the entry it sits on reports nothing.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// The spinner test sets up task 29 itself, because it saves two solutions before step 4
		// opens.
		android.app.Application app = RuntimeEnvironment.getApplication();
		GLOBAL.SETTINGS.INIT(app);
		ChemieBaukastenQuestion.alternatives.clear();
		ChemieBaukastenQuestion.getQuestion(app, 29);
		// Step 3 saved the main structure (slot 0) and the second alternative (slot 2).
		Alternative haupt = new Alternative();
		// The main structure is saved under the task's own name with picture 0. Alternative index
		// 1 is saved with picture 2.
		haupt.name = ChemieBaukastenQuestion.name;
		ChemieBaukastenQuestion.loesungSpeichern(new Loesung(haupt, 0));
		ChemieBaukastenQuestion.loesungSpeichern(new Loesung(ChemieBaukastenQuestion.alternatives.get(1), 2));

		ChemieBaukastenBau4Activity act = start("LEICHT", 29);
		Spinner spinner = act.findViewById(R.id.Spinner1);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// Two saved solutions make the spinner visible. The first idle starts nothing, because the
		// spinner's starting position is not reported as a pick.
		assertEquals(2, spinner.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(act).getNextStartedActivity());

		// Picking the second entry reopens step 4 with that alternative: the name becomes
		// Methoxyethan and alternative becomes 2.
		spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(ChemieBaukastenBau4Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("Methoxyethan", ChemieBaukastenQuestion.name);
		assertEquals(2, ChemieBaukastenQuestion.alternative);

		// The reloaded step 4 sits on the alternative it shows, so the main structure can be picked.
		controller.pause().stop().destroy();
		// The old activity is torn down first; the new one is built from the intent the pick
		// produced.
		controller = Robolectric.buildActivity(ChemieBaukastenBau4Activity.class, next).setup();
		act = controller.get();
		spinner = act.findViewById(R.id.Spinner1);
		shadowOf(Looper.getMainLooper()).idle();
		// The new spinner starts on entry 1, the alternative shown, so picking entry 0 is a real
		// change and reopens the screen with the main structure.
		assertEquals(1, spinner.getSelectedItemPosition());
		spinner.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(act).getNextStartedActivity());
		assertEquals(haupt.name, ChemieBaukastenQuestion.name);
		assertEquals(0, ChemieBaukastenQuestion.alternative);
	}

	@Test
	public void anAlternativeBringsAllItsPropertiesAlongWhenSavedAndLoaded() {
		GLOBAL.SETTINGS.INIT(RuntimeEnvironment.getApplication());
		// fragenr 30 picks the task the solution is saved under; vanderwaal starts at 0 so the
		// loaded value 2 can be seen.
		ChemieBaukastenQuestion.fragenr = 30;
		ChemieBaukastenQuestion.vanderwaal = 0;
		Alternative alt = new Alternative();
		alt.name = "Buten";
		alt.vanderwaal = 2;
		alt.dipol = 1;
		ChemieBaukastenQuestion.loesungSpeichern(new Loesung(alt, 3));
		// Loads slot 3 of task 30. updateQuestion then copies the name, van der Waals value and
		// dipole of the alternative into ChemieBaukastenQuestion, and sets alternative to the
		// picture number 3.
		Loesung geladen = ChemieBaukastenQuestion.ladeLoesung(30, 3);
		ChemieBaukastenQuestion.updateQuestion(geladen.alt, geladen.loesungsbildnr);
		assertEquals(2, ChemieBaukastenQuestion.vanderwaal);
		assertEquals(1, ChemieBaukastenQuestion.dipol);
		assertEquals(3, ChemieBaukastenQuestion.alternative);
		assertEquals("Buten", ChemieBaukastenQuestion.name);
	}
}
