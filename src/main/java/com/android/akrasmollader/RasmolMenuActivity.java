/*
 * Lets the user pick a molecule from a searchable list and a display style, then opens
 * RasmolLaderActivity with the chosen file name and script. onCreate loads the table from an asset
 * into the static data array, then sorts it by name and renumbers the ids before attaching the
 * adapter. The search box rebuilds the adapter from a name filter. Clicking a row highlights it
 * and derives dateiname, a style button sets option, and the launch button passes both as intent
 * extras.
 */
package com.android.akrasmollader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.android.chemiebaukasten.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class RasmolMenuActivity extends Activity {
	/**
	 * Every script here keeps "load data/caffeine.mol" because RasmolLaderActivity replaces
	 * exactly that text with the chosen file.
	 */
	public static final String DEFAULT = ("set antialiasDisplay;frank off;load data/caffeine.mol;"
			+ "select *;cartoons off;spacefill 23%;wireframe 0.15");
	private Button spacefill0Button;
	private Button spacefill10Button;
	private Button baumeisterButton;
	private Button chemikerButton;
	/**
	 * Starts on the Baumeister button, matching the DEFAULT option.
	 */
	private Button selectedButton;
	private ListView lv;
	/**
	 * Static, so it is shared by all instances; ladeDaten replaces it on each onCreate.
	 */
	private static Eintrag[] data;
	private EditText suche;

	private String option = DEFAULT;
	/**
	 * Stays empty until a row is clicked; the launch button checks for that.
	 */
	private String dateiname = new String("");
	private View vorherAusgewaehlteView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rasmol_menu);
		spacefill0Button = (Button) findViewById(R.id.Button02);
		spacefill10Button = (Button) findViewById(R.id.Button01);
		baumeisterButton = (Button) findViewById(R.id.but_baumeister);
		chemikerButton = (Button) findViewById(R.id.but_chemiker);
		selectedButton = baumeisterButton;
		lv = (ListView) findViewById(R.id.listView1);
		suche = (EditText) findViewById(R.id.editText1);

		suche.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				erzeugeGefilterteTabelle(s.toString());

			}
		});

		
		// Data must be loaded before erzeugeTabelle sorts and shows it, and the search filter also
		// reads data.
		ladeDaten();
		erzeugeTabelle();
	}

	/**
	 * Keeps entries whose name contains the filter, ignoring case; an empty filter keeps all of
	 * them. The entries keep their ids, so clicks still map into the full data array.
	 */
	private void erzeugeGefilterteTabelle(String pFilter) {
		ArrayList<Eintrag> vEintraegeFiltern = new ArrayList<Eintrag>();

		for (Eintrag vAktEintrag : data) {

			if (vAktEintrag.name.toLowerCase().contains(pFilter.toLowerCase())) {
				vEintraegeFiltern.add(vAktEintrag);
			}
		}
		Eintrag[] vEintraege = new Eintrag[vEintraegeFiltern.size()];
		vEintraegeFiltern.toArray(vEintraege);
		lv.setAdapter(new CustomAdapter(this, vEintraege));
	}

	/**
	 * Builds a header row from the row layout with bold white labels, then sorts data and attaches
	 * the adapter.
	 */
	private void erzeugeTabelle() {
		LayoutInflater vInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int vColor = Color.parseColor("#ffffff");
		
		// Überschriftenzeile //
		View v = vInflater.inflate(R.layout.row, null);

		TextView vTextView = (TextView) v.findViewById(R.id.name);
		vTextView.setText(R.string.text_tabelle_name);
		vTextView.setTypeface(Typeface.DEFAULT_BOLD);
		vTextView.setTextColor(vColor);

		TextView vTextView2 = (TextView) v.findViewById(R.id.summe);
		vTextView2.setText(R.string.text_tabelle_summenformel);
		vTextView2.setTypeface(Typeface.DEFAULT_BOLD);
		vTextView2.setTextColor(vColor);

		TextView vTextView3 = (TextView) v.findViewById(R.id.mol);
		vTextView3.setText(R.string.text_tabelle_molmasse);
		vTextView3.setTypeface(Typeface.DEFAULT_BOLD);
		vTextView3.setTextColor(vColor);

		// Sorts by lower-cased name, so "benzol" comes before "Coffein".
		Arrays.sort(data, new Comparator<Eintrag>() {

			@Override
			public int compare(Eintrag lhs, Eintrag rhs) {
				return lhs.name.toLowerCase().compareTo(rhs.name.toLowerCase());
			}
		});

		// Ids are reset to the sorted index after sorting. The click handler looks entries up by
		// id in data, so without this step a click would pick the entry that held that index in
		// file order.
		for (int i = 0; i < data.length; i++) {
			data[i].id = i;
		}

		// Added as a non-selectable header before setAdapter, so the list wraps the adapter with
		// it and the header takes no clicks.
		lv.addHeaderView(v, null, false);
		lv.setAdapter(new CustomAdapter(this, data));
		lv.setOnItemClickListener(listener);
	}
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Resets the last clicked row to blue and hides its formula and mass; on the first
			// click there is no such row.
			if(vorherAusgewaehlteView != null){
				// Alte Farbe wieder auf Blau setzen
				vorherAusgewaehlteView.setBackgroundResource(R.drawable.style_blau_rechteck);
				
				TextView vTextView3 = (TextView) vorherAusgewaehlteView.findViewById(R.id.summe);
				vTextView3.setVisibility(View.GONE);
				TextView vTextView4 = (TextView) vorherAusgewaehlteView.findViewById(R.id.mol);
				vTextView4.setVisibility(View.GONE);
			}
			
			vorherAusgewaehlteView = view;
			
			// Farbe auf ausgewaehlt setzen
			view.setBackgroundResource(R.drawable.style_grey_light);
			
			TextView vTextView3 = (TextView) view.findViewById(R.id.summe);
			vTextView3.setVisibility(View.VISIBLE);
			TextView vTextView4 = (TextView) view.findViewById(R.id.mol);
			vTextView4.setVisibility(View.VISIBLE);

			// The id comes from CustomAdapter.getItemId, so the lookup works with the header row
			// and with a filtered list. The name is lower-cased, umlauts are spelled out and
			// ".pdb" is appended; for example, prefix "D-" and name "Glucose" give
			// "d-glucose.pdb", and "Äthanol" gives "aethanol.pdb".
			dateiname = data[(int) id].vorne + data[(int) id].name;
			dateiname = dateiname.toLowerCase();
			dateiname = dateiname.replaceAll("ä", "ae");
			dateiname = dateiname.replaceAll("ö", "oe");
			dateiname = dateiname.replaceAll("ü", "ue");
			dateiname = new String(dateiname + ".pdb");

		}
	};

	private void ladeDaten() {
		String vData = TOOLS.FILELOAD(this, "data/molekuele2.txt");
		if (vData != null) {

			// The pattern matches a CR LF pair, so lines must end in CR LF; fields within a line
			// are separated by @.
			String[] vLines = vData.split("\\\r\\\n");
			data = new Eintrag[vLines.length];
			for (int i = 0; i < vLines.length; i++) {
				String[] zeile = vLines[i].split("@");
				Eintrag vEintrag = null;
				if (zeile.length == 4) { // es gibt Vorne, Name, Summenformel
											// und Molmasse
					vEintrag = new Eintrag(zeile[2], zeile[3], zeile[0],
							zeile[1], i);
				} else if (zeile.length == 1) { // nur Name vorhanden
					vEintrag = new Eintrag("", zeile[0], "", "", i);
				} else if (zeile.length == 2) { // Name und Summenformel
					vEintrag = new Eintrag("", zeile[1], zeile[0], "", i);
				} else if (zeile.length == 3) { // Name, Summenformel und Molmasse
												// vorhanden, Vorne aber nicht
					vEintrag = new Eintrag("", zeile[2], zeile[0], zeile[1], i);
				}

				data[i] = vEintrag;
			}
		} else {
			Log.e("RasmolMenuActivity",
					"Datei mit Tabellendaten konnte nicht gefunden werden!");
		}

	}

	/**
	 * This method handles all button clicks
	 * 
	 * @param pObject
	 */
	public void onButtonClick(View pObject) {
		// Each style button greys the previously selected button, turns itself blue with white
		// text and stores its script in option; only Button07 starts the viewer.
		switch (pObject.getId()) {
		case R.id.Button02:
			if (selectedButton != null) {
				selectedButton.setTextColor(Color.BLACK);
				selectedButton.setBackgroundResource(R.drawable.style_grey_light);
			}
			spacefill0Button.setBackgroundResource(R.drawable.style_blue);
			spacefill0Button.setTextColor(Color.WHITE);
			selectedButton = spacefill0Button; // save selectedButton
			option = new String(
					"set antialiasDisplay;frank off;load data/caffeine.mol;"
							+ "select *;cartoons off;spacefill 0%;wireframe");
			break;
		case R.id.Button01:
			if (selectedButton != null) {
				selectedButton.setTextColor(Color.BLACK);
				selectedButton.setBackgroundResource(R.drawable.style_grey_light);
			}
			spacefill10Button.setBackgroundResource(R.drawable.style_blue);
			spacefill10Button.setTextColor(Color.WHITE);
			selectedButton = spacefill10Button; // save selectedButton
			option = new String(
					"set antialiasDisplay;frank off;load data/caffeine.mol;"
							+ "select *;cartoons off;spacefill 10%;wireframe 0.2");
			break;
		case R.id.but_baumeister:
			if (selectedButton != null) {
				selectedButton.setTextColor(Color.BLACK);
				selectedButton.setBackgroundResource(R.drawable.style_grey_light);
			}
			baumeisterButton.setBackgroundResource(R.drawable.style_blue);
			baumeisterButton.setTextColor(Color.WHITE);
			selectedButton = baumeisterButton; // save selectedButton
			option = DEFAULT;

			break;
		case R.id.but_chemiker:
			if (selectedButton != null) {
				selectedButton.setTextColor(Color.BLACK);
				selectedButton.setBackgroundResource(R.drawable.style_grey_light);
			}
			chemikerButton.setBackgroundResource(R.drawable.style_blue);
			chemikerButton.setTextColor(Color.WHITE);
			selectedButton = chemikerButton; // save selectedButton
			option = new String(
					"set antialiasDisplay;frank off;load data/caffeine.mol;select *;cartoons off;spacefill only");
			break;
		case R.id.Button07:
			if (!dateiname.isEmpty()) {
				Intent vIntent = new Intent(this, RasmolLaderActivity.class);
				vIntent.putExtra("DATEI", dateiname);
				// Option is sent as it stands; no style button has to be pressed, since option
				// starts as DEFAULT.
				vIntent.putExtra("OPTION", option);
				startActivity(vIntent);
			} else {
				Toast.makeText(this,"Wählen Sie Bitte zuerst ein Molekül aus!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
		}

	}

}
