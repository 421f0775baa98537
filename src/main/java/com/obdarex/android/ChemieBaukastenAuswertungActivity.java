/*
 * Shows the outcome of one finished task. It reads the per-part error counts, the six LOESUNG
 * flags and the start and end times from GLOBAL.SETTINGS, displays them, computes a score with
 * time bonus and submits it to the highscore under a key built from mode and question number, then
 * grades the score without bonus. The counters and flags are reset only after all these reads, so
 * that order must be kept.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obdarex.android.animations.app.AnimsChargesMenuActivity;
import com.obdarex.android.chemiebaukasten.R;

/**
 * In diesem Activity wird dem Spieler die Auswertung angezeigt und bekommt die Übersicht über ihre Punkte anzeigt
 * 
 */
public class ChemieBaukastenAuswertungActivity extends Activity {

	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11,
			tvNote;
	private Button hauptmenu;

	/**
	 * Each error costs 140 points and each set LOESUNG flag 225, both subtracted from a base of
	 * 900.
	 */
	private static final int FEHLERPUNKTE = 140, FEHLERPUNKTE_LOESUNG = 225;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.lay_chemiebaukasten_auswertung);
		hauptmenu = (Button) findViewById(R.id.but_Start);

		tv1 = (TextView) findViewById(R.id.TextView02);
		tv2 = (TextView) findViewById(R.id.TextView04);
		tv3 = (TextView) findViewById(R.id.TextView06);
		tv4 = (TextView) findViewById(R.id.TextView08);
		tv5 = (TextView) findViewById(R.id.TextView09);
		tv6 = (TextView) findViewById(R.id.textViewPunkte);
		tv7 = (TextView) findViewById(R.id.TextView11);
		tv8 = (TextView) findViewById(R.id.TextView01);
		tv9 = (TextView) findViewById(R.id.TextView03);
		tv10 = (TextView) findViewById(R.id.TextView05);
		tv11 = (TextView) findViewById(R.id.TextView07);
		tvNote = (TextView) findViewById(R.id.textView5);

		// Tabelle füllen
		tv1.setText(GLOBAL.SETTINGS.GET("FEHLERANZAHL1", 0) + "");
		tv2.setText(GLOBAL.SETTINGS.GET("FEHLERANZAHL2", 0) + "");
		tv3.setText(GLOBAL.SETTINGS.GET("FEHLERANZAHL3", 0) + "");
		tv4.setText(GLOBAL.SETTINGS.GET("FEHLERANZAHL4", 0) + "");

		tv8.setText(R.string.text_teil1);
		tv9.setText(R.string.text_teil2);
		tv10.setText(R.string.text_teil3);
		tv11.setText(R.string.text_teil4);

		// The millisecond difference is divided as a long before widening, so it is cut to whole
		// seconds, e.g. 45999 ms gives 45.
		double zeit = ((GLOBAL.SETTINGS.GETLONG("ZEITPUNKTENDE", 0L) - GLOBAL.SETTINGS
				.GETLONG("ZEITPUNKTSTART", 0L)) / 1000L);

		tv5.setText(((int) zeit) + " Sekunden");

		// Anzahl Lösungen
		int zahl = 0;

		// zahl counts how many of the six LOESUNG flags are set, from 0 to 6.
		if (GLOBAL.SETTINGS.GET("LOESUNG1", false)) {
			zahl++;
		}
		if (GLOBAL.SETTINGS.GET("LOESUNG2", false)) {
			zahl++;
		}
		if (GLOBAL.SETTINGS.GET("LOESUNG3", false)) {
			zahl++;
		}
		if (GLOBAL.SETTINGS.GET("LOESUNG3A", false)) {
			zahl++;
		}
		if (GLOBAL.SETTINGS.GET("LOESUNG3B", false)) {
			zahl++;
		}
		if (GLOBAL.SETTINGS.GET("LOESUNG4", false)) {
			zahl++;
		}

		tv6.setText(zahl + "");

		// Gesamtzahl der Fehler
		double fehleranzahl = GLOBAL.SETTINGS.GET("FEHLERANZAHL1", 0)
				+ GLOBAL.SETTINGS.GET("FEHLERANZAHL2", 0)
				+ GLOBAL.SETTINGS.GET("FEHLERANZAHL3", 0)
				+ GLOBAL.SETTINGS.GET("FEHLERANZAHL4", 0);

		// Punkteberechnung
		double punkte = 900 - zahl * FEHLERPUNKTE_LOESUNG - FEHLERPUNKTE
				* fehleranzahl;

		// Berechnung der Zeit - hat sich richtig beeilt? Wenn JA, dann kommt
		// ein Bonus mit, ansonsten wird der Bonus auf 0 gesetzt, wenn noch
		// Punkte ohne den Bonus gesammelt wurden
		// Berechnung an und für sich
		if (punkte >= 0) {
			// The time bonus is added only when the base score is not negative: up to 30 s gives
			// 200, up to 60 s 100, up to 90 s 50, otherwise 0. Example: one flag and two errors
			// give 900 - 225 - 280 = 395, and 50 s makes it 495; five flags give -225, which
			// becomes 0 with no bonus.
			punkte += (zeit <= 30 ? 200 : (zeit <= 60 ? 100
					: (zeit <= 90 ? 50 : 0)));
		} else {
			punkte = 0;
		}

		// Umrechnung auf Ganzzahl, da die Resultatsanzeige auch keine
		// Kommazahlen hat
		long runden2 = punkte < 0 ? (long) 0 : Math.round(punkte);
		// Math.round returns a long, narrowed to int for display and the highscore.
		int runden = (int) runden2;
		tv7.setText(runden + "");

		// ID zum Highscore erzeugen
		String vID = "chemiebaukasten_highscore_"
				+ GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS", "LEICHT")
				+ "_frage" + ChemieBaukastenQuestion.fragenr;

		// Punkte in den Highscore eintragen, ein Klick schließt den Dialog
		TOOLS.HIGHSCOREADD(this, "Du hast " + runden + " Punkte erreicht!\n",
				vID, runden, new DialogInterface.OnClickListener() {
					// The highscore key is chemiebaukasten_highscore_, the mode, _frage and the
					// static ChemieBaukastenQuestion.fragenr; this listener only closes the
					// dialog.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Note
		// Punkteberechnung ohne Zeitbonus
		punkte = 900 - zahl * FEHLERPUNKTE_LOESUNG - FEHLERPUNKTE
				* fehleranzahl;

		// The grade uses the same formula without the time bonus, clamped at 0, so speed changes
		// the points but not the grade.
		runden2 = punkte < 0 ? (long) 0 : Math.round(punkte);
		runden = (int) runden2;

		// Bands are 60 points wide: 0 is ungenügend, 1 to 60 mangelhaft-, up to 900 sehr gut+.
		// Example: 395 falls in 361 to 420, giving befriedigend-; no errors and no flags score 900
		// and give sehr gut+.
		if (runden == 0) {
			tvNote.setText("ungenügend");
		} else if (runden <= 60) {
			tvNote.setText("mangelhaft-");
		} else if (runden <= 120) {
			tvNote.setText("mangelhaft");
		} else if (runden <= 180) {
			tvNote.setText("mangelhaft+");
		} else if (runden <= 240) {
			tvNote.setText("ausreichend-");
		} else if (runden <= 300) {
			tvNote.setText("ausreichend");
		} else if (runden <= 360) {
			tvNote.setText("ausreichend+");
		} else if (runden <= 420) {
			tvNote.setText("befriedigend-");
		} else if (runden <= 480) {
			tvNote.setText("befriedigend");
		} else if (runden <= 540) {
			tvNote.setText("befriedigend+");
		} else if (runden <= 600) {
			tvNote.setText("gut-");
		} else if (runden <= 660) {
			tvNote.setText("gut");
		} else if (runden <= 720) {
			tvNote.setText("gut+");
		} else if (runden <= 780) {
			tvNote.setText("sehr gut-");
		} else if (runden <= 840) {
			tvNote.setText("sehr gut");
		} else if (runden <= 900) {
			tvNote.setText("sehr gut+");
		}

		// Fehleranzahlen werden wieder auf 0 gesetzt
		GLOBAL.SETTINGS.SET("FEHLERANZAHL1", 0);
		// These resets must stay after all reads above; the picker screen clears the same keys
		// again before each start.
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

		hauptmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the default back handling and then finish, logging instead of failing if
				// finish throws.
				ChemieBaukastenAuswertungActivity.super.onBackPressed();
				try {
					finish();
				} catch (Throwable e1) {
					Log.d("ChemieBaukastenAuswertungActivity",
							"Konnte nicht beendet werden!");
				}
			}
		});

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
		// Back leaves only after the user confirms in the dialog from TOOLS.CONFIRM.
		TOOLS.CONFIRM(this, "Wollen Sie wirklich zurück zum Hauptmenü?",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ChemieBaukastenAuswertungActivity.super
								.onBackPressed();
					}
				});
	}
}
