package com.obdarex.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Zeichnet ein Elektron, das sich innerhalb eines Rechtecks bewegt
 */
public class ElektronView extends View {

	/**
	 * Farbe des Elektrons
	 */
	private String color = "#FF1A1A";
	
	private Paint paint = new Paint();
	
	/**
	 * Radius des Elektrons
	 */
	private int radius = 20;
	
	/**
	 * Bewegungsrichtungen
	 */
	private int bewegungX = 2, bewegungY = 2;

	private int xPosition = 0, yPosition = 0;
	
	public ElektronView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ElektronView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ElektronView(Context context) {
		super(context);
	}

	/**
	 * Pixels moved per call of bewegeElektron; the signs give the direction.
	 */
	public void setBewegung(int xRichtung, int yRichtung){
		bewegungX = xRichtung;
		bewegungY = yRichtung;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.parseColor(color));
		paint.setStyle(Style.FILL_AND_STROKE);
		canvas.drawCircle(xPosition, yPosition, radius, paint);
		
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(3);
		canvas.drawCircle(xPosition, yPosition, radius, paint);
		
		paint.setTextSize(14);
		// Centres the minus sign: shifted left by half its width and down by a third of the text
		// size. It is drawn with the outline paint at stroke width 3.
		canvas.drawText("-", xPosition-paint.measureText("-")/2, yPosition+paint.getTextSize()/3, paint);
	}
	
	public int getRadius(){
		return radius;
	}

	public void setRadius(int r){
		radius = r;
	}

	/**
	 * Does not redraw; the caller has to invalidate.
	 */
	public void setzePosition(int x, int y) {
		xPosition = x;
		yPosition = y;
	}
	
	/**
	 * Moves one step, then reflects at an edge, counting the radius against it: the direction is
	 * turned away from that edge. At most one direction changes per call, checked in the order
	 * right, top, left, bottom.
	 */
	public void bewegeElektron(Rect r){
		setzePosition(xPosition + bewegungX, yPosition + bewegungY);
		// A centre outside r jumps back to the centre of r before the edge checks.
		pruefeObImFeldUndKorrigiereFallsNotwendig(r);
		if (r.right <= xPosition + radius){
			bewegungX = -Math.abs(bewegungX);
		}else if (r.top >= yPosition - radius){
			bewegungY = Math.abs(bewegungY);
		}else if (r.left >= xPosition - radius){
			bewegungX = Math.abs(bewegungX);
		}else if (r.bottom <= yPosition + radius){
			bewegungY = -Math.abs(bewegungY);	
		}
	}
	
	/**
	 * Stellt sicher, dass das Elektron nicht aus dem zugelassenen Zeichenbereich geht
	 */
	private void pruefeObImFeldUndKorrigiereFallsNotwendig(Rect r){
		if (!r.contains(xPosition, yPosition))
			setzePosition(r.centerX(), r.centerY());
	}
	
}
