/*
 * Draws one atom as a custom Android view: a filled circle with its symbol, an optional charge
 * label, and up to eight electron dots around it, chosen by valenzelektronen. Dots that another
 * atom can bind to are kept as Elektron objects in elektronenList. onDraw fills that list lazily
 * from the view rect r whenever elektronenInit is false. All other dots are painted at fixed
 * spots, and pairs are joined by a thick bar. nehmeElektronAuf, gebeElektronAb and
 * setValenzelektronen change the count, empty the list and request a redraw, so fresh unoccupied
 * slots exist only after the next onDraw. onSizeChanged must run before onDraw or clone, since
 * both read r.
 */
package com.obdarex.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdarex.android.chemiebaukasten.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements Cloneable through clone(), which builds a second view with copied state and electron
 * slots bound to the copy.
 */
public class AtomView extends View implements Cloneable
{
	public int ordnungszahl;
	
	private String color = "#B8B8E8"; //Hintergrundfarbe
	private String bezeichnung = "Def"; //Text in der Mitte
	/**
	 * Values from -1 to 8 each select a layout in onDraw; any other value draws only the circle
	 * and the label.
	 */
	private int valenzelektronen = 1; //Valenzelektronen, die gemalt werden
	
	/**
	 * Set true only on views produced by clone(); read through isKlon.
	 */
	private boolean klon=false;
	
	/**
	 * Tells onDraw whether elektronenList already holds the slots for the current count. Every
	 * place that clears the list resets this to false, so the next draw rebuilds the slots from r.
	 */
	private boolean elektronenInit=false; 
	
	/**
	 * Set by nehmeElektronAuf and gebeElektronAb and never reset in this class. Together with a
	 * nonzero net count, these flags switch the label to the charged layout, and in some cases
	 * they add the outer ring and the red-marked pairs.
	 */
	private boolean elektronAufgenommen = false;
	private boolean elektronAbgegeben = false;
	/**
	 * Set only while count 7 is drawn with a taken electron; case 8 then marks the top pair as
	 * well.
	 */
	private boolean vorherElektronAufgenommen=false; //fuer Darstellung von 2 eingebauten Elekronen im Atomcluster
	
	private boolean istImArbeitsbereich = false;
	
	//Paints
	private Paint paint = new Paint();
	/**
	 * Used only for the background fill; every other shape uses paint, whose style and width carry
	 * over from one step of onDraw to the next.
	 */
	private Paint p = new Paint();
	
	//Rects
	private Rect r; //gross des Views
	
	/**
	 * These defaults apply to views built with a single context argument; the XML constructor
	 * falls back to 40 for text size and 10 for electron radius when those attributes are missing.
	 */
	private int textsize = 34;
	private int radiusElektronen = 5;
	/**
	 * Recomputed at the start of each onDraw; the starting 5 is what getRadiusInnenKreis returns
	 * before the first draw.
	 */
	private int radiusKreis = 5;
	private String textColor = "#000000";
	private String elektronenColor = "#ffffff";
	
	/**
	 * Holds bindable slots only; dots painted with elektronenColor are never listed. Each entry
	 * keeps the position it had when created, even if the view size changes later.
	 */
	private ArrayList<Elektron> elektronenList = new ArrayList<Elektron>();
	/**
	 * Net count of electrons taken: plus one for each nehmeElektronAuf, minus one for each
	 * gebeElektronAb, so a negative value means electrons were given away.
	 */
	private int anzahlAufgenommeneElektronen=0;
	
	/**
	 * Filled only by clone() in this class, which copies the same String references into the copy.
	 */
	private ArrayList<String> verbindungen = new ArrayList<String>();
	
	/**
	 * Context from the first two constructors; clone() reuses it for the copy and casts it to
	 * OnTouchListener.
	 */
	private Context c;
	
	public AtomView(Context context)
	{
		super(context);
		
		c=context;
	}

	public AtomView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		c=context;
		
		// Attribute vom xml laden
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AtomView, 0, 0);

		String test;
		
		// The code reads index 0 as background colour, 1 as label, 2 as count, 3 as electron
		// colour, 4 as text size, 5 as text colour and 6 as electron radius.
		if (a.length() != 0) {
			// getString returns null for an unset attribute, and that null then replaces the
			// default "Def".
			bezeichnung = a.getString(1);
			valenzelektronen= a.getInteger(2, 1);
			textsize= a.getInteger(4, 40);
			radiusElektronen= a.getInteger(6, 10);
			
			try
			{
				// Color.parseColor throws IllegalArgumentException on an unparsable string, and
				// its result is discarded, so the call only validates the text before it is
				// stored. A missing value keeps the default; an invalid one falls back to white.
				test = a.getString(5);
				if (test != null)
				{
					Color.parseColor(test);
					textColor= test;
				}
			}
			catch (IllegalArgumentException e)
			{
				textColor= "#ffffff";
			}
			
			try
			{
				// Same check for the background colour: a missing value keeps #B8B8E8, an invalid
				// one becomes #ffffff.
				test = a.getString(0);
				if (test != null)
				{
					Color.parseColor(test);
					color = test;
				}
			}
			catch (IllegalArgumentException e)
			{
				color= "#ffffff";
			}
			
			try
			{
				// Same check for the colour of the fixed dots: a missing value keeps #ffffff, and
				// an invalid one also ends as #ffffff.
				test = a.getString(3);
				if (test != null)
				{
					Color.parseColor(test);
					elektronenColor = test;
				}
			}
			catch (IllegalArgumentException e)
			{
				elektronenColor= "#ffffff";
			}
		}
		// Returns the TypedArray to the framework for reuse; it must not be read after this call.
		a.recycle();
	}

	/**
	 * Reads no attributes and leaves c unset, so all drawing values stay at their field defaults.
	 */
	public AtomView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Draws in a fixed order: background disc, black rim, label, then the electron layout for
	 * valenzelektronen. Later shapes paint over earlier ones, which is how outlines and red
	 * markings end up on top of the filled dots. The first draw after the list was cleared also
	 * creates the Elektron slots, so hit tests against elektronenList only work after a draw.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Example: a height of 100 and radiusElektronen 10 give (96 - 40) / 2 = 28. Dots centred
		// 38 from the middle then reach out to 48, leaving 2 pixels to the edge. The width is not
		// considered.
		radiusKreis = ((r.height()-4) -(4*radiusElektronen)) / 2; //Platz fuer die Elektronen um den Kreis lassen
		
		//Hintergrund
		p.setColor(Color.parseColor(color));
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radiusKreis, p);//Kreis
		
		//aussenumrandung 
		paint.setColor(Color.BLACK);
		// The rim is stroked on the same radius after the fill, so its stroke straddles the edge
		// of the disc.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radiusKreis, paint);//Kreis
		
		//Textstil
		paint.setTextSize(14);
		// This fill style and width 1 stay on paint into the switch below, so the first dots each
		// case paints come out filled; cases switch to STROKE only for bars and outlines. Setting
		// them here also clears the STROKE left on paint by the previous draw.
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(1);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		//Text in der Mitte
		paint.setTextSize(textsize);
		paint.setColor(Color.parseColor(textColor));
		// The charge label comes from the net count. Examples: 1 shows "-", -1 shows "+", -2 shows
		// "2+" and 3 shows "3-"; a net count of 0 shows no charge.
		if ((elektronAufgenommen || elektronAbgegeben) && anzahlAufgenommeneElektronen != 0)
		{
			// Charged layout: the label at half size just below the centre, and the charge string
			// just above it.
			paint.setTextSize(textsize / 2);
			canvas.drawText(bezeichnung + "",
					r.exactCenterX() - (paint.measureText(bezeichnung) / 2),
					r.exactCenterY() + (paint.getTextSize() / 2), paint);
			String a;

			//eventuelle + oder - Zeichen nach Elementbezeichnung
			if (anzahlAufgenommeneElektronen == 1)
				a="-";
			else if (anzahlAufgenommeneElektronen == -1)
				a="+";
			else if (anzahlAufgenommeneElektronen < 0)
				a= Math.abs(anzahlAufgenommeneElektronen) + "+";
			else
				a= Math.abs(anzahlAufgenommeneElektronen) + "-";

			// Centred on the measured width of the charge string, so both "2+" and "+" sit over
			// the centre.
			canvas.drawText(a + "", r.exactCenterX()
					- (paint.measureText(a) / 2),
					r.exactCenterY() - (paint.getTextSize() / 2), paint);
		}
		else
		{
			// Uncharged layout: full size, with the baseline a third of the text size below centre
			// so the glyphs sit roughly centred.
			canvas.drawText(bezeichnung + "",
					r.exactCenterX() - (paint.measureText(bezeichnung) / 2),
					r.exactCenterY() + (paint.getTextSize() / 3), paint);
		}

		switch (valenzelektronen)
		{
			// Count -1 shows a white pair above the circle. The pair offset is (2*radiusKreis)/4
			// in integer math, 14 for radiusKreis 28. A black bar of width 2*radiusElektronen-5,
			// which is 15 for radius 10, joins the two dots.
			case -1:
				paint.setColor(Color.WHITE);
				
				// links oben
				canvas.drawCircle(r.exactCenterX() - ((2 * radiusKreis) / 4),
						r.exactCenterY() - radiusKreis - radiusElektronen,
						radiusElektronen, paint);
				// rechts oben
				canvas.drawCircle(r.exactCenterX() + ((2 * radiusKreis) / 4),
						r.exactCenterY() - radiusKreis - radiusElektronen,
						radiusElektronen, paint);
				
				//betonung
				paint.setColor(Color.parseColor("#000000"));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth((2 * radiusElektronen)-5);
				// The bar runs from one radiusElektronen inside the left dot centre to one inside
				// the right, so its ends meet the dot edges: with offset 14 and radius 10 it spans
				// centre-4 to centre+4.
				canvas.drawLine(														 
						(r.exactCenterX() - ((2 * radiusKreis) / 4)) + radiusElektronen,
						r.exactCenterY() - radiusKreis - radiusElektronen,
						(r.exactCenterX() + ((2 * radiusKreis) / 4)) - radiusElektronen,
						r.exactCenterY() - radiusKreis - radiusElektronen , paint); //oben
				
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				// links oben
				canvas.drawCircle(r.exactCenterX() - ((2 * radiusKreis) / 4),
						r.exactCenterY() - radiusKreis - radiusElektronen,
						radiusElektronen, paint);
				// rechts oben
				canvas.drawCircle(r.exactCenterX() + ((2 * radiusKreis) / 4),
						r.exactCenterY() - radiusKreis - radiusElektronen,
						radiusElektronen, paint);
				
				// Uses the black width-3 stroke still set from the outlines above.
				if (elektronAufgenommen)
				{
					// Ring radius is radiusKreis + 1 + 2*radiusElektronen, 49 for 28 and 10, which
					// lies just outside the dots, whose outer edge is at 48.
					canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radiusKreis	+ 1 + (2 * radiusElektronen), paint);//fuer die Darstellung, dass ein Elektron aufgenommen wurde
				}
				if (elektronAbgegeben)
				{
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(3);
					paint.setColor(Color.BLACK);
					canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radiusKreis	+ 1 + (2 * radiusElektronen), paint);//fuer die Darstellung, dass ein Elektron abgegeben wurde
				}
				break;
			case 0: // nichts
				break;
			// A single bindable slot on the right, at x = centre + radiusKreis + radiusElektronen.
			// Its fill colour comes from the Elektron, so callers can recolour it through
			// getElektronenList.
			case 1:
				// Built only on the first draw after a clear; the stored position uses the
				// radiusKreis of that draw.
				if (!elektronenInit)
				{
					//die einz. Elektronen landen in der Liste
					elektronenList.add(new Elektron((int) ((r.exactCenterX() + radiusKreis) + radiusElektronen),
							(int) (r.exactCenterY()), this));// rechts
					elektronenInit = true;
				}

				// nur eins
				Elektron e = elektronenList.get(0);
				paint.setColor(Color.parseColor(e.getColor()));
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY(), radiusElektronen, paint);// rechts
				
				//umrandung
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY(), radiusElektronen, paint);// rechts
				break;
			case 2:
				// With an electron taken, no slots are created and the right side shows a red and
				// pale pair instead of the two bindable dots, so in this state no free electron is
				// offered.
				if (!elektronenInit && !elektronAufgenommen)
				{
					//die einz. Elektronen landen in der Liste
					elektronenList.add(new Elektron((int) ((r.exactCenterX() + radiusKreis) + radiusElektronen),
							(int) (r.exactCenterY()), this));// rechts
					// List order is right, then left, so gibFreiesElektron offers the right slot
					// first.
					elektronenList.add(new Elektron((int) ((r.exactCenterX() - radiusKreis) - radiusElektronen),
							(int) (r.exactCenterY()), this)); // links
					elektronenInit = true;
				}

				if (!elektronAufgenommen)
				{
					// 2 nebeneinander
					e = elektronenList.get(0);
					paint.setColor(Color.parseColor(e.getColor()));
					canvas.drawCircle((r.exactCenterX() + radiusKreis)
							+ radiusElektronen, r.exactCenterY(),
							radiusElektronen, paint);// rechts
					Elektron e2 = elektronenList.get(1);
					paint.setColor(Color.parseColor(e2.getColor()));
					canvas.drawCircle((r.exactCenterX() - radiusKreis)
							- radiusElektronen, r.exactCenterY(),
							radiusElektronen, paint);// links
					
					//umrandung
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(3);
					canvas.drawCircle((r.exactCenterX() + radiusKreis)
							+ radiusElektronen, r.exactCenterY(),
							radiusElektronen, paint);// rechts
					canvas.drawCircle((r.exactCenterX() - radiusKreis)
							- radiusElektronen, r.exactCenterY(),
							radiusElektronen, paint);// links
				}
				
				if (elektronAufgenommen)
				{
					//Darstellung, dass einzelnes Elektron eingebaut wurde
					paint.setStyle(Paint.Style.FILL_AND_STROKE);
					paint.setStrokeWidth(1);
					//oben (-)
					paint.setColor(Color.parseColor("#FF1A1A"));
					// The pair sits at the right dot position, split by (2*radiusKreis)/4 above
					// and below centre: 14 pixels each way for radiusKreis 28.
					canvas.drawCircle((r.exactCenterX() + radiusKreis)
							+ radiusElektronen, r.exactCenterY()
							- ((2 * radiusKreis) / 4), radiusElektronen, paint);
										
					//unten (+)
					paint.setColor(Color.parseColor("#FFC8C8"));
					canvas.drawCircle((r.exactCenterX() + radiusKreis)
							+ radiusElektronen, r.exactCenterY()
							+ ((2 * radiusKreis) / 4), radiusElektronen, paint);
										
					//Betonung
					paint.setColor(Color.parseColor("#000000"));
					paint.setStyle(Paint.Style.STROKE);
					// Same bar rule as above, now vertical: the ends stop one radiusElektronen
					// inside each dot centre, so they meet the dot edges.
					paint.setStrokeWidth((2 * radiusElektronen)-5);
					canvas.drawLine		                   (												//rechts oben nach rechts unten
							(r.exactCenterX() + radiusKreis) + radiusElektronen,
							(r.exactCenterY() - (2 * radiusKreis) / 4) + radiusElektronen ,					
							(r.exactCenterX() + radiusKreis) + radiusElektronen,
							(r.exactCenterY() + (2 * radiusKreis) / 4) - radiusElektronen , paint);
					
					//eigene kreise malen
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.BLACK);
					paint.setStrokeWidth(3);
					canvas.drawCircle((r.exactCenterX() + radiusKreis)
							+ radiusElektronen, r.exactCenterY()
							- ((2 * radiusKreis) / 4), radiusElektronen, paint);
					
					// The lower outline is drawn in red after the upper one in black.
					paint.setColor(Color.parseColor("#FF1A1A"));
					canvas.drawCircle((r.exactCenterX() + radiusKreis)
							+ radiusElektronen, r.exactCenterY()
							+ ((2 * radiusKreis) / 4), radiusElektronen, paint);
					
					//innere umrandung nötig fuer -1
					paint.setColor(Color.BLACK);
					canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radiusKreis + 1 + (2 * radiusElektronen), paint);//fuer die Darstellung, dass ein Elektron aufgenommen wurde
				}
				break;

			// Three slots, in list order right, top, left; that order decides which slot
			// gibFreiesElektron returns first.
			case 3: // bspw B
				if (!elektronenInit)
				{
					//die einz. Elektronen landen in der Liste
					elektronenList.add(new Elektron((int) ((r.exactCenterX() + radiusKreis) + radiusElektronen),
							(int) (r.exactCenterY()), this));// rechts
					elektronenList.add(new Elektron((int) (r.exactCenterX()),
							(int) ((r.exactCenterY() - radiusKreis) - radiusElektronen), this)); // oben
					elektronenList.add(new Elektron((int) ((r.exactCenterX() - radiusKreis) - radiusElektronen),
							(int) (r.exactCenterY()), this)); // links
					elektronenInit = true;
				}

				// 3 vorhanden (rechts, oben, links)
				e = elektronenList.get(0);
				paint.setColor(Color.parseColor(e.getColor()));
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY(), radiusElektronen,
						paint);// rechts
				Elektron e2 = elektronenList.get(1);
				paint.setColor(Color.parseColor(e2.getColor()));
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() - radiusKreis)
						- radiusElektronen, radiusElektronen, paint);// oben
				Elektron e3 = elektronenList.get(2);
				paint.setColor(Color.parseColor(e3.getColor()));
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY(),
						radiusElektronen, paint);// links
				
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY(),
						radiusElektronen, paint);// rechts
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() - radiusKreis)
						- radiusElektronen, radiusElektronen, paint);// oben
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY(),
						radiusElektronen, paint);// links
				break;

			// Four slots, in list order right, top, bottom, left; this is the largest list any
			// case builds.
			case 4: // bspw C
				if (!elektronenInit)
				{
					//die einz. Elektronen landen in der Liste
					elektronenList.add(new Elektron((int) ((r.exactCenterX() + radiusKreis) + radiusElektronen),
							(int) (r.exactCenterY()), this));// rechts
					elektronenList.add(new Elektron((int) (r.exactCenterX()),
							(int) ((r.exactCenterY() - radiusKreis) - radiusElektronen), this)); // oben
					elektronenList.add(new Elektron((int) (r.exactCenterX()),
							(int) ((r.exactCenterY() + radiusKreis) + radiusElektronen), this)); // unten
					elektronenList.add(new Elektron((int) ((r.exactCenterX() - radiusKreis) - radiusElektronen),
							(int) (r.exactCenterY()), this)); // links
					elektronenInit = true;
				}

				// 4 vorhanden (rechts, oben, unten, links)
				e = elektronenList.get(0);
				paint.setColor(Color.parseColor(e.getColor()));
				canvas.drawCircle((r.exactCenterX() + radiusKreis)+ radiusElektronen, r.exactCenterY(), radiusElektronen,paint);// rechts
				e2 = elektronenList.get(1);
				paint.setColor(Color.parseColor(e2.getColor()));
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() - radiusKreis) - radiusElektronen, radiusElektronen, paint);// oben
				e3 = elektronenList.get(2);
				paint.setColor(Color.parseColor(e3.getColor()));
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() + radiusKreis) + radiusElektronen, radiusElektronen, paint);// unten
				Elektron e4 = elektronenList.get(3);
				paint.setColor(Color.parseColor(e4.getColor()));
				canvas.drawCircle((r.exactCenterX() - radiusKreis)- radiusElektronen, r.exactCenterY(), radiusElektronen, paint);// links
				
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				canvas.drawCircle((r.exactCenterX() + radiusKreis)+ radiusElektronen, r.exactCenterY(), radiusElektronen,paint);// rechts
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() - radiusKreis) - radiusElektronen, radiusElektronen, paint);// oben
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() + radiusKreis) + radiusElektronen, radiusElektronen, paint);// unten
				canvas.drawCircle((r.exactCenterX() - radiusKreis)- radiusElektronen, r.exactCenterY(), radiusElektronen, paint);// links
				
				break;

			// Only top, bottom and left are bindable. The right side always shows a fixed pair in
			// elektronenColor, joined by a bar; it is never listed and so can never be occupied.
			case 5: // bspw N
				if (!elektronenInit)
				{
					//die einz. Elektronen landen in der Liste
					elektronenList.add(new Elektron((int) (r.exactCenterX()),
							(int) ((r.exactCenterY() - radiusKreis) - radiusElektronen), this)); // oben
					elektronenList.add(new Elektron((int) (r.exactCenterX()),
							(int) ((r.exactCenterY() + radiusKreis) + radiusElektronen), this)); // unten
					elektronenList.add(new Elektron((int) ((r.exactCenterX() - radiusKreis) - radiusElektronen),
							(int) (r.exactCenterY()), this)); // links
					elektronenInit = true;
				}
				//nicht hier in der liste
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts oben
				
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts unten
				
				// 3 vorhanden (oben, unten, links)
				e = elektronenList.get(0);
				paint.setColor(Color.parseColor(e.getColor()));
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() - radiusKreis)
						- radiusElektronen, radiusElektronen, paint);// oben
				e2 = elektronenList.get(1);
				paint.setColor(Color.parseColor(e2.getColor()));
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() + radiusKreis)
						+ radiusElektronen, radiusElektronen, paint);// unten
				e3 = elektronenList.get(2);
				paint.setColor(Color.parseColor(e3.getColor()));
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY(),
						radiusElektronen, paint);// links
								
				// betonung hier
				paint.setColor(Color.parseColor("#000000"));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth((2 * radiusElektronen)-5);
				canvas.drawLine		                   (												//rechts oben nach rechts unten
						(r.exactCenterX() + radiusKreis) + radiusElektronen,
						(r.exactCenterY() - (2 * radiusKreis) / 4) + radiusElektronen ,					
						(r.exactCenterX() + radiusKreis) + radiusElektronen,
						(r.exactCenterY() + (2 * radiusKreis) / 4) - radiusElektronen , paint);
				
				//eigene kreise malen
				paint.setColor(Color.BLACK);
				paint.setStrokeWidth(3);
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts oben
				
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts unten
				
				// 3 vorhanden (oben, unten, links)
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() - radiusKreis)
						- radiusElektronen, radiusElektronen, paint);// oben
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() + radiusKreis)
						+ radiusElektronen, radiusElektronen, paint);// unten
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY(),
						radiusElektronen, paint);// links
				
				break;

			// Two bindable slots, top and bottom, in that list order. Left and right each show a
			// fixed pair with its own bar.
			case 6: // bspw fuer S
				if (!elektronenInit)
				{
					//die einz. Elektronen landen in der Liste
					elektronenList.add(new Elektron((int) (r.exactCenterX()),(int) ((r.exactCenterY() - radiusKreis) - radiusElektronen), this)); // oben
					elektronenList.add(new Elektron((int) (r.exactCenterX()), (int) ((r.exactCenterY() + radiusKreis) + radiusElektronen), this)); // unten
					elektronenInit = true;
				}
				
				//nicht hier in der Liste
				// 2 rechts (oben, unten)
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts oben
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts unten
				
				//hier drin
				// 2 vorhanden (oben, unten)
				e = elektronenList.get(0);
				paint.setColor(Color.parseColor(e.getColor()));
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() - radiusKreis)
						- radiusElektronen, radiusElektronen, paint);// oben
				e2 = elektronenList.get(1);
				paint.setColor(Color.parseColor(e2.getColor()));
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() + radiusKreis)
						+ radiusElektronen, radiusElektronen, paint);// unten
				
				//nicht hier in der Liste
				// 2 links (oben, unten)
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// links oben
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// links unten
				
				// betonung hier
				paint.setColor(Color.parseColor("#000000"));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth((2 * radiusElektronen)-5);
				canvas.drawLine		                   (												//rechts oben nach rechts unten
						(r.exactCenterX() + radiusKreis) + radiusElektronen,
						(r.exactCenterY() - (2 * radiusKreis) / 4) + radiusElektronen ,					
						(r.exactCenterX() + radiusKreis) + radiusElektronen,
						(r.exactCenterY() + (2 * radiusKreis) / 4) - radiusElektronen , paint);
				
				canvas.drawLine		                   (												//links oben nach links unten
						(r.exactCenterX() - radiusKreis) - radiusElektronen, 
						(r.exactCenterY() - (2 * radiusKreis) / 4) + radiusElektronen ,
						(r.exactCenterX() - radiusKreis) - radiusElektronen,
						(r.exactCenterY() + (2 * radiusKreis) / 4) - radiusElektronen , paint);
				
				//eigene kreise malen
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts oben
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts unten
				
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() - radiusKreis)
						- radiusElektronen, radiusElektronen, paint);// oben
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() + radiusKreis)
						+ radiusElektronen, radiusElektronen, paint);// unten
				
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// links oben
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// links unten
				
				break;
				
			// One bindable slot at the bottom. The top pair is filled with elektronenColor only
			// when no electron was taken. Otherwise the block at the end paints it red and pale,
			// over the bar and outlines drawn here.
			case 7: // fuer Cl
				if (!elektronenInit)
				{
					//die einz. Elektronen landen in der Liste
					elektronenList.add(new Elektron((int) (r.exactCenterX()),(int) ((r.exactCenterY() + radiusKreis) + radiusElektronen), this)); // unten
					elektronenInit = true;
				}
				
				//nicht hier in der liste
				// 2 rechts (oben, unten)
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts oben
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts unten
				
				if (!elektronAufgenommen)
				{
					//oben (malen)
					paint.setColor(Color.parseColor(elektronenColor));
					// The top pair uses the same positions as in case 8: (2*radiusKreis)/4 left
					// and right of centre, just above the circle.
					canvas.drawCircle((r.exactCenterX() - ((2 * radiusKreis) / 4)),
							r.exactCenterY() -  radiusKreis - radiusElektronen,
							radiusElektronen, paint);
					
					paint.setColor(Color.parseColor(elektronenColor));
					canvas.drawCircle((r.exactCenterX() + ((2 * radiusKreis) / 4)),
							r.exactCenterY() - radiusKreis - radiusElektronen,
							radiusElektronen, paint);
					
				}

				// hier drin
				// 1 vorhanden (unten)
				e = elektronenList.get(0);
				paint.setColor(Color.parseColor(e.getColor()));
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() + radiusKreis)
						+ radiusElektronen, radiusElektronen, paint);// unten

				//nicht hier in der Liste
				// 2 links (oben, unten)
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// links oben
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// links unten

				// Betonungen hier
				paint.setColor(Color.parseColor("#000000"));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth((2 * radiusElektronen)-5);
				canvas.drawLine		                   (												//rechts oben nach rechts unten
						(r.exactCenterX() + radiusKreis) + radiusElektronen,
						(r.exactCenterY() - (2 * radiusKreis) / 4) + radiusElektronen ,					
						(r.exactCenterX() + radiusKreis) + radiusElektronen,
						(r.exactCenterY() + (2 * radiusKreis) / 4) - radiusElektronen , paint);
				
				// obere 2 kugeln betonen
				canvas.drawLine		                   (												//oben links nach oben rechts
						(r.exactCenterX() - ((2 * radiusKreis) / 4)) + radiusElektronen,
						r.exactCenterY() -  radiusKreis - radiusElektronen,					
						(r.exactCenterX() + ((2 * radiusKreis) / 4)) - radiusElektronen,
						r.exactCenterY() -  radiusKreis - radiusElektronen , paint);
				
				canvas.drawLine		                   (												//links oben nach links unten
						(r.exactCenterX() - radiusKreis) - radiusElektronen, 
						(r.exactCenterY() - (2 * radiusKreis) / 4) + radiusElektronen ,
						(r.exactCenterX() - radiusKreis) - radiusElektronen,
						(r.exactCenterY() + (2 * radiusKreis) / 4) - radiusElektronen , paint);
				
				//eigene kreise malen
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts oben
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts unten
				
				canvas.drawCircle((r.exactCenterX() - ((2 * radiusKreis) / 4)),
						r.exactCenterY() -  radiusKreis - radiusElektronen,
						radiusElektronen, paint);
				
				canvas.drawCircle((r.exactCenterX() + ((2 * radiusKreis) / 4)),
						r.exactCenterY() - radiusKreis - radiusElektronen,
						radiusElektronen, paint);
				
				canvas.drawCircle(r.exactCenterX(), (r.exactCenterY() + radiusKreis)
						+ radiusElektronen, radiusElektronen, paint);// unten
				
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// links oben
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// links unten
				
				// Marks the taken electron on the top pair and records it in
				// vorherElektronAufgenommen. That flag survives the step to count 8 and makes case
				// 8 mark this pair again.
				if (elektronAufgenommen)
				{
					
					//Darstellung, dass einzelnes Elektron eingebaut wurde
					paint.setStyle(Paint.Style.FILL_AND_STROKE);
					paint.setStrokeWidth(1);
					paint.setColor(Color.parseColor("#FF1A1A"));
					canvas.drawCircle((r.exactCenterX() - ((2 * radiusKreis) / 4)),
							r.exactCenterY() -  radiusKreis - radiusElektronen,
							radiusElektronen, paint);
					
					paint.setColor(Color.parseColor("#FFC8C8"));
					canvas.drawCircle((r.exactCenterX() + ((2 * radiusKreis) / 4)),
							r.exactCenterY() - radiusKreis - radiusElektronen,
							radiusElektronen, paint);
					
					//betonen
					paint.setColor(Color.parseColor("#000000"));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth((2 * radiusElektronen)-5);
					canvas.drawLine		                   (												//oben links nach oben rechts
							(r.exactCenterX() - ((2 * radiusKreis) / 4)) + radiusElektronen,
							r.exactCenterY() -  radiusKreis - radiusElektronen,					
							(r.exactCenterX() + ((2 * radiusKreis) / 4)) - radiusElektronen,
							r.exactCenterY() -  radiusKreis - radiusElektronen , paint);
				
					//eigene kreise malen
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.BLACK);
					paint.setStrokeWidth(3);
					canvas.drawCircle((r.exactCenterX() - ((2 * radiusKreis) / 4)),
							r.exactCenterY() -  radiusKreis - radiusElektronen,
							radiusElektronen, paint);
					
					paint.setColor(Color.parseColor("#FF1A1A"));
					canvas.drawCircle((r.exactCenterX() + ((2 * radiusKreis) / 4)),
							r.exactCenterY() - radiusKreis - radiusElektronen,
							radiusElektronen, paint);
					
					vorherElektronAufgenommen = true;
				}
				
				break;
			// No slots here: all eight dots are fixed pairs, so elektronenList stays empty and
			// both search methods return null.
			case 8: // fuer Ar
				// 2 rechts (oben, unten)
				//nicht hier in der liste
				paint.setColor(Color.parseColor(elektronenColor));
				// Same pair positions as in case 7, plus a bottom pair mirrored below the circle.
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts oben
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts unten

				// 2 oben (links, rechts)
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() - ((2 * radiusKreis) / 4)),
						r.exactCenterY() -  radiusKreis - radiusElektronen,
						radiusElektronen, paint);
				
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() + ((2 * radiusKreis) / 4)),
						r.exactCenterY() - radiusKreis - radiusElektronen,
						radiusElektronen, paint);
				
				// 2 unten (links, rechts)
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() - ((2 * radiusKreis) / 4)),
						r.exactCenterY() +  radiusKreis + radiusElektronen,
						radiusElektronen, paint);
				
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() + ((2 * radiusKreis) / 4)),
						r.exactCenterY() + radiusKreis + radiusElektronen,
						radiusElektronen, paint);
				
				// 2 links (oben, unten)
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// links oben
				paint.setColor(Color.parseColor(elektronenColor));
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// links unten

				// Betonungen hier
				paint.setColor(Color.parseColor("#000000"));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth((2 * radiusElektronen)-5);
				canvas.drawLine		                   (												//rechts oben nach rechts unten
						(r.exactCenterX() + radiusKreis) + radiusElektronen,
						(r.exactCenterY() - (2 * radiusKreis) / 4) + radiusElektronen ,					
						(r.exactCenterX() + radiusKreis) + radiusElektronen,
						(r.exactCenterY() + (2 * radiusKreis) / 4) - radiusElektronen , paint);
				
				// obere 2 kugeln betonen
				canvas.drawLine		                   (												//oben links nach oben rechts
						(r.exactCenterX() - ((2 * radiusKreis) / 4)) + radiusElektronen,
						r.exactCenterY() -  radiusKreis - radiusElektronen,					
						(r.exactCenterX() + ((2 * radiusKreis) / 4)) - radiusElektronen,
						r.exactCenterY() -  radiusKreis - radiusElektronen , paint);
				
				// untere 2 kugeln betonen
				canvas.drawLine		                   (												//unten links nach unten rechts
						(r.exactCenterX() - ((2 * radiusKreis) / 4)) + radiusElektronen,
						(r.exactCenterY() +  radiusKreis) + radiusElektronen,					
						(r.exactCenterX() + ((2 * radiusKreis) / 4)) - radiusElektronen,
						(r.exactCenterY() +  radiusKreis) + radiusElektronen , paint);
				
				//links oben nach links unten
				canvas.drawLine		                   (												
						(r.exactCenterX() - radiusKreis) - radiusElektronen, 
						(r.exactCenterY() - (2 * radiusKreis) / 4) + radiusElektronen ,
						(r.exactCenterX() - radiusKreis) - radiusElektronen,
						(r.exactCenterY() + (2 * radiusKreis) / 4) - radiusElektronen , paint);

				//eigene kreise malen
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts oben
				canvas.drawCircle((r.exactCenterX() + radiusKreis)
						+ radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// rechts unten
				
				canvas.drawCircle((r.exactCenterX() - ((2 * radiusKreis) / 4)),
						r.exactCenterY() -  radiusKreis - radiusElektronen,
						radiusElektronen, paint);
				
				canvas.drawCircle((r.exactCenterX() + ((2 * radiusKreis) / 4)),
						r.exactCenterY() - radiusKreis - radiusElektronen,
						radiusElektronen, paint);
				
				canvas.drawCircle((r.exactCenterX() - ((2 * radiusKreis) / 4)),
						r.exactCenterY() +  radiusKreis + radiusElektronen,
						radiusElektronen, paint);
				
				canvas.drawCircle((r.exactCenterX() + ((2 * radiusKreis) / 4)),
						r.exactCenterY() + radiusKreis + radiusElektronen,
						radiusElektronen, paint);
				
				paint.setColor(Color.BLACK);
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY()
						- ((2 * radiusKreis) / 4), radiusElektronen, paint);// links oben
				canvas.drawCircle((r.exactCenterX() - radiusKreis)
						- radiusElektronen, r.exactCenterY()
						+ ((2 * radiusKreis) / 4), radiusElektronen, paint);// links unten
				
				// With a taken electron the bottom pair is marked. The top pair is marked too when
				// an electron was already taken at count 7, showing two taken electrons.
				if (elektronAufgenommen)
				{
					//Darstellung, dass einzelnes Elektron eingebaut wurde
					paint.setStyle(Paint.Style.FILL_AND_STROKE);
					paint.setStrokeWidth(1);
					if (vorherElektronAufgenommen)
					{
						paint.setColor(Color.parseColor("#FF1A1A"));
						canvas.drawCircle((r.exactCenterX() - ((2 * radiusKreis) / 4)),
								r.exactCenterY() -  radiusKreis - radiusElektronen,
								radiusElektronen, paint);
						
						paint.setColor(Color.parseColor("#FFC8C8"));
						canvas.drawCircle((r.exactCenterX() + ((2 * radiusKreis) / 4)),
								r.exactCenterY() - radiusKreis - radiusElektronen,
								radiusElektronen, paint);
						
						//betonen
						paint.setColor(Color.parseColor("#000000"));
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth((2 * radiusElektronen)-5);
						canvas.drawLine		                   (												//oben links nach oben rechts
								(r.exactCenterX() - ((2 * radiusKreis) / 4)) + radiusElektronen,
								r.exactCenterY() -  radiusKreis - radiusElektronen,					
								(r.exactCenterX() + ((2 * radiusKreis) / 4)) - radiusElektronen,
								r.exactCenterY() -  radiusKreis - radiusElektronen , paint);
					
						//eigene kreise malen
						paint.setStyle(Paint.Style.STROKE);
						paint.setColor(Color.BLACK);
						paint.setStrokeWidth(3);
						canvas.drawCircle((r.exactCenterX() - ((2 * radiusKreis) / 4)),
								r.exactCenterY() -  radiusKreis - radiusElektronen,
								radiusElektronen, paint);
						
						paint.setColor(Color.parseColor("#FF1A1A"));
						canvas.drawCircle((r.exactCenterX() + ((2 * radiusKreis) / 4)),
								r.exactCenterY() - radiusKreis - radiusElektronen,
								radiusElektronen, paint);
					}
					// unteren 2 malen
					paint.setStyle(Paint.Style.FILL_AND_STROKE);
					paint.setStrokeWidth(1);
					// The bottom pair is pale on the left and red on the right, the reverse of the
					// top pair.
					paint.setColor(Color.parseColor("#FFC8C8"));
					canvas.drawCircle((r.exactCenterX() - ((2 * radiusKreis) / 4)),
							r.exactCenterY() +  radiusKreis + radiusElektronen,
							radiusElektronen, paint);
					
					paint.setColor(Color.parseColor("#FF1A1A"));
					canvas.drawCircle((r.exactCenterX() + ((2 * radiusKreis) / 4)),
							r.exactCenterY() + radiusKreis + radiusElektronen,
							radiusElektronen, paint);
					
					//eigene kreise malen
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(3);
					canvas.drawCircle((r.exactCenterX() - ((2 * radiusKreis) / 4)),
							r.exactCenterY() +  radiusKreis + radiusElektronen,
							radiusElektronen, paint);
					
					paint.setColor(Color.BLACK);
					canvas.drawCircle((r.exactCenterX() + ((2 * radiusKreis) / 4)),
							r.exactCenterY() + radiusKreis + radiusElektronen,
							radiusElektronen, paint);
					
					paint.setColor(Color.BLACK);
					canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radiusKreis	+ 1 + (2 * radiusElektronen), paint);//fuer die Darstellung, dass ein Elektron aufgenommen wurde
				}
				
				// Uses the same outer ring as the taken case; when both flags are set, the ring is
				// drawn twice at the same spot.
				if (elektronAbgegeben)
				{
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(3);
					paint.setColor(Color.BLACK);
					canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radiusKreis	+ 1 + (2 * radiusElektronen), paint);//fuer die Darstellung, dass ein Elektron abgegeben wurde
				}
				
				break;
		}
		super.onDraw(canvas);
	}

	/**
	 * Radius from the most recent onDraw; 5 before the first draw.
	 */
	public int getRadiusInnenKreis()
	{
		return radiusKreis;
	}

	public String getColor()
	{
		return color;
	}

	/**
	 * Requests a redraw; the string must be accepted by Color.parseColor, or the next onDraw
	 * throws.
	 */
	public void setColor(String color)
	{
		this.color = color;
		invalidate();
	}

	public String getBezeichnung()
	{
		return bezeichnung;
	}

	/**
	 * No redraw is requested; the new label appears at the next draw.
	 */
	public void setBezeichnung(String bezeichnung)
	{
		this.bezeichnung = bezeichnung;
	}

	public int getValenzelektronen()
	{
		return valenzelektronen;
	}

	/**
	 * The taken and given flags and the net count stay as they are; only the count and the slots
	 * change.
	 */
	public void setValenzelektronen(int valenzelektronen)
	{
		this.valenzelektronen = valenzelektronen;
		// Discards the bindable electrons together with their occupancy; the next onDraw refills
		// the list for the new count.
		elektronenList.clear();
		elektronenInit=false;
		invalidate();
	}

	/**
	 * Uses the width and height from the view's RelativeLayout.LayoutParams as the measured size
	 * and ignores the measure specs. The cast throws ClassCastException if the parent supplies
	 * another params type.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.getLayoutParams();
		setMeasuredDimension(p.width, p.height);
	}

	/**
	 * r spans the whole view from the origin, so its centre is the view centre behind every
	 * coordinate in onDraw and every Elektron position.
	 */
	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld)
	{
		super.onSizeChanged(xNew, yNew, xOld, yOld);

		// Die r vom Atomview
		r = new Rect(0, 0, xNew, yNew);
	}

	/**
	 * Builds a new view through the one-argument constructor and copies the drawing values, flags
	 * and net count. Requires r to be set. The copy gets the same view id, so two views share an
	 * id once the copy is added.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		AtomView e =new AtomView(c);

		// primitve variablen
		e.radiusElektronen=radiusElektronen;
		e.radiusKreis = radiusKreis;
		e.textColor = textColor;
		e.textsize = textsize;

		// new String gives the copy its own String objects with the same text.
		e.bezeichnung = new String(bezeichnung);
		e.color = new String(color);

		// Paints
		e.p = new Paint(paint);
		// The copy gets its own Rect with the same bounds, which lasts until its own onSizeChanged
		// replaces it.
		e.r = new Rect(r);
		e.valenzelektronen=valenzelektronen;
		e.klon=true;
		e.c=c;
		e.elektronenColor=elektronenColor;
		e.elektronenInit=elektronenInit;
		e.anzahlAufgenommeneElektronen=anzahlAufgenommeneElektronen;
		e.elektronAufgenommen=elektronAufgenommen;

		// The context must implement OnTouchListener, or this cast throws ClassCastException.
		e.setOnTouchListener((OnTouchListener) c);
		e.setId(getId());

		Elektron el;
		// Each slot is cloned with the copy as its owner, keeping position, colour and occupancy,
		// so occupied slots stay occupied in the copy.
		for (Iterator<AtomView.Elektron> iterator = elektronenList.iterator(); iterator.hasNext();)
		{
			el = iterator.next();
			e.elektronenList.add(el.clone(e));
		}
		String vDung;
		// Copies the entries one by one into the copy's own list; the strings themselves are
		// shared.
		for (Iterator<String> iterator = verbindungen.iterator(); iterator.hasNext();)
		{
			vDung = iterator.next();
			e.verbindungen.add(vDung);
		}

		// Places the copy where this view sits now: its left and top margins take this view's left
		// and top, so in a RelativeLayout the copy appears over the original. The bottom and right
		// margins take getBottom and getRight.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(this.getLayoutParams());
		p.leftMargin=this.getLeft();
		p.topMargin=this.getTop();
		p.bottomMargin=this.getBottom();
		p.rightMargin=this.getRight();
		e.setLayoutParams(p);
		return e;
	}

	public boolean isKlon()
	{
		return klon;
	}

	public String getElektronenColor()
	{
		return elektronenColor;
	}

	/**
	 * No redraw is requested here; the fixed dots change colour at the next draw.
	 */
	public void setElektronenColor(String elektronenColor)
	{
		this.elektronenColor = elektronenColor;
	}

	/**
	 * One bindable electron slot. x and y are view coordinates fixed at creation and used for
	 * distance checks; color sets how onDraw fills the dot; istBesetzt marks the slot as used. As
	 * an inner class, each instance also refers to the AtomView that created it, which can differ
	 * from atom.
	 */
	public class Elektron implements Cloneable
	{
		/**
		 * Must be a string Color.parseColor accepts, since onDraw parses it on every draw.
		 */
		private String color="#FFFFFF"; //bedingt auch anzeigemethode in view
		/**
		 * Owner, set by the constructor or setAtom; null for slots made by neuesElektron.
		 */
		private AtomView atom;
		private int x;
		private int y;
		private boolean istBesetzt;

		public Elektron(int x,int y, AtomView a)
		{
			this.atom=a;//nimmt atom auf
			this.x=x;
			this.y=y;
			this.istBesetzt=false;
		}

		public AtomView getAtom()
		{
			return atom;
		}

		public boolean isIstBesetzt()
		{
			return istBesetzt;
		}

		public void setIstBesetzt(boolean istBesetzt)
		{
			this.istBesetzt = istBesetzt;
		}

		public int getX()
		{
			return x;
		}

		public int getY()
		{
			return y;
		}

		public void setAtom(AtomView a)
		{
			this.atom=a;
		}

		/**
		 * Returns a copy with the same position, colour and occupancy, owned by e.
		 */
		public Elektron clone(AtomView e)
		{
			Elektron el = new Elektron(x, y, e);

			el.setColor(color);
			el.setIstBesetzt(istBesetzt);		

			return el;
		}

		public String getColor()
		{
			return color;
		}

		public void setColor(String farbe)
		{
			this.color=farbe;
		}
	}
	
	/**
	 * Returns the live list, so changes by callers, such as setting istBesetzt, affect what onDraw
	 * and the search methods see. It is empty until the first draw for the current count.
	 */
	public ArrayList<Elektron> getElektronenList()
	{
		return elektronenList;
	}

	public int getRadiusElektronen()
	{
		return radiusElektronen;
	}
	
	/**
	 * Walks the list in order and stops at the first free slot. If none is free, the loop ends on
	 * the last entry, which the check below turns into null; an empty list also gives null.
	 * Example: [occupied, free, free] returns the second entry.
	 */
	public Elektron gibFreiesElektron()
	{
		//liefert das naechste bzw einziges freies Elektron
		Elektron e=null;
		if (!elektronenList.isEmpty()) //ist nicht leer
		{
			for (Iterator<Elektron> iterator = elektronenList.iterator(); iterator
					.hasNext();)
			{
				e = iterator.next();
				if (!e.istBesetzt)
				{
					break;
				}
			}
			if (e.istBesetzt) 
				e=null;

		}
		return e;
	}

	public boolean isIstImArbeitsbereich()
	{
		return istImArbeitsbereich;
	}

	public void setIstImArbeitsbereich(boolean istImArbeitsbereich)
	{
		this.istImArbeitsbereich = istImArbeitsbereich;
	}

	/**
	 * Only the list size is tested, not valenzelektronen. Clearing drops all slots along with
	 * their occupancy, and the next draw builds new free ones for the raised count. Example: count
	 * 6 with net 0 becomes count 7 with net 1, and the label switches to the charged form with
	 * "-".
	 */
	public void nehmeElektronAuf()
	{
		//NimmtElektronAuf
		if (getElektronenList().size() < 8)
		{
			this.valenzelektronen++; //fuer MALEN
			this.anzahlAufgenommeneElektronen++;
			elektronenList.clear(); //loeschen der liste, da elektronen geschluckt werden
			elektronAufgenommen=true; //fuer die Darstellung des unktes wird true
			elektronenInit=false;
			invalidate();
		}
	}
	
	/**
	 * Does nothing while the list is empty: at counts -1, 0 and 8, at count 2 after an electron
	 * was taken, before the first draw, and after any clear until a redraw refills the list.
	 * Example: count 1 with net 0 becomes count 0 with net -1, shown as "+".
	 */
	public void gebeElektronAb()
	{
		//gibt ein Elektron ab
		if (getElektronenList().size() > 0) 
		{
			this.valenzelektronen--;
			this.anzahlAufgenommeneElektronen--;
			elektronenList.clear();
			elektronAbgegeben=true;
			elektronenInit=false;
			invalidate();
		}
	}

	/**
	 * Returns the field itself, so callers see, and can change, the rect onDraw uses; null before
	 * the first size change.
	 */
	public Rect getR()
	{
		return r;
	}

	/**
	 * Creates a standalone slot with no owning atom; it is not added to elektronenList.
	 */
	public Elektron neuesElektron(int x, int y)
	{
		return new Elektron(x, y, null); //ohne Atom
	}
	
	/**
	 * Picks the free slot with the smallest straight-line distance to (x, y). Ties keep the
	 * earlier entry, since the test is strictly less, and slots 500000 or more away are never
	 * chosen. Returns null for an empty list or when all slots are occupied. Example: slots at
	 * (138,50) and (12,50) with a point at (100,60) give about 39.3 and 88.6, so the first is
	 * returned.
	 */
	public Elektron gibFreiesElektronWasAmNaechstenAn(int x, int y)
	{
		// liefert freies Elektron, was am naehesten dran ist, wenn mehrere zur Auswahl stehen
		// bspw. bei 4 Elektronen (CE)
		Elektron e = null;
		if (!elektronenList.isEmpty()) // ist nicht leer
		{
			double kleinsterAbstand = 500000;
			double test;
			
			for (Iterator<Elektron> iterator = elektronenList.iterator(); iterator.hasNext();)
			{
				Elektron a = iterator.next();
				// Occupied slots are skipped before any distance is computed.
				if (!a.istBesetzt)
				{
					// abstand bestimmen
					test = Math.sqrt(Math.pow(a.getX() - x, 2) + Math.pow(a.getY() - y, 2));
					if (test < kleinsterAbstand) //ist naeher dran
					{
						e=a;
						kleinsterAbstand=test;
					}
				}
			}
		}
		return e;
	}

	/**
	 * Returns the live list, not a copy; only clone() reads it in this class.
	 */
	public ArrayList<String> getVerbindungen()
	{
		return verbindungen;
	}
}
