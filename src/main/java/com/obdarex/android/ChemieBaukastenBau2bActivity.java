/*
 * Runs a quiz step in which the learner picks, on a wheel, the bonding explanation that fits the
 * current question, and drags element views between a palette, a material area and a trash.
 * onCreate reads the intent extras, shows the matching element views in the material area and
 * records them in list. That list decides the order in which reihenfolgeAnpassenImMaterialbereich
 * stacks the elements into columns. The weiter button checks the wheel index against
 * ChemieBaukastenQuestion.type: a right answer opens the next activity with the same extras, and a
 * wrong one counts an error, colours wrong entries red and reveals the solution button. The touch
 * handler shares draggedElement, zuLoeschen, last and the delta fields across one gesture's down,
 * move and up events.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.android.animations.app.AnimsChargesMenuActivity;
import com.obdarex.android.chemiebaukasten.R;
import com.obdarex.customviews.ExtendedImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ChemieBaukastenBau2bActivity extends Activity implements View.OnTouchListener
{
	private RelativeLayout						rl, materialbereich;
	/**
	 * draggedElement is the view following the finger. zuLoeschen is the original material-area
	 * element, hidden while its clone is dragged, then either removed on a trash drop or shown
	 * again.
	 */
	private ElementView							draggedElement, zuLoeschen;
	/**
	 * Both rectangles are built on first use from the views' bounds at that moment and then kept,
	 * so later layout changes of trash or background are not reflected.
	 */
	private Rect								trashHitRect, materialbereichHitRect;
	private ExtendedImageView					trash;
	/**
	 * xDelta/yDelta are the offset between the raw touch point and the view's left/top, so the
	 * view keeps its grab point instead of jumping its corner under the finger.
	 */
	private int									xDelta, yDelta, xDown, yDown;
	private FrameLayout							materialbereichHintergrund;
	/**
	 * Holds the material-area elements in display order; each rearrangement re-adds children
	 * exactly in this order.
	 */
	private ArrayList<ElementView>				list;
	/**
	 * Most recently placed material-area element, used as the BELOW anchor for the next dropped
	 * element; null means anchor to the parent's top.
	 */
	private ElementView							last;
	/**
	 * Wheel indices judged wrong so far; a set, so repeating the same wrong choice adds nothing,
	 * and the red colouring reads from it.
	 */
	private HashSet<Integer>					wrongNumberList;
	private WheelView							wv1;
	private TextView							frage;
	private Button								weiter, btLoesung;
	private int									wheelTextSize	= 12;
	/**
	 * Source of fresh view ids for RelativeLayout rules; every placement takes the current value
	 * and increments it, starting at 5000.
	 */
	private int									idCount			= 5000;
	/**
	 * Wheel entries; the answer indices used in loeseAufgabe and istAllesKorrekt refer to this
	 * order, and the last entry, index 6, is the prompt shown before any choice.
	 */
	private String[]							array			= {
			"Metalle geben die Valenzelektronen an das \"Elektronengas\" ab",
			"Metall gibt Valenzelektronen ab - Nicht-Metall nimmt Elektronen auf",
			"Nichtmetalle nutzen Valenzelektronen gemeinsam",
			"VE werden gemeinsam genutzt - sind aber mehr zu einem Atom hingezogen",
			"Metall gibt VE ab - Nichtmetalle nehmen VE auf - haben aber auch VE gemeinsam",
			"Es wird keine Bindung ben\u00f6tigt",
			"Bitte Auswahl treffen" };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lay_chemiebaukasten_bau_2);

		// Only the size bits are kept; only XLARGE screens raise the wheel text to 20, all others
		// keep 12.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		switch (size)
		{
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				wheelTextSize = 20;
				break;
			default:
				break;
		}

		wrongNumberList = new HashSet<Integer>();

		wv1 = (WheelView) findViewById(R.id.WheelView01);

		final ArrayWheelAdapter<String> vBegriffAdapter = new ArrayWheelAdapter<String>(this, new String[] { array[0],
				array[1], array[2], array[3], array[4], array[5], array[6] });
		vBegriffAdapter.setTextSize(wheelTextSize);
		vBegriffAdapter.setTextGravity(Gravity.CENTER_HORIZONTAL);
		wv1.setViewAdapter(vBegriffAdapter);
		// Starts on index 6, the prompt entry, so no answer is preselected.
		wv1.setCurrentItem(array.length - 1);

		rl = (RelativeLayout) findViewById(R.id.RelativeLayout11);
		weiter = (Button) findViewById(R.id.button1);
		btLoesung = (Button) findViewById(R.id.ButtonLoesung);

		materialbereich = (RelativeLayout) findViewById(R.id.materialbereich);
		materialbereichHintergrund = (FrameLayout) findViewById(R.id.frameLayout);
		frage = (TextView) findViewById(R.id.Frage);

		trash = (ExtendedImageView) findViewById(R.id.extendedImageView1);

		// Only direct children of rl whose class name is exactly ElementView (ignoring case) get
		// the listener; subclasses would not match this name test.
		for (int i = 0; i < rl.getChildCount(); i++)
		{
			View v = rl.getChildAt(i);

			if (v.getClass().getName().equalsIgnoreCase("com.obdarex.android.ElementView"))
			{
				ElementView e = (ElementView) v;

				e.setOnTouchListener(this);
			}
		}

		Intent i = getIntent();

		// Expects extras to be present: ANZAHL names are stored under the keys "0" to "ANZAHL-1".
		int anzahl = i.getExtras().getInt("ANZAHL");

		frage.setText("" + i.getExtras().getString("FRAGE"));

		int childCount = materialbereich.getChildCount();

		this.list = new ArrayList<ElementView>();

		// For each requested name the first material-area child with that getBezeichnung is shown
		// and appended to list; a name with no match is skipped. The cast assumes every child of
		// materialbereich is an ElementView.
		for (int k = 0; k < anzahl; k++)
		{
			String name = i.getExtras().getString("" + k);

			for (int j = 0; j < childCount; j++)
			{
				ElementView ev = (ElementView) materialbereich.getChildAt(j);

				if (ev.getBezeichnung().equals(name))
				{
					ev.setVisibility(View.VISIBLE);

					list.add(ev);

					break;
				}
			}
		}

		weiter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				Intent intent = new Intent(ChemieBaukastenBau2bActivity.this, ChemieBaukastenBau3Activity.class);
				// Copies every extra of this screen's intent so the next activity receives the
				// same question data.
				intent.putExtras(getIntent());

				if (istAllesKorrekt())
				{
					GLOBAL.SOUND.PLAYCORRECT(ChemieBaukastenBau2bActivity.this);

					Toast.makeText(ChemieBaukastenBau2bActivity.this, "Wunderbar!", Toast.LENGTH_SHORT).show();

					ChemieBaukastenBau2bActivity.this.startActivity(intent);

					try
					{
						ChemieBaukastenBau2bActivity.this.finish();
					}
					catch (final Throwable e)
					{
						Log.d("ChemieBaukastenBau2bActivity", "Konnte nicht beendet werden!");
					}
				}
				else
				{
					// A check made while the wheel still shows the prompt (index 6) is not added
					// to FEHLERANZAHL2, though istAllesKorrekt has already recorded index 6 as
					// wrong.
					if (wv1.getCurrentItem() != 6)
					{
						GLOBAL.SETTINGS.SET("FEHLERANZAHL2", GLOBAL.SETTINGS.GET("FEHLERANZAHL2", 0) + 1);
					}

					btLoesung.setVisibility(View.VISIBLE);

					GLOBAL.SOUND.PLAYWRONG(ChemieBaukastenBau2bActivity.this);
					Toast.makeText(ChemieBaukastenBau2bActivity.this, "Versuch es noch einmal!", Toast.LENGTH_SHORT)
							.show();
					changeColorToWrong();
				}
			}
		});

		btLoesung.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Records in the settings that the solution was used, then turns the wheel to the
				// answer; removing the listener limits this to one use per screen.
				GLOBAL.SETTINGS.SET("LOESUNG2", true);

				loeseAufgabe();
				btLoesung.setOnClickListener(null);
			}
		});

		// Arrange the material area once, after the layout has been measured
		final ViewTreeObserver vto = rl.getViewTreeObserver();
		// Arrangement needs measured heights and widths, so it runs on the first global layout and
		// the listener then removes itself, using the older removal method below API 16.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout()
			{
				reihenfolgeAnpassenImMaterialbereich();

				try
				{
					if (Build.VERSION.SDK_INT > 15)
					{
						rl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					else
					{
						//Depracated but below 16 needed
						rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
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
	 * Turns the wheel to the answer for the current question type, for example "KB" to index 5,
	 * "Es wird keine Bindung benötigt"; an unknown type leaves the wheel unchanged.
	 */
	private void loeseAufgabe()
	{
		if (ChemieBaukastenQuestion.type.equals("EPB"))
		{
			wv1.setCurrentItem(2);
		}
		else if (ChemieBaukastenQuestion.type.equals("MB"))
		{
			wv1.setCurrentItem(0);
		}
		else if (ChemieBaukastenQuestion.type.equals("EPB_IC"))
		{
			wv1.setCurrentItem(3);
		}
		else if (ChemieBaukastenQuestion.type.equals("KB"))
		{
			wv1.setCurrentItem(5);
		}
		else if (ChemieBaukastenQuestion.type.equals("IB"))
		{
			wv1.setCurrentItem(1);
		}
		else if (ChemieBaukastenQuestion.type.equals("IB+EPB"))
		{
			wv1.setCurrentItem(4);
		}

	}

	/**
	 * Compares the wheel index with the answer for the question type, using the same mapping as
	 * loeseAufgabe. A wrong index is added to wrongNumberList as a side effect. An unknown type is
	 * always wrong, so every index chosen then is recorded.
	 */
	protected boolean istAllesKorrekt()
	{
		final int index = wv1.getCurrentItem();
		boolean correct = false;

		if (ChemieBaukastenQuestion.type.equals("EPB"))
		{
			if (index != 2)
			{
				wrongNumberList.add(index);
			}
			else
			{
				correct = true;
			}
		}
		else if (ChemieBaukastenQuestion.type.equals("MB"))
		{
			if (index != 0)
			{
				wrongNumberList.add(index);
			}
			else
			{
				correct = true;
			}
		}
		else if (ChemieBaukastenQuestion.type.equals("EPB_IC"))
		{
			if (index != 3)
			{
				wrongNumberList.add(index);
			}
			else
			{
				correct = true;
			}
		}
		else if (ChemieBaukastenQuestion.type.equals("KB"))
		{
			if (index != 5)
			{
				wrongNumberList.add(index);
			}
			else
			{
				correct = true;
			}
		}
		else if (ChemieBaukastenQuestion.type.equals("IB"))
		{
			if (index != 1)
			{
				wrongNumberList.add(index);
			}
			else
			{
				correct = true;
			}
		}
		else if (ChemieBaukastenQuestion.type.equals("IB+EPB"))
		{
			if (index != 4)
			{
				wrongNumberList.add(index);
			}
			else
			{
				correct = true;
			}
		}
		else
		{
			wrongNumberList.add(index);
		}

		return correct;
	}

	/**
	 * Builds a fresh adapter whose getItem colours red each row whose index is in wrongNumberList,
	 * then installs it so the wheel draws with that colouring; size and gravity are set again
	 * because the new adapter starts without them.
	 */
	private void changeColorToWrong()
	{
		ArrayWheelAdapter<String> vBegriffAdapter = new ArrayWheelAdapter<String>(this, new String[] { array[0], array[1], array[2],
				array[3], array[4], array[5], array[6] })
		{
			@Override
			public View getItem(final int index, final View convertView, final ViewGroup parent)
			{
				TextView view = (TextView) super.getItem(index, convertView, parent);

				for (Iterator<Integer> iterator = wrongNumberList.iterator(); iterator.hasNext();)
				{
					Integer number = iterator.next();

					if (index == number.intValue())
					{
						view.setTextColor(Color.RED);
						break;
					}
				}

				return view;
			}
		};
		vBegriffAdapter.setTextSize(wheelTextSize);
		vBegriffAdapter.setTextGravity(Gravity.CENTER_HORIZONTAL);
		wv1.setViewAdapter(vBegriffAdapter);
	}

	public void onButtonClick(final View pObject)
	{}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.chemie_baukasten, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		final int id = item.getItemId();

		// Each menu item shows a short message and opens another screen; unknown items fall
		// through to the default handling.
		if (id == R.id.itemLadungenBindungenID)
		{
			TOOLS.MESSAGE(this, "Animationen werden geladen...", true);

			TOOLS.SHOW(this, AnimsChargesMenuActivity.class);

			return true;
		}

		if (id == R.id.itemBindungstypenEigenschaften)
		{
			TOOLS.MESSAGE(this, "Tabelle wird geladen...", true);

			TOOLS.SHOW(this, ChemieBaukastenZoomImageViewActivity.class);

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Palette originals (isKlon false) are never moved: a press clones them onto rl and the clone
	 * is dragged. A clone already in the material area is cloned again and the original hidden in
	 * zuLoeschen. A clone outside that area is dragged itself. Later events of the gesture still
	 * arrive for the pressed view, so move and up act on draggedElement.
	 */
	@Override
	public boolean onTouch(final View view, final MotionEvent event)
	{
		if (view.getClass().getName().equalsIgnoreCase("com.obdarex.android.ElementView"))
		{
			ElementView v = (ElementView) view;

			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					if (v.isKlon())
					{
						// Delta uses the raw screen point minus the layout position, matching the
						// raw minus delta margins set on move.
						this.xDelta = (int) event.getRawX() - v.getLeft();
						this.yDelta = (int) event.getRawY() - v.getTop();

						if (v.isIstImMaterialbereich())
						{
							try
							{
								ElementView klon = (ElementView) v.clone();

								klon.setIstImMaterialbereich(true);

								materialbereich.addView(klon);

								v.setVisibility(View.INVISIBLE);

								zuLoeschen = v;

								draggedElement = klon;
							}
							catch (CloneNotSupportedException ex0)
							{
								ex0.printStackTrace();
							}
						}
						else
						{
							draggedElement = v;
						}
					}
					else
					{
						this.xDown = (int) event.getRawX();
						this.yDown = (int) event.getRawY();

						try
						{
							draggedElement = (ElementView) v.clone();
						}
						catch (CloneNotSupportedException ex)
						{
							ex.printStackTrace();
						}

						this.xDelta = this.xDown - v.getLeft();
						this.yDelta = this.yDown - v.getTop();

						rl.addView(this.draggedElement);

						this.draggedElement.setOnTouchListener(this);
					}

					break;

				case MotionEvent.ACTION_MOVE:

					if (this.draggedElement != null)
					{
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.draggedElement
								.getLayoutParams();
						// New margins keep the grab offset; this assumes the dragged view sits in
						// a RelativeLayout.
						layoutParams.leftMargin = (int) event.getRawX() - this.xDelta;
						layoutParams.topMargin = (int) event.getRawY() - this.yDelta;
						this.draggedElement.setLayoutParams(layoutParams);

						// Over the trash the icon turns blue, keeping its empty or full variant,
						// and the material highlight is hidden.
						if (isInTrash(this.draggedElement))
						{
							materialbereichHintergrund.setVisibility(View.INVISIBLE);

							if (trash.empty)
							{
								trash.setImageResource(R.drawable.trash_empty_blue);
							}
							else
							{
								trash.setImageResource(R.drawable.trash_full_blue);
							}
						}
						else
						{
							// The material area is highlighted only while an element from outside
							// it hovers over it; a material-area element dragged around shows no
							// highlight.
							if (isInMaterialbereich(this.draggedElement) && !this.draggedElement.isIstImMaterialbereich())
							{
								materialbereichHintergrund.setVisibility(View.VISIBLE);
							}
							else
							{
								materialbereichHintergrund.setVisibility(View.INVISIBLE);
							}

							if (trash.empty)
							{
								trash.setImageResource(R.drawable.trash_empty_chemiebaukasten);
							}
							else
							{
								trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
							}
						}
					}
					break;

				case MotionEvent.ACTION_UP:
					if (this.draggedElement.isKlon())
					{
						if (!this.draggedElement.isIstImMaterialbereich()) // Element ist noch nicht im Materialbereich
						{
							// A drop into the material area moves the clone from rl into
							// materialbereich with a fresh id, anchors it below last, appends it
							// to list and rearranges everything. A drop on neither area nor trash
							// leaves the clone on rl where it was released.
							if (isInMaterialbereich(this.draggedElement))
							{
								this.draggedElement.setVisibility(View.GONE);

								rl.removeView(this.draggedElement);

								RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(this.draggedElement.getWidth(),
										this.draggedElement.getHeight());

								this.draggedElement.setId(idCount);

								idCount++;

								if (last == null)
								{
									mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, materialbereich.getId());
								}
								else
								{
									mLayoutParams.addRule(RelativeLayout.BELOW, last.getId());
								}

								this.draggedElement.setLayoutParams(mLayoutParams);

								materialbereich.addView(draggedElement);

								this.draggedElement.setVisibility(View.VISIBLE);

								materialbereichHintergrund.setVisibility(View.INVISIBLE);
								this.draggedElement.setIstImMaterialbereich(true);

								last = this.draggedElement;

								list.add(this.draggedElement);

								reihenfolgeAnpassenImMaterialbereich();
							} // if - draggableElement in Materialbereich

							// A drop on the trash marks it full and removes the clone from rl;
							// draggedElement is cleared so no later event acts on it.
							if (isInTrash(this.draggedElement))
							{
								trash.empty = false;

								trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
								this.draggedElement.setVisibility(View.GONE);

								rl.removeView(this.draggedElement);

								draggedElement = null;
							}
						}
						else
						// Ziehen aus Materialbereich
						{

							// From the material area, a trash drop removes both the dragged copy
							// and the hidden original, drops the original from list and
							// rearranges. Any other drop discards the copy and shows the original
							// again in its old slot.
							if (isInTrash(this.draggedElement))
							{
								trash.empty = false;

								trash.setImageResource(R.drawable.trash_full_chemiebaukasten);
								this.draggedElement.setVisibility(View.GONE);

								materialbereich.removeView(this.draggedElement);

								draggedElement = null;

								materialbereich.removeView(zuLoeschen);

								list.remove(zuLoeschen);

								reihenfolgeAnpassenImMaterialbereich();
							}
							else
							{
								materialbereich.removeView(this.draggedElement);

								zuLoeschen.setVisibility(View.VISIBLE);

								zuLoeschen = null;

								draggedElement = null;
							}
						}
					}
					break;

				default:
					break;
			}
		}

		return true;
	}

	/**
	 * Rebuilds the material area from list, then lays children out in columns. Capacity is (height
	 * − 10) / (element height + 10): height 400 and element height 60 give 390 / 70 = 5. Children
	 * 0 to 4 stack below each other, centred by abstandLinks. Child 5 goes right of the first
	 * element, starting a second column, and later ones stack below it. A zero height becomes 1 to
	 * avoid division by zero, and a zero width falls back to 50.
	 */
	private void reihenfolgeAnpassenImMaterialbereich()
	{
		materialbereich.removeAllViews();

		for (Iterator<ElementView> iterator = list.iterator(); iterator.hasNext();)
		{
			ElementView elementView = iterator.next();

			materialbereich.addView(elementView);
		}

		int childCount = materialbereich.getChildCount();

		if (childCount == 0)
		{
			return;
		}

		int maxLength = materialbereich.getHeight();

		ElementView erstesElement = (ElementView) materialbereich.getChildAt(0);

		int zeroDiv = erstesElement.getHeight() == 0 ? 1 : erstesElement.getHeight();

		final int abstandLinks = (materialbereich.getWidth() - (erstesElement.getWidth() == 0 ? 50 : erstesElement.getWidth())) / 2;
		final int abstandOben = 10;
		final int anzahlElemente = (maxLength - abstandOben) / (zeroDiv + abstandOben);

		// Reset so child 0 anchors to the parent top; after the loop last is the final child, so
		// the next drop goes below it.
		this.last = null;

		for (int i = 0; i < materialbereich.getChildCount(); i++)
		{
			ElementView child = (ElementView) materialbereich.getChildAt(i);

			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(child.getWidth(), child.getHeight());

			// Each pass hands out new ids; child 0 gets its id before any later child refers to it
			// through erstesElement.
			child.setId(idCount);

			idCount++;

			if (i != anzahlElemente)
			{
				if (last == null)
				{
					mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, materialbereich.getId());
					mLayoutParams.topMargin = abstandOben;
					mLayoutParams.leftMargin = abstandLinks;
				}
				else
				{
					mLayoutParams.addRule(RelativeLayout.BELOW, last.getId());
					mLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, last.getId());
					mLayoutParams.topMargin = abstandOben;

					if (i > anzahlElemente)
					{
						mLayoutParams.addRule(RelativeLayout.RIGHT_OF, erstesElement.getId());
					}
				}
			}
			else
			{
				mLayoutParams.addRule(RelativeLayout.RIGHT_OF, erstesElement.getId());
			}

			child.setLayoutParams(mLayoutParams);

			last = child;
		}
	}

	/**
	 * True when the element's current bounds overlap the cached trash rectangle at all, not only
	 * when fully inside.
	 */
	private boolean isInTrash(final ElementView element)
	{
		if (trashHitRect == null)
		{
			trashHitRect = new Rect(trash.getLeft(), trash.getTop(), trash.getRight(), trash.getBottom());
		}

		return trashHitRect.intersects(element.getLeft(), element.getTop(), element.getRight(), element.getBottom());
	}

	private boolean isInMaterialbereich(final ElementView element)
	{
		if (materialbereichHitRect == null)
		{
			materialbereichHitRect = new Rect(materialbereichHintergrund.getLeft(), materialbereichHintergrund.getTop(),
					materialbereichHintergrund.getRight(), materialbereichHintergrund.getBottom());
		}

		return materialbereichHitRect.intersects(element.getLeft(), element.getTop(), element.getRight(), element.getBottom());
	}

	/**
	 * Back asks for confirmation first; only on confirm does the default back behaviour run and
	 * close the screen.
	 */
	@Override
	public void onBackPressed()
	{
		TOOLS.CONFIRM(ChemieBaukastenBau2bActivity.this, "Wollen Sie wirklich zur\u00fcck zum Hauptmen\u00fc?",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(final DialogInterface dialog, final int which)
					{
						ChemieBaukastenBau2bActivity.super.onBackPressed();
					}
				});
	}
}
