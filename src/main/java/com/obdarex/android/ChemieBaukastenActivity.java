package com.obdarex.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.akrasmollader.RasmolMenuActivity;
import com.obdarex.android.animations.app.AnimsChargesMenuActivity;
import com.obdarex.android.chemiebaukasten.R;

/**
 * Hier legt der Spieler den Modus fest. In diesem Activity gibt es Menü-Buttons und Buttons für das Starten eines Baukastens
 */
public class ChemieBaukastenActivity extends Activity {
	private Button btBaumeister, btChemiker, btManuell, btAutoconnect, btAnimationen, btTabelle, btRasmol, btHelp, btHighscore;
	private TextView tv1, tv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Fullscreen ohne Titlebar
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature only takes effect before setContentView, so the window setup has to
		// stay above this line.
		setContentView(R.layout.lay_chemiebaukasten_menu);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		btBaumeister = (Button) findViewById(R.id.but_baumeister);
		btChemiker = (Button) findViewById(R.id.but_chemiker);
		btManuell = (Button) findViewById(R.id.but_manuell);
		btAutoconnect = (Button) findViewById(R.id.but_autoconnect);
		btAnimationen = (Button) findViewById(R.id.Button02);
		btTabelle = (Button) findViewById(R.id.Button01);
		btRasmol = (Button) findViewById(R.id.Button03);
		btHighscore = (Button) findViewById(R.id.but_Highscore);
		btHelp = (Button) findViewById(R.id.but_Help);

		// Globale Variablen Sound und Settings initialisieren
		GLOBAL.SETTINGS.INIT(this);
		// SETTINGS must be initialised before the SET below. The mode is reset to LEICHT every
		// time this screen is created.
		GLOBAL.SOUND.INIT(this);
		// Modus voreinstellen
		GLOBAL.SETTINGS.SET("CHEMIEBAUKASTEN_MODUS", "LEICHT");

		btHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TOOLS.HELP(ChemieBaukastenActivity.this, "pse");
			}
		});
		btHighscore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ID depends on the stored mode, for example
				// "chemiebaukasten_highscore_SCHWER_frage1". Any mode other than LEICHT is
				// labelled Chemiker.
				String vID = "chemiebaukasten_highscore_"
						+ GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS",
								"LEICHT") + "_frage1"; // Hier wird bei alle
														// Fragen gleich
														// angenommen und
														// somit auf die
														// erste Frage
														// zurück gegriffen
														// im Highscore

				// Hier wird noch der Modus dynamisch abgefragt und bestimmt, ob
				// Baumeister oder Chemiker angezeigt wird
				TOOLS.HIGHSCORE(
						ChemieBaukastenActivity.this,
						"Chemie Baukasten",
						vID,
						GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS", "LEICHT")
								.equalsIgnoreCase("LEICHT") ? "Modus: Baumeister"
								: "Modus: Chemiker");
			}
		});
		btAnimationen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TOOLS.MESSAGE(ChemieBaukastenActivity.this,
						"Animationen werden geladen...", true);
				TOOLS.SHOW(ChemieBaukastenActivity.this,
						AnimsChargesMenuActivity.class);

			}
		});
		btTabelle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TOOLS.MESSAGE(ChemieBaukastenActivity.this,
						"Tabelle wird geladen...", true);
				TOOLS.SHOW(ChemieBaukastenActivity.this,
						ChemieBaukastenZoomImageViewActivity.class);

			}
		});
		btRasmol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TOOLS.SHOW(ChemieBaukastenActivity.this,
						RasmolMenuActivity.class);

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chemie_baukasten, menu);
		// Only this screen makes the settings entry visible, and only this screen handles it in
		// onOptionsItemSelected.
		menu.findItem(R.id.itemEinstellungen).setVisible(true);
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

		case R.id.itemEinstellungen:
			// The preferences screen is opened, and the result still comes from the superclass.
			TOOLS.SHOW(this, aToolPreferences.class);
			ret = super.onOptionsItemSelected(item);
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	/**
	 * Für onClick-Events von den Buttons
	 * 
	 * @param pObject
	 */
	public void onButtonClick(View pObject) {
		// This handles clicks on buttons that get no listener in onCreate. Keep the public
		// signature with a single View parameter so the click binding still finds it.
		switch (pObject.getId()) {
		// Zwei Buttons aus dem Bauabschnitt. Der Spieler wählt in welchem Modus
		// er spielen will.
		case R.id.but_baumeister:

			// Wenn im Feld Baumeisterdie Modus stehen soll und der andere
			// derzeitige nicht ist.
			if (!tv1.getText().equals(getString(R.string.baukasten_baumodus))) {
				// The label text holds the current selection, so styles and settings only change
				// when the mode really switches.
				tv1.setText(getString(R.string.baukasten_baumodus));
				btBaumeister.setBackgroundResource(R.drawable.style_blue);
				btBaumeister.setTextColor(Color.WHITE);
				btChemiker.setTextColor(Color.BLACK);
				btChemiker.setBackgroundResource(R.drawable.style_grey_light);
				// LEICHT and SCHWER are the only values written here. The selection screen and the
				// highscore IDs read this setting.
				GLOBAL.SETTINGS.SET("CHEMIEBAUKASTEN_MODUS", "LEICHT");
			}
			break;
		// Selbes Prinzip wie bei Button 1
		case R.id.but_chemiker:

			// Wenn im Feld Chemiker die Modus stehen soll und der andere
			// derzeitige nicht ist.
			if (!tv1.getText().equals(getString(R.string.baukasten_baumodus2))) {
				tv1.setText(getString(R.string.baukasten_baumodus2));
				btChemiker.setBackgroundResource(R.drawable.style_blue);
				btBaumeister.setBackgroundResource(R.drawable.style_grey_light);
				btBaumeister.setTextColor(Color.BLACK);
				btChemiker.setTextColor(Color.WHITE);
				GLOBAL.SETTINGS.SET("CHEMIEBAUKASTEN_MODUS", "SCHWER");

			}
			break;
		// Hier bestätigt der Spieler seine Eingabe und die Auswahl der
		// Aufgaben wird geöffnet
		case R.id.but_Start:
			// The selection screen reads CHEMIEBAUKASTEN_MODUS while it is being created, so the
			// mode must be stored before this call.
			TOOLS.SHOW(this, ChemieBaukastenAuswahlActivity.class);
			break;

		// Buttons aus dem Bindungsabschnitt. Der Spieler wählt, welche Art der
		// manuellen Bindungen er nutzen möchte.
		case R.id.but_manuell:
			// Wenn im Feld Elektronenorbitale(Manuell) die Modus stehen soll
			if (!tv2.getText()
					.equals(getString(R.string.baukasten_elektronenmodus))) {
				// The manual and automatic choice only changes this label and the button styles.
				// No setting is stored for it here.
				tv2.setText(getString(R.string.baukasten_elektronenmodus));
				btManuell.setBackgroundResource(R.drawable.style_blue);
				btAutoconnect.setBackgroundResource(R.drawable.style_grey_light);

				btManuell.setTextColor(Color.WHITE);
				btAutoconnect.setTextColor(Color.BLACK);
			}
			break;

		// Selbe Prinzip wie die darüber liegende Bedingung, nur dies auf die
		// automatische Art und Weise bezogen ist
		case R.id.but_autoconnect:
			if (!tv2.getText().equals(
					getString(R.string.baukasten_elektronenmodus2))) {
				tv2.setText(getString(R.string.baukasten_elektronenmodus2));
				btAutoconnect.setBackgroundResource(R.drawable.style_blue);
				btManuell.setBackgroundResource(R.drawable.style_grey_light);

				btManuell.setTextColor(Color.BLACK);
				btAutoconnect.setTextColor(Color.WHITE);
			}
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Unlike the later screens, leaving this menu asks for no confirmation.
		finish();
		super.onBackPressed();
	}

}
