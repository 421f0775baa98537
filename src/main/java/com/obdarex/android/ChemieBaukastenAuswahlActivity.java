/*
 * Fills a question picker and starts a task from it. If the question file loads, the texts come
 * from ChemieBaukastenQuestion, hard or easy variants by the CHEMIEBAUKASTEN_MODUS setting, and go
 * into the alternating RadioButton/TextView children of the RadioGroup. Start sends the chosen
 * question and its 0-based index to ChemieBaukastenBauActivity, after clearing the counters, flags
 * and start time that the evaluation screen reads.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdarex.android.animations.app.AnimsChargesMenuActivity;
import com.obdarex.android.chemiebaukasten.R;

/**
 * Hier wählt der Spieler die Aufgaben aus einer Liste mit RadioButton, die er lösen möchte.
 * 
 */
public class ChemieBaukastenAuswahlActivity extends Activity {
	private RadioGroup rg;
	private Context con;

	/**
	 * Parallel arrays: questions[k] goes to the k-th RadioButton and questions2[k] to the TextView
	 * after it.
	 */
	private String[] questions;
	private String[] questions2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.lay_chemiebaukasten_auswahl);

		rg = (RadioGroup) findViewById(R.id.radioGroup);
		// addQuestions writes into rg's children, so rg must be looked up first.
		addQuestions();

		con = this;

		Button btHelp = (Button) findViewById(R.id.but_Help);

		btHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TOOLS.HELP(con, "pse");

			}
		});
	}

	/**
	 * Aufgaben in das Array einfügen
	 */
	private void addQuestions() {

		// Daten auslesen
		String vData = TOOLS.FILELOAD(this, "chemiebaukasten/fragen.dat");

		// On a failed load the arrays stay null and only an error is logged.
		if (vData != null) {
			// Zeilen trennen
			String[] lines = vData.split("\\\r\\\n");

			int i = -1;
			// Antwortenbereich aktualisieren
			if (GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS", "LEICHT").equals(
					"SCHWER")) {
				// Aufgaben sind schwer

				questions = new String[35];
				// getJustQuestion takes 1-based numbers, here 1 to 35, and its texts are read from
				// static fields right after each call.
				questions2 = new String[35];

				for (i = 0; i < 35; i++) {
					ChemieBaukastenQuestion.getJustQuestion(this, (i + 1));
					questions[i] = ChemieBaukastenQuestion.question;
					questions2[i] = ChemieBaukastenQuestion.question2;
				}

				// Only hard mode makes radio00 and textView00 visible; hard mode has 35 questions,
				// easy mode 34.
				this.findViewById(R.id.radio00).setVisibility(View.VISIBLE);
				this.findViewById(R.id.textView00).setVisibility(View.VISIBLE);
			} else {
				// Aufgaben sind einfach

				questions = new String[34];
				questions2 = new String[34];

				for (i = 0; i < 34; i++) {
					ChemieBaukastenQuestion.getJustQuestion(this, (i + 1));
					questions[i] = ChemieBaukastenQuestion.questioneasy;
					questions2[i] = ChemieBaukastenQuestion.questioneasy2;
				}
			}
			// Die Kinder der RadioGroup wechseln sich ab: RadioButton, dann
			// TextView
			RadioButton rb = null;
			// Each question uses two children, so 70 (hard) or 68 (easy) indexes are visited; the
			// RadioGroup must hold that many in RadioButton/TextView order.
			int anzahl = (questions.length * 2);
			for (i = 0; i < anzahl; i++) {
				// An even index keeps the RadioButton in rb; the next odd index fills it and its
				// TextView from entry i / 2, e.g. i = 5 uses the button from i = 4 and
				// questions[2].
				if (i % 2 != 1) {
					rb = (RadioButton) rg.getChildAt(i);
				} else {
					TextView tv = (TextView) rg.getChildAt(i);
					rb.setText(questions[i / 2]);
					tv.setText(questions2[i / 2]);
				}
			}

		} else {
			Log.e("ChemieBaukastenAuswahlActivity",
					"Datei mit Fragen konnte nicht gefunden werden!");
		}
	}

	/**
	 * Für onClick-Events von den Buttons. Hier kann der Spieler nach Auswahl der Aufgabe das Spiel starten und es wird ein neues Activity gestartet, in dem die Aufgabe gelöst wird.
	 * 
	 * @param pObject
	 */
	public void onButtonClick(View pObject) {
		Intent i = null;
		switch (pObject.getId()) {
		case R.id.but_Start:
			i = new Intent(this, ChemieBaukastenBauActivity.class);
			// Die Frage zum Mitnehmen
			int id = rg.getCheckedRadioButtonId();
			View radioButton = rg.findViewById(id);
			// Halving the child index gives the question index, e.g. child 6 gives idx 3, also
			// sent as FRAGENR.
			int idx = rg.indexOfChild(radioButton);
			idx = (idx / 2);
			i.putExtra("FRAGE", questions[idx] + " - " + questions2[idx]);
			i.putExtra("FRAGENR", (idx));
			// Fehleranzahlen werden wieder auf 0 gesetzt
			GLOBAL.SETTINGS.SET("FEHLERANZAHL1", 0);
			GLOBAL.SETTINGS.SET("FEHLERANZAHL2", 0);
			GLOBAL.SETTINGS.SET("FEHLERANZAHL3", 0);
			GLOBAL.SETTINGS.SET("FEHLERANZAHL4", 0);

			// Es wurde nichts gelöst
			GLOBAL.SETTINGS.SET("LOESUNG1", false);
			GLOBAL.SETTINGS.SET("LOESUNG2", false);
			GLOBAL.SETTINGS.SET("LOESUNG3", false);
			GLOBAL.SETTINGS.SET("LOESUNG3A", false);
			GLOBAL.SETTINGS.SET("LOESUNG3B", false);
			GLOBAL.SETTINGS.SET("LOESUNG4", false);

			// Milliseconds; the evaluation screen subtracts this from ZEITPUNKTENDE.
			GLOBAL.SETTINGS.SETLONG("ZEITPUNKTSTART",
					System.currentTimeMillis());

			startActivity(i);
			try {
				finish();
			} catch (Throwable e) {
				Log.d("ChemieBaukastenAuswahlActivity",
						"Konnte nicht beendet werden!");
			}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chemie_baukasten, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.itemLadungenBindungenID:
			TOOLS.MESSAGE(this, "Animationen werden geladen...", true);
			TOOLS.SHOW(this, AnimsChargesMenuActivity.class);
			break;

		case R.id.itemBindungstypenEigenschaften:
			TOOLS.MESSAGE(this, "Tabelle wird geladen...", true);
			TOOLS.SHOW(this, ChemieBaukastenZoomImageViewActivity.class);
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		// Back leaves only once the user confirms; the listener passed to TOOLS.CONFIRM runs the
		// default back handling.
		TOOLS.CONFIRM(this, "Wollen Sie wirklich zurück zum Hauptmenü?",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ChemieBaukastenAuswahlActivity.super.onBackPressed();
					}
				});
	}
}
