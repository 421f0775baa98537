/*
 * Plays short sound effects through one SoundPool, looked up by text IDs. INIT creates the pool
 * and loads 26 effects into parallel arrays that map each ID to its pool handle, so it must run
 * before PLAY can find anything. Each PLAY helper picks a random numbered variant of one effect
 * group and passes its ID to PLAY. PLAY checks the sfx setting, finds the handle and plays it at a
 * volume derived from the music stream.
 */
package com.obdarex.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obdarex.android.chemiebaukasten.R;

public class cSound {
	private SoundPool vSound;
	/**
	 * vSoundID and vSoundHandle are parallel: slot i holds an ID and its pool handle, filled up to
	 * vSoundCount, with room for 100.
	 */
	private String[] vSoundID = new String[100];
	private int[] vSoundHandle = new int[100];
	private int vSoundCount = 0;
	
	public void INIT(Context pContext) {
		// The pool allows 10 streams at once on the music stream. Both guards make repeat INIT
		// calls cheap, since loading only happens while nothing has been loaded yet.
		if (vSound==null) vSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		if (vSoundCount==0) {
			LOAD(pContext,"say1", R.raw.sfx_say1);
			LOAD(pContext,"gong1", R.raw.sfx_gong1);
			LOAD(pContext,"click1", R.raw.sfx_click1);
			LOAD(pContext,"click2", R.raw.sfx_click2);
			LOAD(pContext,"click3", R.raw.sfx_click3);			
			LOAD(pContext,"clickbad1", R.raw.sfx_clickbad1);
			LOAD(pContext,"correct1", R.raw.sfx_correct1);
			LOAD(pContext,"correct2", R.raw.sfx_correct2);
			LOAD(pContext,"correct3", R.raw.sfx_correct3);
			LOAD(pContext,"correct4", R.raw.sfx_correct4);
			LOAD(pContext,"correct5", R.raw.sfx_correct5);
			LOAD(pContext,"correct6", R.raw.sfx_correct6);
			LOAD(pContext,"draw1", R.raw.sfx_draw1);
			LOAD(pContext,"loose1", R.raw.sfx_loose1);
			LOAD(pContext,"loose2", R.raw.sfx_loose2);
			LOAD(pContext,"welcome1", R.raw.sfx_welcome1);
			LOAD(pContext,"win1", R.raw.sfx_win1);
			LOAD(pContext,"wrong1", R.raw.sfx_wrong1);
			LOAD(pContext,"wrong2", R.raw.sfx_wrong2);
			LOAD(pContext,"wrong3", R.raw.sfx_wrong3);
			LOAD(pContext,"wrong4", R.raw.sfx_wrong4);
			LOAD(pContext,"wrong5", R.raw.sfx_wrong5);
			LOAD(pContext,"wrong6", R.raw.sfx_wrong6);
			LOAD(pContext,"wrong7", R.raw.sfx_wrong7);
			LOAD(pContext,"wrong8", R.raw.sfx_wrong8);
			LOAD(pContext,"wrong9", R.raw.sfx_wrong9);
		}
	}
	
	public void LOAD(Context pContext,String pID, int pRes) {
		// Needs the pool from INIT; the returned handle goes into the next free slot and the count
		// advances.
		vSoundHandle[vSoundCount] = vSound.load(pContext,pRes, 1);
		vSoundID[vSoundCount] = pID;
		vSoundCount++;
	}
	
	public void PLAY (Context pContext, String pID) {
		// Returns silently when the sfx setting is off; the default is on.
		if (GLOBAL.SETTINGS.GET("sfx", true) == false) return;
		int vI=0;
		boolean vFound = false;
		// Case-insensitive linear search; an unknown ID leaves vFound false and plays nothing.
		for(vI = 0; vI < vSoundCount; vI++) {
			if (pID.compareToIgnoreCase(vSoundID[vI]) == 0) {
				vFound = true;
				break;
			}
		}
		if (vFound) {
			AudioManager mgr = (AudioManager)pContext.getSystemService(Context.AUDIO_SERVICE);
			float actualVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Scales the effect to the device's music volume at 65%: at 10 of 15 steps, 10/15*0.65
			// gives about 0.43 for both channels.
			float volume = actualVolume / maxVolume;
			volume *= 0.65;
			// Priority 1, no loop, normal rate.
			vSound.play(vSoundHandle[vI], volume, volume, 1, 0, 1f);
		}
	}

	public void PLAYCLICK(Context pContext) {
		// The random range must match the variants loaded in INIT, here click1 to click3; the same
		// holds below for correct up to 6, wrong up to 9 and loose up to 2.
		String vSound = "click" + TOOLS.RANDOM(1, 3);
		PLAY(pContext, vSound);
	} 
	
	public void PLAYGONG(Context pContext) {
		String vSound = "gong" + TOOLS.RANDOM(1, 1);
		PLAY(pContext, vSound);
	}
	
	public void PLAYSAY(Context pContext) {
		String vSound = "say" + TOOLS.RANDOM(1, 1);
		PLAY(pContext, vSound);
	}
		
	public void PLAYCLICKBAD(Context pContext) {
		String vSound = "clickbad" + TOOLS.RANDOM(1, 1);
		PLAY(pContext, vSound);
	}
	
	public void PLAYWELCOME(Context pContext) {
		String vSound = "welcome" + TOOLS.RANDOM(1, 1);
		PLAY(pContext, vSound);
	}
	
	public void PLAYCORRECT(Context pContext) {
		String vSound = "correct" + TOOLS.RANDOM(1, 6);
		PLAY(pContext, vSound);
	}
	
	public void PLAYDRAW(Context pContext) {
		String vSound = "draw" + TOOLS.RANDOM(1, 1);
		PLAY(pContext, vSound);
	}
	
	public void PLAYWRONG(Context pContext) {
		String vSound = "wrong" + TOOLS.RANDOM(1, 9);
		PLAY(pContext, vSound);
	}
	
	public void PLAYWIN(Context pContext) {
		String vSound = "win" + TOOLS.RANDOM(1, 1);
		PLAY(pContext, vSound);
	}
	
	public void PLAYLOOSE(Context pContext) {
		String vSound = "loose" + TOOLS.RANDOM(1, 2);
		PLAY(pContext, vSound);
	}
	
}
