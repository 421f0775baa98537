/*
 * Shows a labelled panel with two read-only number fields, the wanted count (will) and the current
 * count (hat), plus a status image, and animates hat counting up to a target. init builds every
 * child view in code and chains them with RelativeLayout rules, and the setters keep each field in
 * step with what it displays. zaehle starts a worker thread that posts single increments to the UI
 * thread until hat reaches the target. It then shows the OK or not-OK image and plays a sound.
 * Only targets 2 and 8 count as correct. zaehle needs the hosting context to be an Activity.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.android.chemiebaukasten.R;

/**
 * 
 * Das ZaehlfeldView stellt ein Textfeld mit Zähler dar, viele Textfelder bei
 * fortschreitender Zeit eine Zahl aufzählen.
 * 
 */
public class ChemieBaukastenZaehlfeldView extends RelativeLayout {

	/**
	 * Anzahl der Valenzelektronen, die das Atom will
	 */
	private int will = 0;

	/**
	 * Anzahl der Valenzelektronen, die man errechnet bekommt
	 */
	private volatile int hat = 0;

	/**
	 * Breite des Textfeldes
	 */
	private int feldSize = 80;

	/**
	 * Höhe des Textfeldes
	 */
	private int feldHeight = 45;

	/**
	 * Caption shown in statusLabel; init displays the default once, and setText replaces it later.
	 */
	private String text = "Element N";

	/**
	 * Controls only the status image, which is set to INVISIBLE rather than GONE, so the row keeps
	 * its width when the image is hidden.
	 */
	private boolean sichtbar = true;

	/**
	 * Both fields are disabled in init, so the user cannot edit them; only setWill, setHat and the
	 * counter methods change their text.
	 */
	private EditText willField;

	private EditText hatField;

	private ImageView statusImage;

	private TextView statusLabel;
	
	/**
	 * Worker started by zaehle; each call replaces this reference with a new thread.
	 */
	private Thread thread;

	/**
	 * All three constructors delegate to init, so the children exist however the view is created
	 * or inflated.
	 */
	public ChemieBaukastenZaehlfeldView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public ChemieBaukastenZaehlfeldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public ChemieBaukastenZaehlfeldView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// IDs are handed out upwards from 6000 (label 6000, will caption 6001, will field 6002,
		// hat caption 6003, hat field 6004, image 6005) because the RelativeLayout rules below
		// refer to siblings by ID, and a sibling needs its ID before a later rule names it.
		int count = 6000;

		// erzeuge Status-String-Label "Element N"
		TextView statusLabel = new TextView(context);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		p.rightMargin = 10;
		p.topMargin = 10;
		statusLabel.setId(count++);
		statusLabel.setLayoutParams(p);
		statusLabel.setGravity(Gravity.LEFT);
		statusLabel.setText(this.text + "");
		statusLabel.setTextColor(Color.BLACK);
		this.addView(statusLabel);
		this.statusLabel = statusLabel;

		// ------------------------------------------------------------

		// erzeuge Textlabel willField
		TextView tv1 = new TextView(context);
		tv1.setText("will: ");
		tv1.setTextColor(Color.BLACK);
		p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, feldHeight);
		// Rows are stacked: each caption sits BELOW the row above, and each field sits RIGHT_OF
		// its own caption, so the captions and the fields each form a column.
		p.addRule(RelativeLayout.BELOW, statusLabel.getId());
		p.rightMargin = 10;
		p.topMargin = 10;
		tv1.setId(count++);
		tv1.setLayoutParams(p);
		tv1.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(tv1);

		// erzeuge willField t1
		p = new RelativeLayout.LayoutParams(feldSize, feldHeight);
		EditText t1 = new EditText(context);
		p.addRule(RelativeLayout.RIGHT_OF, tv1.getId());
		p.addRule(RelativeLayout.BELOW, statusLabel.getId());
		p.rightMargin = 10;
		p.topMargin = 10;
		t1.setLayoutParams(p);
		t1.setGravity(Gravity.CENTER);
		// The fields start from the field defaults, so both show 0 until a setter runs.
		t1.setText(this.will + "");
		t1.setBackgroundResource(R.drawable.style_green_small_padding);
		t1.setTextColor(Color.WHITE);
		t1.setEnabled(false);
		this.addView(t1);
		willField = t1;
		t1.setId(count++);

		// ------------------------------------------------------------
		

		// erzeuge Textlabel "hat"
		TextView tv2 = new TextView(context);
		tv2.setText("hat: ");
		tv2.setTextColor(Color.BLACK);
		p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, feldHeight);
		p.addRule(RelativeLayout.BELOW, tv1.getId());
		p.rightMargin = 10;
		p.topMargin = 10;
		tv2.setId(count++);
		tv2.setLayoutParams(p);
		tv2.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(tv2);

		// erzeuge hatField t2
		p = new RelativeLayout.LayoutParams(feldSize, feldHeight);
		p.addRule(RelativeLayout.RIGHT_OF, tv2.getId());
		p.addRule(RelativeLayout.BELOW, tv1.getId());
		p.rightMargin = 10;
		p.topMargin = 10;
		EditText t2 = new EditText(context);
		t2.setId(count++);
		t2.setLayoutParams(p);
		t2.setGravity(Gravity.CENTER);
		t2.setText(this.hat + "");
		t2.setBackgroundResource(R.drawable.style_green_small_padding);
		t2.setTextColor(Color.WHITE);
		t2.setEnabled(false);
		this.addView(t2);
		hatField = t2;

		// ------------------------------------------------------------

		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				feldHeight, feldHeight);
		p2.addRule(RelativeLayout.RIGHT_OF, t2.getId());
		p2.addRule(RelativeLayout.ALIGN_BOTTOM, t2.getId());
		p2.rightMargin = 10;
		p2.topMargin = 10;
		statusImage = new ImageView(context);
		statusImage.setId(count++);
		statusImage.setLayoutParams(p2);
		statusImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		statusImage.setImageResource(R.drawable.ok_kreis);
		statusImage.setEnabled(false);

		statusImage.setVisibility(sichtbar ? View.VISIBLE : View.INVISIBLE);

		this.addView(statusImage);

		// ------------------------------------------------------------

		this.setBackgroundResource(R.drawable.style_grey_round_edges);
	}

	/**
	 * Zeigt je nach k das OK- oder das Nicht-OK-Symbol an
	 */
	public void setKorrekt(boolean k){
		// Only swaps the drawable; whether it is visible is left to setSichtbar.
		if (k==true){
			statusImage.setImageResource(R.drawable.ok_kreis);
		}else {
			statusImage.setImageResource(R.drawable.nicht_ok_kreis);
		}
	}

	public int getWill() {
		return will;
	}

	/**
	 * Stores the value and shows it; like every view update, call this on the UI thread.
	 */
	public void setWill(int will) {
		this.will = will;
		this.willField.setText(this.will + "");
	}

	public int getHat() {
		return hat;
	}

	public void setHat(int hat) {
		this.hat = hat;
		this.hatField.setText(this.hat + "");
	}

	public int getFeldSize() {
		return feldSize;
	}

	/**
	 * Children built in init keep the sizes read there; this only stores the value and requests a
	 * redraw.
	 */
	public void setFeldSize(int feldSize) {
		this.feldSize = feldSize;
		invalidate();
	}

	public int getFeldHeight() {
		return feldHeight;
	}

	public void setFeldHeight(int feldHeight) {
		this.feldHeight = feldHeight;
		invalidate();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		this.statusLabel.setText(text + "");
	}

	public boolean isSichtbar() {
		return sichtbar;
	}

	public void setSichtbar(boolean sichtbar) {
		this.sichtbar = sichtbar;
		this.statusImage.setVisibility(sichtbar ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Called from the runnables that zaehle posts to the UI thread, one step per post.
	 */
	public void zaehlerschrittErhoehen() {
		hat++;
		this.hatField.setText(this.hat + "");
	}

	public void zaehlerAufNullSetzen() {
		hat = 0;
		this.hatField.setText("0");
	}

	/**
	 * m is the toast text for a wrong result, v the target count, stime the pause in milliseconds
	 * between posted steps. Example: v = 3 with hat at 0 and stime 500 posts steps about half a
	 * second apart until hat reads 3, then reports wrong because 3 is neither 2 nor 8.
	 */
	public void zaehle(final String m, final int v, final int stime, final AtomView av) {
		
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// hat is changed only on the UI thread, while this loop reads it on the worker
				// thread. If hat is already v or more, no step runs and the result shows at once. A
				// step still queued when hat reaches v does nothing.
				while (hat < v) {
					((Activity) getContext()).runOnUiThread(new Runnable() {
						public void run() {
							if (hat < v)
								zaehlerschrittErhoehen();
						}
					});
					// When hat already equals v after a post, the sleep is skipped and the loop
					// ends straight away.
					if (hat == v) {
					} else {
						try {
							Thread.sleep(stime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
				// Any other final target shows the not-OK image, plays the wrong sound, shows m
				// and clears tastensperre, which requires the context to be a
				// ChemieBaukastenBau3Activity.
				if (v != 2 && v != 8) {
					((Activity) getContext()).runOnUiThread(new Runnable() {
						public void run() {
							setSichtbar(true);
							setKorrekt(false);
							((ChemieBaukastenBau3Activity) getContext()).tastensperre = false;
							GLOBAL.SOUND.PLAYWRONG((Activity) getContext());
							
							Toast.makeText((Activity) getContext(), m,
									Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					((Activity) getContext()).runOnUiThread(new Runnable() {
						public void run() {
							// The success path shows OK and plays the correct sound but leaves
							// tastensperre as it is.
							setSichtbar(true);
							setKorrekt(true);
							GLOBAL.SOUND.PLAYCORRECT((Activity) getContext());
						}
					});
				}
			}
		});
		thread.start();
	}

}
