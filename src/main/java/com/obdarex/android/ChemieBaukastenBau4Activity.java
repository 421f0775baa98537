/*
 * Runs a quiz step in which the learner answers four yes/no questions about the current substance
 * and sets six wheels for van der Waals strength, dipole, boiling-point range, hardness,
 * conductivity and thermal conductivity. onCreate reads the question from static state in
 * ChemieBaukastenQuestion, derives the expected answers with loesungBestimmen, fills the wheels
 * and wires the buttons. In SCHWER mode the continue button calls istKorrekt and moves on to the
 * evaluation screen only when all ten answers match. In LEICHT mode loesungAnzeigen fills in every
 * answer at once and alleEingabeElementeAbschalten locks the inputs. The Spinner and the delete
 * button switch between or remove the learner's saved solutions by changing the static question
 * and restarting this activity with the same extras.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.akrasmollader.RasmolLaderActivity;
import com.obdarex.android.animations.app.AnimsChargesMenuActivity;
import com.obdarex.android.chemiebaukasten.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * The OnTouchListener part is just onTouch, which consumes every event passed to it.
 */
public class ChemieBaukastenBau4Activity extends Activity implements View.OnTouchListener {
	
	/**
	 * Expected yes/no answers, indexed by the button tags 0–3 (ion, gas, paar, hydro pairs);
	 * loesungBestimmen fills them from the question type.
	 */
	private boolean [] loesung;
	/**
	 * Expected positions of wv1 to wv6 in that order; istKorrekt compares them one by one with the
	 * current wheel items.
	 */
	private int [] loesungWalzen;
	/**
	 * auswahl holds the learner's current yes/no per pair, and auswahlgetroffen records whether
	 * the pair was pressed at all. auswahl starts at true, so without the second array an
	 * untouched pair would match any expected true answer.
	 */
	private boolean [] auswahl, auswahlgetroffen;
	private Spinner meineLoesungen;
	/**
	 * Maps each Ja button to its Nein partner and back, so a click can grey out the other half of
	 * its pair.
	 */
	private HashMap<Button,Button>buttonPaare = new HashMap<Button,Button>();
	
	/**
	 * Set in onCreate and cleared by the Spinner's first selection callback; it tells that
	 * callback apart from later picks.
	 */
	private boolean initialisiereGerade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be true before the Spinner listener is attached below, because that listener reads
		// it.
		initialisiereGerade = true;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lay_chemiebaukasten_bau_4);
		
		// The compound assignment on an int casts the result back: on XLARGE screens 12 * 1.6667 =
		// 20.0004 becomes 20, and every other size keeps 12.
		wheelTextSize = 12;
		int screenLayout = getResources().getConfiguration().screenLayout;
		switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
		{
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				wheelTextSize *= 1.6667; // 20
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				break;
			default:
				break;
		}
		
		handler = new Handler();
		// Replaces the map created by the field initialiser with a new empty one before the pairs
		// are added.
		buttonPaare = new HashMap<Button,Button>();
		loesung = new boolean[4];
		auswahl = new boolean[4];
		auswahlgetroffen =  new boolean[4];
		// All four pairs start as yes but not answered, so no pair counts as correct in istKorrekt
		// until one of its buttons is pressed.
		auswahl[0] = true;
		auswahl[1] = true;
		auswahl[2] = true;
		auswahl[3] = true;
		auswahlgetroffen[0] = false;
		auswahlgetroffen[1] = false;
		auswahlgetroffen[2] = false;
		auswahlgetroffen[3] = false;
		loesungWalzen = new int[6];
		// Has to run after loesung and loesungWalzen are allocated above, because it writes into
		// both arrays.
		loesungBestimmen();
	
		//Initiiere alle Views
		summenformel=(TextView)findViewById(R.id.textView4);
		name=(TextView)findViewById(R.id.textView2);
		name2=(TextView)findViewById(R.id.textView5);
		bindungstyp=(TextView)findViewById(R.id.TextView15);
		siedepunkt=(TextView)findViewById(R.id.TextView17);
		frage = (TextView)findViewById(R.id.Frage);
		aufgabe=(TextView)findViewById(R.id.TextView03);
		aufgabeText=(TextView)findViewById(R.id.TextView04);
		bild=(ImageView)findViewById(R.id.loesungBild);
		im1=(ImageView)findViewById(R.id.imageView2);
		im2=(ImageView)findViewById(R.id.ImageView01);
		im3=(ImageView)findViewById(R.id.imageView3);
		im4=(ImageView)findViewById(R.id.ImageView03);
		im5=(ImageView)findViewById(R.id.imageView4);
		im6=(ImageView)findViewById(R.id.ImageView02);
		im7=(ImageView)findViewById(R.id.ImageView04);
		im8=(ImageView)findViewById(R.id.ImageView05);
		im9=(ImageView)findViewById(R.id.ImageView06);
		im10=(ImageView)findViewById(R.id.ImageView07);
		ionJ=(Button)findViewById(R.id.button2);
		ionN=(Button)findViewById(R.id.button3);
		gasJ=(Button)findViewById(R.id.Button02);
		gasN=(Button)findViewById(R.id.ButtonLoesung);
		paarJ=(Button)findViewById(R.id.Button03);
		paarN=(Button)findViewById(R.id.Button04);
		hydroJ=(Button)findViewById(R.id.Button05);
		hydroN=(Button)findViewById(R.id.Button06);
		weiter=(Button)findViewById(R.id.button1);
		btLoesung = (Button)findViewById(R.id.Button01);
		bt3D = (Button)findViewById(R.id.Button07);
		btLoeschen = (Button)findViewById(R.id.buttonLoeschen);
		meineLoesungen = (Spinner)findViewById(R.id.Spinner1);
		
		// The delete button is shown only when saved solutions exist.
		if (ChemieBaukastenQuestion.eigeneLoesungen.size() > 0){
			btLoeschen.setVisibility(View.VISIBLE);
			btLoeschen.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
				// With one saved solution left, there is nothing to switch to after deleting it,
				// so the button is hidden and no restart happens.
				if (ChemieBaukastenQuestion.eigeneLoesungen.size() == 1){
					btLoeschen.setVisibility(View.GONE);
					ChemieBaukastenQuestion.loescheLoesung(ChemieBaukastenQuestion.fragenr, ChemieBaukastenQuestion.alternative);
					ChemieBaukastenQuestion.ladeLoesungen(ChemieBaukastenQuestion.fragenr);
				} else {
					// Otherwise the current alternative is deleted, the list reloaded, and the
					// first remaining entry becomes the current question. The activity then
					// relaunches itself with its own extras, so onCreate rebuilds every view from
					// the new static state.
					ChemieBaukastenQuestion.loescheLoesung(ChemieBaukastenQuestion.fragenr, ChemieBaukastenQuestion.alternative);
					ChemieBaukastenQuestion.ladeLoesungen(ChemieBaukastenQuestion.fragenr);
					Loesung l = ChemieBaukastenQuestion.eigeneLoesungen.get(0);
					ChemieBaukastenQuestion.updateQuestion(l.alt, l.loesungsbildnr);
					Intent in = new Intent(ChemieBaukastenBau4Activity.this,ChemieBaukastenBau4Activity.class);					
					in.putExtras(ChemieBaukastenBau4Activity.this.getIntent());
					startActivity(in);
					try
					{
						ChemieBaukastenBau4Activity.this.finish();
					}
					catch (Throwable e)
					{
						Log.d("ChemieBaukastenBau4Activity", "Konnte nicht beendet werden!");
					}
				}
			}});
		}
		
		// Both buttons of a pair share a tag. ja and nein parse it as the index into auswahl and
		// auswahlgetroffen, so tags must be numeric strings from 0 to 3.
		ionJ.setTag("0");
		ionN.setTag("0");
		buttonPaare.put(ionJ, ionN);
		buttonPaare.put(ionN, ionJ);
		gasJ.setTag("1");
		gasN.setTag("1");
		buttonPaare.put(gasJ, gasN);
		buttonPaare.put(gasN, gasJ);
		paarJ.setTag("2");
		paarN.setTag("2");
		buttonPaare.put(paarJ, paarN);
		buttonPaare.put(paarN, paarJ);
		hydroJ.setTag("3");
		hydroN.setTag("3");
		buttonPaare.put(hydroJ, hydroN);
		buttonPaare.put(hydroN, hydroJ);
		
		// ja and nein are field initialisers, so they are already set when onCreate attaches them
		// here.
		ionJ.setOnClickListener(ja);
		ionN.setOnClickListener(nein);
		gasJ.setOnClickListener(ja);
		gasN.setOnClickListener(nein);
		paarJ.setOnClickListener(ja);
		paarN.setOnClickListener(nein);
		hydroJ.setOnClickListener(ja);
		hydroN.setOnClickListener(nein);
		
		wv1 = (WheelView) findViewById(R.id.WheelView01);
		wv2 = (WheelView) findViewById(R.id.WheelView02);
		wv3 = (WheelView) findViewById(R.id.WheelView05);
		wv4 = (WheelView) findViewById(R.id.WheelView06);
		wv5 = (WheelView) findViewById(R.id.WheelView03);
		wv6 = (WheelView) findViewById(R.id.WheelView07);
		
		String[] w1, w2, w3, w4, w5;
		// SCHWER mode adds a trailing placeholder entry to each wheel and hides the boiling point.
		// LEICHT mode shows the boiling point and the task text instead.
		if (GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS","LEICHT").equals("SCHWER"))
		{
			siedepunkt.setText("Siedepunkt (°C):");
			w1 = new String[] { "(Fast) Keine","Mittelstark","Stark bis sehr Stark" ,"Bitte Auswahl treffen"};
			// These six ranges line up with the buckets computed in loesungBestimmen; for example,
			// a boiling point of 100 maps to index 4, "+100 - +999".
			w2 = new String[] {"-273 - -101","-100 - -51","-50 - +24","+25 - +99","+100 - +999","> 1000","Bitte Auswahl treffen"};
			w3 = new String[] {"Weich/Verformbar","Hart/Verformbar","Hart/Spröde","Bitte Auswahl treffen"};
			w4 = new String[] {"Keine","Nur im flüssig./gelöst. Zust.","Flüssig & Fest","Bitte Auswahl treffen"};
			w5=new String[] {"Schlecht","Gut","Bitte Auswahl treffen"};
		}
		else
		{
			aufgabeText.setText(R.string.aufgabentextBaumeisterActivity4);
			siedepunkt.setText("Siedepunkt (°C): "+ChemieBaukastenQuestion.boilingpoint + " °C");
			w1 = new String[] { "(Fast) Keine","Mittelstark","Stark bis sehr Stark" };
			w2 = new String[] {"-273 - -101","-100 - -51","-50 - +24","+25 - +99","+100 - +999","> 1000"};
			w3 = new String[] {"Weich/Verformbar","Hart/Verformbar","Hart/Spröde"};
			w4 = new String[] {"Keine","Nur im flüssig./gelöst. Zust.","Flüssig & Fest"};
			w5=new String[] {"Schlecht","Gut"};
		}
		// wv1 and wv2 share this adapter, so both offer the same strength entries.
		ArrayWheelAdapter<String> vBegriffAdapter = new ArrayWheelAdapter<String>(this, w1);
		vBegriffAdapter.setTextSize(wheelTextSize);
		vBegriffAdapter.setTextGravity(Gravity.CENTER_HORIZONTAL);
		wv1.setViewAdapter(vBegriffAdapter);
		wv2.setViewAdapter(vBegriffAdapter);
		
		ArrayWheelAdapter<String> vBegriffAdapter1 = new ArrayWheelAdapter<String>(this, w2);
		vBegriffAdapter1.setTextSize(wheelTextSize);
		vBegriffAdapter1.setTextGravity(Gravity.CENTER_HORIZONTAL);
		wv3.setViewAdapter(vBegriffAdapter1);
		
		ArrayWheelAdapter<String> vBegriffAdapter2 = new ArrayWheelAdapter<String>(this, w3);
		vBegriffAdapter2.setTextSize(wheelTextSize);
		vBegriffAdapter2.setTextGravity(Gravity.CENTER_HORIZONTAL);
		wv4.setViewAdapter(vBegriffAdapter2);
		
		ArrayWheelAdapter<String> vBegriffAdapter3 = new ArrayWheelAdapter<String>(this, w4);
		vBegriffAdapter3.setTextSize(wheelTextSize);
		vBegriffAdapter3.setTextGravity(Gravity.CENTER_HORIZONTAL);
		wv5.setViewAdapter(vBegriffAdapter3);
		
		ArrayWheelAdapter<String> vBegriffAdapter4 = new ArrayWheelAdapter<String>(this, w5);
		vBegriffAdapter4.setTextSize(wheelTextSize);
		vBegriffAdapter4.setTextGravity(Gravity.CENTER_HORIZONTAL);
		wv6.setViewAdapter(vBegriffAdapter4);
		
		// Each wheel starts on its last entry. In SCHWER mode that is the placeholder, which for
		// wv3 (index 6) can never equal a bucket from 0 to 5. In LEICHT mode it is the last real
		// entry, which loesungAnzeigen overwrites below. wv2 uses w1's length because it displays
		// w1.
		wv1.setCurrentItem(w1.length-1);
		wv2.setCurrentItem(w1.length-1);
		wv3.setCurrentItem(w2.length-1);
		wv4.setCurrentItem(w3.length-1);
		wv5.setCurrentItem(w4.length-1);
		wv6.setCurrentItem(w5.length-1);
			
		//Extras aus Intent auslesen
		Intent i = getIntent();
		// Concatenating with "" turns a missing FRAGE extra into the text "null" instead of
		// passing null to setText.
		frage.setText(""+i.getExtras().getString("FRAGE"));
		loesungsbildSetzen();
		// Html.fromHtml renders term1 as HTML, so any markup in the formula string is interpreted
		// rather than shown literally.
		summenformel.setText(Html.fromHtml(ChemieBaukastenQuestion.term1));
		name.setText(""+ChemieBaukastenQuestion.name);
		name2.setText(""+ChemieBaukastenQuestion.plainname);
		// Replaces "+" and "_" with spaces for display; for example, "EPB_IC" becomes "EPB IC".
		String a = ChemieBaukastenQuestion.type.replace("+"," ");
		a = a.replace("_", " ");
		bindungstyp.setText(a);
		
		//Initiiere den weiter knopf
		weiter.setOnClickListener(new View.OnClickListener(){
	
			@Override
			public void onClick(View v) {
				// Only SCHWER mode checks the input. In LEICHT mode the answers are already filled
				// in and locked, so the button goes straight on.
				if (GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS","LEICHT").equals("SCHWER"))
				{
					// istKorrekt also sets the ten ok/nicht_ok markers, so they appear after each
					// failed attempt.
					if (!istKorrekt())
					{
						// Adds one to the failure counter in settings, and from the first miss on
						// shows the button that reveals the solution.
						GLOBAL.SETTINGS.SET("FEHLERANZAHL4",GLOBAL.SETTINGS.GET("FEHLERANZAHL4",0)+1);
						btLoesung.setVisibility(View.VISIBLE);
						GLOBAL.SOUND.PLAYWRONG(ChemieBaukastenBau4Activity.this);
						siedepunkt.setText("Siedepunkt (°C):");
						Toast.makeText(ChemieBaukastenBau4Activity.this, "Es sind noch nicht alle Angaben richtig!", Toast.LENGTH_SHORT).show();
						return;
					}
					// The actual boiling point is revealed only once every answer is right.
					siedepunkt.setText("Siedepunkt (°C): "+ChemieBaukastenQuestion.boilingpoint + " °C");
				}
				GLOBAL.SOUND.PLAYCORRECT(ChemieBaukastenBau4Activity.this);
				// Records the finish time in settings, then starts the evaluation activity and
				// finishes this one after a 300 ms delay.
				GLOBAL.SETTINGS.SETLONG("ZEITPUNKTENDE", System.currentTimeMillis());
				handler.postDelayed(new Runnable() { @Override public void run() {
					Intent in = new Intent(ChemieBaukastenBau4Activity.this, ChemieBaukastenAuswertungActivity.class);
					startActivity(in);
					try {
						ChemieBaukastenBau4Activity.this.finish();
					}
					catch (Throwable e)
					{
						Log.d("ChemieBaukastenBau4Activity", "Konnte nicht beendet werden!");
					}
				}
				},300);
			}});
		
		btLoesung.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Records in settings that the solution was revealed, fills in all answers, and
				// locks the inputs, which also removes this button's own listener.
				GLOBAL.SETTINGS.SET("LOESUNG4", true);
				loesungAnzeigen();
				alleEingabeElementeAbschalten();
			}
		});
		
		// The 3D button appears only when the question has a rasmol name. The lowercased name plus
		// ".pdb" goes to the viewer as extra DATEI; for example, "H2O" becomes "h2o.pdb".
		if (ChemieBaukastenQuestion.rasmol.isEmpty() == false)
		{
			bt3D.setVisibility(View.VISIBLE);
			bt3D.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChemieBaukastenBau4Activity.this, RasmolLaderActivity.class);
					intent.putExtra("DATEI", ChemieBaukastenQuestion.rasmol.toLowerCase()+".pdb");
					try
					{
						startActivity(intent);
					}
					catch (ActivityNotFoundException e){
						// If no installed activity can handle the intent, a toast explains this
						// instead of the exception ending the activity.
						Toast.makeText(ChemieBaukastenBau4Activity.this, "Keine App installiert die PDB Dateien anzeigen kann", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		
		// LEICHT mode shows the full solution right away and locks every input.
		if (GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS","LEICHT").equals("LEICHT"))
		{
			loesungAnzeigen();
			alleEingabeElementeAbschalten();
		}
			
		if (ChemieBaukastenQuestion.eigeneLoesungen.size() >= 1){
			meineLoesungen.setVisibility(View.VISIBLE);
			if (initialisiereGerade)
			{
				// map and list are filled in the same order, so a Spinner position indexes both
				// the shown name and its saved Loesung.
				ArrayList<String> list = new ArrayList<String>();
				Iterator<Loesung>it = ChemieBaukastenQuestion.eigeneLoesungen.iterator();
				final Loesung[] map = new Loesung[ChemieBaukastenQuestion.eigeneLoesungen.size()];
				
				int index = 0;
				while (it.hasNext())
				{
					Loesung l = it.next();
					map[index] = l;
					list.add(l.alt.name);
					index++;
				}			
				
				ArrayAdapter<String> adp = new ArrayAdapter<String>
					(this, 
					android.R.layout.simple_dropdown_item_1line, 
					list)
				{
					@Override
					public View getView(int position, View convertView, ViewGroup parent)
					{
						// Only a newly created closed view is styled and labelled "Meine
						// Lösungen"; a recycled convertView is returned as it is. The closed
						// Spinner therefore shows that label, while the dropdown rows come from
						// the default adapter and show the names in list.
						if (convertView == null)
						{
							TextView tv = (TextView)super.getView(position, convertView, parent);
							if (tv != null)
							{
								tv.setTextColor(Color.WHITE);
								tv.setGravity(Gravity.CENTER);
								tv.setTextAppearance(ChemieBaukastenBau4Activity.this, android.R.attr.textAppearanceMedium);
								tv.setTextSize(wheelTextSize);
								tv.setText("Meine Lösungen");
							}
							convertView = tv;
						}
						return convertView;
					}
				};
				meineLoesungen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The first callback comes from setSelection, not the user. It stores the
						// current question's position as "SPINNER".
						if (initialisiereGerade)
						{
							// Saves in the intent the index of the first saved solution whose name
							// matches the current one, ignoring case. Later restarts copy this
							// extra along with the others.
							initialisiereGerade = false;
							for (int i = 0; i < map.length; i++)
								if (ChemieBaukastenQuestion.name.equalsIgnoreCase(map[i].alt.name))
								{
									ChemieBaukastenBau4Activity.this.getIntent().putExtra("SPINNER", i);
									break;
								}
						}
						else
						{
							// The position stands for the saved slot in map[position].
							ChemieBaukastenQuestion.updateQuestion(ChemieBaukastenQuestion.ladeLoesung(ChemieBaukastenQuestion.fragenr, map[position].loesungsbildnr).alt, map[position].loesungsbildnr);
							// updateQuestion has just switched the static question to the
							// alternative stored for that slot. Relaunching with the current
							// extras makes onCreate build every view for it.
							Intent in = new Intent(ChemieBaukastenBau4Activity.this,ChemieBaukastenBau4Activity.class);					
							in.putExtras(ChemieBaukastenBau4Activity.this.getIntent());
							startActivity(in);
							try
							{
								ChemieBaukastenBau4Activity.this.finish();
							}
							catch (Throwable e)
							{
								Log.d("ChemieBaukastenBau4Activity", "Konnte nicht beendet werden!");
							}
						}
					}
	
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
				// The listener is attached before setAdapter and setSelection, so the first
				// selection event already finds initialisiereGerade set to true.
				meineLoesungen.setAdapter(adp);
				// Sits on the entry of the solution that is shown, so that every other entry can be picked.
				int gezeigt = 0;
				// Counting down and overwriting on each match leaves the lowest matching index,
				// the same entry the first-callback loop stores. With no match the Spinner sits on
				// 0.
				for (int k = map.length - 1; k >= 0; k--)
					if (ChemieBaukastenQuestion.name.equalsIgnoreCase(map[k].alt.name))
						gezeigt = k;
				meineLoesungen.setSelection(gezeigt);
			}
		}
	}
	
	/**
	 * Locks every input once the solution is shown. Yes/no listeners are removed, the wheels
	 * disabled, the solution button detached, and the task labels made visible. Button backgrounds
	 * are left as they are, so the displayed answers stay visible.
	 */
	private void alleEingabeElementeAbschalten() {
		ionJ.setOnClickListener(null);
		ionN.setOnClickListener(null);
		gasJ.setOnClickListener(null);
		gasN.setOnClickListener(null);
		paarJ.setOnClickListener(null);
		paarN.setOnClickListener(null);
		hydroJ.setOnClickListener(null);
		hydroN.setOnClickListener(null);
		wv1.setEnabled(false);
		wv2.setEnabled(false);
		wv3.setEnabled(false);
		wv4.setEnabled(false);
		wv5.setEnabled(false);
		wv6.setEnabled(false);
		btLoesung.setOnClickListener(null);
		aufgabe.setVisibility(View.VISIBLE);
		aufgabeText.setVisibility(View.VISIBLE);
	}

	/**
	 * Checks the four yes/no pairs and the six wheels against the expected values, setting each of
	 * the ten markers to ok or nicht_ok and then showing all of them. A pair counts only when
	 * pressed and equal to loesung; a wheel counts when its index equals loesungWalzen. Every
	 * check runs even after a miss so each marker gets updated, and the result is true only if all
	 * ten match.
	 */
	private boolean istKorrekt() 
	{
		boolean isKorrekt = true;
		
		if  ((loesung[0] == auswahl[0]) && auswahlgetroffen[0])
			im1.setImageResource(R.drawable.ok_kreis);
		else
		{
			im1.setImageResource(R.drawable.nicht_ok_kreis);
			isKorrekt = false;
		}
		if  ((loesung[1] == auswahl[1]) && auswahlgetroffen[1])
			im2.setImageResource(R.drawable.ok_kreis);
		else
		{
			im2.setImageResource(R.drawable.nicht_ok_kreis);
			isKorrekt = false;
		}
		if  ((loesung[2] == auswahl[2]) && auswahlgetroffen[2])
			im3.setImageResource(R.drawable.ok_kreis);
		else
		{
			im3.setImageResource(R.drawable.nicht_ok_kreis);
			isKorrekt = false;
		}
		if  ((loesung[3] == auswahl[3]) && auswahlgetroffen[3])
			im4.setImageResource(R.drawable.ok_kreis);
		else
		{
			im4.setImageResource(R.drawable.nicht_ok_kreis);
			isKorrekt = false;
		}
		
		if  (loesungWalzen[0] == wv1.getCurrentItem())
			im5.setImageResource(R.drawable.ok_kreis);
		else
		{
			im5.setImageResource(R.drawable.nicht_ok_kreis);
			isKorrekt = false;
		}
		if  (loesungWalzen[1] == wv2.getCurrentItem())
			im6.setImageResource(R.drawable.ok_kreis);
		else
		{
			im6.setImageResource(R.drawable.nicht_ok_kreis);
			isKorrekt = false;
		}
		if  (loesungWalzen[2] == wv3.getCurrentItem())
			im7.setImageResource(R.drawable.ok_kreis);
		else
		{
			im7.setImageResource(R.drawable.nicht_ok_kreis);
			isKorrekt = false;
		}
		if  (loesungWalzen[3] == wv4.getCurrentItem())
			im8.setImageResource(R.drawable.ok_kreis);
		else
		{
			im8.setImageResource(R.drawable.nicht_ok_kreis);
			isKorrekt = false;
		}
		if  (loesungWalzen[4] == wv5.getCurrentItem())
			im9.setImageResource(R.drawable.ok_kreis);
		else
		{
			im9.setImageResource(R.drawable.nicht_ok_kreis);
			isKorrekt = false;
		}
		if  (loesungWalzen[5] == wv6.getCurrentItem())
			im10.setImageResource(R.drawable.ok_kreis);
		else
		{
			im10.setImageResource(R.drawable.nicht_ok_kreis);
			isKorrekt = false;
		}
		im1.setVisibility(View.VISIBLE);
		im2.setVisibility(View.VISIBLE);
		im3.setVisibility(View.VISIBLE);
		im4.setVisibility(View.VISIBLE);
		im5.setVisibility(View.VISIBLE);
		im6.setVisibility(View.VISIBLE);
		im7.setVisibility(View.VISIBLE);
		im8.setVisibility(View.VISIBLE);
		im9.setVisibility(View.VISIBLE);
		im10.setVisibility(View.VISIBLE);
		
		return isKorrekt;
	}	
	
	
	public void onButtonClick(View pObject)
	{
		
	}
	
// Ja/Nein-Auswahl der Eigenschaften
	private View.OnClickListener ja = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	// The tag selects the pair index, and the pair is marked answered with yes. The
	    	// pressed button turns blue and its partner from buttonPaare grey, so only one half of
	    	// a pair looks chosen.
	    	auswahl[Integer.parseInt(((String)v.getTag()))] = true;
	    	auswahlgetroffen[Integer.parseInt(((String)v.getTag()))] = true;
	    	buttonPaare.get(v).setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
	    	v.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
	    }
	};
	
	private View.OnClickListener nein = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	// Same as ja, but stores no for the pair; both listeners mark the pair as answered.
	    	auswahl[Integer.parseInt(((String)v.getTag()))] = false;
	    	auswahlgetroffen[Integer.parseInt(((String)v.getTag()))] = true;
	    	buttonPaare.get(v).setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
	    	v.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
	    }
	};
	
// die Menuleiste einbinden
		@Override
		public boolean onCreateOptionsMenu(Menu menu) 
		{
			getMenuInflater().inflate(R.menu.chemie_baukasten, menu);
			return true;
		}

// zu den Activities verweisen
		@Override
		public boolean onOptionsItemSelected(MenuItem item) 
		{
			// Handles the two menu entries by showing a message and opening their screen. Any
			// other item goes to the inherited handling, whose result is returned.
			boolean handled = true;
			switch(item.getItemId())
			{
				// Optionsmenu
				case R.id.itemLadungenBindungenID:
					TOOLS.MESSAGE(this, "Animationen werden geladen...", true);
					TOOLS.SHOW(this, AnimsChargesMenuActivity.class);
				break;
				case R.id.itemBindungstypenEigenschaften:
					TOOLS.MESSAGE(this, "Tabelle wird geladen...", true);
					TOOLS.SHOW(this, ChemieBaukastenZoomImageViewActivity.class);
				break;
			
				// sonstiges
				default:
					handled = super.onOptionsItemSelected(item);
			}
			return handled;
		}		

		
		/**
		 * Used only to post the delayed move to the evaluation screen.
		 */
		private Handler handler;

		/**
		 * Returning true marks each touch event passed to this listener as consumed.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			// alle Touch Events werden verworfen!!
			return true;
		}
		
		private ImageView bild;
		private Button paarJ,paarN,gasJ,gasN,hydroJ,hydroN,weiter,ionJ,ionN, btLoesung, bt3D, btLoeschen;
		private TextView aufgabe,aufgabeText,summenformel,name,name2,bindungstyp,siedepunkt, frage;
		private ImageView im1, im2, im3, im4, im5, im6, im7, im8, im9, im10;
		/**
		 * Shared text size for the wheel adapters and the Spinner label: 12, or 20 on XLARGE
		 * screens.
		 */
		private int wheelTextSize;
		private WheelView wv1, wv2, wv3, wv4, wv5, wv6;
		
		
		/**
		 * Puts the correct answers into every input. The text views are filled from the question,
		 * each yes/no pair is highlighted for the bond type, and each wheel is moved to its
		 * expected index. Then every pair is marked answered and the ten markers are hidden.
		 */
		private void loesungAnzeigen()
		{
			summenformel.setText(Html.fromHtml(""+ChemieBaukastenQuestion.term1));
			name.setText(""+ChemieBaukastenQuestion.name);
			name2.setText(""+ChemieBaukastenQuestion.plainname);
			String a = ChemieBaukastenQuestion.type.replace("+"," ").replace("_", " ");
			bindungstyp.setText(a);
			siedepunkt.setText("Siedepunkt (°C): "+ChemieBaukastenQuestion.boilingpoint + " °C");
			
			// Blue marks the expected half of each pair, in the same mapping as loesungBestimmen:
			// for "EPB" only the paar pair shows yes, as in loesung {false, false, true, false}.
			// An unrecognised type leaves the backgrounds unchanged.
			if(ChemieBaukastenQuestion.type.equals("EPB"))
			{
				ionJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				ionN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				gasJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				gasN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				paarJ.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				paarN.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				hydroJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				hydroN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);	
			}
			else if(ChemieBaukastenQuestion.type.equals("EPB_IC"))
			{
				ionJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				ionN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				gasJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				gasN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				paarJ.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				paarN.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				hydroJ.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				hydroN.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);	
			}
			else if(ChemieBaukastenQuestion.type.equals("MB"))
			{
				ionJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				ionN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				gasJ.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				gasN.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				paarJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				paarN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				hydroJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				hydroN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);	
			}
			else if(ChemieBaukastenQuestion.type.equals("IB"))
			{
				ionJ.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				ionN.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				gasJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				gasN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				paarJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				paarN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				hydroJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				hydroN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
			}
			else if(ChemieBaukastenQuestion.type.equals("KB"))
			{
				ionJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				ionN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				gasJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				gasN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				paarJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				paarN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);
				hydroJ.setBackgroundResource(R.drawable.chemiebaukasten_button_grey);
				hydroN.setBackgroundResource(R.drawable.chemiebaukasten_button_blue_x);	
			}
			
			wv1.setCurrentItem(ChemieBaukastenQuestion.vanderwaal);
			wv2.setCurrentItem(ChemieBaukastenQuestion.dipol);
			// Uses the same bucket rule as loesungWalzen[2]; for example, -60 is not <= -101 but
			// is <= -51, which gives index 1.
			wv3.setCurrentItem(ChemieBaukastenQuestion.boilingpoint <= -101 ? 0 : 
				ChemieBaukastenQuestion.boilingpoint <= -51 ? 1 :
				ChemieBaukastenQuestion.boilingpoint <= 24 ? 2 :
				ChemieBaukastenQuestion.boilingpoint <= 99 ? 3 :
				ChemieBaukastenQuestion.boilingpoint <= 999 ? 4 : 5);
			wv4.setCurrentItem(ChemieBaukastenQuestion.hardness);
			wv5.setCurrentItem(ChemieBaukastenQuestion.conductivity);
			wv6.setCurrentItem(ChemieBaukastenQuestion.thermalconductivity);
			
			//Extras aus Intent auslesen
			Intent i = getIntent();	
			frage.setText(""+i.getExtras().getString("FRAGE"));
			loesungsbildSetzen();
			
			// From here auswahl and loesung refer to the same array, so the four yes/no entries
			// equal the expected ones.
			auswahl = loesung;
			auswahlgetroffen[0] = true;
			auswahlgetroffen[1] = true;
			auswahlgetroffen[2] = true;
			auswahlgetroffen[3] = true;
			
			im1.setVisibility(View.INVISIBLE);
			im2.setVisibility(View.INVISIBLE);
			im3.setVisibility(View.INVISIBLE);
			im4.setVisibility(View.INVISIBLE);
			im5.setVisibility(View.INVISIBLE);
			im6.setVisibility(View.INVISIBLE);
			im7.setVisibility(View.INVISIBLE);
			im8.setVisibility(View.INVISIBLE);
			im9.setVisibility(View.INVISIBLE);
			im10.setVisibility(View.INVISIBLE);
		}
		
		/**
		 * Looks up a drawable named from the question number and alternative. For example, fragenr
		 * 7 with alternative 2 gives "chemiebaukasten_loesung_7alt2", and alternative 0 gives
		 * "chemiebaukasten_loesung_7". getIdentifier returns 0 when no such drawable exists, and
		 * the image is then hidden and cleared.
		 */
		private void loesungsbildSetzen()
		{
			String bildname = new StringBuilder("chemiebaukasten_loesung_")
			.append(ChemieBaukastenQuestion.fragenr)
			.append(ChemieBaukastenQuestion.alternative != 0 ? "alt" + ChemieBaukastenQuestion.alternative : "")
			.toString();
			int id = getResources().getIdentifier(bildname, "drawable", getPackageName());
			if (id != 0)
			{
				bild.setVisibility(View.VISIBLE);
				bild.setImageResource(id);
			}
			else
			{
				bild.setVisibility(View.INVISIBLE);
				bild.setImageResource(0);
			}
		}
		
		/**
		 * Derives the expected answers from the static question. The four flags follow the tag
		 * order ion, gas, paar, hydro; an unrecognised type leaves the array as it is, which is
		 * all false for a new array. The wheel targets copy the question's indices, except the
		 * boiling point, which is sorted into wv3's six ranges.
		 */
		private void loesungBestimmen()
		{
			if(ChemieBaukastenQuestion.type.equals("EPB"))
			{
				loesung[0] = false;
				loesung[1] = false;
				loesung[2] = true;
				loesung[3] = false;
			}		
			else if(ChemieBaukastenQuestion.type.equals("EPB_IC"))
			{
				loesung[0] = false;
				loesung[1] = false;
				loesung[2] = true;
				loesung[3] = true;
			}
			else if(ChemieBaukastenQuestion.type.equals("MB"))
			{
				loesung[0] = false;
				loesung[1] = true;
				loesung[2] = false;
				loesung[3] = false;
			}
			else if(ChemieBaukastenQuestion.type.equals("IB"))
			{
				loesung[0] = true;
				loesung[1] = false;
				loesung[2] = false;
				loesung[3] = false;
			}
			else if(ChemieBaukastenQuestion.type.equals("KB"))
			{
				loesung[0] = false;
				loesung[1] = false;
				loesung[2] = false;
				loesung[3] = false;
			}
			loesungWalzen[0] = ChemieBaukastenQuestion.vanderwaal;
			loesungWalzen[1] = ChemieBaukastenQuestion.dipol;
			// For example, 24 gives 2, 25 gives 3, and 1000 gives 5.
			loesungWalzen[2] = ChemieBaukastenQuestion.boilingpoint <= -101 ? 0 : 
				ChemieBaukastenQuestion.boilingpoint <= -51 ? 1 :
				ChemieBaukastenQuestion.boilingpoint <= 24 ? 2 :
				ChemieBaukastenQuestion.boilingpoint <= 99 ? 3 :
				ChemieBaukastenQuestion.boilingpoint <= 999 ? 4 : 5;
			loesungWalzen[3] = ChemieBaukastenQuestion.hardness;
			loesungWalzen[4] = ChemieBaukastenQuestion.conductivity;
			loesungWalzen[5] = ChemieBaukastenQuestion.thermalconductivity;
		}

		@Override
		public void onBackPressed()
		{
			// Asks for confirmation first. Only the listener passed here calls the inherited back
			// handling, so the activity stays open unless that listener runs.
			TOOLS.CONFIRM(this,
			 				"Wollen Sie wirklich zurück zum Hauptmenü?",
			 				new DialogInterface.OnClickListener()
							 	{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										ChemieBaukastenBau4Activity.super.onBackPressed();
									}
							 	}
							);
		}
}
