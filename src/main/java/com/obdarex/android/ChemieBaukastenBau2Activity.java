/*
 * Runs the second step of a chemistry building exercise: it shows the elements named in the
 * launching intent, lets the user drag copies into a material area or onto a trash can, and asks
 * which bond type applies through a wheel of five fixed answers. The checked wheel index is
 * compared with the static ChemieBaukastenQuestion.type, and a correct answer forwards all
 * received extras to ChemieBaukastenBau3Activity. Touch handling shares draggedElement,
 * zuLoeschen, last, list and idCount with the column layout routine, which rebuilds the material
 * area from list after every add or removal. That routine first runs from a one-shot global layout
 * listener, once view sizes are known.
 */
package com.obdarex.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.android.animations.app.AnimsChargesMenuActivity;
import com.obdarex.android.chemiebaukasten.R;
import com.obdarex.customviews.ExtendedImageView;

import java.util.ArrayList;
import java.util.HashSet;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ChemieBaukastenBau2Activity extends Activity implements View.OnTouchListener
{
	/**
	 * View moved by ACTION_MOVE events, set on ACTION_DOWN and cleared after some drops; it can
	 * differ from the view that receives the events.
	 */
	private ElementView draggedElement;
	/**
	 * Finger offset from the touched view's left and top edges, so the dragged copy keeps its grip
	 * point instead of jumping to the finger.
	 */
	private int xDelta, yDelta, xDown, yDown;
	private RelativeLayout rootLayout, materialbereich;
	/**
	 * Elements in the material area, in display order; the layout routine rebuilds the area from
	 * this list alone.
	 */
	private ArrayList<ElementView> list;
	private Button weiter, btLoesung;
	private TextView frage;
	/**
	 * zuLoeschen is the hidden original while a copy of it is dragged from the material area; last
	 * is the previously placed element that the next one is positioned BELOW.
	 */
	private ElementView zuLoeschen, last;
	private ExtendedImageView trash;
	/**
	 * Hit rectangles built lazily on the first check and reused for every later check.
	 */
	private Rect trashHitRect, materialbereichHitRect;
	private FrameLayout materialbereichHintergrund;
	private WheelView wheelView;
	/**
	 * Wheel text size, 12 by default and 20 on extra-large screens.
	 */
	private int wheelTextSize = 12;
	/**
	 * Wheel indices already judged wrong; being a set, repeated wrong picks of the same entry are
	 * stored once.
	 */
	private HashSet<Integer> wrongNumberList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Both window calls come before setContentView, since window features must be requested
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // ohne Titel
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // Vollbildmodus
		setContentView(R.layout.lay_chemiebaukasten_bau_2);
		
		// Dynamische Groesse des Wheel View
    	final int screenLayout = getResources().getConfiguration().screenLayout;
    	switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
    	{
    		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
    		{
    			wheelTextSize = 20;
    			break;
    		}
    	}

    	wrongNumberList = new HashSet<Integer>();
    	
    	this.wheelView = (WheelView) findViewById(R.id.WheelView01);
    	
	    // The adapter lists all five entries of array; the index order matters because the answer
	    // checks compare raw indices.
	    ArrayWheelAdapter<String> vBegriffAdapter = new ArrayWheelAdapter<String>(this, new String[] { array[0], array[1], array[2], array[3], array[4] });
	    vBegriffAdapter.setTextSize(wheelTextSize);
	    vBegriffAdapter.setTextGravity(Gravity.CENTER_HORIZONTAL); 
	    wheelView.setViewAdapter(vBegriffAdapter);
	    // Index 4, the last entry, is the prompt, so no real answer is preselected.
	    wheelView.setCurrentItem(array.length - 1); // letzter Eintrag: "Bitte Auswahl treffen"
		
		this.rootLayout = (RelativeLayout) findViewById(R.id.RelativeLayout11);
		this.weiter = (Button) findViewById(R.id.button1);
		this.btLoesung = (Button) findViewById(R.id.ButtonLoesung);
		this.materialbereich = (RelativeLayout) findViewById(R.id.materialbereich);
		this.materialbereichHintergrund = (FrameLayout) findViewById(R.id.frameLayout);
		this.frage = (TextView) findViewById(R.id.Frage);
		this.trash = (ExtendedImageView) findViewById(R.id.extendedImageView1);
		
		for (int i = 0; i < rootLayout.getChildCount(); i++)
		{
			View v = rootLayout.getChildAt(i);
			
			// Exact class-name match, so subclasses of ElementView get no touch listener here.
			if(v.getClass().getName().equalsIgnoreCase(ElementView.class.getName())) // nur auf Views der Klasse ElementView achten
			{
				ElementView e = (ElementView) v;
				e.setOnTouchListener(this);
			}
		}
		
		// Intent extrahieren
		Intent i = getIntent();
		
		// Werte aus dem Bundle extrahieren, die beim Öffnen der neuen Activity mit übergeben wurden
		int anzahl = i.getExtras().getInt("ANZAHL");
		// Concatenating with an empty string shows a missing question as the text "null" instead
		// of passing null.
		frage.setText(i.getExtras().getString("FRAGE") + "");
		
		int childCount = materialbereich.getChildCount();
		
		list = new ArrayList<ElementView>();
		
		// die angezeigten Elemente jeweils sichtbar machen entsprechend der anzahl
		for (int k = 0; k < anzahl; k++)
		{
			// Element names are stored under the keys "0" up to ANZAHL - 1; for each name the
			// first child of the material area with an equal Bezeichnung is shown and appended to
			// list, and names with no match are skipped.
			String name = i.getExtras().getString(k + "");
			
			for (int j = 0; j < childCount; j++) // alle Kinder von materialbereich
			{
				// The cast assumes every child of the material area is an ElementView.
				ElementView ev = (ElementView) materialbereich.getChildAt(j);
				
				if(ev.getBezeichnung().equals(name)) // eine passende Bezeichnung gefunden
				{
					ev.setVisibility(View.VISIBLE);
					list.add(ev);
					break;
				}
			}
		}
		
		weiter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ChemieBaukastenBau2Activity.this, ChemieBaukastenBau3Activity.class);
				
				// Intent mit Extras fuellen: gebe aktuelle Extras des vorhergehenden Intents in neuem Intent weiter an die naechste Activity
				intent.putExtras(getIntent());
				
				// On success the new intent already carries this screen's extras; finish after
				// startActivity takes this step off the back stack.
				if(istAllesKorrekt())
				{
					GLOBAL.SOUND.PLAYCORRECT(ChemieBaukastenBau2Activity.this);
					Toast.makeText(ChemieBaukastenBau2Activity.this, "Wunderbar!", Toast.LENGTH_SHORT).show();
					
					startActivity(intent);
					
					try
					{
			        	finish();
			        }
			        catch(Throwable t){
			        	Log.d("ChemieBaukastenBau2Activity", "Konnte nicht beendet werden!");
			        }
				}
				else
				{
					// Fehler nur zaehlen, wenn eine Auswahl getroffen wurde
					if (wheelView.getCurrentItem() != 4) // nicht auf "Bitte Auswahl treffen"
					{
						// The error counter grows only when a real answer is picked; checking
						// while the prompt at index 4 is selected plays the wrong sound without
						// counting.
						GLOBAL.SETTINGS.SET("FEHLERANZAHL2", GLOBAL.SETTINGS.GET("FEHLERANZAHL2", 0) + 1);
					}
					
					// The solution button becomes visible only after the first wrong answer.
					btLoesung.setVisibility(View.VISIBLE);
					GLOBAL.SOUND.PLAYWRONG(ChemieBaukastenBau2Activity.this);
					Toast.makeText(ChemieBaukastenBau2Activity.this, "Versuch es noch einmal!", Toast.LENGTH_SHORT).show();
					// Rebuilds the wheel so every index recorded as wrong, including this one, is
					// drawn in red.
					changeColorToWrong();
				}
			}
		});
		
		
		btLoesung.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// The LOESUNG2 flag is stored before the wheel is set to the right entry; removing
				// the listener afterwards makes the button work only once.
				GLOBAL.SETTINGS.SET("LOESUNG2", true);
				loeseAufgabe();
				btLoesung.setOnClickListener(null);
			}
		});
		
		final ViewTreeObserver vto = rootLayout.getViewTreeObserver();
		
		// The material area's size is zero until the first layout pass, so arranging the elements
		// waits for it.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout()
			{
				reihenfolgeAnpassenImMaterialbereich();
				
				// Listener nur einmal ausfuehren
		        try
				{
					// Above API 15 the newer removal method is used, otherwise the older name;
					// removing the listener keeps the arrangement from running on every later
					// layout.
					if (Build.VERSION.SDK_INT > 15) {
						rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
		        }
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Turns the wheel to the index istAllesKorrekt accepts for the current type; for an unknown
	 * type the wheel stays where it is.
	 */
	private void loeseAufgabe()
	{
		if (ChemieBaukastenQuestion.type.equals("EPB") || ChemieBaukastenQuestion.type.equals("EPB_IC"))
		{
			wheelView.setCurrentItem(2);
		}
		else if (ChemieBaukastenQuestion.type.equals("MB"))
		{
			wheelView.setCurrentItem(0);
		}
		else if (ChemieBaukastenQuestion.type.equals("KB"))
		{
			wheelView.setCurrentItem(3);
		}
		else if (ChemieBaukastenQuestion.type.equals("IB"))
		{
			wheelView.setCurrentItem(1);
		}
	}
	
	/**
	 * Accepts index 2 for EPB and EPB_IC, 0 for MB, 3 for KB and 1 for IB; any other index, or any
	 * index for an unknown type, is added to wrongNumberList and yields false.
	 */
	protected boolean istAllesKorrekt()
	{
		int index = wheelView.getCurrentItem();
		
		if (ChemieBaukastenQuestion.type.equals("EPB") || ChemieBaukastenQuestion.type.equals("EPB_IC"))
		{
			if (index == 2)
				return true;
			else
			{
				wrongNumberList.add(index);
				return false;
			}
		}
		else if (ChemieBaukastenQuestion.type.equals("MB"))
		{
			if (index == 0)
				return true;
			else
			{
				wrongNumberList.add(index);
				return false;
			}
		}
		else if (ChemieBaukastenQuestion.type.equals("KB"))
		{
			if (index == 3)
				return true;
			else
			{
				wrongNumberList.add(index);
				return false;
			}
		}
		else if (ChemieBaukastenQuestion.type.equals("IB"))
		{
			if (index == 1)
				return true;
			else
			{
				wrongNumberList.add(index);
				return false;
			}
		}
		else
		{
			wrongNumberList.add(index);
			return false;
		}
	}

	/**
	 * Wheel entries by index: 0 electron gas, 1 electrons given and taken, 2 shared electrons, 3
	 * no bond needed, 4 the selection prompt.
	 */
	private String[] array = {"Metalle geben die Valenzelektronen an das \"Elektronengas\" ab", "Metall gibt Valenzelektronen ab - Nicht-Metall nimmt Elektronen auf", "Nichtmetalle nutzen Valenzelektronen gemeinsam", "Es wird keine Bindung benötigt", "Bitte Auswahl treffen"};
	
	/**
	 * Replaces the adapter with one whose item views are coloured at creation, since the plain
	 * adapter has no per-item colour.
	 */
	private void changeColorToWrong()
	{
	    ArrayWheelAdapter<String> vBegriffAdapter = new ArrayWheelAdapter<String>(this,
	    		new String[] { array[0], array[1], array[2], array[3], array[4] }){
	        @Override
	        public View getItem(int index, View convertView, ViewGroup parent)
	        {
	            TextView tv = (TextView) super.getItem(index, convertView, parent);

	            // bereits falsch gewaehlte Eintraege rot faerben
	            for(int current : wrongNumberList)
	            {
	            	// Example: after wrong picks 1 and 3 the set holds {1, 3}, so items 1 and 3
	            	// turn red and the others keep the default colour.
	            	if (index == current)
	            	{
	            		tv.setTextColor(Color.RED);
	            		break;
	            	}
	            }
	            
	            return tv;
	        }
	    };
	    
	    vBegriffAdapter.setTextSize(wheelTextSize);
	    vBegriffAdapter.setTextGravity(Gravity.CENTER_HORIZONTAL); 
	    wheelView.setViewAdapter(vBegriffAdapter);
	}

	public void onButtonClick(View pObject)
	{

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.chemie_baukasten, menu);
		return true;
	}

	/**
	 * Both known items show a message and then open their screen through TOOLS; any other item
	 * falls back to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean erg = true;
		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.itemLadungenBindungenID)
		{
			// Zeige Ladung-Bindungen Animationen
			TOOLS.MESSAGE(this, "Animationen werden geladen...", true);
			TOOLS.SHOW(this, AnimsChargesMenuActivity.class);
		}
		else if (id == R.id.itemBindungstypenEigenschaften)
		{
			// Zeige Bindungstypen-Eigenschaften Tabelle
			TOOLS.MESSAGE(this, "Tabelle wird geladen...", true);
			TOOLS.SHOW(this, ChemieBaukastenZoomImageViewActivity.class);
		}
		else
		{
			erg = super.onOptionsItemSelected(item);
		}
		return erg;
	}

	/**
	 * Handles drags of original elements, of copies lying loose in the root layout and of copies
	 * already in the material area; it returns true for every view, so no touch falls through.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (v.getClass().getName().equalsIgnoreCase(ElementView.class.getName()))
		{
			ElementView e = (ElementView) v;

			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
				{
					if(!e.isKlon()) // wenn e noch kein Klon ist: Klon zum Ziehen erzeugen
					{
						// Touching an original never moves it: a copy is added to the root layout
						// and dragged, while later events still arrive at the original and move
						// draggedElement.
						xDown = (int) event.getRawX();
						yDown = (int) event.getRawY();
						
						try
						{
							draggedElement = (ElementView) e.clone();
						}
						catch (CloneNotSupportedException e1) {
							e1.printStackTrace();
						}
						
						// Example: a touch at raw x 200 on a view whose left edge is 150 gives
						// xDelta 50; moving to 260 sets leftMargin to 210, keeping the 50 pixel
						// offset.
						xDelta = xDown - v.getLeft();
						yDelta = yDown - v.getTop();
						
						rootLayout.addView(draggedElement);
						
						draggedElement.setOnTouchListener(this);
					}
					else
					{
						// For a copy the offset is measured from the copy itself.
						xDelta = (int) event.getRawX() - v.getLeft();
						yDelta = (int) event.getRawY() - v.getTop();
						
						if(e.isIstImMaterialbereich())
						{
							// Klon im Materialbereich ziehen, Original bis ACTION_UP verbergen
							try
							{
								// A copy already in the material area is cloned again and the
								// clone dragged, while the copy itself is hidden and remembered in
								// zuLoeschen until ACTION_UP decides whether it goes or comes
								// back.
								ElementView klon = (ElementView) e.clone();
								klon.setIstImMaterialbereich(true);
								
								materialbereich.addView(klon);
								e.setVisibility(View.INVISIBLE);
								
								zuLoeschen = e;
								draggedElement = klon;
							}
							catch (CloneNotSupportedException e1) {
								e1.printStackTrace();
							}
						}
						else
							draggedElement = e;
					}
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					// Only copies are handled on release, since dragging an original always sets
					// draggedElement to a copy.
					if(draggedElement.isKlon())
					{
						if(!draggedElement.isIstImMaterialbereich()) // noch nicht im Materialbereich
						{
							// A loose copy dropped over the area moves into it with a fresh id and
							// a rule below last, or at the top when the area is empty, then is
							// appended to list and the whole column layout is rebuilt.
							if (isInMaterialbereich(draggedElement)) // wenn es innerhalb vom Materialbereich landet
							{
								draggedElement.setVisibility(View.GONE);
								rootLayout.removeView(draggedElement);
								
								LayoutParams p = new LayoutParams(draggedElement.getWidth(), draggedElement.getHeight());
								
								draggedElement.setId(idCount);
								idCount++;
								
								if(last == null)
								{
									p.addRule(RelativeLayout.ALIGN_PARENT_TOP, materialbereich.getId());
								}
								else
								{
									p.addRule(RelativeLayout.BELOW, last.getId());
								}
								
								draggedElement.setLayoutParams(p);
								
								materialbereich.addView(draggedElement);
								draggedElement.setVisibility(View.VISIBLE);
								
								materialbereichHintergrund.setVisibility(View.INVISIBLE);
								
								draggedElement.setIstImMaterialbereich(true); // Element wurde in den Materialbereich hinein gezogen
								
								last = draggedElement;
								list.add(draggedElement);
								reihenfolgeAnpassenImMaterialbereich();
							}
							
							// Dropping on the trash removes the copy and marks the can full; a
							// copy dropped on neither area nor trash stays where it landed in the
							// root layout.
							if(isInTrash(draggedElement))
							{
								trash.empty = false;
								trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
								
								draggedElement.setVisibility(View.GONE); // dragging Image
								rootLayout.removeView(draggedElement);
								draggedElement = null;
							}
						}
						else // draggedElement ist bereits im Materialbereich
						{
							// A drag copy dropped on the trash deletes both itself and the hidden
							// original, and the layout closes the gap.
							if(isInTrash(draggedElement))
							{
								trash.empty = false;
								trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
								
								draggedElement.setVisibility(View.GONE); // Dragging Image
								
								materialbereich.removeView(draggedElement);
								draggedElement = null;
								materialbereich.removeView(zuLoeschen);
								list.remove(zuLoeschen);
								reihenfolgeAnpassenImMaterialbereich();
							}
							else // => nicht auf den Muell-Eimer gezogen, dann wird das
							{	// Element im Materialbereich wieder zurück auf sichtbar gesetzt
								// Any other drop discards the drag copy and shows the original
								// again, so elements in the area are never rearranged by dragging.
								materialbereich.removeView(draggedElement);
								zuLoeschen.setVisibility(View.VISIBLE);
								zuLoeschen = null;
								draggedElement = null;
							}
						}
					}
					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					if(draggedElement != null)
					{
						LayoutParams p = (LayoutParams) draggedElement.getLayoutParams();
						
						// Only the margins change, using the offsets stored on ACTION_DOWN.
						p.leftMargin = (int) event.getRawX() - xDelta;
						p.topMargin = (int) event.getRawY() - yDelta;

						draggedElement.setLayoutParams(p);
						
						// Over the trash the can turns blue, keeping its empty or full image;
						// elsewhere it returns to the normal image.
						if(isInTrash(draggedElement))
						{
							materialbereichHintergrund.setVisibility(View.INVISIBLE);
							
							if(trash.empty)
								trash.setImageResource(R.drawable.trash_empty_blue);
							else
								trash.setImageResource(R.drawable.trash_full_blue);
						}
						else
						{
							// The area background appears only while a copy not yet in the area
							// hovers over it.
							if (!isInMaterialbereich(draggedElement) || draggedElement.isIstImMaterialbereich())
								materialbereichHintergrund.setVisibility(View.INVISIBLE);
							else
								materialbereichHintergrund.setVisibility(View.VISIBLE);
							
							if(trash.empty)
								trash.setImageResource(R.drawable.trash_empty_chemiebaukasten);
							else
								trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
						}
					}

					break;
				}
			}
		}

		return true;
	};

	/**
	 * Ids start at 5000 and only grow, so each placement gets a new id for the RelativeLayout
	 * rules to reference.
	 */
	private int idCount = 5000;

	/**
	 * Lays out the elements of list in top-down columns inside the material area and sets last to
	 * the final element.
	 */
	private void reihenfolgeAnpassenImMaterialbereich()
	{
		// Removing and re-adding every view makes list order the display order.
		materialbereich.removeAllViews();
		
		for (ElementView e : list)
		{
			materialbereich.addView(e);
		}
		
		int childCount = materialbereich.getChildCount();
		
		if(childCount == 0) // Wenn der Materialbereich noch leer ist
			return;
		
		int maxLength = materialbereich.getHeight(); // in pixel
		
		ElementView erstesElement = (ElementView) materialbereich.getChildAt(0);
		
		// The first element's height is the row height; a zero height before measuring is replaced
		// by 1 so the division below cannot fail.
		int zeroDiv = 1;
		
		if(erstesElement.getHeight() == 0)
			zeroDiv = 1;
		else
			zeroDiv = erstesElement.getHeight();
		
		int breite = erstesElement.getWidth();
		
		if(erstesElement.getWidth() == 0) // Ersatzbreite, solange noch nicht gemessen
			breite = 50;
		
		int w = materialbereich.getWidth() - breite;
		
		// Example: an area 300 pixels wide and an element 50 wide give a left margin of 125,
		// centring the first column.
		int abstandLinks = w / 2;
		
		int abstandOben = 10;
		
		// Anzahl der Elemente, die untereinander in den Materialbereich passen
		int anzahlElemente = (maxLength - abstandOben) / (zeroDiv + abstandOben);
		
		// Example: area height 400, element height 60 and gap 10 give (400 - 10) / (60 + 10) = 5
		// rows, so elements 0 to 4 form the first column.
		last = null;
		
		for (int i = 0; i < materialbereich.getChildCount(); i++)
		{
			ElementView e = (ElementView) materialbereich.getChildAt(i);
			
			LayoutParams p = new LayoutParams(e.getWidth(), e.getHeight());
			
			e.setId(idCount);
			idCount++;
			
			// Element 5 in that example starts a new column RIGHT_OF the first element; later ones
			// stack BELOW their predecessor and also keep RIGHT_OF the first element.
			if(i != anzahlElemente)
			{
				if(last == null)
				{
					p.addRule(RelativeLayout.ALIGN_PARENT_TOP, materialbereich.getId());
					p.topMargin = abstandOben;
					p.leftMargin = abstandLinks;
				}
				else
				{
					p.addRule(RelativeLayout.BELOW, last.getId());
					p.addRule(RelativeLayout.ALIGN_LEFT, last.getId());
					p.topMargin = abstandOben;
					
					if (i > anzahlElemente)
						p.addRule(RelativeLayout.RIGHT_OF, erstesElement.getId());
				}
			}
			else
			{
				// in die naechste Spalte springen
				p.addRule(RelativeLayout.RIGHT_OF, erstesElement.getId());
			}
			
			e.setLayoutParams(p);
			last = e;
		}
	}
	
	/**
	 * Tests for any overlap with the trash's rectangle, not full containment, so a partial touch
	 * counts as a drop on the can.
	 */
	private boolean isInTrash(ElementView e)
	{
		if (trashHitRect == null)
			trashHitRect = new Rect(trash.getLeft(), trash.getTop(), trash.getRight(), trash.getBottom());
		
		return trashHitRect.intersects(e.getLeft(), e.getTop(), e.getRight(), e.getBottom());
	}
	
	/**
	 * Overlap test against the background frame's rectangle, which is cached on the first call
	 * like the trash rectangle.
	 */
	private boolean isInMaterialbereich(ElementView e)
	{
		if (materialbereichHitRect == null)
			materialbereichHitRect = new Rect(materialbereichHintergrund.getLeft(), materialbereichHintergrund.getTop(), materialbereichHintergrund.getRight(), materialbereichHintergrund.getBottom());
		return materialbereichHitRect.intersects(e.getLeft(), e.getTop(), e.getRight(), e.getBottom());
	}
	
	/**
	 * Back navigation happens only when the confirmation listener fires; otherwise the exercise
	 * stays open.
	 */
	@Override
	public void onBackPressed()
	{
		// Bestaetigung vom User noetig
		TOOLS.CONFIRM(this, "Wollen Sie wirklich zurück zum Hauptmenü?", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface pDialog, int pId)
			{
				ChemieBaukastenBau2Activity.super.onBackPressed();
			}
		});
	}
}
