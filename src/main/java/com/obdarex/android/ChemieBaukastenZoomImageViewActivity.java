/*
 * Shows a fixed image from its layout and lets the user pinch it between its normal size and five
 * times that size. The detector built in onCreate keeps the current scale in the activity's field.
 * The image's touch listener passes every touch to that detector, which calls onScale while a
 * pinch is in progress.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.android.chemiebaukasten.R;

/**
 * Zeigt die Tabelle der Bindungstypen und ihrer Eigenschaften; mit zwei Fingern wird gezoomt.
 */
public class ChemieBaukastenZoomImageViewActivity extends Activity {
	private ImageView vImage;
	/**
	 * The scale carries over from one pinch to the next; each step multiplies it.
	 */
	private float vScale = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_chemiebaukasten_tabelle);
		vImage = (ImageView) findViewById(R.id.imageView1);

		final ScaleGestureDetector vDetector = new ScaleGestureDetector(this,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector pDetector) {
						// Clamped to 1..5; for example, a scale of 4 times a factor of 1.5 gives
						// 6, which is cut to 5.
						vScale = Math.max(1f, Math.min(5f, vScale * pDetector.getScaleFactor()));
						// The pivot moves to the fingers' focus, so the spot under them stays put.
						vImage.setPivotX(pDetector.getFocusX());
						vImage.setPivotY(pDetector.getFocusY());
						vImage.setScaleX(vScale);
						vImage.setScaleY(vScale);
						return true;
					}
				});
		vImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every event goes to the detector; its return value decides whether this view
				// keeps getting the gesture.
				return vDetector.onTouchEvent(event);
			}
		});
	}
}
