/*
 * Runs one building task: the element names passed in the Intent are shown as ElementViews in rl,
 * and touching one clones its AtomView so it can be dragged into arbeitsbereich. What a touch does
 * depends on modus, which is chosen once in onCreate. In NM mode two fingers bond free electrons.
 * In MNM mode an arrow moves an electron from a metal to a non-metal. In EGAS mode an arrow
 * releases electrons into a gas area. Pressing weiter checks the atoms, then runs the counter
 * chain initZaehlfeld → zaehle → pruefeObFertig for each atom, then two typed questions, then a
 * dialog that opens ChemieBaukastenBau4Activity. Two background threads post blinking and gas
 * movement to the UI thread, and draggedAtom, ursprung, currentPfeil and tastensperre hold the
 * state of the current gesture.
 */
package com.obdarex.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.android.AtomView.Elektron;
import com.obdarex.android.animations.app.AnimsChargesMenuActivity;
import com.obdarex.android.chemiebaukasten.R;
import com.obdarex.customviews.ExtendedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * App-Activity des Dritten Spiels . Verschiedene Elemente
 * lassen sich per DragNDrop im Arbeitsfeld anordnen. Z.B. Elektronenpaarbindung.
 */
public class ChemieBaukastenBau3Activity extends Activity implements OnTouchListener {
	
	/**
	 * Colours as #RRGGBB strings: the atom highlight while it is being counted, the two colours a
	 * free electron blinks between, and the colour for occupied electrons.
	 */
	private static String ZAEHLERATOMFARBE = "#FFF200";
	private static String WEISS = "#FFFFFF";
	private static String ROT = "#FF1A1A";
	private static String GRAU = "#CFCFCF";
	/**
	 * Passed unchanged to zaehlfeld.zaehle as its pause argument.
	 */
	private static int ZAEHLERPAUSE = 300;
	/**
	 * Mode codes stored in modus: MNM when both metals and non-metals were chosen, EGAS when every
	 * chosen element is a metal, NM otherwise.
	 */
	private static int MNM = 0;
	private static int EGAS = 1;
	private static int NM = 2;  
	private ChemieBaukastenZaehlfeldView zaehlfeld;
	private PfeilView currentPfeil;
	/**
	 * ursprung is the atom already in arbeitsbereich that the current gesture started on, or null
	 * for a new atom from the panel. draggedAtom is the view that follows the finger. klon is the
	 * copy made when an existing atom is moved.
	 */
	private AtomView ursprung, klon, draggedAtom;
	private ElementView last;
	private RelativeLayout rl, rlFragen, arbeitsbereich, materialbereich;
	private TextView aufgabentext, frage, bindungstyp, tvFrage1, tvFrage2, egasTextView;
	private EditText editFrage1, editFrage2;
	/**
	 * Overwritten in onCreate once the chosen elements are known; every touch branch and the final
	 * dialog path read it.
	 */
	private int modus = NM; 
	private int metallCount = 0;
	/**
	 * While true, both touch listeners swallow every event. Each touch recomputes it from
	 * ebV.istFertig(), so it stays set only while an electron transfer animation is running.
	 */
	public boolean tastensperre = false;
	private Button weiter, btLoesung;
	/**
	 * Set only when an electron is released in EGAS mode. standardKlick counts a failed check as
	 * an error only after this is set.
	 */
	private boolean wurdeEtwasVeraendert = false;
	/**
	 * idCount supplies view ids from 5000 upward, so dragged atoms and reordered ElementViews get
	 * distinct ids. pruefeVerbindungen and findeFreiesElektronDasAmNaechstenDranIst compare atoms
	 * by these ids. xDruckAbstand and yDruckAbstand keep the offset between the finger and the
	 * atom corner.
	 */
	private int idCount = 5000, yDown, xDown, xDruckAbstand, yDruckAbstand;
	/**
	 * True between ACTION_POINTER_DOWN and the next ACTION_UP. While it is set, single-finger drag
	 * and arrow handling are skipped.
	 */
	private boolean pointerDown = false;
	/**
	 * Every bond view added to arbeitsbereich. pruefeVerbindungen drops entries whose atoms are
	 * gone, and zaehleElektronenInVerbindungen counts them per atom.
	 */
	private ArrayList<VerbindungView> verbindungen;
	/**
	 * How many atoms of each name are in arbeitsbereich. Drops raise the count and trash drops
	 * lower it, and the count is capped by ChemieBaukastenQuestion.atomMap unless the mode or
	 * unendlich allows more.
	 */
	private HashMap<String, Integer> mapNameAtomAnzahlArbeitsbereich; 
	/**
	 * The ElementViews made visible for this task, in the order of the Intent extras.
	 * reihenfolgeAnpassenImMaterialbereich lays them out in this order.
	 */
	private ArrayList<ElementView> list;   
	/**
	 * Electron views moving inside the gas area. bewegeElektronen steps them, and
	 * entferneAlleSichBewegendenElektronen empties the list.
	 */
	private ArrayList<ElektronView> elektrogasList;   
	/**
	 * Written on the UI thread in onDestroy and read by the two loop threads, hence volatile. Each
	 * loop ends after its current sleep.
	 */
	private volatile boolean runThread = true;
	private volatile boolean runElektrogas = true;
	private Thread thread, threadElektrogas;
	/**
	 * Maps an element name to its ElementView, so touch code can look up type code and atomic
	 * number from an atom's name.
	 */
	private HashMap<String, ElementView> mapNameElement;
	/**
	 * The running electron transfer view. Its istFertig() result drives tastensperre on every
	 * touch.
	 */
	private ElektronBewegungView ebV;
	/**
	 * Message handed to the counter. It is empty when every atom passed, and weiterFrage1 goes on
	 * only while it is empty.
	 */
	private String meldung;
	 
	/**
	 * Result of the last testeArbeitsbereichAufGlueckseligkeit run. pruefeObFertig uses it to
	 * choose between retry and the next step.
	 */
	private boolean isKorrekt;

	/**
	 * Colour of the atom being counted, saved before it is highlighted and restored by
	 * pruefeObFertig.
	 */
	private String oldAtomColor;
	private ExtendedImageView trash;
	private String fehlertext = "";
	/**
	 * Screen rectangles built lazily on first use (trash, arbeitsbereich) or by
	 * egasTextViewGroesseAnpassen (gas). The arrow views receive them as limits, and release
	 * points are tested against them.
	 */
	private Rect trashHitRect, arbeitsbereichHitRect, egasHitRect;
	/**
	 * Main-thread handler that sequences the counter and question runnables. onDestroy clears its
	 * queue.
	 */
	private Handler handler = new Handler();
	/**
	 * Which stage loeseAufgabe should solve: 0 building, 1 formula question, 2 name question.
	 */
	private int frageposition = 0; 
	/**
	 * Walks the atom → electron-count map built by testeArbeitsbereichAufGlueckseligkeit.
	 * lastEntry is the atom currently shown in zaehlfeld.
	 */
	private Iterator<Entry<AtomView, Integer>> atomEntryIterator;
	private Entry<AtomView, Integer> lastEntry;
	/**
	 * The listener that checks the workspace. It is removed during evaluation and put back on
	 * failure, so weiter cannot start a second check.
	 */
	private View.OnClickListener standardKlick;
	private ImageView ivLoesung;
	/**
	 * Not volatile, but the gas thread reads it only inside runOnUiThread, so every read and write
	 * happens on the UI thread.
	 */
	private boolean egasThreadPause = false;
	
	/**
	 * Starts one count for lastEntry. initZaehlfeld posts it after placing the counter.
	 */
	Runnable zaehle = new Runnable() {
		@Override
		public void run() {
			// Passes the message, the electron total from testeArbeitsbereichAufGlueckseligkeit,
			// the pause and the atom. Completion is then detected by polling in pruefeObFertig,
			// not by a callback.
			zaehlfeld.zaehle(meldung,lastEntry.getValue(),ZAEHLERPAUSE, lastEntry.getKey());
			// Prüfen, ob das Zählen fertig ist
			handler.post(pruefeObFertig);
		}



	};
	/**
	 * Polls until the counter reports it is finished, then either moves to the next atom or ends
	 * the check.
	 */
	private Runnable pruefeObFertig = new Runnable() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// initZaehlfeld calls setSichtbar(false) before each count, so this re-posts
					// itself every 500 ms until isSichtbar() returns true.
					if (zaehlfeld.isSichtbar() == false) {
						handler.postDelayed(pruefeObFertig,500);
					} else {
						// Undoes the ZAEHLERATOMFARBE highlight that initZaehlfeld applied.
						lastEntry.getKey().setColor(oldAtomColor);
						if (atomEntryIterator.hasNext()) {
							lastEntry = atomEntryIterator.next();
							// Zählfeld in 500 ms neu positionieren
							handler.postDelayed(initZaehlfeld,500);
						} else {
							// Last atom done. A failed check re-arms weiter, and a passed check
							// goes to the questions, or straight to the dialog in EGAS mode, which
							// has no questions.
							zaehlfeld.setVisibility(View.INVISIBLE);
							if (isKorrekt == false) {
								// weiter had no listener during the count, so this re-enables
								// another attempt.
								weiter.setOnClickListener(standardKlick);
							} else {
								weiter.setOnClickListener(null);
								// weiter stays without a listener here, so it cannot trigger the
								// question step twice.
								if (modus != EGAS) {
									handler.postDelayed(weiterFrage1, 500);
								} else {
									handler.postDelayed(weiterActivity,500);
								}
							}
						}
					}
				}
			});
		}
	};

	/**
	 * Shows a modal congratulation dialog. Its button starts ChemieBaukastenBau4Activity and
	 * finishes this one.
	 */
	private Runnable weiterActivity = new Runnable() {

		@Override
		public void run() {
			// Die Dialog-Box erzeugen
			final Dialog dialog = new Dialog(ChemieBaukastenBau3Activity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Ein Layout-Inflater holen
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inhalt laden
			RelativeLayout rlDialog = (RelativeLayout) inflater.inflate(
					R.layout.lay_chemiebaukasten_bau3_dialog_glueckwunsch, null);
			dialog.setContentView(rlDialog);
			// Not cancelable, so back or an outside touch cannot close it. The button is the only
			// way out.
			dialog.setCancelable(false);
			// Button aus dem Layout holen
			Button btWeiter = (Button) rlDialog.findViewById(R.id.button1);
			// Das Event für den Klick einstellen
			btWeiter.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent in = new Intent(ChemieBaukastenBau3Activity.this, ChemieBaukastenBau4Activity.class);

					// Forwards every extra this activity received, including ANZAHL, the element
					// names and FRAGE, and adds SPINNER = 0.
					in.putExtras(getIntent());
					in.putExtra("SPINNER", 0);
					startActivity(in);

					// Activity beenden
					try {
						ChemieBaukastenBau3Activity.this.finish();
					} catch (Throwable e) {
						Log.d("ChemieBaukastenBau3Activity", "Konnte nicht beendet werden!");
					}
				}
			});
			dialog.show();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
			// The dialog is one and a half times as wide as arbeitsbereich, for example 600 px
			// gives 900 px. The attributes are applied after show().
			lp.width = arbeitsbereich.getWidth() + (arbeitsbereich.getWidth()/2);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(lp);

		}
	};
	
	/**
	 * Clears the workspace, shows the solution image and asks for the formula. The answer check
	 * replaces weiter's listener.
	 */
	private Runnable weiterFrage1 = new Runnable() {
		
		@Override
		public void run() {
			// Only a passed check (or loeseAufgabe, which sets meldung to "") reaches the
			// questions. A non-empty message leaves the screen unchanged.
			if(meldung.isEmpty()) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						materialbereich.removeAllViews();
						entferneAlleAtomViewsUndVerbindungenAusArbeitsbereich();
						entferneAlleOnTouchListener();
						// Drawable name from question number and alternative, for example fragenr
						// 12 with alternative 2 gives chemiebaukasten_loesung_12alt2, and
						// alternative 0 gives chemiebaukasten_loesung_12. getIdentifier returns 0
						// when no such drawable exists.
						String bildname = "chemiebaukasten_loesung_"+ChemieBaukastenQuestion.fragenr+(ChemieBaukastenQuestion.alternative!=0?"alt"+ChemieBaukastenQuestion.alternative:"");
						int resID = getResources().getIdentifier(bildname, "drawable", getPackageName());
						ivLoesung.setImageResource(resID);
						ivLoesung.setVisibility(View.VISIBLE);
						// From here loeseAufgabe fills in the formula instead of rebuilding the
						// board.
						frageposition = 1;
						tvFrage1.setVisibility(View.VISIBLE);
						editFrage1.setVisibility(View.VISIBLE);
						rlFragen.setVisibility(View.VISIBLE);
						aufgabentext.setText(R.string.aufgabentextFragen);
						weiter.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String s = editFrage1.getText().toString();
								Toast t = Toast.makeText(ChemieBaukastenBau3Activity.this, "Die Antwort war falsch! Versuch es noch einmal.", Toast.LENGTH_SHORT);
								t.setGravity(Gravity.TOP, 0, 20);
								t.setDuration(Toast.LENGTH_SHORT);
								
								// Antwort mit allen Formeln ohne Hoch-/Tiefstellung vergleichen
								if (!s.isEmpty()) {
									// All seven accepted formulas are copied so the tag stripping
									// below does not change the shared question fields.
									String[] terms = new String[7];
									terms[0]=new String(ChemieBaukastenQuestion.term1);
									terms[1]=new String(ChemieBaukastenQuestion.term2);
									terms[2]=new String(ChemieBaukastenQuestion.term3);
									terms[3]=new String(ChemieBaukastenQuestion.term4);
									terms[4]=new String(ChemieBaukastenQuestion.term5);
									terms[5]=new String(ChemieBaukastenQuestion.term6);
									terms[6]=new String(ChemieBaukastenQuestion.term7);
									// Removes sub/sup tags so typed plain text can match, for
									// example "H<sub>2</sub>O" becomes "H2O" and "h2o" is
									// accepted, since the comparison ignores case.
									for (int i = 0; i < terms.length; i++) {
										terms[i] = terms[i].replaceAll("<sub>", "");
										terms[i] = terms[i].replaceAll("</sub>", "");
										terms[i] = terms[i].replaceAll("<sup>", "");
										terms[i] = terms[i].replaceAll("</sup>", "");
									}
									// A correct answer hides question 1 and moves to question 2
									// after 500 ms. The listener is cleared first so a second tap
									// cannot post weiterFrage2 twice.
									if (s.equalsIgnoreCase(terms[0])||s.equalsIgnoreCase(terms[1])||s.equalsIgnoreCase(terms[2])||s.equalsIgnoreCase(terms[3])||s.equalsIgnoreCase(terms[4])||s.equalsIgnoreCase(terms[5])||s.equalsIgnoreCase(terms[6])) {
										GLOBAL.SOUND.PLAYCORRECT(ChemieBaukastenBau3Activity.this);
										rlFragen.setVisibility(View.INVISIBLE);
										tvFrage1.setVisibility(View.INVISIBLE);
										editFrage1.setVisibility(View.INVISIBLE);
										weiter.setOnClickListener(null);
										handler.postDelayed(weiterFrage2, 500);
									} else {
										// A wrong answer raises the FEHLERANZAHL3 counter by one
										// and offers the solution button.
										GLOBAL.SETTINGS.SET("FEHLERANZAHL3", GLOBAL.SETTINGS.GET("FEHLERANZAHL3", 0)+1);
										btLoesung.setVisibility(View.VISIBLE);
										GLOBAL.SOUND.PLAYWRONG(ChemieBaukastenBau3Activity.this);
										t.show();
									}
								} else {
									// An empty answer is counted as an error too, but the toast
									// built above is not shown.
									GLOBAL.SETTINGS.SET("FEHLERANZAHL3", GLOBAL.SETTINGS.GET("FEHLERANZAHL3", 0)+1);
									btLoesung.setVisibility(View.VISIBLE);
									GLOBAL.SOUND.PLAYWRONG(ChemieBaukastenBau3Activity.this);
								}

							}
						});
					}
				});
			}
		}
	};
	
	/**
	 * Shows the name question and compares the typed answer, ignoring case, with name, name2 and
	 * plainname.
	 */
	private Runnable weiterFrage2 = new Runnable() {
		
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					// Tells loeseAufgabe to fill in the name next.
					frageposition = 2;
					tvFrage2.setVisibility(View.VISIBLE);
					editFrage2.setVisibility(View.VISIBLE);
					rlFragen.setVisibility(View.VISIBLE);
					weiter.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String s = editFrage2.getText().toString();
							Toast t = Toast.makeText(ChemieBaukastenBau3Activity.this, "Die Antwort war falsch! Versuch es noch einmal.", Toast.LENGTH_SHORT);
							t.setGravity(Gravity.TOP, 0, 20);
							t.setDuration(Toast.LENGTH_SHORT);
							
							// Antwort mit den Namen der Verbindung vergleichen
							if (s.isEmpty()) {
								// An empty answer counts as an error and shows the toast, unlike
								// question 1.
								GLOBAL.SETTINGS.SET("FEHLERANZAHL3", GLOBAL.SETTINGS.GET("FEHLERANZAHL3", 0)+1);
								btLoesung.setVisibility(View.VISIBLE);
								GLOBAL.SOUND.PLAYWRONG(ChemieBaukastenBau3Activity.this);
								t.show();
							} else if (s.equalsIgnoreCase(ChemieBaukastenQuestion.name)||s.equalsIgnoreCase(ChemieBaukastenQuestion.name2)||s.equalsIgnoreCase(ChemieBaukastenQuestion.plainname)) {
								GLOBAL.SOUND.PLAYCORRECT(ChemieBaukastenBau3Activity.this);
								weiter.setOnClickListener(null);
								handler.postDelayed(weiterActivity, 500);
							} else {
								GLOBAL.SETTINGS.SET("FEHLERANZAHL3", GLOBAL.SETTINGS.GET("FEHLERANZAHL3", 0)+1);
								btLoesung.setVisibility(View.VISIBLE);
								GLOBAL.SOUND.PLAYWRONG(ChemieBaukastenBau3Activity.this);
								t.show();
							}
							

						}
					});
				}
			});
		}
	};
	
	/**
	 * Builds the screen from the Intent extras: ANZAHL, keys "0" to ANZAHL-1 with element names,
	 * and FRAGE. It also starts the two loop threads and wires the buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lay_chemiebaukasten_bau_3);
		// Lösungen zur aktuellen Frage laden
		ChemieBaukastenQuestion.ladeLoesungen(ChemieBaukastenQuestion.fragenr);
		// rl holds the ElementViews, the template AtomViews and every dragged clone.
		// arbeitsbereich is a child layout where placed atoms live.
		rl = (RelativeLayout) findViewById(R.id.RelativeLayout11);
		rlFragen = (RelativeLayout) rl.findViewById(R.id.fragenHintergrund);
		weiter = (Button) findViewById(R.id.button1);
		btLoesung = (Button) findViewById(R.id.ButtonLoesung);
		ivLoesung = (ImageView) findViewById(R.id.loesungBild);
		materialbereich = (RelativeLayout) findViewById(R.id.materialbereich);
		arbeitsbereich = (RelativeLayout) findViewById(R.id.arbeitsbereich);
		frage = (TextView) findViewById(R.id.Frage);
		egasTextView = (TextView) findViewById(R.id.textView1);
		trash = (ExtendedImageView) findViewById(R.id.extendedImageView1);
		zaehlfeld = (ChemieBaukastenZaehlfeldView) arbeitsbereich.findViewById(R.id.chemieBaukastenZaehlfeldView1);
		tvFrage1 = (TextView) rlFragen.findViewById(R.id.textView5);
		tvFrage2 = (TextView) rlFragen.findViewById(R.id.textView7);
		editFrage1 = (EditText) rlFragen.findViewById(R.id.editText1);
		editFrage2 = (EditText) rlFragen.findViewById(R.id.editText2);
		bindungstyp = (TextView) findViewById(R.id.TextView15);
		aufgabentext = (TextView) findViewById(R.id.textView4);
	
		// Turns separators into spaces for display, for example "A+B_C" becomes "A B C". The
		// substring test then picks the EPB task text.
		String ab = ChemieBaukastenQuestion.type.replace("+", " ");
		ab = ab.replace("_", " ");
		bindungstyp.setText(""+ab);
		if (ab.contains("EPB") || ab.contains("IC")) {
			aufgabentext.setText(R.string.aufgabentextEPB);
		}

		// Touches on arbeitsbereich itself reach onTouch with arbeitsbereich as the view, so only
		// the pointer switch at its end applies.
		arbeitsbereich.setOnTouchListener(this);
	
		// Intent holen
		Intent in = getIntent();

		// Übergebene Variablen holen und ggf. umsetzen
		int anzahl = in.getExtras().getInt("ANZAHL");
	
		// Anzahl der Views im Layout holen
		int childCount = rl.getChildCount();

		// Listen und Maps initialisieren
		verbindungen = new ArrayList<VerbindungView>();
		// Must exist before the threads start, because the gas thread iterates elektrogasList
		// right away.
		list = new ArrayList<ElementView>();
		elektrogasList = new ArrayList<ElektronView>();
		mapNameElement = new HashMap<String, ElementView>();
		mapNameAtomAnzahlArbeitsbereich = new HashMap<>();
		
	
		// Every 500 ms, posts a pass over the atoms in arbeitsbereich that flips free electrons
		// between WEISS and ROT and paints occupied ones GRAU.
		thread = new Thread(new Runnable() {
	
			@Override
			public void run() {
				while (runThread) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							//Jedes Atom rausfischen
							int zahl = arbeitsbereich.getChildCount();
							for (int i = 0; i < zahl; i++) {
								View view = arbeitsbereich.getChildAt(i);
								if (view.getClass().getName()
										.equalsIgnoreCase("com.obdarex.android.AtomView")) {
									AtomView e = (AtomView) view;
									Iterator<Elektron> it = e.getElektronenList().iterator();

									// Freie Elektronen blinken lassen, besetzte grau färben
									while (it.hasNext()) {
										Elektron el = it.next();
										// The colour test is the blink state, so one pass per 500
										// ms gives a 1 s blink period.
										if (el.isIstBesetzt() == false) {
											if (el.getColor().equalsIgnoreCase(WEISS)) {
												el.setColor(ROT);
											} else {
												el.setColor(WEISS);
											}
										} else {
											el.setColor(GRAU);
										}
									}
									e.invalidate();
								}
							}
						}
					});
					
					try {
						// Sleeping on this thread, not the UI thread, keeps the UI responsive. An
						// interrupt is only logged and the loop continues.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					
				}
			}
		});
		thread.start();
	
		// Every 10 ms, steps the gas electrons unless paused. Once egasTextView is invisible it
		// pauses and removes all gas electrons.
		threadElektrogas = new Thread(new Runnable() {
			
			@Override
			public void run() {
				while (runElektrogas) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Set during drags and trash drops so electrons do not move while
							// atoms are rearranged.
							if (egasThreadPause == false) {
								bewegeElektronen();
							}
							
							// The pause set here is lifted only by touch handlers that set
							// egasThreadPause back to false.
							if (egasTextView.getVisibility() == View.INVISIBLE) {
								egasThreadPause = true;
								entferneAlleSichBewegendenElektronen();
							}
						}
			
						
					});
					
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					
				}
			}
		});
		threadElektrogas.start();
		
		
		String name;
		// Die übergebenen Elemente im Layout suchen und sichtbar machen
		for (int k = 0; k < anzahl; k++) {
	
			// For each passed name the first matching ElementView in rl is shown and recorded. A
			// name with no matching view is skipped.
			name = in.getExtras().getString(""+k);
			
			for (int i = 0; i < childCount; i++) {
				// Compares the exact class name, so subclasses of ElementView are not matched.
				if (rl.getChildAt(i).getClass().getName().equalsIgnoreCase("com.obdarex.android.ElementView")) {
					ElementView ev = (ElementView) rl.getChildAt(i);
					if (ev.getBezeichnung().equals(name)) {
						ev.setVisibility(View.VISIBLE);
						list.add(ev);
						mapNameElement.put(ev.getBezeichnung(), ev);
						// metallCount counts every passed extra with type code "M", while
						// mapNameElement holds one entry per name.
						if (ev.getTypKuerzel().equalsIgnoreCase("M")) {
							metallCount++;
						}
						break;
					}
	
				}
	
			}
		}
		// Example: Na and Cl gives NM plus M, so MNM. H and O gives NM only, so NM. Two metals
		// make size equal metallCount, so EGAS. An empty selection has 0 == 0 and also gives EGAS.
		if (mapNameElement.size() != metallCount) {
			boolean isNm = false;
			boolean isM = false;
			String b;
			for (ElementView e : mapNameElement.values()) {
				b = e.getTypKuerzel();
				if (b.equalsIgnoreCase("NM")){
					isNm = true;
				} else if (b.equalsIgnoreCase("M")) {
					isM = true;
				}   
			}
			modus = (isNm&&isM)?MNM:NM;
		} else {
			modus = EGAS;
		}
		
		// Runs once after the first layout pass, when view sizes are known, so the panel can be
		// laid out from real heights.
		ViewTreeObserver vto = rl.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@SuppressLint("NewApi")
			public void onGlobalLayout() {

				reihenfolgeAnpassenImMaterialbereich();

				try {
					// The listener is removed with the API matching the platform level, so the
					// reordering does not run again on later layouts.
					if (Build.VERSION.SDK_INT > 15) {
						rl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

	
		// The "" prefix makes a missing FRAGE show as "null" instead of throwing.
		frage.setText(""+in.getExtras().getString("FRAGE"));

		Iterator<ElementView> it = list.iterator();
		while (it.hasNext()) {
			it.next().setOnTouchListener(elementViewTouchListener);
		}
		
		// Evaluates the workspace. tastensperre blocks drags and the listener is cleared so the
		// check cannot run twice at once.
		standardKlick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tastensperre = true;
				weiter.setOnClickListener(null);
				if (istAllesKorrekt()) {
					testeArbeitsbereichAufGlueckseligkeit();
				} else {
					// A press before anything was changed is not counted as an error.
					if (wurdeEtwasVeraendert) {
						GLOBAL.SETTINGS.SET("FEHLERANZAHL3", GLOBAL.SETTINGS.GET("FEHLERANZAHL3", 0)+1);
					}
					btLoesung.setVisibility(View.VISIBLE);
					tastensperre = false;
					GLOBAL.SOUND.PLAYWRONG(ChemieBaukastenBau3Activity.this);
					Toast.makeText(ChemieBaukastenBau3Activity.this, fehlertext, Toast.LENGTH_SHORT).show();
				}
				
			}
		};
	
		weiter.setOnClickListener(standardKlick);
		
		// Marks LOESUNG3 in the settings and solves whatever stage frageposition points to.
		btLoesung.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				weiter.setOnClickListener(null);
				GLOBAL.SETTINGS.SET("LOESUNG3", true);
				loeseAufgabe();
				
			}
		});
	}
	
	/**
	 * Clears the touch listener of every ElementView in rl, so no new atom can be dragged after
	 * the solution is shown.
	 */
	private void entferneAlleOnTouchListener() {
		int c = rl.getChildCount();
		View v;
		for (int i = 0; i < c; i++) {
			v = rl.getChildAt(i);
			if (v.getClass().getName().equalsIgnoreCase("com.obdarex.android.ElementView")) {
				((ElementView) v).setOnTouchListener(null);
			}
		}
	}

	/**
	 * Solves the current stage. Stage 0 replaces the board with the solution image, stage 1 fills
	 * the formula, and stage 2 fills the name. weiter then advances.
	 */
	private void loeseAufgabe() {
		// Building stage: the board is cleared exactly as in weiterFrage1, and weiter moves on.
		if (frageposition == 0) {
			materialbereich.removeAllViews();
			entferneAlleAtomViewsUndVerbindungenAusArbeitsbereich();
			entferneAlleOnTouchListener();
			String bildname = "chemiebaukasten_loesung_"+ChemieBaukastenQuestion.fragenr+(ChemieBaukastenQuestion.alternative!=0?"alt"+ChemieBaukastenQuestion.alternative:"");
			int resID = getResources().getIdentifier(bildname, "drawable", getPackageName());
			ivLoesung.setImageResource(resID);
			ivLoesung.setVisibility(View.VISIBLE);
			if (modus != EGAS) {
				// weiterFrage1 does nothing unless meldung is empty, so it is cleared here.
				meldung = "";
				weiter.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GLOBAL.SOUND.PLAYCORRECT(ChemieBaukastenBau3Activity.this);
						handler.post(weiterFrage1);
					}
				});
			} else {
				weiter.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handler.post(weiterActivity);
						weiter.setOnClickListener(null);
					}
				});
			}
		} else if (frageposition == 1) {
			// LOESUNG3A marks that the formula was revealed. Html.fromHtml renders the sub/sup
			// tags as formatting, so the field shows no tags.
			GLOBAL.SETTINGS.SET("LOESUNG3A", true);
			editFrage1.setText(Html.fromHtml(ChemieBaukastenQuestion.term1));
			
			if (modus != EGAS) {
				meldung = "";
				weiter.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						editFrage1.setVisibility(View.INVISIBLE);
						tvFrage1.setVisibility(View.INVISIBLE);
						GLOBAL.SOUND.PLAYCORRECT(ChemieBaukastenBau3Activity.this);
						handler.post(weiterFrage2);
					}
				});
			} else {
				// EGAS mode has no questions, so the dialog follows at once.
				handler.post(weiterActivity);
			}
		} else if (frageposition == 2) {
			// LOESUNG3B marks that the name was revealed. The solution button is disabled because
			// nothing is left to solve.
			GLOBAL.SETTINGS.SET("LOESUNG3B", true);
			editFrage2.setText(""+ChemieBaukastenQuestion.name);
			btLoesung.setOnClickListener(null);
			weiter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GLOBAL.SOUND.PLAYCORRECT(ChemieBaukastenBau3Activity.this);
					handler.post(weiterActivity);
				}
			});
		}
	}

	/**
	 * Removes every child of arbeitsbereich, including placed atoms, bond views and zaehlfeld,
	 * then adds ivLoesung back so the solution image stays.
	 */
	private void entferneAlleAtomViewsUndVerbindungenAusArbeitsbereich() {
		arbeitsbereich.removeAllViews();
		arbeitsbereich.addView(ivLoesung);
		
	}

	/**
	 * True when every name in ChemieBaukastenQuestion.atomMap has at least one AtomView with that
	 * name (ignoring case) in arbeitsbereich. Counts are not compared here.
	 */
	private boolean istAllesKorrekt() {
		// Die HashMap mit allen benötigten Werten holen
		HashMap<String, Integer> map = ChemieBaukastenQuestion.atomMap;
		
		// Iterator erzeugen
		Iterator<Entry<String, Integer>> it = map.entrySet().iterator();
		String s;
		AtomView e;
		View v;
		boolean elementVorhanden = false;
		while(it.hasNext()) {
			//Element aus Map entnehmen
			s = it.next().getKey();
			// Schleife über alle Elemente
			for (int i = 0; i < arbeitsbereich.getChildCount(); i++) {
				// Das Element an Stelle i holen
				v = arbeitsbereich.getChildAt(i);

				// Es ist eine ChemieBaukasten-AtomView?
				if (v.getClass().getName().equalsIgnoreCase("com.obdarex.android.AtomView")) {
					e = (AtomView) v;

					if (s.equalsIgnoreCase(e.getBezeichnung())) {
						elementVorhanden = true;
						break;
					}
				}
			}
			// On the first missing name it sets fehlertext, for example "Das Element O fehlt noch
			// auf der Arbeitsfläche!", and re-arms weiter before returning.
			if (!elementVorhanden) {
				fehlertext = "Das Element "+s+" fehlt noch auf der Arbeitsfläche!";
				weiter.setOnClickListener(standardKlick);
				return false;
			} else {
				elementVorhanden = false;
			}
		}
		
		
		
		
		return true;
	}

	/**
	 * Counts electrons per atom, checks the result against the allowed structures, then starts the
	 * counter animation for the failing atom or for every atom.
	 */
	private void testeArbeitsbereichAufGlueckseligkeit() {
		isKorrekt = true;
		AtomView atom = null, e;
		View v;
		int gezaehlteElektronen=0;
		HashMap<AtomView, Integer> list = new HashMap<AtomView, Integer>();
		meldung = "";
		// The loop stops at the first failing atom, so atom then holds that atom.
		for (int i = 0; i < arbeitsbereich.getChildCount() && isKorrekt; i++) {
			// Das Element an Stelle i holen
			v = arbeitsbereich.getChildAt(i);

			// Es ist eine ChemieBaukasten-AtomView?
			if (v.getClass().getName().equalsIgnoreCase("com.obdarex.android.AtomView")) {
				e = (AtomView) v;
				atom = e;
				
				//gezaehlteElektronen anzahl an Elektronen, freie und besetzte gesamt
				gezaehlteElektronen = zaehleElektronenInVerbindungen(e);
				// The total is bonds touching the atom plus its valence value, for example valence
				// 7 with one bond gives 8, and valence 6 with two bonds gives 8.
				gezaehlteElektronen += e.getValenzelektronen();
				// Valence -1 is stored after a light atom gave away its last electron. With no
				// bonds the sum is -1, and it is treated as 2.
				if (gezaehlteElektronen == -1) {
					gezaehlteElektronen = 2;
				}
				list.put(e, gezaehlteElektronen);
				// Only 8 or 2 pass. The message depends on the mode, and each failure adds one to
				// FEHLERANZAHL3.
				if (gezaehlteElektronen != 8 & gezaehlteElektronen != 2) {
					if (modus == EGAS) {
						meldung = "Es müssen noch Elektronen von Element "+atom.getBezeichnung()+" freigegeben werden!";
					}else if (modus == MNM) {
						meldung = "Es müssen noch Elektronen vom Metall abgegeben oder eine Elektronenpaarbindung gesetzt werden!";
					} else {
						meldung = "Dem Element "+atom.getBezeichnung()+" fehlen noch Verbindungen!";
					}
					isKorrekt = false;
					GLOBAL.SETTINGS.SET("FEHLERANZAHL3", GLOBAL.SETTINGS.GET("FEHLERANZAHL3", 0)+1);
					btLoesung.setVisibility(View.VISIBLE);
				}
			}
		}
	
		// Structure rules apply only when the question lists alternatives. A refused structure
		// re-arms weiter and returns without running the counter.
		if (isKorrekt && !ChemieBaukastenQuestion.alternatives.isEmpty()) {
			if (pruefeObVerbindungErlaubt() == false) {
				Toast t = Toast.makeText(this, "Diese Art der Verbindung ist nicht erlaubt! Versuch es noch einmal.", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.TOP, 0, 20);
				t.setDuration(Toast.LENGTH_SHORT);
				t.show();
				tastensperre = false;	
				weiter.setOnClickListener(standardKlick);
				return;
			}
		}
		// On failure only the failing atom is counted, so the counter points at the problem.
		if (!isKorrekt) {
			list.clear();
			list.put(atom, gezaehlteElektronen);
			atomEntryIterator = list.entrySet().iterator();
			lastEntry = atomEntryIterator.next();
			handler.post(initZaehlfeld);
		} else {
			// On success every atom is counted in map iteration order. meldung is cleared so the
			// question step can run.
			atomEntryIterator = list.entrySet().iterator();
			lastEntry = atomEntryIterator.next();
			meldung = "";
			handler.post(initZaehlfeld);
		}

		
	}

	/**
	 * Compares the structure built from arbeitsbereich with the question's main structure, then
	 * with each alternative in order. A match is stored in eigeneLoesungen if it is not there yet.
	 */
	private boolean pruefeObVerbindungErlaubt() {
		boolean istErlaubt = false;
		Iterator<Alternative> itQuest = ChemieBaukastenQuestion.alternatives.iterator();
		Struktur st1, st2;
		st2 = erzeugeStrukturAusVerbindungen();
		st1 = ChemieBaukastenQuestion.struktur;
		// A match with the main structure is recorded as an Alternative copied from the current
		// question fields, with index 0.
		if (st2.equals(st1)) {
			istErlaubt = true;
			// Neue Lösung der Loesungstabelle hinzufuegen, wenn sie noch nicht vorhanden ist
			Alternative q = new Alternative(); 
			q.boilingpoint = ChemieBaukastenQuestion.boilingpoint;
			q.conductivity = ChemieBaukastenQuestion.conductivity;
			q.dipol = ChemieBaukastenQuestion.dipol;
			q.hardness = ChemieBaukastenQuestion.hardness;
			q.hydrogen = ChemieBaukastenQuestion.hydrogen;
			// Empty question strings keep the Alternative's own default value, so only non-empty
			// texts replace it.
			q.name = ChemieBaukastenQuestion.name.isEmpty()?q.name:ChemieBaukastenQuestion.name;
			q.plainname = ChemieBaukastenQuestion.plainname.isEmpty()?q.plainname:ChemieBaukastenQuestion.plainname;
			q.name2 = ChemieBaukastenQuestion.name2.isEmpty()?q.name2:ChemieBaukastenQuestion.name2;
			q.rasmol = ChemieBaukastenQuestion.rasmol;
			q.term1 = ChemieBaukastenQuestion.term1.isEmpty()?q.term1:ChemieBaukastenQuestion.term1;
			q.term2 = ChemieBaukastenQuestion.term2.isEmpty()?q.term2:ChemieBaukastenQuestion.term2;
			q.term3 = ChemieBaukastenQuestion.term3.isEmpty()?q.term3:ChemieBaukastenQuestion.term3;
			q.term4 = ChemieBaukastenQuestion.term4.isEmpty()?q.term4:ChemieBaukastenQuestion.term4;
			q.term5 = ChemieBaukastenQuestion.term5.isEmpty()?q.term5:ChemieBaukastenQuestion.term5;
			q.term6 = ChemieBaukastenQuestion.term6.isEmpty()?q.term6:ChemieBaukastenQuestion.term6;
			q.term7 = ChemieBaukastenQuestion.term7.isEmpty()?q.term7:ChemieBaukastenQuestion.term7;
			q.thermalconductivity = ChemieBaukastenQuestion.thermalconductivity;
			q.vanderwaal = ChemieBaukastenQuestion.vanderwaal;
			Loesung l = new Loesung(q, 0);
			// contains() relies on Loesung's equality, so the same match is saved once.
			if (!ChemieBaukastenQuestion.eigeneLoesungen.contains(l)) {
				ChemieBaukastenQuestion.eigeneLoesungen.add(l);
				ChemieBaukastenQuestion.loesungSpeichern(l);
			}
		}
		
		// Alternatives are tried only after the main structure failed. count is 1-based, so the
		// first alternative is index 1.
		if (!istErlaubt) {
			int count = 0;
			Alternative q;
			while (itQuest.hasNext()) {
				q = itQuest.next();
				// updateQuestion is given the matched alternative and its index before the
				// solution is saved, and the loop stops at the first match.
				count++;
				st1 =  q.struktur;
				if (st2.equals(st1)) {
					istErlaubt = true;
					// Neue Lösung der Loesungstabelle hinzufuegen, wenn sie noch nicht vorhanden ist
					ChemieBaukastenQuestion.updateQuestion(q,count);
					Loesung l = new Loesung(q, count);
					if (!ChemieBaukastenQuestion.eigeneLoesungen.contains(l)) {
						ChemieBaukastenQuestion.eigeneLoesungen.add(l);
						ChemieBaukastenQuestion.loesungSpeichern(l);
					}
					break;
				}
			}
		}
		return istErlaubt;
	}

	/**
	 * Builds one entry per AtomView in arbeitsbereich from its name and its list of bonded partner
	 * names. Positions are not part of the structure.
	 */
	private Struktur erzeugeStrukturAusVerbindungen() {
		Struktur struktur = new Struktur();
		
		View v;
		for (int i = 0; i < arbeitsbereich.getChildCount(); i++) {
			v = arbeitsbereich.getChildAt(i);
			// Es ist eine ChemieBaukasten-AtomView?
			if (v.getClass().getName().equalsIgnoreCase("com.obdarex.android.AtomView")) {
				AtomView av = (AtomView) v;
				AtomMitVerbindungen amv = new AtomMitVerbindungen(av.getBezeichnung(), av.getVerbindungen());
				struktur.addAtomMitVerbindungen(amv);
			}
		}
		return struktur;
	}

	/**
	 * True when both bonds join atoms with the same names, in either order and ignoring case. Any
	 * null electron or atom reference gives false.
	 */
	private boolean sindVerbindungenGleich(VerbindungView vb, VerbindungView vbArbeitsbereich) {
		boolean vbGleich = false;
		if (vb != null && vbArbeitsbereich != null && vb.getE1() != null && vb.getE2() != null && vbArbeitsbereich.getE1() != null && vbArbeitsbereich.getE2() != null
				&& vb.getE1().getAtom() != null && vb.getE2().getAtom() != null && vbArbeitsbereich.getE1().getAtom() != null && vbArbeitsbereich.getE2().getAtom() != null) {
			if ((vb.getE1().getAtom().getBezeichnung().equalsIgnoreCase(vbArbeitsbereich.getE1().getAtom().getBezeichnung())
					&& vb.getE2().getAtom().getBezeichnung().equalsIgnoreCase(vbArbeitsbereich.getE2().getAtom().getBezeichnung()) 
					|| vb.getE2().getAtom().getBezeichnung().equalsIgnoreCase(vbArbeitsbereich.getE1().getAtom().getBezeichnung())
					&& vb.getE1().getAtom().getBezeichnung().equalsIgnoreCase(vbArbeitsbereich.getE2().getAtom().getBezeichnung())
					)) {
				vbGleich = true;
			}
		}
		return vbGleich;
	}

	/**
	 * Counts the bonds in verbindungen that have e at either end, matching by view id, so each
	 * bond adds one for each of its two atoms.
	 */
	private int zaehleElektronenInVerbindungen(AtomView e) {

		Iterator<VerbindungView> it = verbindungen.iterator();
		VerbindungView v;
		int c = 0;
		while (it.hasNext()) {
			v = it.next();
			// Atom ids come from idCount, so two distinct atoms in arbeitsbereich do not share an
			// id.
			if (e.getId() == v.getE1().getAtom().getId() || e.getId() == v.getE2().getAtom().getId()) {
				c++;
			}
		}

		return c;
	}

	public void onButtonClick(View pObject) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chemie_baukasten, menu);
		return true;
	}

	/**
	 * Two menu items open other screens after a short message. Any other item goes to the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		int id = item.getItemId();
		if (id == R.id.itemLadungenBindungenID) {
			TOOLS.MESSAGE(this, "Animationen werden geladen...", true);
			TOOLS.SHOW(this, AnimsChargesMenuActivity.class);
		} else if (id == R.id.itemBindungstypenEigenschaften) {
			TOOLS.MESSAGE(this, "Tabelle wird geladen...", true);
			TOOLS.SHOW(this, ChemieBaukastenZoomImageViewActivity.class);
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/**
	 * Der ElementView ElementViewTouchListener. Dieser Listener kontrolliert die Elemente im Materialbereich. 
	 * Durch DownEvent wird ein neues Atom erzeugt, das per DragNDrop eingesetzt werden 
	 * kann. Alle weiteren Events werden an onTouch des erzeugten Atoms weitergereicht.
	 */
	private OnTouchListener elementViewTouchListener = new OnTouchListener() {

		
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Re-derived on every event, so the lock ends as soon as the transfer view reports it
			// is finished.
			if (ebV != null) {
				tastensperre = ebV.istFertig() ? false : true;
			}

			// Consuming the event while locked keeps later MOVE events of this gesture from
			// arriving.
			if (tastensperre) {
				return true;
			}
			
			// Identifiziere das Element
			ElementView e2 = (ElementView) v;

			// Unterscheide, welches Event eingetreten ist
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:

				egasThreadPause = true;
				xDown = (int) event.getRawX();
				yDown = (int) event.getRawY();

				// Passendes Atom zum Element suchen
				View arbeitsbereichChild;
				AtomView arbeitsbereichEp = null;
				// Searches rl for the template AtomView with the element's name. If none matches,
				// the last AtomView seen is cloned.
				for (int i = 0; i < rl.getChildCount(); i++) {
					arbeitsbereichChild = rl.getChildAt(i);
					if (arbeitsbereichChild.getClass().getName().equalsIgnoreCase("com.obdarex.android.AtomView")) {
						arbeitsbereichEp = (AtomView) arbeitsbereichChild;
						if (arbeitsbereichEp.getBezeichnung().equalsIgnoreCase(e2.getBezeichnung())) {
							break;
						}
					}
				}

				// The clone stays invisible until its position is set, so it never flashes at the
				// template's place.
				try {
					// Klonen des anzuklickenden Atoms wird aktiviert
					draggedAtom = (AtomView) arbeitsbereichEp.clone();
					draggedAtom.setVisibility(View.INVISIBLE);
					rl.addView(draggedAtom);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				
				// Eindeutige ID vergeben
				draggedAtom.setId(idCount);
				idCount++;
				
				// Neue LayoutParams an der Position des Elements
				RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) draggedAtom.getLayoutParams();
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(p2.width, p2.height);
				p.leftMargin = e2.getLeft();
				p.topMargin = e2.getTop();
				draggedAtom.setLayoutParams(p);
				
				// Abstand zwischen Druckpunkt und Atomecke merken
				xDruckAbstand = xDown - p.leftMargin;
				yDruckAbstand = yDown - p.topMargin;
				
				draggedAtom.setVisibility(View.VISIBLE);
				break;
				
			// Every other event is passed to the activity's onTouch with the clone as the view, so
			// it follows the same drag and drop logic as atoms already placed.
			case MotionEvent.ACTION_MOVE:
			default:
				
				if (draggedAtom != null) {
					ChemieBaukastenBau3Activity.this.onTouch(draggedAtom, event);
				}

			}

			return true;
		}
	};

	/**
	 * Handles drags of atoms (new clones in rl or atoms in arbeitsbereich) and arrow gestures. The
	 * trailing switch handles second-finger events for any view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The same lock as in the panel listener, so a running electron transfer blocks touches
		// here too.
		if (ebV != null) {
			tastensperre = ebV.istFertig() ? false : true;

		}

		if (tastensperre) {
			return true;
		}

		// Nur AtomViews werden direkt bearbeitet
		if (v.getClass().getName().equalsIgnoreCase("com.obdarex.android.AtomView")) {

			// Only the exact AtomView class reaches this block, and other views go to the pointer
			// switch below.
			AtomView e2 = (AtomView) v;

			
			// Runs before every atom event, so bonds of atoms that were removed disappear on the
			// next touch.
			pruefeVerbindungen();
			switch (event.getActionMasked())
			{
			case MotionEvent.ACTION_DOWN:
				// A gesture is already in progress, so another DOWN is refused.
				if (draggedAtom != null && this.ursprung != null) {
					return false;
				}
				// Das Atom existiert im Arbeitsbereich
				if (isImArbeitsbereichVorhanden(e2)) {
					// Only atoms already in arbeitsbereich start arrows or moves. Panel clones are
					// handled through the elementViewTouchListener path.
					egasThreadPause = true;
					GLOBAL.SOUND.PLAY(this, "click2");
					xDown = (int) event.getRawX();
					yDown = (int) event.getRawY();
					// Erstellt bei Touch auf Atom im Arbeitsbereich einen Pfeil.
					// Nur bei Elektronengas und Metall-Nichtmetall!
					if (e2 != null && pointerDown == false) {
						// The arrow starts at a copy of a free electron moved into rl coordinates:
						// arbeitsbereich offset plus atom offset plus electron offset. With no
						// free electron E1 stays null, and MOVE later uses the atom centre.
						if (modus == EGAS) {
							Elektron uElektron = e2.gibFreiesElektron();
							if (uElektron != null) {
								uElektron = e2.neuesElektron(arbeitsbereich.getLeft()+uElektron.getX()+e2.getLeft(),arbeitsbereich.getTop()+uElektron.getY()+e2.getTop());
								uElektron.setAtom(e2);
							}
							// The gas, arbeitsbereich and trash rectangles are passed as limits,
							// so the arrow view knows the target areas.
							currentPfeil = new PfeilView(this);
							currentPfeil.setE1(uElektron);
							currentPfeil.setVisibility(View.INVISIBLE);
							currentPfeil.setBegrenzungGas(egasHitRect);
							currentPfeil.setBegrenzungArbeitsbereich(arbeitsbereichHitRect);
							currentPfeil.setBegrenzungMuelleimer(trashHitRect);
							currentPfeil.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
							rl.addView(currentPfeil);
							draggedAtom = e2;
							this.ursprung = draggedAtom;
							currentPfeil.setVisibility(View.VISIBLE);
							return true;
						} else if (modus == MNM) {
							// Same as EGAS, but without a gas limit, because MNM arrows aim at
							// other atoms.
							Elektron uElektron = e2.gibFreiesElektron();
							if (uElektron != null) {
								uElektron = e2.neuesElektron(arbeitsbereich.getLeft()+uElektron.getX()+e2.getLeft(),arbeitsbereich.getTop()+uElektron.getY()+e2.getTop());
								uElektron.setAtom(e2);
							}
							
							currentPfeil = new PfeilView(this);
							currentPfeil.setE1(uElektron);
							currentPfeil.setVisibility(View.INVISIBLE);
							currentPfeil.setBegrenzungGas(null);
							currentPfeil.setBegrenzungArbeitsbereich(arbeitsbereichHitRect);
							currentPfeil.setBegrenzungMuelleimer(trashHitRect);
							currentPfeil.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
							rl.addView(currentPfeil);
							draggedAtom = e2;
							this.ursprung = draggedAtom;
							currentPfeil.setVisibility(View.VISIBLE);
							return true;
						}
					}
					
					// NM mode, or a second finger is already down: the atom is moved through a
					// clone, and the original stays hidden until the drop decides its fate.
					try {
						klon = (AtomView) e2.clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}

					// Der Klon wird gezogen
					this.draggedAtom = klon;

					// Unsichtbar für den Anfang bis das Event eingetreten ist
					draggedAtom.setVisibility(View.INVISIBLE);

					// Klon wird hinzugefuegt
					rl.addView(draggedAtom);
					

					// Das Originalatom merken
					this.ursprung = e2;
					// Wird vorerst unsichtbar, bis es ebenfalls bestaetigt entweder wieder hervor tritt oder geloescht wird
					this.ursprung.setVisibility(View.INVISIBLE);
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Plain drag, with no second finger and no arrow.
				if (draggedAtom != null && pointerDown == false && currentPfeil == null) {
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) draggedAtom.getLayoutParams();

					// Befindet sich das Atom bereits im Arbeitsbereich?
					if (draggedAtom.getParent() == arbeitsbereich) {
						// An atom already inside arbeitsbereich is placed with the finger at its
						// corner, using arbeitsbereich's offset.
						int abstandX = arbeitsbereich.getLeft();
						int abstandY = arbeitsbereich.getTop();

						p.leftMargin = (int) event.getRawX() - abstandX;
						p.topMargin = (int) event.getRawY() - abstandY;
					} else {
						// A clone in rl keeps the press offset stored at DOWN, so it does not jump
						// under the finger.
						p.leftMargin = (int) event.getRawX() - xDruckAbstand;
						p.topMargin = (int) event.getRawY() - yDruckAbstand;
					}
					draggedAtom.setLayoutParams(p);
					// Background and trash images are switched only when the state changes, which
					// avoids reloading resources on every MOVE.
					draggedAtom.setVisibility(View.VISIBLE);

					// Wenn es nicht in den Mülleimer gezogen wird...
					if (isInTrash(draggedAtom) == false) {
						// Arbeitsbereich blau, wenn ein neues Atom hineingezogen wird
						if (isInArbeitsbereichEingedrungen(draggedAtom) && this.ursprung == null) {
							// Das unnötige Neu Zuweisen verhindern
							if (arbeitsbereich.getBackground() == null)
								arbeitsbereich.setBackgroundResource(R.drawable.back_chemiebaukasten_materialbereich_blue);
						} else
						// Arbeitsbereich normal
						{
							// Das unnötige Neu Zuweisen verhindern
							if (arbeitsbereich.getBackground() != null)
								arbeitsbereich.setBackgroundResource(0);
						}

						// Trash normal
						if (trash.empty)
							trash.setImageResource(R.drawable.trash_empty_chemiebaukasten);
						else
							trash.setImageResource(R.drawable.trash_full_chemiebaukasten);

					} else
					// Wenn es in den Mülleimer gezogen wird...
					{
						// Das unnötige Neu Zuweisen verhindern
						if (arbeitsbereich.getBackground() != null)
							arbeitsbereich.setBackgroundResource(0);
						
						// Trash blue
						if (trash.empty)
							trash.setImageResource(R.drawable.trash_empty_blue);
						else
							trash.setImageResource(R.drawable.trash_full_blue);
						
					}
					
				} else if (draggedAtom != null && pointerDown == false && currentPfeil != null && modus == EGAS) {

					AtomView.Elektron elA;

					// Die Pfeilspitze folgt dem Finger
					elA = draggedAtom.neuesElektron((int)event.getRawX(),(int)event.getRawY()-rl.getTop()-frage.getHeight());
					currentPfeil.setE2(elA);

					// The tip follows the finger, with y shifted by rl's top and the height of
					// frage. Without a free start electron the start is the atom centre.
					if (currentPfeil.getE1() == null) {
						elA = draggedAtom.neuesElektron(draggedAtom.getLeft()+draggedAtom.getR().centerX()+arbeitsbereich.getLeft(), draggedAtom.getTop()+draggedAtom.getR().centerY()+arbeitsbereich.getTop());
						elA.setAtom(draggedAtom);
						currentPfeil.setE1(elA);
					}
					
					currentPfeil.invalidate();
					
				} else if (draggedAtom != null && pointerDown == false && currentPfeil != null && modus == MNM) {

					AtomView.Elektron elZiel, elMoeglichesZiel;
					
					// Die Pfeilspitze folgt dem Finger
					elZiel = draggedAtom.neuesElektron((int)event.getRawX(),(int)event.getRawY()-rl.getTop()-frage.getHeight());
					currentPfeil.setE2(elZiel);
					
					// Searches for the closest free electron of another atom near the tip. If one
					// is within reach, the tip snaps to it, converted to rl coordinates, and keeps
					// that electron's atom.
					elMoeglichesZiel = findeFreiesElektronDasAmNaechstenDranIst(currentPfeil.getE2().getX()-arbeitsbereich.getLeft(), currentPfeil.getE2().getY()-arbeitsbereich.getTop(),draggedAtom);
					if (elMoeglichesZiel != null) {
						if (currentPfeil.getE1() != null) {
							int x = currentPfeil.getE1().getX();
							int y = currentPfeil.getE1().getY();
							AtomView.Elektron elStart = draggedAtom.neuesElektron(x,y);
							elStart.setAtom(draggedAtom);
							currentPfeil.setE1(elStart);
							
							AtomView atomMerken = elMoeglichesZiel.getAtom();
							// Die Pfeilspitze rastet am nächsten freien Elektron ein (in Bildschirmkoordinaten umrechnen)
							elMoeglichesZiel = draggedAtom.neuesElektron(elMoeglichesZiel.getX()+elMoeglichesZiel.getAtom().getLeft()+arbeitsbereich.getLeft(), elMoeglichesZiel.getY()+elMoeglichesZiel.getAtom().getTop()+arbeitsbereich.getTop());
							elMoeglichesZiel.setAtom(atomMerken);
							
							currentPfeil.setE2(elMoeglichesZiel);
							// Limit box derived from the snapped electron and its atom's bounds,
							// used by the arrow view.
							currentPfeil.setBegrenzungGas(new Rect(elMoeglichesZiel.getX()+elMoeglichesZiel.getAtom().getR().left, elMoeglichesZiel.getY()+elMoeglichesZiel.getAtom().getR().top, elMoeglichesZiel.getX()+elMoeglichesZiel.getAtom().getR().width(), elMoeglichesZiel.getY()+elMoeglichesZiel.getAtom().getR().height()));
						}
					}
					
					
					
					// The fallback start at the atom centre, as in EGAS mode.
					if (currentPfeil.getE1() == null) {
						elZiel = draggedAtom.neuesElektron(draggedAtom.getLeft()+draggedAtom.getR().centerX()+arbeitsbereich.getLeft(), draggedAtom.getTop()+draggedAtom.getR().centerY()+arbeitsbereich.getTop());
						elZiel.setAtom(draggedAtom);
						currentPfeil.setE1(elZiel);
					}
					currentPfeil.invalidate();
					
				}
				return true;
			case MotionEvent.ACTION_UP:
				// End of an EGAS arrow: drop on trash removes the atom, and drop inside the gas
				// releases an electron. Any other place shows a message.
				if (draggedAtom != null && pointerDown == false && currentPfeil != null && currentPfeil.getE2()!=null && modus == EGAS) {
					// Elektron vom Atom abgeben
					wurdeEtwasVeraendert = true;
					Toast t = Toast.makeText(this, "", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.TOP, 0, 20);
					t.setDuration(Toast.LENGTH_SHORT);
					// ... und wurde in Mülleimer losgelassen
					if (trashHitRect.contains(currentPfeil.getE2().getX(), currentPfeil.getE2().getY())) {
						// Dropping the arrow on the trash deletes the atom itself, not just an
						// electron.
						egasThreadPause = true;
						trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
						trash.empty = false;
						// Es wird sofort unsichtbar
						draggedAtom.setVisibility(View.GONE);
						// Atom wird von der RelativeLayout entfernt
						arbeitsbereich.removeView(draggedAtom);
						ursprung = null;
						egasTextViewGroesseAnpassen();
						egasThreadPause = false;
						// Below five children the gas area is hidden, which makes the gas thread
						// pause and clear the moving electrons.
						if (arbeitsbereich.getChildCount() < 5) {
							egasTextView.setVisibility(View.INVISIBLE);
						}
					} else {
						// Valence 0 or 8 means nothing is left to give. The arrow is removed and
						// the gesture ends.
						if (ursprung.getValenzelektronen() == 0 || ursprung.getValenzelektronen() == 8) {
							t.setText("Es gibt keine Elektronen mehr zum freigeben!");
							t.show();
							rl.removeView(currentPfeil);
							currentPfeil = null;
							ursprung = null;
							egasThreadPause = false;
							return true;
						}
						// Wurde das Elektron im Elektronengas losgelassen?
						if(egasTextView.isShown() && egasHitRect != null && egasHitRect.contains(currentPfeil.getE2().getX()-ursprung.getRadiusElektronen(), currentPfeil.getE2().getY()-ursprung.getRadiusElektronen(), currentPfeil.getE2().getX()+ursprung.getRadiusElektronen(), currentPfeil.getE2().getY()+ursprung.getRadiusElektronen())) {
							// Reached when the gas is shown and a square of two electron radii
							// around the release point lies inside egasHitRect. The atom gives up
							// one electron and a moving ElektronView starts there.
							ursprung.gebeElektronAb();
							ElektronView ev = new ElektronView(this);
							// Direction follows the arrow, ±2 per step on each axis. Example:
							// start (250,260) and tip (300,200) give dx 50 > 0 → 2 and dy −60 →
							// −2.
							ev.setBewegung(currentPfeil.getE2().getX()-currentPfeil.getE1().getX()>0?2:-2, currentPfeil.getE2().getY()-currentPfeil.getE1().getY()>0?2:-2);
							ev.setRadius(ursprung.getRadiusElektronen());
							ev.setVisibility(View.INVISIBLE);
							ev.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
							rl.addView(ev);
							ev.setzePosition(currentPfeil.getE2().getX(), currentPfeil.getE2().getY());
							ev.setVisibility(View.VISIBLE);
							elektrogasList.add(ev);
		
							// After the last electron leaves, elements with atomic number above 3
							// are set to 8 and the others to -1. The check reads -1 as 2.
							if (ursprung.getValenzelektronen() == 0) {
								if (mapNameElement.get(ursprung.getBezeichnung()).getOrdnungszahl() > 3) {
									ursprung.setValenzelektronen(8);
								} else {
									ursprung.setValenzelektronen(-1);
								}
							}
						} else {
							t.setText("Elektronen können nur im Elektronengas abgegeben werden!");
							t.show();
						}
					}
					
					rl.removeView(currentPfeil);
					currentPfeil = null;
					ursprung = null;
					egasThreadPause = false;
					return true;
				} else if (draggedAtom != null && pointerDown == false && currentPfeil != null && currentPfeil.getE2()!=null && modus == MNM) {
					// End of an MNM arrow: trash deletes the atom, a tip on empty space moves the
					// atom, and a tip on another atom bonds or transfers depending on the types.
					Toast t = Toast.makeText(this, "", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.TOP, 0, 20);
					t.setDuration(Toast.LENGTH_SHORT);
					// ... und wurde in Mülleimer losgelassen
					if (trashHitRect.contains(currentPfeil.getE2().getX(), currentPfeil.getE2().getY())) {
						// Same trash handling as a dropped atom: the count goes down by one and
						// pruefeVerbindungen removes bonds to the deleted atom.
						trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
						trash.empty = false;
						// Es wird sofort unsichtbar
						draggedAtom.setVisibility(View.GONE);
						// Atom wird von der RelativeLayout entfernt
						arbeitsbereich.removeView(draggedAtom);
						rl.removeView(currentPfeil);
						currentPfeil = null;
						// Anzahl des Atoms im Arbeitsbereich verringern
						int anzahl = mapNameAtomAnzahlArbeitsbereich.get(draggedAtom.getBezeichnung());
						mapNameAtomAnzahlArbeitsbereich.remove(draggedAtom.getBezeichnung());
						mapNameAtomAnzahlArbeitsbereich.put(draggedAtom.getBezeichnung(), anzahl-1);
						ursprung = null;
						draggedAtom = null;
						pruefeVerbindungen();
						return true;
					} else {
						AtomView.Elektron el2;
						el2 = currentPfeil.getE2();
						if (el2.getAtom() == null) {
							// Kein Zielatom: das Atom wird an die Pfeilspitze verschoben
							int zielX = (int)(currentPfeil.getE2().getX()-arbeitsbereich.getLeft()-draggedAtom.getR().exactCenterX());
							int zielY = (int)(currentPfeil.getE2().getY()-arbeitsbereich.getTop()-draggedAtom.getR().exactCenterY());
							if (arbeitsbereichHitRect.contains(currentPfeil.getE2().getX(), currentPfeil.getE2().getY())) {
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) draggedAtom.getLayoutParams();
								lp.leftMargin = zielX;
								lp.topMargin = zielY;
								draggedAtom.setLayoutParams(lp);
							} else {
								t.setText("Das Element darf den Arbeitsbereich nicht verlassen!");
								t.show();								
							}
							rl.removeView(currentPfeil);
							currentPfeil = null;
							ursprung = null;
							draggedAtom = null;
							return true;
						}
						// e1 is the snapped target electron and eZwei the start electron on
						// ursprung. a and b are their element entries.
						AtomView.Elektron e1 = el2, eZwei = currentPfeil.getE1();
						if (e1!= null && eZwei != null) {	
							ElementView a,b;
							a = mapNameElement.get(e1.getAtom().getBezeichnung());
							b = mapNameElement.get(eZwei.getAtom().getBezeichnung());
							if (a != null && b != null) {
								// Beide NM
								if (a.getTypKuerzel().equalsIgnoreCase(b.getTypKuerzel()) && a.getTypKuerzel().equalsIgnoreCase("NM")) {
									// Two non-metals: a bond is drawn between the free electrons
									// of each atom closest to the arrow ends, and both are marked
									// occupied.
									VerbindungView vv = new VerbindungView(this);
									AtomView a1 = e1.getAtom();
									AtomView a2 = eZwei.getAtom();
									// The arrow ends are in rl coordinates, so arbeitsbereich and
									// atom offsets are removed to get atom-local ones. Example:
									// 310 − (150 + 40) = 120.
									e1 = a1.gibFreiesElektronWasAmNaechstenAn(e1.getX()-(arbeitsbereich.getLeft()+a1.getLeft()), e1.getY()-(arbeitsbereich.getTop()+a1.getTop()));
									eZwei = a2.gibFreiesElektronWasAmNaechstenAn(eZwei.getX()-(arbeitsbereich.getLeft()+a2.getLeft()), eZwei.getY()-(arbeitsbereich.getTop()+a2.getTop()));
									if (e1 != null && eZwei != null) {
										vv.setE1(e1);
										vv.setE2(eZwei);
										// Bond width is half the electron radius of the first
										// atom.
										vv.setBreiteVerbindung(e1.getAtom().getRadiusElektronen()/2);
										e1.setIstBesetzt(true);
										eZwei.setIstBesetzt(true);
										
										arbeitsbereich.addView(vv);
										verbindungen.add(vv);

										// Each atom records the other's name.
										// erzeugeStrukturAusVerbindungen builds the structure from
										// these lists.
										e1.getAtom().getVerbindungen().add(eZwei.getAtom().getBezeichnung());
										eZwei.getAtom().getVerbindungen().add(e1.getAtom().getBezeichnung());
										
										// Beide Atome über die Verbindung legen
										e1.getAtom().bringToFront();
										eZwei.getAtom().bringToFront();
									} else {
										Log.d("ChemieBaukastenBau3Activity", "Freie Elektronen konnten hier nicht gefunden werden!");
										return true;
									}
								} 
								// b Metall, a NM
								else if (b.getTypKuerzel().equalsIgnoreCase("M") && a.getTypKuerzel().equalsIgnoreCase("NM")) {
									// Start is a metal and target a non-metal: a1 gives and a2
									// receives. ElektronBewegungView moves the electron, and
									// tastensperre stays on until it reports it is finished.
									AtomView a2 = e1.getAtom();
									AtomView a1 = eZwei.getAtom();
									AtomView.Elektron freiesElektronGeber = a1.gibFreiesElektronWasAmNaechstenAn(eZwei.getX()-(arbeitsbereich.getLeft()+a1.getLeft()), eZwei.getY()-(arbeitsbereich.getTop()+a1.getTop()));
									AtomView.Elektron freiesElektronNehmer = a2.gibFreiesElektronWasAmNaechstenAn(e1.getX()-(arbeitsbereich.getLeft()+a2.getLeft()), e1.getY()-(arbeitsbereich.getTop()+a2.getTop()));
									if (freiesElektronGeber != null) {
										if (freiesElektronNehmer != null) {
											
											// Both atoms get their atomic numbers from their
											// ElementViews before the transfer view is shown.
											ebV = new ElektronBewegungView(this);
											ebV.setE1(freiesElektronGeber);
											ebV.setE2(freiesElektronNehmer);
											
											a1.ordnungszahl = mapNameElement.get(a1.getBezeichnung()).getOrdnungszahl();
											a2.ordnungszahl = mapNameElement.get(a2.getBezeichnung()).getOrdnungszahl();
											
											arbeitsbereich.addView(ebV);
											tastensperre = true;
										} else {
											GLOBAL.SOUND.PLAYWRONG(this);
											t.setText(a2.getBezeichnung()+" "+"ist bereits Glückselig!");
											t.show();
										}
									} else {
										GLOBAL.SOUND.PLAYWRONG(this);
										t.setText(a1.getBezeichnung()+" "+"besitzt keine Elektronen zum abgeben!");
										t.show();
									}
								} 
								// a Metall, b NM
								else if ((b.getTypKuerzel().equalsIgnoreCase("NM") && a.getTypKuerzel().equalsIgnoreCase("M"))) {
									// An arrow from a non-metal to a metal is refused, because
									// only metals give electrons here.
									GLOBAL.SOUND.PLAYWRONG(this);
									t.setText(ursprung.getBezeichnung()+" ist ein Nicht-Metall und gibt keine Elektronen ab!");
									t.show();
								} 
								// Beide Metall
								else if (b.getTypKuerzel().equalsIgnoreCase("M") && a.getTypKuerzel().equalsIgnoreCase("M")) {
									GLOBAL.SOUND.PLAYWRONG(this);
									t.setText("Die Elemente "+a.getBezeichnung()+" und "+b.getBezeichnung()+" sind beides Metalle!");
									t.show();
								}
								
							} else {
								Log.d("ChemieBaukastenBau3Activity", "Die Atome konnten nicht gefunden werden! Namen prüfen!");
								return true;
							}

						}
					}
					rl.removeView(currentPfeil);
					currentPfeil = null;
					ursprung = null;
					return true;
				} else if (pointerDown == true) {
					// The ACTION_UP that ends a two-finger gesture only resets state. The bond
					// itself was made at ACTION_POINTER_UP.
					pointerDown = false;
					ursprung = null;
					return true;
				} else if (draggedAtom.isKlon()) {
					// A new atom from the panel: trash discards it, inside arbeitsbereich it is
					// added if the count allows, and anywhere else it is discarded.
					if (ursprung == null) {
						// ... wenn das Objekt in den Trash gezogen wurde,
						if (isInTrash(draggedAtom)) {
							// The trash shows as full even though the new atom never entered
							// arbeitsbereich.
							trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
							trash.empty = false;
							// Es wird sofort unsichtbar
							draggedAtom.setVisibility(View.GONE);
							// Atom wird von der RelativeLayout entfernt
							rl.removeView(draggedAtom);
							egasThreadPause = false;
							return true;
						}
						// ... wenn das Objekt in den Arbeitsbereich gezogen wurde,
						if (isInArbeitsbereichEingedrungen(draggedAtom)) {
							// Der Klon wird aus dem Layout entfernt
							rl.removeView(draggedAtom);
							// Prüft, ob das Element schon im Arbeitsbereich gezählt wird
							if (mapNameAtomAnzahlArbeitsbereich.containsKey(draggedAtom.getBezeichnung()) == false) {
								// The first atom of a name starts its count at 1.
								mapNameAtomAnzahlArbeitsbereich.put(draggedAtom.getBezeichnung(), 1);
							} else {
								// Anzahl im hinzugefuegten Atom erhoehen
								int anzahl = mapNameAtomAnzahlArbeitsbereich.get(draggedAtom.getBezeichnung());
								// Example: atomMap gives H → 2, so the first two H drops count 1
								// and 2, and a third is refused in NM and MNM modes. The clone was
								// already removed from rl above.
								if (anzahl < ChemieBaukastenQuestion.atomMap.get(draggedAtom.getBezeichnung())) {
									mapNameAtomAnzahlArbeitsbereich.remove(draggedAtom.getBezeichnung());
									mapNameAtomAnzahlArbeitsbereich.put(draggedAtom.getBezeichnung(), anzahl+1);
								} else {
									// In EGAS mode, or when unendlich is 1, the atom is added
									// anyway and the count is not raised.
									if (modus != EGAS && ChemieBaukastenQuestion.unendlich != 1) {
										String text;
										if (modus == MNM) {
											text = "Element "+draggedAtom.getBezeichnung()+" ist bereits oft genug enthalten! Gebe Elektronen ab!";
										} else {
											text = "Element "+draggedAtom.getBezeichnung()+" ist bereits oft genug enthalten! Baue die einfachste Verbindung!";
										}
										Toast t = Toast.makeText(this, text, Toast.LENGTH_SHORT);
										t.setGravity(Gravity.TOP, 0, 20);
										t.setDuration(Toast.LENGTH_SHORT);
										t.show();
										if (arbeitsbereich.getBackground() != null) {
											arbeitsbereich.setBackgroundResource(0);
										}
										GLOBAL.SOUND.PLAYWRONG(this);
										return true;
									}
									
								}
							}
	
							// Den Klon vor dem Hinzufuegen auf neuem Parent anpassen
							RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) draggedAtom.getLayoutParams();
							
							// Margins move from rl coordinates to arbeitsbereich ones, for example
							// leftMargin 400 with arbeitsbereich left 150 becomes 250.
							int abstandX = arbeitsbereich.getLeft();
							int abstandY = arbeitsbereich.getTop();

							p.leftMargin -= abstandX;
							p.topMargin -= abstandY;
							
							draggedAtom.setLayoutParams(p);

							arbeitsbereich.addView(draggedAtom);
							draggedAtom.setIstImArbeitsbereich(true);
							
							if (arbeitsbereich.getBackground() != null) {
								arbeitsbereich.setBackgroundResource(0);
							}

							egasTextViewGroesseAnpassen();
							egasThreadPause = false;
						} else 
						{
							rl.removeView(draggedAtom);
							egasThreadPause = false;
							return true;
						}
					} else if (isInArbeitsbereichEingedrungen(draggedAtom)) {
						// Moving an existing atom: the original takes the clone's position
						// (converted to arbeitsbereich coordinates) and becomes visible, and the
						// clone is dropped.
						draggedAtom.setVisibility(View.INVISIBLE);
						ursprung.setVisibility(View.VISIBLE);
						
						RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) draggedAtom.getLayoutParams();

						p.leftMargin -= arbeitsbereich.getLeft();
						p.topMargin -= arbeitsbereich.getTop();
						ursprung.setLayoutParams(p);
						ursprung = null;
						rl.removeView(draggedAtom);
						
						egasTextViewGroesseAnpassen();
						egasThreadPause = false;
					} else if (isInTrash(draggedAtom)) {
						// Dropping an existing atom on the trash deletes the original and lowers
						// its count. The next pruefeVerbindungen call removes its bonds.
						trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
						trash.empty = false;
						// Es wird sofort unsichtbar
						draggedAtom.setVisibility(View.GONE);
						// Atom wird von der RelativeLayout entfernt
						arbeitsbereich.removeView(ursprung);
						rl.removeView(draggedAtom);
						// Anzahl des Atoms im Arbeitsbereich verringern
						int anzahl = mapNameAtomAnzahlArbeitsbereich.get(draggedAtom.getBezeichnung());
						mapNameAtomAnzahlArbeitsbereich.remove(draggedAtom.getBezeichnung());
						mapNameAtomAnzahlArbeitsbereich.put(draggedAtom.getBezeichnung(), anzahl-1);
						ursprung = null;
						draggedAtom = null;
						pruefeVerbindungen();
						egasTextViewGroesseAnpassen();
						egasThreadPause = false;
						return true;
					} else {
						// Dropped elsewhere: the original reappears unchanged where it was.
						draggedAtom.setVisibility(View.INVISIBLE);
						ursprung.setVisibility(View.VISIBLE);
						ursprung = null;
						rl.removeView(draggedAtom);
						egasThreadPause = false;
						return true;
					}
				}

				break;
			}

		}

		// Pointer events are not handled by the switch above, so they reach here both for atoms
		// and for touches on arbeitsbereich.
		switch (event.getActionMasked())
		{
		// From now on MOVE and UP skip drag and arrow handling until ACTION_UP resets the flag.
		case MotionEvent.ACTION_POINTER_DOWN:
			pointerDown  = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// In arrow modes a second finger only cancels the arrow.
			if (modus == EGAS || modus == MNM) {
				if (currentPfeil != null) {
					rl.removeView(currentPfeil);
					currentPfeil = null;
				}
				return true;
			}
			// NM two-finger bond: the moved atom is put back and then bonded to the atom under the
			// second finger.
			if (ursprung != null) {
				GLOBAL.SOUND.PLAYCLICK(this);
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ursprung.getLayoutParams();

				Toast t = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.TOP, 0, 20);
				t.setDuration(Toast.LENGTH_SHORT);

				ursprung.setLayoutParams(p);

				// Es wird sofort unsichtbar
				draggedAtom.setVisibility(View.INVISIBLE);
				// Das Atom Ursprung wird sichtbar
				ursprung.setVisibility(View.VISIBLE);
				// Atom wird von der RelativeLayout entfernt
				rl.removeView(draggedAtom);

				// Elektron ins Elektronengas abgeben
				if (modus == EGAS) {
					if (ursprung.getValenzelektronen() == 0 || ursprung.getValenzelektronen() == 8) {
						t.setText(ursprung.getBezeichnung()+" besitzt keine freien Elektronen!");
						t.show();
						return true;
					}
					ursprung.gebeElektronAb();
					
					ElektronView ev = new ElektronView(this);
					ev.setRadius(ursprung.getRadiusElektronen());
					ev.setVisibility(View.INVISIBLE);
					arbeitsbereich.addView(ev);
					p = (RelativeLayout.LayoutParams) ev.getLayoutParams();
					p.leftMargin = ursprung.getLeft();
					p.topMargin = ursprung.getTop();
					ev.setLayoutParams(p);
					ev.setVisibility(View.VISIBLE);
					
					elektrogasList.add(ev);
					
					if (ursprung.getValenzelektronen() == 0) {
						if (mapNameElement.get(ursprung.getBezeichnung()).getOrdnungszahl() > 3) {
							ursprung.setValenzelektronen(8);
						} else {
							ursprung.setValenzelektronen(-1);
						}
					}
				} else {
					// el2 is the first free electron of ursprung. el1 is the nearest free electron
					// of another atom to ursprung's margins plus the second pointer's event
					// coordinates, within ursprung's width.
					Elektron el1, el2;
					el2 = ursprung.gibFreiesElektron();
					el1 = findeFreiesElektronDasAmNaechstenDranIst(p.leftMargin+event.getX(1), p.topMargin+event.getY(1), ursprung);
					if (el2 == null) {
						t.setText(ursprung.getBezeichnung()+" besitzt keine freien Elektronen!");
						t.show();
						return true;
					}
					if (el1 == null) {
						t.setText("An dieser Position konnte kein freies Elektron gefunden werden.");
						t.show();
						return true;
					}
					if (el1!= null && el2 != null) {	
						ElementView a,b;
						a = mapNameElement.get(el1.getAtom().getBezeichnung());
						b = mapNameElement.get(el2.getAtom().getBezeichnung());
						if (a != null && b != null) {
							// Beide NM
							if (a.getTypKuerzel().equalsIgnoreCase(b.getTypKuerzel()) && a.getTypKuerzel().equalsIgnoreCase("NM")) {
								// Neue Verbindung wird erstellt
								VerbindungView vv = new VerbindungView(this);
								// Bond as in the MNM arrow path. This path returns after adding
								// it.
								vv.setE1(el1);
								vv.setE2(el2);
								vv.setBreiteVerbindung(el1.getAtom().getRadiusElektronen()/2);
								el1.setIstBesetzt(true);
								el2.setIstBesetzt(true);
								
								arbeitsbereich.addView(vv);
								verbindungen.add(vv);

								el1.getAtom().getVerbindungen().add(el2.getAtom().getBezeichnung());
								el2.getAtom().getVerbindungen().add(el1.getAtom().getBezeichnung());
								
								// Beide Atome über die Verbindung legen
								el1.getAtom().bringToFront();
								el2.getAtom().bringToFront();
								
								return true;
							} else if (b.getTypKuerzel().equalsIgnoreCase("M") && a.getTypKuerzel().equalsIgnoreCase("NM")) {
								// Here the metal's and the non-metal's first free electrons are
								// used, not the nearest ones.
								AtomView a2 = el1.getAtom();
								AtomView a1 = el2.getAtom();
								AtomView.Elektron freiesElektronGeber = a1.gibFreiesElektron();
								AtomView.Elektron freiesElektronNehmer = a2.gibFreiesElektron();
								
								ebV = new ElektronBewegungView(this);
								ebV.setE1(freiesElektronGeber);
								ebV.setE2(freiesElektronNehmer);
								
								a1.ordnungszahl = mapNameElement.get(a1.getBezeichnung()).getOrdnungszahl();
								a2.ordnungszahl = mapNameElement.get(a2.getBezeichnung()).getOrdnungszahl();
								
								arbeitsbereich.addView(ebV);
								tastensperre = true;
								
							} else if ((b.getTypKuerzel().equalsIgnoreCase("NM") && a.getTypKuerzel().equalsIgnoreCase("M"))) {
								GLOBAL.SOUND.PLAYWRONG(this);
								t.setText(ursprung.getBezeichnung()+" ist ein Nicht-Metall und gibt keine Elektronen ab!");
								t.show();
							}
							
						} else {
							Log.d("ChemieBaukastenBau3Activity", "Die Atome konnten nicht gefunden werden! Namen prüfen!");
							return true;
						}
					}
				}
				return true;
			}
			break;
		}
		
		return true;
	}
	
	/**
	 * Moves the arrow start to the atom's left edge at its vertical centre, in rl coordinates.
	 */
	private void pfeilPositionE1Update(AtomView av) {
		
		AtomView.Elektron el = av.neuesElektron(arbeitsbereich.getLeft()+av.getLeft(), arbeitsbereich.getTop()+av.getTop()+av.getR().centerY());
		el.setAtom(av);
		currentPfeil.setE1(el);
	}

	/**
	 * Removes bonds whose atoms are no longer in arbeitsbereich, frees their electrons and strikes
	 * the removed partner from the remaining atom's name list.
	 */
	private void pruefeVerbindungen() {
		Iterator<VerbindungView> it = verbindungen.iterator();
		VerbindungView vv;
		
		ArrayList<VerbindungView> list = new ArrayList<>();
		
		//Jede VerbindungView bestimmt über getter zwei Atome und überprüft ihre Verbindung
		while (it.hasNext()) {
			vv = it.next();

			// Atoms are looked up by id, so a deleted atom makes findViewById return null.
			if (arbeitsbereich.findViewById(vv.getE1().getAtom().getId()) == null || arbeitsbereich.findViewById(vv.getE2().getAtom().getId()) == null) {
				vv.getE1().setIstBesetzt(false);
				vv.getE2().setIstBesetzt(false);
				// Only the surviving atom's list is updated, because the removed atom is no longer
				// on the board.
				if (arbeitsbereich.findViewById(vv.getE1().getAtom().getId()) == null && arbeitsbereich.findViewById(vv.getE2().getAtom().getId()) != null) {
					vv.getE2().getAtom().getVerbindungen().remove(vv.getE1().getAtom().getBezeichnung());
				}
				if (arbeitsbereich.findViewById(vv.getE2().getAtom().getId()) == null && arbeitsbereich.findViewById(vv.getE1().getAtom().getId()) != null) {
					vv.getE1().getAtom().getVerbindungen().remove(vv.getE2().getAtom().getBezeichnung());
				}
				// Collected and removed after the loop, because removing from verbindungen while
				// its iterator runs would throw ConcurrentModificationException.
				list.add(vv);
				arbeitsbereich.removeView(vv);
			} else {
				vv.invalidate();
			}

		}
		//Liste ungueltiger Verbindungen wird endgueltig entfernt
		verbindungen.removeAll(list);

	}
	
	/**
	 * Returns the free electron of another atom (not av, compared by id) closest to (x, y) in
	 * arbeitsbereich coordinates, or null when even the closest is farther than av's width.
	 */
	private AtomView.Elektron findeFreiesElektronDasAmNaechstenDranIst(float x, float y, AtomView av) {
		int anzahl = arbeitsbereich.getChildCount();
		View v;
		Iterator<Elektron> it;
		Elektron el;
		AtomView a;
		int aX = 0, aY = 0, i;
		// Starts above any distance on the board, so the first free electron always replaces it.
		double distanz = 0, minDistanz = arbeitsbereich.getWidth()+100;
		Elektron minDistanzEl = null;
		for (i = 0; i < anzahl; i++) {
			v = arbeitsbereich.getChildAt(i);
			if (v.getClass().getName().equalsIgnoreCase("com.obdarex.android.AtomView")) {
				a = (AtomView) v;
				if (av.getId() != a.getId()) {
					// Freies Elektron der anderen Atome mit dem geringsten Abstand zur Position suchen
					it = a.getElektronenList().iterator();
					aX = a.getLeft();
					aY = a.getTop();
					while (it.hasNext()) {
						el = it.next();
						if (el.isIstBesetzt() == false) {
							// Electron offsets are atom-local, so the atom's left and top are
							// added before the Euclidean distance is taken.
							distanz = Math.sqrt(Math.pow((el.getX()+aX-x), 2) + Math.pow((el.getY()+aY-y),2));
								if (distanz < minDistanz) {
								minDistanzEl = el;
								minDistanz = distanz;
							}
						}
					}
				}

			}
		}
		// Example: av 80 px wide and the nearest free electron 95 px away gives null.
		if (minDistanz > av.getWidth()) {
			minDistanzEl = null;
		}
		return minDistanzEl;
	}

	/**
	 * True when e2's direct parent is arbeitsbereich. Clones still in rl give false.
	 */
	private boolean isImArbeitsbereichVorhanden(AtomView e2) {
		return e2.getParent().equals(arbeitsbereich);
	}

	/**
	 * Tests draggedAtom's bounds against arbeitsbereich's bounds. The rectangle is cached on the
	 * first call, with its bottom raised by that atom's height.
	 */
	private boolean isInArbeitsbereichEingedrungen(AtomView e2) {
		if (arbeitsbereichHitRect == null) {
			arbeitsbereichHitRect = new Rect(arbeitsbereich.getLeft(), arbeitsbereich.getTop(), arbeitsbereich.getRight(), arbeitsbereich.getBottom()-e2.getHeight());
		}
			
		return arbeitsbereichHitRect.intersects(draggedAtom.getLeft(), draggedAtom.getTop(), draggedAtom.getRight(), draggedAtom.getBottom());

	}
	private void reihenfolgeAnpassenImMaterialbereich(){
		View v;
		int i, childCount;

		// Nicht benötigte Element- und Atom-Views entfernen
		for (i = rl.getChildCount() - 1; i >= 0; i--) {
			// Walks backwards so removing a child does not shift the children still to be visited.
			// Unchosen elements and their template atoms leave rl.
			v = rl.getChildAt(i);
			if (v.getClass().getName().equalsIgnoreCase("com.obdarex.android.ElementView")) {
				ElementView e = (ElementView) v;
				if (list.contains(e) == false) {
					rl.removeView(e);
				}
			}
			if (v.getClass().getName().equalsIgnoreCase("com.obdarex.android.AtomView")) {
				AtomView e = (AtomView) v;
				if (mapNameElement.containsKey(e.getBezeichnung())==false) {
					rl.removeView(e);
				}
			}
		}

		
	    // Lays out the chosen elements top to bottom. The first column is horizontally centred in
	    // materialbereich.
	    childCount = list.size();
	    if (childCount == 0) {
			return;
		}
	    
	    int maxLength = rl.getHeight();
	    int anzahlElemente;
	    int abstandOben = 10;
	    int abstandLinks;
	    ElementView first = list.get(0);								
		// A zero height (view not measured) is replaced by 1 so the division below cannot divide
		// by zero. A zero width becomes 50.
		int hoeheElementView = first.getHeight()==0?1:first.getHeight(); 
		int breiteElementView = first.getWidth()==0?50:first.getWidth();
		// Elements per column. Example: rl height 610 and element height 90 give (610 − 10) / (90
		// + 10) = 6.
		anzahlElemente = (maxLength-abstandOben) / (hoeheElementView+abstandOben);
		// Centres the column, for example materialbereich 200 wide and element 50 wide give a left
		// margin of 75.
		abstandLinks = materialbereich.getWidth()-breiteElementView;
		abstandLinks/=2;
	
		last = null;
		

		for (i = 0; i < childCount; i++) {
			ElementView e = list.get(i);
			
			// Das LayoutParams der ElementView wird angepasst
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(e.getWidth(), e.getHeight());

			// New ids are needed because the BELOW, ALIGN_LEFT and RIGHT_OF rules refer to the
			// previous and first element by id.
			e.setId(idCount);
			++idCount;
			// The element at index anzahlElemente goes right of the first element. Later ones are
			// placed below the previous one, aligned with it, and also right of the first.
			if (i != anzahlElemente) {
				if (last == null) {
					p.addRule(RelativeLayout.ALIGN_PARENT_TOP, materialbereich.getId());
					p.topMargin = abstandOben;
					p.leftMargin = abstandLinks;
				} else {
					p.addRule(RelativeLayout.BELOW, last.getId());
					p.addRule(RelativeLayout.ALIGN_LEFT, last.getId());
					p.topMargin = abstandOben;
					
					// Elemente nach der ersten Spalte rechts vom ersten Element anordnen
					if (i > anzahlElemente) {
						p.addRule(RelativeLayout.RIGHT_OF, first.getId());
					}
				}

			} else {
				p.addRule(RelativeLayout.RIGHT_OF, first.getId());
			}

			e.setLayoutParams(p);
			last = e;
		}

	}

	/**
	 * Tests e's bounds against the trash bounds, which are cached on the first call.
	 */
	private boolean isInTrash(AtomView e) {
		if (trashHitRect==null) {
			trashHitRect = new Rect(trash.getLeft(),trash.getTop(),trash.getRight(),trash.getBottom());
		}
		return trashHitRect.intersects(e.getLeft(), e.getTop(), e.getRight(), e.getBottom());
	}

	/**
	 * Called every 10 ms by the gas thread on the UI thread. Each electron moves one step inside
	 * egasHitRect and is redrawn.
	 */
	private void bewegeElektronen() {
		Iterator<ElektronView> it = elektrogasList.iterator();
		ElektronView ev;
		while (it.hasNext()) {
			ev = it.next();
			ev.bewegeElektron(egasHitRect);
			ev.invalidate();
		}
	}
	
	/**
	 * Clearing the flags lets both loop threads end after their current sleep. Removing the
	 * handler callbacks stops pending counter, question and dialog steps.
	 */
	@Override
	protected void onDestroy() {
		// Bewegungsthreads beenden
		runThread = false;
		runElektrogas = false;
		handler.removeCallbacksAndMessages(null);
		// Thread aus dem Speicher entfernen
		thread = null;
		threadElektrogas = null;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		
		// Back asks for confirmation first, and the default back behaviour runs only from the
		// listener passed here.
		TOOLS.CONFIRM(this, "Wollen Sie wirklich zurück zum Hauptmenü?", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ChemieBaukastenBau3Activity.super.onBackPressed();
			}
		});
	}

	/**
	 * In EGAS mode with at least five children, sizes egasTextView to the box around all atoms
	 * with 15 px on each side, and stores the matching egasHitRect in rl coordinates.
	 */
	public void egasTextViewGroesseAnpassen() {
		if (modus == EGAS && arbeitsbereich.getChildCount() >= 5) {
			ArrayList<Integer> linksRechtsList = new ArrayList<Integer>();
			ArrayList<Integer> obenUntenList = new ArrayList<Integer>();
			int i, childCount = arbeitsbereich.getChildCount();
			RelativeLayout.LayoutParams lpo;
			View v;
			int w,h;
			AtomView av = null;
			for (i = 0; i < childCount; i++) {
				v = arbeitsbereich.getChildAt(i);
				if (v !=null && v.getClass().getName().equalsIgnoreCase("com.obdarex.android.AtomView")) {
					av = (AtomView)v;
					lpo = (RelativeLayout.LayoutParams)av.getLayoutParams();
					linksRechtsList.add(lpo.leftMargin);
					obenUntenList.add(lpo.topMargin);
				}
			}
			Collections.sort(linksRechtsList);
			Collections.sort(obenUntenList);
			// At least two atoms are needed to span a box.
			if (linksRechtsList.size() >= 2) {
				// Width uses the sorted left margins plus the R width of the last atom found.
				// Example: lefts 20, 120, 220 and R width 80 give 220 + 80 − 20 = 280.
				w = linksRechtsList.get(linksRechtsList.size()-1)+av.getR().width()-linksRechtsList.get(0);
				h = obenUntenList.get(obenUntenList.size()-1)-obenUntenList.get(0) + av.getHeight();
				// 30 px extra with a translation of −15 puts 15 px of space on each side, for
				// example 280 becomes 310 starting at x 5.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w+30,h+30);
				egasTextView.setLayoutParams(lp);
				egasTextView.setTranslationX(linksRechtsList.get(0)-15);
				egasTextView.setTranslationY(obenUntenList.get(0)-15);
				egasTextView.setVisibility(View.VISIBLE);
				// The same box shifted by arbeitsbereich's offset, so it can be tested against
				// arrow tips, which are in rl coordinates.
				egasHitRect = new Rect (linksRechtsList.get(0)+arbeitsbereich.getLeft()-15, obenUntenList.get(0)+arbeitsbereich.getTop()-15,linksRechtsList.get(0)+arbeitsbereich.getLeft()+w+15,obenUntenList.get(0)+arbeitsbereich.getTop()+h+15);
			}
		}
	}
	
	/**
	 * Removes every gas electron view from rl and empties the list. The gas thread calls it once
	 * egasTextView is hidden.
	 */
	private void entferneAlleSichBewegendenElektronen() {
		Iterator<ElektronView> it = elektrogasList.iterator();
		while (it.hasNext()) {
			rl.removeView(it.next());
		}
		elektrogasList.clear();
	}
	
	/**
	 * Places zaehlfeld next to lastEntry's atom, sets its label and target, highlights the atom
	 * and posts zaehle.
	 */
	private Runnable initZaehlfeld = new Runnable() {
		
		@Override
		public void run() {

			  runOnUiThread(new Runnable() {
			
					@Override
					public void run() {
		
							// Suche Position, ObenLinks, ObenRechts, UntenLinks, UntenRechts, falls Atomposition außerhalb
							AtomView a = lastEntry.getKey();
		
							RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) zaehlfeld.getLayoutParams();
							RelativeLayout rl = arbeitsbereich;
		
							// Abstand oben, unten, links, rechts
							int abstandLinks = Math.abs(a.getLeft());
							int abstandRechts = Math.abs(rl.getRight()-(rl.getLeft()+a.getRight()));
							int abstandOben = Math.abs(rl.getTop()+a.getTop());
							int abstandUnten = Math.abs(rl.getBottom()-(rl.getTop()+a.getBottom()));
							// Preference order: left bottom-aligned, right bottom-aligned, left
							// top-aligned, right top-aligned. If none fits, the previous margins
							// stay.
							if (abstandLinks >= zaehlfeld.getWidth() && abstandOben >= zaehlfeld.getHeight()) {
								p.leftMargin = a.getLeft() - zaehlfeld.getWidth();
								p.topMargin = a.getTop() + a.getHeight() - zaehlfeld.getHeight();
							} else if (abstandRechts >= zaehlfeld.getWidth() && abstandOben >= zaehlfeld.getHeight()) {
								p.leftMargin = a.getLeft() + a.getWidth();
								p.topMargin = a.getTop() + a.getHeight() - zaehlfeld.getHeight();
		
							} else if (abstandLinks >= zaehlfeld.getWidth() && abstandUnten >= zaehlfeld.getHeight()) {
								p.leftMargin = a.getLeft() - zaehlfeld.getWidth();
								p.topMargin = a.getTop();
							} else if (abstandRechts >= zaehlfeld.getWidth() && abstandUnten >= zaehlfeld.getHeight()) {
								p.leftMargin = a.getLeft() + a.getWidth();
								p.topMargin = a.getTop();
		
							}

							zaehlfeld.setLayoutParams(p);
							zaehlfeld.setText("Element "+a.getBezeichnung());
							// The target is 8 for atoms with more than two valence electrons,
							// otherwise 2, matching the values the check accepts.
							zaehlfeld.setWill(a.getValenzelektronen()>2?8:2);
							zaehlfeld.zaehlerAufNullSetzen();
							// Resetting the flag lets pruefeObFertig wait until isSichtbar() turns
							// true again for this atom.
							zaehlfeld.setSichtbar(false);
							zaehlfeld.setVisibility(View.VISIBLE);
							zaehlfeld.bringToFront();
							
							// The old colour is saved before highlighting, so pruefeObFertig can
							// restore it after the count.
							oldAtomColor = a.getColor();
							a.setColor(ZAEHLERATOMFARBE);
							
							handler.post(zaehle);
						

					}

					
				});

		}
	};
}
