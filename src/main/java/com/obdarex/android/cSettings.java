/*
 * Offers typed GET and SET overloads over one SharedPreferences instance. INIT must run before any
 * GET or SET, because until then vPrefs is null. Each SET commits at once, so a GET that follows
 * sees the value.
 */
package com.obdarex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Settings store of the app. It keeps its values in the default SharedPreferences, where the
 * settings screen writes the user's choices too.
 */
public class cSettings {
	private SharedPreferences vPrefs;

	public void INIT(Context pContext) {
		// The application context keeps the store from holding on to the calling Activity.
		vPrefs = PreferenceManager.getDefaultSharedPreferences(pContext.getApplicationContext());
	}

	public String GET(String pKey, String pDefault) {
		// Reading a key stored under a different type throws ClassCastException.
		return vPrefs.getString(pKey, pDefault);
	}

	public boolean GET(String pKey, boolean pDefault) {
		return vPrefs.getBoolean(pKey, pDefault);
	}

	public int GET(String pKey, int pDefault) {
		return vPrefs.getInt(pKey, pDefault);
	}

	public float GET(String pKey, float pDefault) {
		return vPrefs.getFloat(pKey, pDefault);
	}

	public long GETLONG(String pKey, long pDefault) {
		return vPrefs.getLong(pKey, pDefault);
	}

	public void SET(String pKey, String pValue) {
		// commit writes synchronously; the boolean it returns is ignored.
		vPrefs.edit().putString(pKey, pValue).commit();
	}

	public void SET(String pKey, boolean pValue) {
		vPrefs.edit().putBoolean(pKey, pValue).commit();
	}

	public void SET(String pKey, int pValue) {
		vPrefs.edit().putInt(pKey, pValue).commit();
	}

	public void SET(String pKey, float pValue) {
		vPrefs.edit().putFloat(pKey, pValue).commit();
	}

	public void SETLONG(String pKey, long pValue) {
		vPrefs.edit().putLong(pKey, pValue).commit();
	}
}
