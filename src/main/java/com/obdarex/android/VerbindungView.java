/*
 * Draws an animated bond line between two electrons of atom views. The first draw (mode 0) works
 * out both end points, the midpoint, the line constants and a collision sound, then starts the
 * `zeichneWeiter` runnable (mode 1). The runnable moves both ends toward the midpoint and redraws
 * until they meet (mode 2). After that, each draw shows the full line. Any layout after the first
 * draw skips straight to mode 2. The sound pool is released when the view is detached.
 */
package com.obdarex.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.view.View;

import com.bridefen.tools.GeradenTools;
import com.obdarex.android.chemiebaukasten.R;

public class VerbindungView extends View {
		
	private Context c;
	private String color="#B8B8E8";
	private boolean klon=false;
	private Paint p = new Paint();
	private AtomView.Elektron e1;
	private AtomView.Elektron e2;
	private int breiteVerbindung;
	private Rect r;
	
	private int c1X=0;
	private int c1Y=0;
	private int c2X=0;
	private int c2Y=0;
	private int mX=0;
	
	private int schrittX=0;

	/**
	 * Delay in milliseconds between animation steps; it also scales the estimated drawing time
	 * used to pick a sound.
	 */
	private static int ZEICHENSPEED=20;
	/**
	 * True until the first draw with both electrons set; that draw forces mode 0 once.
	 */
	private boolean ungesetzt=true;
	
	private MediaPlayer mPlayer;
	private int c1XOld;
	private int c2XOld;
	
	/**
	 * Animation state: 0 = set up on next draw, 1 = growing from both ends, 2 = full line.
	 */
	private int modus=0;
	private Handler handler;
	private SoundPool soundPool;

	
	 /**
	  * Moves the left end right and the right end left by schrittX, clamped at mX, and re-posts
	  * itself until both reach mX. Example: c1X=100, c2X=200, mX=150, schrittX=5 takes 10 steps of
	  * 20 ms each.
	  */
	 private Runnable zeichneWeiter=new Runnable() {
		   
	     
	    public void run() {
	    	// If onLayout has already set mode 2, the runnable stops without re-posting.
	    	if(modus==1)
	    	{
		        if( (c1XOld+schrittX) < mX )
		        	c1XOld+=schrittX;
		        else
		        	c1XOld=mX;
		        
		        if( (c2XOld-schrittX) > mX )
		        	c2XOld-=schrittX;
		        else
		        	c2XOld=mX;
		        
		        postInvalidate();
		        
			    // Exact equality is reachable because both ends are clamped to mX rather than
			    // stepping past it.
			    if(c1XOld==mX && c2XOld==mX)
			    {
			    	modus=2;
			    }
			    else
			    	handler.postDelayed(this, ZEICHENSPEED);
	    	}
	    }
	};
	
	public VerbindungView(Context context) {
		super(context);
		this.setColor("#CFCFCF");
		this.setBreiteVerbindung(5);
		c=context;

		// The handler posts to the looper of the thread that builds the view, so `zeichneWeiter`
		// runs there.
		handler=new Handler();
	}

	protected void onDraw(Canvas canvas) {
		
		if(e1!=null && e2!=null)
		{
			int aX=0;
			int aY=0;
			int eX=0;
			int eY=0;
			
			// Der Startpunkt ist immer der linke Punkt
			aX=e1.getAtom().getLeft()+e1.getX();
			aY=e1.getAtom().getTop()+e1.getY();
			eX=e2.getAtom().getLeft()+e2.getX();
			eY=e2.getAtom().getTop()+e2.getY();
			
			// Swapping makes (aX, aY) the left point, because the runnable assumes c1 grows
			// rightward and c2 leftward toward mX.
			if(aX > eX)
			{
				int tmpX=0;
				int tmpY=0;
				
				tmpX=aX;
				tmpY=aY;
				aX=eX;
				aY=eY;
				eX=tmpX;
				eY=tmpY;
			}
			
			if(ungesetzt==true)
			{
				modus=0;
				ungesetzt=false;
			}
		
			if(modus==0)
			{
				// Stroke width follows the electron size; a radius of 10 gives 20-5 = 15.
				this.setBreiteVerbindung((e1.getAtom().getRadiusElektronen()*2)-5);
				
				c1X=aX;
				c1Y=aY;
				c2X=eX;
				c2Y=eY;
				// Midpoint x; aX=100, eX=200 gives 50, then 150.
				mX=(eX-aX)/2;
				mX=c1X+mX;
				
				GeradenTools.bestimmeKonstantenDerGeraden(aX, aY, eX, eY); 
				
					// Schrittweite bestimmen
					schrittX=5;

					// A new single-stream pool is created on each mode 0 pass.
					soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,100);
					
					int liedID=0;
					
					float rate;
					// Sound berechnen
					// Max Output
					AudioManager mgr=(AudioManager)c.getSystemService(Context.AUDIO_SERVICE);
					float volume=mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					
					// Half the horizontal distance is covered by each end. With distance 100,
					// streckeO=50, howLoop=10 (integer division runs before rounding),
					// loopZeit=200 ms. A zero step count keeps loopZeit at 100.
					int streckeO=c2X-c1X;
					streckeO=streckeO/2;
					
					float howLoop=Math.round(streckeO/schrittX);
					
					float loopZeit=100;
					if(howLoop!=0)
						loopZeit=howLoop*ZEICHENSPEED;
					
					// Sound und Abspielrate passend zur Zeichendauer wählen
					if((1700/loopZeit) <= 2)
					{
						// Chooses the first clip whose paired constant divided by loopZeit is at
						// most 2 and uses that quotient as the playback rate. With loopZeit=200
						// the quotients are 8.5, 6 and 3.5, so collide_300 plays at 1.5.
						liedID=R.raw.collide_1700;
						rate=(1700/loopZeit);
					} else if((1200/loopZeit) <= 2)	{
					    liedID=R.raw.collide_1200;
						rate=(1200/loopZeit);
				    } else if((700/loopZeit) <= 2) {
						liedID=R.raw.collide_700;
						rate=(700/loopZeit);
					} else {
						liedID=R.raw.collide_300;

						rate=(300/loopZeit);
					}
					
					int soundID=soundPool.load(c, liedID, 1);
					final int strID=soundID;
					final float volumen=volume;
					final float raten=rate;
					final SoundPool sp=soundPool;
					
				    // Loading is asynchronous, so playback waits for the load-complete callback;
				    // the finals give the anonymous listener its values.
				    sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				    	
				        @Override
				        public void onLoadComplete(SoundPool sO, int sampleId,int status) {
				        	sp.play(strID,volumen, volumen, 1, 0, raten);
				        }
				    });

					// The first step from each end; y comes from the line constants set just
					// above.
					canvas.drawLine(c1X, c1Y, c1X+schrittX, GeradenTools.bestimmeYKoordinate((c1X+schrittX)), p);
					canvas.drawLine(c2X, c2Y, c2X-schrittX, GeradenTools.bestimmeYKoordinate((c2X-schrittX)), p);
					
					c1XOld=c1X;
					c2XOld=c2X;
					modus=1;
					handler.postDelayed(zeichneWeiter, ZEICHENSPEED);
					
			}
			else if(modus==1)
			{
				// The line constants are shared, so this bond's line is set again before use.
				GeradenTools.bestimmeKonstantenDerGeraden(c1X, c1Y, c2X, c2Y);
				// Each segment runs from a fixed end to its current progress point.
				canvas.drawLine(c1X, c1Y, c1XOld, GeradenTools.bestimmeYKoordinate(c1XOld), p);
				canvas.drawLine(c2X, c2Y, c2XOld, GeradenTools.bestimmeYKoordinate(c2XOld), p);
			}
			else
			{
				// Mode 2 recolors both electrons and draws the full line from current positions,
				// so moved atoms are followed.
				e1.setColor("#CFCFCF");
				e2.setColor("#CFCFCF");
				canvas.drawLine(aX, aY, eX, eY, p);	 
			}
		}
		super.onDraw(canvas);
	}

	public String getColor() {
		return color;
	}

	/**
	 * An unparsable color string falls back to black instead of propagating the exception.
	 */
	public void setColor(String color) {
		this.color = color;
		try
        {
           p.setStyle(Paint.Style.FILL_AND_STROKE);
           p.setColor(Color.parseColor(color));
        }
        catch(IllegalArgumentException e){
           // In case of illegal color string
           p.setColor(Color.BLACK);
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
		p.setStrokeWidth(breiteVerbindung);
	}

	public Rect getR() {
		return r;
	}

	/**
	 * Once drawn, any relayout ends the animation, since the stored end points could be stale.
	 */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if(!ungesetzt)
			modus=2;
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * The bond's sound pool lives until the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(soundPool!=null)
			soundPool.release();
	}

}
