/*
 * Runs the drag-and-drop building screen of the kit. ElementView children of the root layout act
 * as a sidebar: touching one clones it, and the clone is dragged and dropped either into the
 * material area, where it is stacked in columns, or onto the trash, where it is removed. The
 * Weiter button checks the material area against ChemieBaukastenQuestion.atomMap and forwards the
 * labels to a follow-up activity. The solution button fills the area from atomMap and then
 * disables all dragging. The touch handler and the layout helpers share draggedElement,
 * zuLoeschen, last and idCount.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ChemieBaukastenBauActivity extends Activity implements OnTouchListener
{
	private TextView frage;
	private RelativeLayout rootLayout;
	private RelativeLayout materialbereich;
	private FrameLayout materialbereichHintergrund;
	private ExtendedImageView trash;
	/**
	 * Cached on first use in isInMaterialbereich from the background frame's bounds, so later
	 * moves of that frame are not picked up.
	 */
	private Rect materialbereichHitRect;
	/**
	 * Cached on first use in isInTrash in the root layout's coordinates, so the trash is assumed
	 * to stay where it was at that moment.
	 */
	private Rect trashHitRect;
	private Button weiter;
	private Button btLoesung;

	/**
	 * The view that ACTION_MOVE repositions and ACTION_UP drops; set on ACTION_DOWN and set to
	 * null once a drop has been handled.
	 */
	private ElementView draggedElement;
	private ElementView zuLoeschen; // nur in Verwendung wenn ein Element
										// bewegt wird, welches schon im
										// Materialbereich ist!
	
	private int yDelta;
	/**
	 * Offset between the raw touch point and the view's left/top edge, kept so the element does
	 * not jump under the finger; e.g. left 100 and rawX 130 give 30, and a later rawX of 200 puts
	 * leftMargin at 170.
	 */
	private int xDelta;
	/**
	 * The element most recently placed in the material area, used as the anchor for the next BELOW
	 * rule.
	 */
	private ElementView last;
	/**
	 * Raw touch-down position, only used to compute the deltas.
	 */
	private int yDown;
	private int xDown;
	private String fehlertext;

	/**
	 * Source of fresh view ids; RelativeLayout rules refer to siblings by id, so every placed or
	 * re-laid-out element gets a new, distinct one.
	 */
	private int idCount = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lay_chemiebaukasten_bau);

		weiter = (Button) findViewById(R.id.button1);
		btLoesung = (Button) findViewById(R.id.ButtonLoesung);
		rootLayout = (RelativeLayout) this.findViewById(R.id.RelativeLayout11);
		materialbereich = (RelativeLayout) this.findViewById(R.id.materialbereich);
		materialbereichHintergrund = (FrameLayout) this.findViewById(R.id.frameLayout);
		frage = (TextView) findViewById(R.id.Frage);
		trash = (ExtendedImageView) findViewById(R.id.extendedImageView1);

		// Only views whose runtime class name equals ElementView (ignoring case) get the listener,
		// so subclasses are not draggable.
		for (int i = 0; i < rootLayout.getChildCount(); i++)
		{
			View v = rootLayout.getChildAt(i);

			if (v.getClass().getName()
					.equalsIgnoreCase("com.obdarex.android.ElementView"))
			{
				ElementView element = (ElementView) v;
				element.setOnTouchListener(this);
			}
		}

		Intent intent = getIntent();
		frage.setText(intent.getExtras().getString("FRAGE") + "");
		int frageNr = intent.getExtras().getInt("FRAGENR");
		// Called with the question number one higher than the FRAGENR extra, before any button can
		// be pressed; the checks below read ChemieBaukastenQuestion.atomMap.
		ChemieBaukastenQuestion.getQuestion(this, frageNr + 1);

		// OnClickListener für den Weiter-Button
		weiter.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = getIntent();
				String frage = intent.getExtras().getString("FRAGE");
				Intent nextIntent = null;
				// Mode LEICHT, which is also the default when the setting is missing, leads to
				// ChemieBaukastenBau2Activity; any other value leads to
				// ChemieBaukastenBau2bActivity.
				if (GLOBAL.SETTINGS.GET("CHEMIEBAUKASTEN_MODUS", "LEICHT").equals("LEICHT"))
				{
					nextIntent = new Intent(ChemieBaukastenBauActivity.this,
							ChemieBaukastenBau2Activity.class);
				}
				else
				{
					nextIntent = new Intent(ChemieBaukastenBauActivity.this,
							ChemieBaukastenBau2bActivity.class);
				}
				nextIntent.putExtra("FRAGE", frage);

				// The next screen gets ANZAHL plus one extra per element under the keys "0", "1",
				// … holding each label, in child order.
				nextIntent.putExtra("ANZAHL", materialbereich.getChildCount());
				for (int i = 0; i < materialbereich.getChildCount(); i++)
				{
					ElementView element = (ElementView) materialbereich.getChildAt(i);
					nextIntent.putExtra(i + "", element.getBezeichnung());
				}

				// istAllesKorrekt also sets fehlertext, which the error branch shows in its toast.
				if (istAllesKorrekt())
				{
					fehlertext = "Wunderbar!";
					Toast.makeText(ChemieBaukastenBauActivity.this, fehlertext,
							Toast.LENGTH_SHORT).show();
					GLOBAL.SOUND.PLAYCORRECT(ChemieBaukastenBauActivity.this);
					startActivity(nextIntent);

					try
					{
						finish();
					}
					catch (Throwable t)
					{
						Log.d("ChemieBaukastenBauActivity", //$NON-NLS-1$
								"Konnte nicht beendet werden!"); //$NON-NLS-1$
					}
				}
				else
				{
					// An empty material area counts as no attempt, so the error counter is not
					// raised.
					if (materialbereich.getChildCount() != 0)
					{
						// Fehleranzahl aktualisieren!
						GLOBAL.SETTINGS.SET("FEHLERANZAHL1", GLOBAL.SETTINGS.GET("FEHLERANZAHL1", 0) + 1);
					}
					btLoesung.setVisibility(View.VISIBLE);
					GLOBAL.SOUND.PLAYWRONG(ChemieBaukastenBauActivity.this);
					Toast.makeText(ChemieBaukastenBauActivity.this, fehlertext, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		btLoesung.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GLOBAL.SETTINGS.SET("LOESUNG1", true);
				loeseAufgabe();
				// The listener removes itself, so the solution can be shown only once per screen.
				btLoesung.setOnClickListener(null);
				// After the solution is shown, the sidebar elements can no longer be dragged.
				entferneAlleOnTouchListener();
			}
		});
	}

	private void entferneAlleOnTouchListener()
	{
		int c = rootLayout.getChildCount();
		View v;
		for (int i = 0; i < c; i++)
		{
			v = rootLayout.getChildAt(i);
			if (v.getClass().getName()
					.equalsIgnoreCase("com.obdarex.android.ElementView"))
			{
				((ElementView) v).setOnTouchListener(null);
			}
		}
	}

	/**
	 * Rebuilds the material area from scratch: for each atomMap key it clones the sidebar element
	 * with that label and stacks the clones vertically, in the map's iteration order. The first
	 * clone is pinned to the top with a 10-pixel margin and horizontally centred; each later clone
	 * goes BELOW and ALIGN_LEFT of the previous one. Example: area width 200 and first sidebar
	 * element width 80 give a left margin of (200-80)/2 = 60. A width of 0 is replaced by 50.
	 */
	private void loeseAufgabe()
	{
		last = null;
		ElementView ev = null;
		// The root's first child is assumed to be an ElementView and only serves to size the left
		// margin.
		ElementView erstesElement = (ElementView) rootLayout.getChildAt(0);
		ElementView element = null;

		int abstandLinks = materialbereich.getWidth()
				- (erstesElement.getWidth() == 0 ? 50 : erstesElement.getWidth());
		abstandLinks /= 2;
		int abstandOben = 10;

		materialbereich.removeAllViews();

		Iterator<Entry<String, Integer>> it = ChemieBaukastenQuestion.atomMap.entrySet().iterator();
		String s;
		while (it.hasNext())
		{
			Map.Entry<String, Integer> pairs = it.next();
			s = pairs.getKey();
			ev = findeElementMitNamen(s);

			try
			{
				element = (ElementView) ev.clone();
			}
			catch (CloneNotSupportedException e)
			{
				Log.d("ChemieBaukastenBauActivity", "Element konnte nicht geklont werden!");
			}

			LayoutParams p = new LayoutParams(ev.getLayoutParams());
			element.setId(idCount);
			idCount++;

			if (last == null)
			{
				p.addRule(RelativeLayout.ALIGN_PARENT_TOP, materialbereich.getId());
				p.leftMargin = abstandLinks;
				p.topMargin = abstandOben;
				last = element;
			}
			else
			{
				p.addRule(RelativeLayout.BELOW, last.getId());
				p.addRule(RelativeLayout.ALIGN_LEFT, last.getId());
				p.topMargin = abstandOben;
				last = element;
			}

			element.setLayoutParams(p);
			materialbereich.addView(element);
			element.setVisibility(View.VISIBLE);
			element.setIstImMaterialbereich(true);
		}

		// Reset so the next manual drop starts a new anchor chain;
		// reihenfolgeAnpassenImMaterialbereich rebuilds the chain anyway.
		last = null;
	}

	/**
	 * Linear search over the root's ElementView children by label, ignoring case. If no label
	 * matches, the last ElementView scanned is returned, or null if there is none.
	 */
	private ElementView findeElementMitNamen(String s)
	{
		ElementView ev = null;
		int c = rootLayout.getChildCount();
		View v;

		for (int i = 0; i < c; i++)
		{
			v = rootLayout.getChildAt(i);

			if (v.getClass().getName()
					.equalsIgnoreCase("com.obdarex.android.ElementView"))
			{
				ev = (ElementView) v;
				if (ev.getBezeichnung().equalsIgnoreCase(s))
					return ev;
			}
		}
		return ev;
	}

	/**
	 * Returns true only if the area is non-empty, every label is an atomMap key, and the area
	 * holds at least as many elements as the map has keys. Example: map {C, H} with area [C] fails
	 * with "Es fehlen noch Elemente!", and area [C, O] fails on O. fehlertext is set on every
	 * failure path.
	 */
	protected boolean istAllesKorrekt()
	{
		boolean alleKorrekt = false;

		if (materialbereich.getChildCount() != 0)
		{
			ElementView ev;
			for (int i = 0; i < materialbereich.getChildCount(); i++)
			{
				ev = (ElementView) materialbereich.getChildAt(i);
				if (!ChemieBaukastenQuestion.atomMap.containsKey(ev.getBezeichnung()))
				{
					fehlertext = "Das Element mit der Bezeichnung " + ev.getBezeichnung()
							+ " gehört nicht in den Materialbereich!";
					return alleKorrekt;
				}
			}

			// Wenn alle erkannt wurden, dann ist die Lösung halb korrekt. Zur
			// Gesamtlösung fehlt noch die Anzahl.
			if (ChemieBaukastenQuestion.atomMap.size() > materialbereich.getChildCount())
			{
				fehlertext = "Es fehlen noch Elemente!";
				return alleKorrekt;
			}

			alleKorrekt = true;
		}
		else
		{
			fehlertext = "Du musst mindestens ein Element im Materialbereich haben!";
		}

		return alleKorrekt;
	}

	public void onButtonClick(View v)
	{
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chemie_baukasten, menu);
		return true;
	}

	/**
	 * The two known items show a message and then open their activity through TOOLS; any other
	 * item is handed to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		int id = item.getItemId();
		boolean ret = true;

		if (id == R.id.itemLadungenBindungenID)
		{
			TOOLS.MESSAGE(this, "Animationen werden geladen...", true);
			TOOLS.SHOW(this, AnimsChargesMenuActivity.class);
		}
		else if (id == R.id.itemBindungstypenEigenschaften)
		{
			TOOLS.MESSAGE(this, "Tabelle wird geladen...", true);
			TOOLS.SHOW(this, ChemieBaukastenZoomImageViewActivity.class);
		}
		else
			ret = super.onOptionsItemSelected(item);

		return ret;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// Touches on other view classes are ignored, but the event is still consumed because true
		// is returned.
		if (view.getClass().getName()
				.equalsIgnoreCase("com.obdarex.android.ElementView"))
		{
			final ElementView element = (ElementView) view;
			final int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				{
					// A sidebar original is never moved itself: a clone is added to the root
					// layout and dragged instead, so the sidebar stays complete.
					if (!element.isKlon())
					{
						// Wenn Original angefasst wird (im Sidepanel), dann
						// Klon anlegen und entsprechend verschieben

						xDown = (int) event.getRawX();
						yDown = (int) event.getRawY();

						try
						{
							draggedElement = (ElementView) element.clone();
						}
						catch (CloneNotSupportedException e)
						{
							e.printStackTrace();
						}

						xDelta = xDown - view.getLeft();
						yDelta = yDown - view.getTop();

						//Klon zum Ordner hinzufügen (sonst kann er nicht wirklich verschoben werden)
						rootLayout.addView(draggedElement);
						
						//Bei allen Touch-Events kann nun die Klon-Variable und draggedElement genutzt werden!
						draggedElement.setOnTouchListener(this);
					}
					// Wenn ein Klon angefasst wird (z.B. im Materialbereich)
					else
					{
						xDelta = (int) event.getRawX() - view.getLeft();
						yDelta = (int) event.getRawY() - view.getTop();

						// Grabbing an element already placed in the area hides it and drags a
						// fresh copy inside the area; the hidden one is kept in zuLoeschen so that
						// ACTION_UP can either delete both or show it again.
						if (element.isIstImMaterialbereich())
						{
							// Wenn klon im Materialbereich angefasst, dann den
							// Klon wieder in den Ordner packen und
							// Materialbereich-Klon entfernen (Verschiebefunktion)

							try
							{
								ElementView klon = ((ElementView) element.clone());
								klon.setIstImMaterialbereich(true);
								materialbereich.addView(klon);
								element.setVisibility(View.INVISIBLE);
								zuLoeschen = element;
								draggedElement = klon;
							}
							catch (CloneNotSupportedException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							draggedElement = element;
						}
					}
				}
					break;
				case MotionEvent.ACTION_UP:
				{
					// Only clones are dropped; touching an original always sets draggedElement to
					// a clone above.
					if (draggedElement.isKlon())
					{
						// Wenn es ein Klon ist, sollte ein Original existieren
						// (muss nicht unbedingt, je nach Quelle)

						if (!draggedElement.isIstImMaterialbereich())
						{
							if (isInTrash(draggedElement))
							{
								/*
								 * Nun gilt View=Klon, ElementView=Klon,
								 * draggedElement=Klon!
								 */

								// Wenn in den Papierkorb, dann vernichten
								trash.empty = false;
								trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
								draggedElement.setVisibility(View.GONE);
								rootLayout.removeView(draggedElement);
								draggedElement = null;
							}
							else if (isInMaterialbereich(draggedElement))
							{
								/*
								 * Nun gilt View=Klon, ElementView=Klon,
								 * draggedElement=Klon!
								 */

								if (istElementSchonVorhanden(draggedElement))
								{
									draggedElement.setVisibility(View.INVISIBLE);
									rootLayout.removeView(draggedElement);
									materialbereichHintergrund.setVisibility(View.INVISIBLE);
									GLOBAL.SOUND.PLAYWRONG(this);
									Toast.makeText(this, "Element schon vorhanden!",
											Toast.LENGTH_SHORT).show();
								}
								else
								{
									draggedElement.setVisibility(View.GONE);
									rootLayout.removeView(draggedElement);

									// The clone is moved from the root layout into the material
									// area with its current size; its provisional rule is replaced
									// at once by reihenfolgeAnpassenImMaterialbereich.
									LayoutParams p = new LayoutParams(draggedElement.getWidth(),
											draggedElement.getHeight());

									draggedElement.setId(idCount);
									idCount++;

									if (last == null)
										p.addRule(RelativeLayout.ALIGN_PARENT_TOP,
												materialbereich.getId());
									else
										p.addRule(RelativeLayout.BELOW, last.getId());

									draggedElement.setLayoutParams(p);
									materialbereich.addView(draggedElement);
									draggedElement.setVisibility(View.VISIBLE);
									materialbereichHintergrund.setVisibility(View.INVISIBLE);
									draggedElement.setIstImMaterialbereich(true);
									last = draggedElement;

									reihenfolgeAnpassenImMaterialbereich();
								}
							}

							// ausserhalb gelassen
							else
							{
								// Auch wenn das verschobene Element irgendwo
								// anders hingelassen wird, sollte es
								// verschwinden (wegen Auto-Layout)
								draggedElement.setVisibility(View.GONE);
								rootLayout.removeView(draggedElement);
								draggedElement = null;
							}
						}
						// Wenn der (Klon) im Materialbereich hängt
						else
						{
							// Auch wenn das verschobene Element irgendwo
							// anders hingelassen wird, sollte es
							// verschwinden wegen zuLoeschen

							if (isInTrash(draggedElement))
							{
								// Wenn in den Papierkorb, dann vernichten
								trash.empty = false;
								trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
								draggedElement.setVisibility(View.GONE);
								materialbereich.removeView(draggedElement);
								draggedElement = null;
								materialbereich.removeView(zuLoeschen);

								reihenfolgeAnpassenImMaterialbereich();
							}
							else
							{
								materialbereich.removeView(draggedElement); // Materialbereich-Klon
																			// löschen
								zuLoeschen.setVisibility(View.VISIBLE); // Ordner-Klon
																		// wieder
																		// anzeigen
								zuLoeschen = null;
								draggedElement = null;
							}
						}
					}

				}
					break;
				case MotionEvent.ACTION_MOVE:
				{
					// Damit das nur passiert, wenn ein Element angefasst wurde
					// und somit darf draggedElement nicht null sein
					if (draggedElement != null)
					{
						// Dragging is done by rewriting the margins; this relies on the dragged
						// view's parent being a RelativeLayout.
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) draggedElement
								.getLayoutParams();

						layoutParams.leftMargin = (int) event.getRawX() - xDelta;
						layoutParams.topMargin = (int) event.getRawY() - yDelta;
						draggedElement.setLayoutParams(layoutParams);

						// The trash icon turns to its blue variant while hovered, keeping the full
						// or empty state; the area background is shown only while a new element
						// hovers over it.
						if (isInTrash(draggedElement))
						{
							materialbereichHintergrund.setVisibility(View.INVISIBLE);
							// Wenn Deckel hochgeklappt werden soll, dann hier
							if (trash.empty)
								trash.setImageResource(R.drawable.trash_empty_blue);
							else
								trash.setImageResource(R.drawable.trash_full_blue);
						}
						else if (isInMaterialbereich(draggedElement)
								&& !draggedElement.isIstImMaterialbereich())
						{
							materialbereichHintergrund.setVisibility(View.VISIBLE);
							if (trash.empty)
								trash.setImageResource(R.drawable.trash_empty_chemiebaukasten);
							else
								trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
						}

						else
						{
							if (trash.empty)
								trash.setImageResource(R.drawable.trash_empty_chemiebaukasten);
							else
								trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
							materialbereichHintergrund.setVisibility(View.INVISIBLE);
						}
					}
				}
					break;
			}
		}
		return true;
	}

	/**
	 * Scans every child without stopping early; true if any label equals the element's label
	 * exactly.
	 */
	private boolean istElementSchonVorhanden(ElementView element)
	{
		boolean istVorhanden = false;
		int anzahl = materialbereich.getChildCount();
		ElementView ev;
		for (int i = 0; i < anzahl; i++)
		{
			ev = (ElementView) materialbereich.getChildAt(i);
			if (ev.getBezeichnung().equals(element.getBezeichnung()))
				istVorhanden = true;
		}

		return istVorhanden;
	}

	/**
	 * Re-lays out all children in columns. anzahlElemente is how many elements fit under one
	 * another: (height - 10) / (elementHeight + 10). Example: height 400 and element height 60
	 * give 390 / 70 = 5, so children 0–4 form the first column, child 5 sits RIGHT_OF the first
	 * child at the top, and later children go below their predecessor and also RIGHT_OF the first
	 * child. A height of 0 is replaced by 1 to avoid division by zero.
	 */
	private void reihenfolgeAnpassenImMaterialbereich()
	{
		int childCount = materialbereich.getChildCount();
		if (childCount != 0)
		{
			int maxLength = materialbereich.getHeight();
			ElementView erstesElement = (ElementView) materialbereich.getChildAt(0);

			int zeroDiv;
			if (erstesElement.getHeight() == 0)
				zeroDiv = 1;
			else
				zeroDiv = erstesElement.getHeight();
			int abstandLinks = materialbereich.getWidth()
					- (erstesElement.getWidth() == 0 ? 50 : erstesElement.getWidth());
			abstandLinks /= 2;
			int abstandOben = 10;
			int anzahlElemente = (maxLength - abstandOben) / (zeroDiv + abstandOben);

			last = null;
			for (int i = 0; i < childCount; i++)
			{
				ElementView element = (ElementView) materialbereich.getChildAt(i);
				RelativeLayout.LayoutParams p = new LayoutParams(element.getWidth(),
						element.getHeight());

				// New ids are given in loop order, so each BELOW or ALIGN_LEFT rule refers to the
				// id the previous element has just received; the first child's id is renewed at i
				// = 0, before any RIGHT_OF rule uses it.
				element.setId(idCount);
				idCount++;

				if (i != anzahlElemente)
				{
					if (last == null)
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
					p.addRule(RelativeLayout.RIGHT_OF, erstesElement.getId());
				}

				element.setLayoutParams(p);
				last = element;
			}
		}
	}

	private boolean isInTrash(ElementView element)
	{
		if (trashHitRect == null)
			trashHitRect = new Rect(trash.getLeft(), trash.getTop(), trash.getRight(),
					trash.getBottom());
		// The copy of a placed element lies in the material area, so its rectangle is taken in the
		// root layout, where the trash lies.
		Rect elementRect = new Rect(0, 0, element.getWidth(), element.getHeight());
		rootLayout.offsetDescendantRectToMyCoords(element, elementRect);
		return Rect.intersects(trashHitRect, elementRect);
	}

	private boolean isInMaterialbereich(ElementView element)
	{
		if (materialbereichHitRect == null)
			materialbereichHitRect = new Rect(materialbereichHintergrund.getLeft(),
					materialbereichHintergrund.getTop(), materialbereichHintergrund.getRight(),
					materialbereichHintergrund.getBottom());
		// Uses the element's own left/top, which are in its parent's coordinates; for a clone
		// dragged from the sidebar that parent is the root layout, like the background frame's.
		return materialbereichHitRect.intersects(element.getLeft(), element.getTop(),
				element.getRight(), element.getBottom());
	}

	@Override
	public void onBackPressed()
	{
		// The screen is left only after the user confirms the dialog.
		TOOLS.CONFIRM(this, "Wollen Sie wirklich zurück zum Hauptmenü?",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						ChemieBaukastenBauActivity.super.onBackPressed();
					}
				});
	}
}
