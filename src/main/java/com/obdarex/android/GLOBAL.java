package com.obdarex.android;

/**
 * Global objects shared by all screens: the settings store, the sounds, the chemicals and the
 * elements. SETTINGS and SOUND are bound to a context by the main menu on every start.
 */
public class GLOBAL {
	public static cSettings SETTINGS = new cSettings();
	public static cSound SOUND = new cSound();
	public static cChemicals CHEMICALS = new cChemicals();
	public static cElements ELEMENTS = new cElements();
}
