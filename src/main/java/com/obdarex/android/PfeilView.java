/*
 * Draws a connection from electron e1 to electron e2, and its style depends on where e2 lies. An
 * end inside begrenzungGas gives a solid red arrow, inside begrenzungArbeitsbereich a dashed black
 * arrow, and inside begrenzungMuelleimer a solid red line ending in a circle. Anywhere else gives
 * a dashed black arrow with a cross at its tip. Nothing is drawn until both electrons are set.
 * Only the gas rectangle is null-checked, so the work-area and trash rectangles must be set before
 * drawing whenever e2 lies outside the gas area.
 */
package com.obdarex.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

public class PfeilView extends View {
	private String color = new String("#B8B8E8");
	private Paint paint = new Paint();
	private AtomView.Elektron e1;
	private AtomView.Elektron e2;
	/**
	 * Length in pixels of each arrowhead barb and cross arm, and the radius of the circle in the
	 * trash case.
	 */
	private double pfeilLaenge = 50;
	private Path path = new Path();
	/**
	 * Dashes of 10 px drawn followed by 10 px gaps, shared by every instance.
	 */
	private static DashPathEffect dashEffect = new DashPathEffect(new float[] { 10, 10 }, 0);
	private Context c;
	private Rect begrenzungGas;
	private Rect begrenzungArbeitsbereich;
	private Rect begrenzungMuelleimer;
	
	public PfeilView(Context context) {
		super(context);
		this.setColor("#000000");
        this.paint.setStrokeWidth(5);
		this.c = context;
	}

	@Override
	protected void onDraw(Canvas canvas){
		if (e1 != null && e2 != null) {
			int sX = e1.getX();
			int sY = e1.getY();
			int eX = e2.getX();
			int eY = e2.getY();
	        // Rotates the line direction by 45° so that the two barbs computed below point back
	        // from the tip at ±45°. For a line pointing straight right, alpha is π/4 and xDiff =
	        // yDiff ≈ 35.4, giving barb ends at (eX−35, eY−35) and (eX−35, eY+35).
	        double alpha = Math.PI/4 - (Math.atan2(eY - sY, eX - sX));
	        double yDiff = Math.cos(alpha) * pfeilLaenge;
	        double xDiff = Math.sin(alpha) * pfeilLaenge;
	        if (begrenzungGas != null && begrenzungGas.contains(eX, eY)) {
	        	//rot
	        	paint.setColor(Color.RED);
				canvas.drawLine(sX, sY, eX, eY, paint);
				// These barbs are drawn with separate drawLine calls rather than the reused path,
				// and their coordinates are truncated to int.
				canvas.drawLine(eX, eY, (int) (eX - xDiff), (int) (eY - yDiff), paint);
				canvas.drawLine(eX, eY, (int) (eX - yDiff), (int) (eY + xDiff), paint);
			}
	        else if (begrenzungArbeitsbereich.contains(eX, eY)) {
	        	//schwarz
	        	paint.setColor(Color.BLACK);
	        	path.reset();
		        path.moveTo(sX, sY);
		        path.lineTo(eX, eY);
		        path.lineTo((int) (eX - xDiff), (int) (eY - yDiff));
		        // Moving back to the tip starts a new subpath, so the second barb is not joined to
		        // the end of the first.
		        path.moveTo(eX, eY);
		        path.lineTo((int) (eX - yDiff), (int) (eY + xDiff));
	        	paint.setPathEffect(dashEffect);
	 
		        paint.setStyle(Paint.Style.STROKE);
		        canvas.drawPath(path, paint);
	        }
	        else if (begrenzungMuelleimer.contains(eX, eY)) {
	        	//rot
	        	paint.setColor(Color.RED);
	        	//mit durchgezogener Linie
	        	paint.setPathEffect(null);
		        paint.setStyle(Paint.Style.STROKE);
		        path.reset();
		        path.moveTo(sX, sY);
		        path.lineTo(eX, eY);
		        // Adds the circle around the end point as its own contour after the line.
		        path.addCircle(eX, eY, (float) pfeilLaenge, Path.Direction.CW);
		        canvas.drawPath(path, paint);
			}
	        else {
	        	//schwarz
	        	paint.setColor(Color.BLACK);
	        	path.reset();
	        	paint.setPathEffect(dashEffect);
		        path.moveTo(sX, sY);
		        path.lineTo(eX, eY);
		        path.lineTo((int) (eX - xDiff), (int) (eY - yDiff));
		        path.moveTo(eX, eY);
		        path.lineTo((int) (eX - yDiff), (int) (eY + xDiff));

		        // The four arms, each 50 px long, form a cross at the end point in addition to the
		        // arrowhead.
		        path.moveTo(eX, eY);
		        path.lineTo(eX, eY + (float)pfeilLaenge);
		        path.moveTo(eX, eY);
		        path.lineTo(eX, eY - (float)pfeilLaenge);
		        path.moveTo(eX, eY);
		        path.lineTo(eX - (float)pfeilLaenge, eY);
		        path.moveTo(eX, eY);
		        path.lineTo(eX + (float)pfeilLaenge, eY);
		        paint.setStyle(Paint.Style.STROKE);
		        canvas.drawPath(path, paint);
			}
		}
        super.onDraw(canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
	   super.onLayout(changed, left, top, right, bottom);
	}

	public String getColor() {
		return this.color;
	}

	/**
	 * Every branch of onDraw sets its own color, so the color set here only lasts until the next
	 * arrow is drawn. A string that Color.parseColor rejects leaves the paint black.
	 */
	public void setColor(String color) {
		this.color = color;
		try {
			this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.paint.setColor(Color.parseColor(color));
		} catch (IllegalArgumentException e) {
			this.paint.setColor(Color.BLACK);
		}
	}

	public AtomView.Elektron getE1() {
		return e1;
	}

	public void setE1(AtomView.Elektron e1) {
		this.e1 = e1;
	}

	public AtomView.Elektron getE2() {
		return e2;
	}

	public void setE2(AtomView.Elektron e2) {
		this.e2 = e2;
	}

	public void setBegrenzungGas(Rect begrenzung) {
		begrenzungGas = begrenzung;
	}

	public void setBegrenzungArbeitsbereich(Rect begrenzung) {
		begrenzungArbeitsbereich = begrenzung;
	}
	
	public void setBegrenzungMuelleimer(Rect begrenzung) {
		begrenzungMuelleimer = begrenzung;
	}
}
