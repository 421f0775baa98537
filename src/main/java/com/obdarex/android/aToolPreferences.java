package com.obdarex.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.obdarex.android.chemiebaukasten.R;

/**
 * Einstellungen der App; die Werte landen in den Standard-SharedPreferences, wo GLOBAL.SETTINGS sie liest.
 */
public class aToolPreferences extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
