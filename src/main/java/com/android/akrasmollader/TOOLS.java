package com.android.akrasmollader;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TOOLS {
	/**
	 * Reads the whole asset into a string in 1 KB chunks, using the platform default charset. A
	 * missing asset gives "".
	 */
	public static String FILELOAD(Context pContext, String pFile) { // z. B.
																			// "data/textdaten.txt"

		AssetManager vAssets = pContext.getAssets();
		InputStream vIn = null;

		try {
			vIn = vAssets.open(pFile);
		} catch (IOException e1) {
			return "";
		}

		return readTextFile(vIn);
	}

	private static String readTextFile(InputStream inputStream) {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
		}
		return outputStream.toString();
	}
	
	/**
	 * str|abc|xyz SPLIT anhand gefundener Trennzeichen(|;,) in Array konvertieren
	 * 
	 * @param pString String zum Aufspalten
	 * @return String-Array mit gefundenen Werten
	 */
	public static String[] SPLIT(String pString) {
		String[] vArray = new String[]{};
		if (pString.indexOf("|") >= 0) { vArray = pString.split("\\|"); }
		else if (pString.indexOf(";") >= 0) { vArray = pString.split("\\;"); }
		else if (pString.indexOf(",") >= 0) { vArray = pString.split("\\,"); }
		return vArray;
	}
}
