/*
 * Draws a magnifier-like figure: a thick circle at the left edge, centred vertically, and a
 * thinner rectangle to its right. Its size comes straight from its RelativeLayout parameters, and
 * the drawing bounds are captured in onSizeChanged, which has to run before onDraw. Example with
 * radius 38 and height 100: the circle spans x 0–76, and the rectangle runs from x 86 to the fixed
 * x 180, y 38–62.
 */
package com.obdarex.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ChemieBaukastenLupenView extends View
{

	private float radius = 38;

	/**
	 * The two counters are only stored and returned; drawing does not read them, and setting them
	 * does not trigger a redraw.
	 */
	private int willZaehler;
	private int hatZaehler;

	private Rect bounds;

	private Paint paint = new Paint();

	public ChemieBaukastenLupenView(Context context)
	{
		super(context);
	}

	public ChemieBaukastenLupenView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ChemieBaukastenLupenView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		paint.setColor(Color.BLACK);

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(5);
		canvas.drawCircle(radius, bounds.exactCenterY(), radius, paint);

		paint.setStrokeWidth(2);
		canvas.drawRect(radius * 2 + 10, bounds.top + radius, 180, bounds.bottom - radius, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.getLayoutParams();
		// The measure specs are ignored in favour of the layout parameters, so the parent has to
		// be a RelativeLayout and the width and height have to be given in pixels.
		setMeasuredDimension(p.width, p.height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		bounds = new Rect(0, 0, w, h);

	}

	public float getRadius()
	{
		return radius;
	}

	public void setRadius(float radius)
	{
		this.radius = radius;
		// A new radius changes both the circle and the rectangle's left edge and vertical inset,
		// so the view is redrawn.
		invalidate();
	}

	public int getWillZaehler()
	{
		return willZaehler;
	}

	public void setWillZaehler(int willZaehler)
	{
		this.willZaehler = willZaehler;
	}

	public int getHatZaehler()
	{
		return hatZaehler;
	}

	public void setHatZaehler(int hatZaehler)
	{
		this.hatZaehler = hatZaehler;
	}

}
