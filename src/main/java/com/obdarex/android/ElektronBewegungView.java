/*
 * Animates one electron travelling in a straight line from elektron1's position to elektron2's,
 * moving its x by 5 pixels every ZEICHENSPEED milliseconds and reading y from GeradenTools. The
 * first onDraw removes the electron from the source atom, sets up the line, picks and plays a
 * movement sound, draws the first frame and posts one of two step runnables through the Handler.
 * Each runnable advances c1XOld and requests a redraw, which onDraw answers in modus 1. It reposts
 * itself until the target x is reached; the target atom then receives the electron and istFertig
 * becomes true. The shared modus field drives both onDraw and the runnables.
 */
package com.obdarex.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.View;

import com.bridefen.tools.GeradenTools;
import com.obdarex.android.AtomView.Elektron;
import com.obdarex.android.chemiebaukasten.R;

/**
 * Zeichnet ein Elektron, das sich von e1 zu e2 bewegt.
 * 
 */
public class ElektronBewegungView extends View {

	/**
	 * Bereich, in dem gezeichnet werden darf
	 */
	private Rect bounds;

	/*
	 * Elektronen, zwischen denen sich das Elektron bewegt
	 */
	private int breiteVerbindung;
	private Elektron elektron1;
	private Elektron elektron2;
	private Context context;


	/**
	 * Zeichenfarbe als '#66B459' oder 'transparent', 'blue' ..
	 */
	private String color = "#B8B8E8";

	/**
	 * Ist die Verbindungslinie eine Kopie (Auffrischung) von vorher schon
	 * gezeichneten? oder wird sie zum ersten Mal gezeichnet?
	 */
	private boolean klon = false;

	/*
	 * Interne Hilfsvariablen
	 */
	private Paint paint = new Paint();
	private int c1X = 0, c2X = 0;
	private int c1XOld, c2XOld;
	private int schrittX = 0;
	private boolean ungesetzt = true;
	private int modus = 0; // 0:ungezeichnet,

							// 1:gerade wird gezeichnet,
							// 2:gezeichnet
	private Handler handler;

	/**
	 * Geschwindigkeit mit der gezeichnet wird
	 */
	private static int ZEICHENSPEED = 20;
	
	private boolean istFertig = false;

	private SoundPool soundPool;

	public ElektronBewegungView(Context context) {
		super(context);
		// The Handler is tied to the creating thread's looper, so the step runnables run there;
		// the paint defaults set here are replaced inside onDraw.
		setColor("#FF1A1A");
		setBreiteVerbindung(5);
		this.context = context;
		handler = new Handler();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Nothing is drawn until both electrons are set, so setE1 and setE2 must come before the
		// first draw.
		if (elektron1 == null || elektron2 == null) {
			super.onDraw(canvas);
			return;
		}
		
		// Each position is the atom's left/top plus the electron's offset, which puts it in the
		// coordinates of the atoms' parent.
		int sX = elektron1.getAtom().getLeft() + elektron1.getX();
		int sY = elektron1.getAtom().getTop() + elektron1.getY();
		int eX = elektron2.getAtom().getLeft() + elektron2.getX();
		int eY = elektron2.getAtom().getTop() + elektron2.getY();

		// Runs only on the first draw, so the source atom gives up exactly one electron however
		// often the view is redrawn.
		if (ungesetzt == true) {
			modus = 0;
			ungesetzt = false;
			AtomView a1 = getE1().getAtom();
			a1.gebeElektronAb();

			// If that empties the source atom, its count is reset to 8 when ordnungszahl is above
			// 3 and to -1 otherwise.
			if (a1.getValenzelektronen() == 0) {
				if (a1.ordnungszahl > 3) {
					a1.setValenzelektronen(8);
				} else {
					a1.setValenzelektronen(-1);
				}
			}
		}

		// Modus 2 matches neither branch, so once the move ends or onLayout stops it, the electron
		// is no longer drawn.
		if (modus == 0) {

			setBreiteVerbindung(elektron1.getAtom().getRadiusElektronen() * 2);

			paint.setColor(Color.parseColor("#FF1A1A"));
			paint.setStyle(Style.FILL_AND_STROKE);
			paint.setStrokeWidth(1);

			c1X = sX;
			c2X = eX;

			// The line constants are always set with the smaller x first; only the step sign
			// follows the direction, e.g. sX 50 and eX 150 give schrittX +5.
			if (sX < eX) {
				GeradenTools.bestimmeKonstantenDerGeraden(sX, sY, eX, eY);
				schrittX = 5;
			} else {
				GeradenTools.bestimmeKonstantenDerGeraden(eX, eY, sX, sY);
				schrittX = -5;
			}

			// Bewegungssound
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
			AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			final float volume = mgr.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
			
			int abstand;
			float anzahlSchritte;
			abstand = Math.abs(c2X - c1X);
			// Example: abstand 100 and schrittX 5 give 20 steps, so dauer is 20 * 20 = 400 ms; abs
			// covers the negative step, and zero steps fall back to 100 ms.
			anzahlSchritte = Math.abs(Math.round(abstand / schrittX));
			float dauer;
			if (anzahlSchritte != 0) {
				dauer = anzahlSchritte * ZEICHENSPEED;
			} else {
				dauer = 100; // default Dauer
			}
			int liedID;

			// Sound wählen, dessen Länge mit höchstens doppelter Rate zur Bewegungsdauer passt
			if (1700 / dauer <= 2) {
				liedID = R.raw.collide_1700;
			} else if (1200 / dauer <= 2) {
				liedID = R.raw.collide_1200;
			} else if (700 / dauer <= 2) {
				liedID = R.raw.collide_700;
			} else 
				liedID = R.raw.collide_300;


			final float rate;
			// The same cascade as above, so the rate always belongs to the chosen clip; in the 300
			// fallback it can exceed 2, e.g. dauer 100 gives 3.0.
			if (1700/dauer <= 2) {
				rate = 1700/dauer;
			} else if (1200/dauer <= 2) {
				rate = 1200/dauer;
			} else if (700/dauer <= 2) {
				rate = 700/dauer;
			} else 
				rate = 300/dauer;
			
					
			// Loading is asynchronous; playback starts in the listener, using the soundId captured
			// here.
			final int soundId = soundPool.load(context, liedID, 1);

			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
	            @Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
	                soundPool.play(soundId, volume, volume, 1, 0, rate);	
	            }
	        });
			
			// The first frame draws the electron one step ahead of the start, filled red and then
			// outlined in black.
			canvas.drawCircle(c1X + schrittX, GeradenTools.bestimmeYKoordinate(c1X + schrittX), elektron1.getAtom().getRadiusElektronen(), paint);
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(3);
			canvas.drawCircle(c1X + schrittX, GeradenTools.bestimmeYKoordinate(c1X + schrittX), elektron1.getAtom().getRadiusElektronen(), paint);

			// From here on c1XOld carries the moving x, while c1X and c2X stay as start and end.
			c1XOld = c1X;
			c2XOld = c2X;
			modus = 1;
			
			// Equal x at both ends takes the left runnable; with schrittX -5 it snaps to c2X on
			// its first run and finishes at once.
			if (c1XOld < c2XOld)
				handler.postDelayed(zeichneWeiterRechts, ZEICHENSPEED);
			else
				handler.postDelayed(zeichneWeiterLinks, ZEICHENSPEED);

		} // Modus 1: Elektron an der aktuellen Position zeichnen
		else if (modus == 1) {

			setBreiteVerbindung(elektron1.getAtom().getRadiusElektronen() * 2);

			paint.setColor(Color.parseColor("#FF1A1A"));
			paint.setStyle(Style.FILL_AND_STROKE);
			paint.setStrokeWidth(1);

			canvas.drawCircle(c1XOld, GeradenTools.bestimmeYKoordinate(c1XOld), elektron1.getAtom().getRadiusElektronen(), paint);
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(3);
			canvas.drawCircle(c1XOld, GeradenTools.bestimmeYKoordinate(c1XOld), elektron1.getAtom().getRadiusElektronen(), paint);

		}

		super.onDraw(canvas);
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
		try {
			paint.setStyle(Style.FILL_AND_STROKE);
			paint.setColor(Color.parseColor(color)); // z.b. blue als String
		} catch (IllegalArgumentException e) {
			paint.setColor(Color.BLACK);
		}
	}

	public AtomView.Elektron getE1() {
		return elektron1;
	}

	public void setE1(Elektron e1) {
		this.elektron1 = e1;
	}

	public AtomView.Elektron getE2() {
		return elektron2;
	}

	public void setE2(Elektron e2) {
		this.elektron2 = e2;
	}

	public boolean isKlon() {
		return klon;
	}

	public void setKlon(boolean klon) {
		this.klon = klon;
	}

	public int getBreiteVerbindung() {
		return breiteVerbindung;
	}

	public void setBreiteVerbindung(int breiteVerbindung) {
		this.breiteVerbindung = breiteVerbindung;
		paint.setStrokeWidth(breiteVerbindung);
	}

	// Bewegt das Elektron schrittweise nach links, bis das Ziel erreicht ist
	private Runnable zeichneWeiterLinks = new Runnable() {
		@Override
		public void run() {
			// Stops without reposting once modus is no longer 1, for example after onLayout set it
			// to 2; istFertig then stays false.
			if (modus == 1) {
				// Steps left until one more step would pass c2X, then snaps exactly onto c2X so
				// that the equality test below can end the loop.
				if (c1XOld + schrittX > c2X)
					c1XOld = c1XOld + schrittX;
				else
					c1XOld = c2X;

				postInvalidate();

				// c2XOld is copied from c2X at setup and neither changes later, so this ends as
				// soon as c1XOld reaches c2X; the target atom then takes the electron.
				if (c1XOld == c2X && c2XOld == c2X) {
					AtomView a2 = getE2().getAtom();
					a2.nehmeElektronAuf();
					modus = 2;
					istFertig = true;
				} else {
					handler.postDelayed(this, ZEICHENSPEED);
				}
			}
		}
	};

	// Bewegt das Elektron schrittweise nach rechts, bis das Ziel erreicht ist
	private Runnable zeichneWeiterRechts = new Runnable() {
		@Override
		public void run() {
			if (modus == 1) {
				// Mirror of the left case: the electron steps right and is clamped at c2X from
				// below.
				if (c1XOld + schrittX < c2X)
					c1XOld = c1XOld + schrittX;
				else
					c1XOld = c2X;

				postInvalidate();

				if (c1XOld == c2X && c2XOld == c2X) {
					AtomView a2 = getE2().getAtom();
					a2.nehmeElektronAuf();
					modus = 2;
					istFertig = true;
				} else {
					handler.postDelayed(this, ZEICHENSPEED);
				}
			}
		}
	};

	public Rect getR() {
		return bounds;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Any layout after the first draw ends the animation by setting modus to 2.
		if (ungesetzt == false) {
			modus = 2;
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * The movement's sound pool lives until the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (soundPool != null) {
			soundPool.release();
		}
	}

	/**
	 * True only after a step runnable has reached the target and handed over the electron.
	 */
	public boolean istFertig() {
		return istFertig;
	}
}
