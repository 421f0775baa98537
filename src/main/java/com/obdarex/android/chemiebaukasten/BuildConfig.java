package com.obdarex.android.chemiebaukasten;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("true");
}
