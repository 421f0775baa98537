/*
 * Draws a rectangular tile for one element: a fill in the hex color held in color, a black border,
 * ordnungszahl, typKuerzel and gewicht in the corners, bezeichnung centered, and a pattern of dots
 * and lines chosen by valenzelektronen. Values come from XML attributes in the two-argument
 * constructor or from the setters. onSizeChanged stores the bounds rectangle r that every drawing
 * step reads, so the view must have been sized before onDraw runs. onMeasure takes its size
 * straight from RelativeLayout params, and clone builds a copy placed at the original's current
 * position in that layout and marked with klon.
 */
package com.obdarex.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdarex.android.chemiebaukasten.R;

public class ElementView extends View implements Cloneable {
	/**
	 * Hex color string passed to Color.parseColor in onDraw; a string it cannot parse makes that
	 * call throw IllegalArgumentException.
	 */
	protected String color = new String("#B8B8E8");
	protected String bezeichnung = new String("Def");
	protected int valenzelektronen = 1;
	protected String typKuerzel = new String("M");
	protected float gewicht = 0;
	protected int ordnungszahl = 0;
	protected boolean drawOrdnungszahl = true;
	protected boolean drawGewicht = true;
	/**
	 * Bounds of the whole view with its origin at 0,0, so r.right and r.bottom equal the width and
	 * height; null until onSizeChanged has run.
	 */
	protected Rect r;
	private Context c;
	/**
	 * Set to true only by clone, so a tile created through a constructor reports false from
	 * isKlon.
	 */
	protected boolean klon = false;
	protected boolean istImMaterialbereich = false;
	/**
	 * Distance in pixels from the right edge to where typKuerzel starts; the two-argument
	 * constructor raises it to 25 for codes longer than one character.
	 */
	protected int kuerzelAbstandRect = 18;

	/**
	 * Border, text and valence-dot paint; onDraw sets its color, style, stroke width and text size
	 * before each use.
	 */
	protected Paint paint = new Paint();
	/**
	 * Fill paint for the background rectangle.
	 */
	protected Paint p =  new Paint();

	/**
	 * Passes the arguments only to the superclass: no attributes are read and c is left unset, so
	 * every field keeps its default.
	 */
	public ElementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.c = context;
        // Only the attributes given in XML replace the defaults above.
        TypedArray a = getContext().obtainStyledAttributes(
            attrs, R.styleable.ElementView, 0, 0
        );
        // Skips all reads when none of the ElementView attributes is set, so every field keeps its
        // initializer value.
        if (a.getIndexCount()!=0) {
	        if (a.hasValue(R.styleable.ElementView_kachelBezeichnung)) this.bezeichnung =a.getString(R.styleable.ElementView_kachelBezeichnung);
	        if (a.hasValue(R.styleable.ElementView_kachelFarbe)) this.color = a.getString(R.styleable.ElementView_kachelFarbe);
	        // Unlike the string attributes, these numbers and flags are read even when absent and
	        // fall back to the same values as the field initializers.
	        this.drawGewicht = a.getBoolean(R.styleable.ElementView_kachelGewichtZeichnen, true);
	        this.drawOrdnungszahl= a.getBoolean(R.styleable.ElementView_kachelOrdnungszahlZeichnen, true);
	        this.ordnungszahl = a.getInteger(R.styleable.ElementView_kachelElementOrdnungszahl, 0);
	        this.gewicht = a.getFloat(R.styleable.ElementView_kachelElementGewicht, 0);
	        if (a.hasValue(R.styleable.ElementView_kachelTypKuerzel)) this.typKuerzel = a.getString(R.styleable.ElementView_kachelTypKuerzel);
	        this.valenzelektronen = a.getInteger(R.styleable.ElementView_kachelValenzelektronenanzahl, 1);
        }
        // The TypedArray has to be recycled once reading is done, and it must not be read after
        // this call.
        a.recycle();

        // For example, a typKuerzel of "NM" is drawn 25 px left of the right edge instead of 18,
        // leaving room for the second character.
        if (this.typKuerzel.length()>1)
        	this.kuerzelAbstandRect = 25;

    }

	/**
	 * Leaves every field at its default; clone uses this constructor and then copies the values
	 * across.
	 */
	public ElementView(Context context) {
		super(context);
		this.c = context;
	}

	/**
	 * Draws in layers, so each layer paints over the one before it: the fill, then the 2 px
	 * border, the corner labels at text size 14, the name at size 18, and last the valence
	 * pattern. The valence offsets use integer division of r.right and r.bottom. For a 100×100
	 * tile, r.right/4 = 25 and r.bottom/8 = 12, so the right-hand pair of dots sits at (75, 38)
	 * and (75, 62).
	 */
	@Override
	protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // If color is null the fill paint keeps whatever color it had before.
        if (this.color != null) this.p.setColor(Color.parseColor(color));
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawRect(r, p);

        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.STROKE);
        
        this.paint.setStrokeWidth(2);
        
        canvas.drawRect(r, this.paint);
        paint.setTextSize(14);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        
        // Baselines are 16 px below the top edge for the top labels and 4 px above the bottom edge
        // for gewicht, with the left-side labels indented 4 px.
        if (this.drawOrdnungszahl)
        	canvas.drawText(""+this.ordnungszahl, 4, r.top + 16, this.paint);
        canvas.drawText(""+this.typKuerzel, r.right - this.kuerzelAbstandRect, 16, this.paint);
        if (this.drawGewicht)	
        	canvas.drawText(""+this.gewicht, 4, r.bottom - 4, this.paint);
        paint.setTextSize(18);
        // Centers the name horizontally by subtracting half its measured width. Adding a third of
        // the text size moves the baseline down so the glyphs sit roughly centered vertically. For
        // example, at size 18 on a 100-px-high tile the baseline is at y = 56.
        canvas.drawText(""+this.bezeichnung, r.exactCenterX() - paint.measureText(this.bezeichnung)/2, r.exactCenterY() + paint.getTextSize()/3, this.paint);
        
        // Any count outside 1 to 8, including 0, draws no valence dots; dots have a radius of 3
        // and every bottom position is raised by 4 px.
        switch (this.valenzelektronen) {
		// Four joined pairs, one on each side. The top and bottom pairs are pulled 4 px toward the
		// middle, so on a 100-wide tile they sit at x = 42 and x = 58.
		case 8:
			//obenrechts
			canvas.drawCircle(r.exactCenterX() + r.right/4, r.exactCenterY() - r.bottom/8, 3, paint);
			//weiter untenrechts
			canvas.drawCircle(r.exactCenterX() + r.right/4, r.exactCenterY() + r.bottom/8, 3, paint);
			//Verbindungslinie
			canvas.drawLine(r.exactCenterX() + r.right/4, r.exactCenterY() - r.bottom/8, r.exactCenterX() + r.right/4, r.exactCenterY() + r.bottom/8, paint);
			//links
			canvas.drawCircle(r.exactCenterX() - r.right/4, r.exactCenterY() - r.bottom/8, 3, paint);
			canvas.drawCircle(r.exactCenterX() - r.right/4, r.exactCenterY() + r.bottom/8, 3, paint);
			canvas.drawLine(r.exactCenterX() - r.right/4, r.exactCenterY() - r.bottom/8, r.exactCenterX() - r.right/4, r.exactCenterY() + r.bottom/8, paint);
			//oben
			canvas.drawCircle(r.exactCenterX() - r.right/8 + 4, r.exactCenterY() - r.bottom/4, 3, paint);
			canvas.drawCircle(r.exactCenterX() + r.right/8 - 4, r.exactCenterY() - r.bottom/4, 3, paint);
			canvas.drawLine(r.exactCenterX() - r.right/8 + 4, r.exactCenterY() - r.bottom/4, r.exactCenterX() + r.right/8 - 4, r.exactCenterY() - r.bottom/4, paint);
			//unten
			canvas.drawCircle(r.exactCenterX() - r.right/8 + 4, r.exactCenterY() + r.bottom/4 - 4 , 3, paint);
			canvas.drawCircle(r.exactCenterX() + r.right/8 - 4, r.exactCenterY() + r.bottom/4 - 4, 3, paint);
			canvas.drawLine(r.exactCenterX() - r.right/8 + 4, r.exactCenterY() + r.bottom/4 - 4, r.exactCenterX() + r.right/8 - 4, r.exactCenterY() + r.bottom/4 - 4, paint);
			break;
		// The right and left sides get joined pairs, the top pair spans the full ±r.right/8
		// without the 4 px inset, and the bottom gets a single dot.
		case 7:
			//obenrechts
			canvas.drawCircle(r.exactCenterX() + r.right/4, r.exactCenterY() - r.bottom/8, 3, paint);
			//weiter untenrechts
			canvas.drawCircle(r.exactCenterX() + r.right/4, r.exactCenterY() + r.bottom/8, 3, paint);
			//Verbindungslinie
			canvas.drawLine(r.exactCenterX() + r.right/4, r.exactCenterY() - r.bottom/8, r.exactCenterX() + r.right/4, r.exactCenterY() + r.bottom/8, paint);
			//links
			canvas.drawCircle(r.exactCenterX() - r.right/4, r.exactCenterY() - r.bottom/8, 3, paint);
			canvas.drawCircle(r.exactCenterX() - r.right/4, r.exactCenterY() + r.bottom/8, 3, paint);
			canvas.drawLine(r.exactCenterX() - r.right/4, r.exactCenterY() - r.bottom/8, r.exactCenterX() - r.right/4, r.exactCenterY() + r.bottom/8, paint);
			//oben
			canvas.drawCircle(r.exactCenterX() - r.right/8, r.exactCenterY() - r.bottom/4, 3, paint);
			canvas.drawCircle(r.exactCenterX() + r.right/8, r.exactCenterY() - r.bottom/4, 3, paint);
			canvas.drawLine(r.exactCenterX() - r.right/8, r.exactCenterY() - r.bottom/4, r.exactCenterX() + r.right/8, r.exactCenterY() - r.bottom/4, paint);
			//unten
			canvas.drawCircle(r.exactCenterX(), r.exactCenterY() + r.bottom/4 - 4 , 3, paint);
			break;
		// Joined pairs on the right and left, with single dots at the top and bottom.
		case 6:
			//obenrechts
			canvas.drawCircle(r.exactCenterX() + r.right/4, r.exactCenterY() - r.bottom/8, 3, paint);
			//weiter untenrechts
			canvas.drawCircle(r.exactCenterX() + r.right/4, r.exactCenterY() + r.bottom/8, 3, paint);
			//Verbindungslinie
			canvas.drawLine(r.exactCenterX() + r.right/4, r.exactCenterY() - r.bottom/8, r.exactCenterX() + r.right/4, r.exactCenterY() + r.bottom/8, paint);
			//links
			canvas.drawCircle(r.exactCenterX() - r.right/4, r.exactCenterY() - r.bottom/8, 3, paint);
			canvas.drawCircle(r.exactCenterX() - r.right/4, r.exactCenterY() + r.bottom/8, 3, paint);
			canvas.drawLine(r.exactCenterX() - r.right/4, r.exactCenterY() - r.bottom/8, r.exactCenterX() - r.right/4, r.exactCenterY() + r.bottom/8, paint);
			//oben
			canvas.drawCircle(r.exactCenterX(), r.exactCenterY() - r.bottom/4, 3, paint);
			//unten
			canvas.drawCircle(r.exactCenterX(), r.exactCenterY() + r.bottom/4 - 4 , 3, paint);
			break;
		// A joined pair on the right, with single dots on the left, top and bottom.
		case 5:
			//obenrechts
			canvas.drawCircle(r.exactCenterX() + r.right/4, r.exactCenterY() - r.bottom/8, 3, paint);
			//weiter untenrechts
			canvas.drawCircle(r.exactCenterX() + r.right/4, r.exactCenterY() + r.bottom/8, 3, paint);
			//Verbindungslinie
			canvas.drawLine(r.exactCenterX() + r.right/4, r.exactCenterY() - r.bottom/8, r.exactCenterX() + r.right/4, r.exactCenterY() + r.bottom/8, paint);
			//links
			canvas.drawCircle(r.exactCenterX() - r.right/4, r.exactCenterY() , 3, paint);
			canvas.drawCircle(r.exactCenterX() , r.exactCenterY() - r.bottom/4, 3, paint);
			canvas.drawCircle(r.exactCenterX() , r.exactCenterY() + r.bottom/4 - 4, 3, paint);
			break;
		// One single dot on each of the four sides.
		case 4:
			canvas.drawCircle(r.exactCenterX() + r.right/4, r.exactCenterY(), 3, paint);
			canvas.drawCircle(r.exactCenterX() - r.right/4, r.exactCenterY(), 3, paint);
			canvas.drawCircle(r.exactCenterX(), r.exactCenterY() - r.bottom/4, 3, paint);
			canvas.drawCircle(r.exactCenterX(), r.exactCenterY() + r.bottom/4 - 4, 3, paint);
			break;
		// Single dots on the right, left and top.
		case 3:
			canvas.drawCircle(r.exactCenterX() + r.right/4, r.exactCenterY(), 3, paint);
			canvas.drawCircle(r.exactCenterX() - r.right/4, r.exactCenterY(), 3, paint);
			canvas.drawCircle(r.exactCenterX(), r.exactCenterY() - r.bottom/4, 3, paint);
			break;
		case 2:
			// Only the name "He", matched without regard to case, gets a joined pair at the top;
			// every other element with two electrons gets single dots on the right and left.
			if (this.bezeichnung.equalsIgnoreCase("He")) {
				//oben
				canvas.drawCircle(r.exactCenterX() - r.right/8 + 4, r.exactCenterY() - r.bottom/4, 3, paint);
				canvas.drawCircle(r.exactCenterX() + r.right/8 - 4, r.exactCenterY() - r.bottom/4, 3, paint);
				canvas.drawLine(r.exactCenterX() - r.right/8 + 4, r.exactCenterY() - r.bottom/4, r.exactCenterX() + r.right/8 - 4, r.exactCenterY() - r.bottom/4, paint);
			}
			else {
				//rechts
				canvas.drawCircle(r.exactCenterX() + r.right/4, r.exactCenterY(), 3, paint);
				//links
				canvas.drawCircle(r.exactCenterX() - r.right/4, r.exactCenterY(), 3, paint);
			}
			break;
		// A single dot to the right of the name.
		case 1:
			canvas.drawCircle(r.exactCenterX() + r.right/4, r.exactCenterY(), 3, paint);
			break;
		}
	}

	private void passeGroesseAn() {
		int screenLayout = this.getResources().getConfiguration().screenLayout;
		// SCREENLAYOUT_SIZE_MASK keeps only the size-class bits of screenLayout, such as small,
		// normal, large or xlarge.
		int screenSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
	
	public String getColor() {
		return this.color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getBezeichnung() {
		return this.bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	public int getValenzelektronen() {
		return this.valenzelektronen;
	}

	public void setValenzelektronen(int valenzelektronen) {
		this.valenzelektronen = valenzelektronen;
	}

	public String getTypKuerzel() {
		return this.typKuerzel;
	}

	public void setTypKuerzel(String typKuerzel) {
		this.typKuerzel = typKuerzel;
	}

	public float getGewicht() {
		return this.gewicht;
	}

	public void setGewicht(float gewicht) {
		this.gewicht = gewicht;
	}

	public int getOrdnungszahl() {
		return this.ordnungszahl;
	}

	public void setOrdnungszahl(int ordnungszahl) {
		this.ordnungszahl = ordnungszahl;
	}

	public boolean isDrawOrdnungszahl() {
		return this.drawOrdnungszahl;
	}

	public void setDrawOrdnungszahl(boolean drawOrdnungszahl) {
		this.drawOrdnungszahl = drawOrdnungszahl;
	}

	public boolean isDrawGewicht() {
		return this.drawGewicht;
	}

	public void setDrawGewicht(boolean drawGewicht) {
		this.drawGewicht = drawGewicht;
	}

	/**
	 * Ignores the measure specs offered by the parent and reports the width and height from the
	 * layout params directly, so those params must hold pixel sizes. The cast requires the view to
	 * sit in a RelativeLayout and throws ClassCastException otherwise.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.getLayoutParams();
        setMeasuredDimension(p.width, p.height);
    }

	/**
	 * Rebuilds r whenever the size changes, so drawing always covers the full current area
	 * starting at 0,0.
	 */
	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		this.r = new Rect(0,0, xNew, yNew);
	}

	/**
	 * Builds a new tile from the context alone and copies the drawn values across, including
	 * kuerzelAbstandRect, which that constructor would otherwise leave at 18. istImMaterialbereich
	 * is not copied, so the copy starts with false.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		ElementView e = new ElementView(this.c);
		e.bezeichnung = new String(this.bezeichnung);
		e.color = new String(this.color);
		e.drawGewicht = this.drawGewicht;
		e.drawOrdnungszahl = this.drawOrdnungszahl;
		e.gewicht = this.gewicht;
		e.ordnungszahl = this.ordnungszahl;
		// The fill paint of the copy is built from this view's border and text paint; onDraw sets
		// the fill color and style again before using it.
		e.p = new Paint(this.paint);
		e.r = new Rect(this.r);
		e.typKuerzel = new String(this.typKuerzel);
		e.valenzelektronen = this.valenzelektronen;
		e.kuerzelAbstandRect = this.kuerzelAbstandRect;
		e.klon = true;
		e.c = this.c;
		// Places the copy at the original's current on-screen position. For example, a tile at
		// left 40, top 60 with a size of 80×80 gives leftMargin 40, topMargin 60, width 80 and
		// height 80, and onMeasure then uses that width and height.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(this.getLayoutParams());
		p.leftMargin = this.getLeft();
		p.topMargin = this.getTop();
		p.bottomMargin = this.getBottom();
		p.rightMargin = this.getRight();
		p.height = this.getHeight();
		p.width = this.getWidth();
		e.setLayoutParams(p);
		return e;
	}

	public boolean isKlon() {
		return this.klon;
	}

	public boolean isIstImMaterialbereich() {
		return this.istImMaterialbereich;
	}

	public void setIstImMaterialbereich(boolean istImMaterialbereich) {
		this.istImMaterialbereich = istImMaterialbereich;
	}
}
