/*
 * Static helpers shared by the app's activities, grouped around settings, text and feedback. They
 * cover a stored screen name and contrast style, parsing and formatting numbers with a comma
 * decimal, cutting strings and turning custom markup into HTML, loading assets, and setting view
 * text. They also map scores to grades and show correct and wrong feedback as toasts, dialogs and
 * sounds. Shared state lives in GLOBAL.SETTINGS, which holds the screen name and the help_topic
 * and hs_* keys written just before the help or highscore activity starts. GLOBAL.SOUND plays the
 * feedback sounds, and one Handler runs delayed tasks. Most overloads fill in defaults and forward
 * to one full version, as WRONG, FILES, INFO, CONFIRM and MESSAGE do.
 */
package com.obdarex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.android.chemiebaukasten.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class TOOLS {
	
	/**
	 * Built when the class first loads; the no-argument Handler binds to that thread's Looper, so
	 * every runnable passed to START runs on that thread.
	 */
	private static Handler vHandler = new Handler();
	
	/**
	 * Swaps the background of the view with id lay_back only when the contrast setting is on; a
	 * layout without that view makes the cast or call fail, and the empty catch leaves the screen
	 * unchanged.
	 */
	static void STYLE(Activity pActivity) {
		if (GLOBAL.SETTINGS.GET("contrast", false)) {
			try {
				LinearLayout vLayBack = (LinearLayout)pActivity.findViewById(R.id.lay_back);
				vLayBack.setBackgroundResource(R.drawable.background_2_hc);
			} catch (Exception e) {	}
		}
	}
	
	/**
	 * Reads the screen name; when it is empty it stores the default, so later reads find a value
	 * without passing through this method.
	 */
	static String SCREENNAME() {
		String vScreenName = GLOBAL.SETTINGS.GET("screenname", "");
		if ("".equals(vScreenName)) {
			vScreenName = "Chemiker";
			GLOBAL.SETTINGS.SET("screenname", vScreenName);
		}
		return vScreenName;
	}

	// check for Cheater name
	static boolean CHEATS() {
		// Exact, case-sensitive match, so a name such as cheater does not count.
		return (SCREENNAME().equals("Cheater") ? true : false);
	}
	
	/**
	 * Accepts both decimal marks, so "3,5" and "3.5" both give 3.5; text that does not parse
	 * returns 0 rather than throwing, so callers cannot tell bad input from a real zero.
	 */
	static double DOUBLE(String pString) {
		// if number was entered with comma, then replace it with dot
		String vNumber = pString.replace(',','.');
		
		double vDouble = 0; 
		try {
			vDouble = Double.parseDouble(vNumber);
		} catch (Exception e) { }
		
		return vDouble;
	}
	
	/**
	 * Expands the app's own tags into HTML for Html.fromHtml: <t> becomes subscript, <h> becomes
	 * superscript, and each known <s>X</s> code becomes a numeric character entity.
	 */
	static String KAPPICODE(String pString) {
		// to shorten access to member
		String vS = pString;
		
		// convert subscript and superscript first, because those contain language-specific codes without digits <X>...</X>
		if (vS.contains("<")) {
			// Runs before the <s> pass because codes inside <s> may follow tags that must already
			// be HTML; with no '<' present the string comes back as it was.
			vS = vS.replace("<t>", "<sub>").replace("</t>","</sub>").replace("<h>", "<sup>").replace("</h>","</sup>");
		}
		// convert language-specific codes <X> among <s></s>
		if (vS.contains("<s>")) {
			vS = vS.replace("<s>\u00ba</s>","&#x2261;");
			vS = vS.replace("<s>D</s>","&#x0394;");
			vS = vS.replace("<s>J</s>","&#x03D1;");
			vS = vS.replace("<s>a</s>","&#x03B1;");
			vS = vS.replace("<s>b</s>","&#x03B2;");
			vS = vS.replace("<s>e</s>","&#x03B5;");
			vS = vS.replace("<s>g</s>","&#x03B3;");
			vS = vS.replace("<s>h</s>","&#x03B7;");
			vS = vS.replace("<s>k</s>","&#x03BA;");
			vS = vS.replace("<s>l</s>","&#x03BB;");
			vS = vS.replace("<s>p</s>","&#x03C0;");
			vS = vS.replace("<s>r</s>","&#x03C1;");
			vS = vS.replace("<s>s</s>","&#x03C3;");
			vS = vS.replace("<s>t</s>","&#x03C4;");
			
			// unknown codes shall be replaced with a note to notify developer
			if (vS.contains("<s>")) {
				// Any <s> code still left is not in the table above and is shown in red with a
				// marker, so it stands out on screen.
				vS = vS.replace("<s>","<font color='#ff0000'>-UNBEKANNTES SYMBOL:").replace("</s>","-</font>");
			}
		}
		
		return vS;
	}

	/**
	 * Rounds first, then splits Double.toString at the last dot and pads or trims the fraction to
	 * pDigits, joining with a comma; for example FORMAT(2.5, 2) rounds to 2.5, gives "2" and "5",
	 * pads to "50" and returns "2,50".
	 */
	static String FORMAT(double pNumber, int pDigits) {
		String vT = Double.toString(ROUND(pNumber, pDigits));
		String vPre = "";
		String vPost = "";
		int vP = vT.lastIndexOf(".");
		if (vP > 0) {
			vPre = CUTFROMLAST(vT, ".", true);
			vPost = CUTTOLAST(vT, ".", true);
		}
		if (vPost.length() > pDigits) vPost = vPost.substring(0, pDigits);
		while (vPost.length() < pDigits) {
			vPost = vPost + "0";
		}
		return vPre + "," + vPost;
	}
	
	/**
	 * Linear map of pSC from the source range pS1..pS2 onto the target range pT1..pT2, with pSC
	 * first clamped into the source range whichever way it runs. For example (0, 10, 15, 0, 100)
	 * clamps 15 to 10 and returns 100.
	 */
	static double RELATELIMIT(double pS1, double pS2, double pSC, double pT1, double pT2) {
		if (pS1 < pS2) {
			if (pSC < pS1) pSC = pS1;
			if (pSC > pS2) pSC = pS2;
		} else {
			if (pSC > pS1) pSC = pS1;
			if (pSC < pS2) pSC = pS2;
		}
		
		// A zero-width source range would divide by zero, and a zero-width target makes the result
		// constant, so both cases return the midpoint of the targets.
		if (pS2 == pS1 || pT1 == pT2) {
			return ((pT1 + pT2) / 2);
		} else {
			return (pSC - pS1) / (pS2 - pS1) * (pT2 - pT1) + pT1;
		}
	}
	
	/**
	 * Same map as RELATELIMIT without clamping, so it extrapolates: (0, 10, 15, 0, 100) returns
	 * 150.
	 */
	static double RELATE(double pS1, double pS2, double pSC, double pT1, double pT2) {
		if (pS2 == pS1 || pT1 == pT2) {
			return ((pT1 + pT2) / 2);
		} else {
			return (pSC - pS1) / (pS2 - pS1) * (pT2 - pT1) + pT1;
		}
	}
	
	/**
	 * Scales, rounds to a whole number and scales back: ROUND(3.14159, 2) gives 314.159, then 314,
	 * then 3.14. The result is still binary floating point, so FORMAT trims the printed digits
	 * again.
	 */
	static double ROUND(double pNumber, int pDigits) {
		double vFactor = Math.pow(10, pDigits);
		return Math.round(pNumber * vFactor) / vFactor;
	}
	
	static double ROUND(double pNumber) {
		return Math.round(pNumber);
	}
    
    /**
     * Returns the versionName of the running package, or "?.?" when the lookup throws.
     */
    static String VERSION(Context pContext)
    {
    	String vVersion = "?.?";
    	
    	try {
    	    PackageManager manager = pContext.getPackageManager();
    	    PackageInfo info = manager.getPackageInfo(
    	        pContext.getPackageName(), 0);
    	    vVersion = info.versionName;
    	} catch (Exception e) { }
    	
    	return vVersion;
    }

    
    // Randomize an array
    static void SHUFFLE(String[] pArray) {
		// Shuffles an array in place. Use Knuth shuffle algorithm.
		Random rnd = new Random();
		for (int i = pArray.length - 1; i >= 0; i--)
		{
			// Pick a random element amongst 0..i
			int index = rnd.nextInt(i + 1);
	 
			// Swap elements to randomize
			String temp = pArray[index];
			pArray[index] = pArray[i];
			pArray[i] = temp;
		}
	}
    
	/**
	 * A null text shows as "-/-"; the id must belong to a Button in the activity's current layout,
	 * or the cast or call fails.
	 */
	public static void SETBUTTONTEXT(Activity pActivity, int pID, String pText) {
		String vText = (pText == null ? "-/-" : pText);
		Button vButton = (Button)pActivity.findViewById(pID);
		vButton.setText(vText);
	}
	
	public static String GETBUTTONTEXT(Activity pActivity, int pID) {
		Button vButton = (Button)pActivity.findViewById(pID);
		String vStr = vButton.getText().toString();
		return vStr;
	}
	
	/**
	 * Same "-/-" rule for null as the button setter; the int and boolean overloads below format
	 * the value first and land here.
	 */
	public static void SETTEXT(Activity pActivity, int pID, String pText) {
		String vText = (pText == null ? "-/-" : pText);
		TextView vTextView = (TextView)pActivity.findViewById(pID);
		vTextView.setText(vText);
	}
	
	public static String GETTEXT(Activity pActivity, int pID) {
		TextView vTextView = (TextView)pActivity.findViewById(pID);
		String vStr = vTextView.getText().toString();
		return vStr;
	}
	
	/**
	 * Parses the text as HTML, so tags from KAPPICODE render as subscript, superscript and
	 * symbols.
	 */
	public static void SETHTML(Activity pActivity, int pID, String pText) {
		String vText = (pText == null ? "-/-" : pText);
		TextView vTextView = (TextView)pActivity.findViewById(pID);
		vTextView.setText(Html.fromHtml(vText));
	}
	
	public static void SETTEXT(Activity pActivity, int pID, int pText) {
		SETTEXT(pActivity, pID, Integer.toString(pText));
	}
	
	public static void SETTEXT(Activity pActivity, int pID, boolean pText) {
		// Booleans are shown as the words Ja or Nein instead of true or false.
		SETTEXT(pActivity, pID, (pText ? "Ja" : "Nein"));
	}
	
	public static void URL(Context pContext, String pURL) {
		String vURL = (pURL.startsWith("http://") || pURL.startsWith("https://")) ? pURL : "http://" + pURL; 
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vURL));
		pContext.startActivity(browserIntent);
	}
	
	/**
	 * Default listing: names as stored, with extension and without folder path.
	 */
	public static String[] FILES(Context pContext, String pFolder) {
		return FILES(pContext, pFolder, false, true, false);
	}
	
	public static String[] FILES(Context pContext, String pFolder, boolean pXCase) {
		return FILES(pContext, pFolder, pXCase, true, false);
	}
	
	public static String[] FILES(Context pContext, String pFolder, boolean pXCase, boolean pIncludeExtension) {
		return FILES(pContext, pFolder, pXCase, pIncludeExtension, false);
	}
	
	// convert any existing array to a new one with different size
    public static Object REDIM(Object oldArray, int newSize) {
    	  
        int oldSize = Array.getLength(oldArray);
        Class<?> elementType = oldArray.getClass().getComponentType();
        Object newArray = Array.newInstance(elementType,newSize);
        int preserveLength = Math.min(oldSize,newSize);
        if (preserveLength > 0)
            System.arraycopy (oldArray,0,newArray,0,preserveLength);
        return newArray; 
    }
	
	/**
	 * Lists the entries of an asset folder and rewrites each name in place.
	 */
	public static String[] FILES(Context pContext, String pFolder, boolean pXCase, boolean pIncludeExtension, boolean pIncludePath) {
		
		AssetManager assetManager = pContext.getAssets();
		
		String[] vFileList = null;
	    
	    try {
	    	vFileList = assetManager.list(pFolder);
	    }
	    catch (java.io.IOException e) {
	    }
	    
	    for (int vI = 0; vI < vFileList.length; vI++) {
 	    	// The folder prefix is added before the extension is cut and the case is changed, so
 	    	// XCASE also touches the folder part when both flags are set.
 	    	if (pIncludePath) vFileList[vI] = pFolder + "/" + vFileList[vI]; 
	    	
	    	// Cuts from the last dot, so "wasser.txt" becomes "wasser"; a name without a dot stays
	    	// unchanged because the not-found flag is false.
	    	if (!pIncludeExtension) vFileList[vI] = CUTFROMLAST(vFileList[vI], ".", false);
	    	if (pXCase) vFileList[vI] = XCASE(vFileList[vI]);
	    }
	    
	    return vFileList;
	}
	
	// make sure every word of the string begins with uppercase letter
	public static String XCASE(String pString) {
		StringBuffer vNew = new StringBuffer();
		boolean vUCase = true;

		String vReplaced = pString.replace("_", " ");
		
		for (int vI = 0; vI < vReplaced.length(); ++vI) {
		  String vChar = vReplaced.substring(vI, vI + 1);
		  
		  if (vUCase) 
			  vNew.append(vChar.toUpperCase());
		  else
			  vNew.append(vChar.toLowerCase());
		  
		  // Only a plain space starts a new word; hyphens and other marks do not.
		  if (vChar.compareTo(" ") == 0) {
			  vUCase = true;
		  } else {
			  vUCase = false;
		  }
		}
		
		return vNew.toString();
	}
	
	// cut all text from the first occurance of pCut to the end (including the cut)
	public static String CUTFROMFIRST(String pString, String pCut, boolean pEmptyIfNotFound) {
		int vPos = pString.indexOf(pCut);
		if (vPos == -1) {
			if (pEmptyIfNotFound) pString = "";
		} else {
			if (vPos == 0) {
				pString = "";
			} else {
				pString = pString.substring(0, vPos);
			}
		}
		return pString;
	}
	
	// cut all text from beginning to first occurance of pCut (including the cut)
	public static String CUTTOFIRST(String pString, String pCut, boolean pEmptyIfNotFound) {
		int vPos = pString.indexOf(pCut);
		if (vPos == -1) {
			if (pEmptyIfNotFound) pString = "";
		} else {
			if (vPos == 0) {
				pString = "";
			} else {
				pString = pString.substring(pCut.length()+vPos);
			}
		}
		return pString;
	}
	
	// cut all text from the last occurance of pCut to the end (including the cut)
	public static String CUTFROMLAST(String pString, String pCut, boolean pEmptyIfNotFound) {
		int vPos = pString.lastIndexOf(pCut);
		if (vPos == -1) {
			if (pEmptyIfNotFound) pString = "";
		} else {
			if (vPos == 0) {
				pString = "";
			} else {
				pString = pString.substring(0, vPos);
			}
		}
		return pString;
	}
	
	// get an image from the assets
	public static Bitmap IMAGE(Context pContext, String pFile) {
		Bitmap vBitmap = null;
		
		AssetManager vAssets = pContext.getAssets();
		try {
			InputStream vInput = vAssets.open(pFile);
			BufferedInputStream vBuffered = new BufferedInputStream(vInput);
		    vBitmap = BitmapFactory.decodeStream(vBuffered);
		    vBuffered.close();
		    vInput.close();
		}
		catch (IOException e) {
		      Log.e("TOOLS", "Error getting bitmap", e);
	    }
		
		return vBitmap;
	}
	

	// cut all text from beginning to last occurance of pCut (including the cut)
	public static String CUTTOLAST(String pString, String pCut, boolean pEmptyIfNotFound) {
		int vPos = pString.lastIndexOf(pCut);
		if (vPos == -1) {
			if (pEmptyIfNotFound) pString = "";
		} else {
			if (vPos == 0) {
				pString = "";
			} else {
				pString = pString.substring(pCut.length()+vPos);
			}
		}
		return pString;
	}
	
	// read a text file from the assets folder
	public static String FILELOAD(Context pContext, String pFile) {
		
		AssetManager assetManager = pContext.getAssets();
		
		InputStream inputStream = null;
		
		try {
		  inputStream = assetManager.open(pFile);
		}
		catch (java.io.IOException e) {
			// A missing file reads as empty text.
			return "";
		}
		
		return readTextFile(inputStream);
	}
	
	/**
	 * Copies the stream in 1024-byte chunks. toString() decodes with the platform default charset,
	 * and a read error returns whatever was read before it.
	 */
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
	 * Binds the array to the spinner using the platform's stock item and dropdown layouts.
	 */
	public static void DROPDOWNFILL(Activity pActivity, int pID, String[] pArray) {
		Spinner vListBox = (Spinner)pActivity.findViewById(pID);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(pActivity, android.R.layout.simple_spinner_item, pArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		vListBox.setAdapter(adapter);		
	}
	
	/**
	 * Picks one delimiter by priority, | first, then ;, then comma, and splits on it only, so
	 * "a;b,c" gives "a" and "b,c". Text with none of the three returns an empty array, not a
	 * one-element array.
	 */
	public static String[] SPLIT(String pString) {
		String[] vArray = new String[0];
		if (pString.indexOf("|") >= 0) {
			vArray = pString.split("\\|");
		} else if (pString.indexOf(";") >= 0) {
			vArray = pString.split("\\;");
		} else if (pString.indexOf(",") >= 0) {
			vArray = pString.split("\\,");
		}
		return vArray;
	}
	
	// convert a percentage value into a mark
	public static String MARK(float pPoints, float pMax) {
		if (pPoints > pMax) pPoints = pMax;
		if (pPoints < 0) pPoints = 0;
		pPoints /= pMax;
		
		String vMark = "";
		if (pPoints <= 0.1) {
			vMark = "Ungenügend!";
		} else if (pPoints <= 0.2) {
			vMark = "Mangelhaft minus";
		} else if (pPoints <= 0.3) {
			vMark = "Mangelhaft";
		} else if (pPoints <= 0.4) {
			vMark = "Mangelhaft plus";
		} else if (pPoints <= 0.45) {
			vMark = "Ausreichend minus";
		} else if (pPoints <= 0.5) {
			vMark = "Ausreichend";
		} else if (pPoints <= 0.55) {
			vMark = "Ausreichend plus";
		} else if (pPoints <= 0.6) {
			vMark = "Befriedigend minus";
		} else if (pPoints <= 0.65) {
			vMark = "Befriedigend";
		} else if (pPoints <= 0.7) {
			vMark = "Befriedigend plus";
		} else if (pPoints <= 0.75) {
			vMark = "Gut minus";
		} else if (pPoints <= 0.8) {
			vMark = "Gut";
		} else if (pPoints <= 0.85) {
			vMark = "Gut plus";
		} else if (pPoints <= 0.9) {
			vMark = "Sehr gut minus";
		} else if (pPoints <= 0.95) {
			vMark = "Sehr gut";
		} else if (pPoints <= 1.0) {
			vMark = "Sehr gut plus";
		}
		return vMark;
	}
	
	
	/**
	 * Same clamping and inclusive upper bounds as MARK, with fewer and coarser bands and informal
	 * wording.
	 */
	public static String MARKFUNNY(float pPoints, float pMax) {
		if (pPoints > pMax) pPoints = pMax;
		if (pPoints < 0) pPoints = 0;
		pPoints /= pMax;
		
		String vMark = "";
		if (pPoints <= 0.1) {
			vMark = "krass schlecht";
		} else if (pPoints <= 0.3) {
			vMark = "schlecht";
		} else if (pPoints <= 0.5) {
			vMark = "nicht so dolle";
		} else if (pPoints <= 0.65) {
			vMark = "ganz okay";
		} else if (pPoints <= 0.8) {
			vMark = "ziemlich ordentlich";
		} else if (pPoints <= 0.85) {
			vMark = "voll gut";
		} else if (pPoints <= 0.95) {
			vMark = "super gut";
		} else if (pPoints <= 1.0) {
			vMark = "krass abgefahren gut";
		}
		return vMark;
	}
	
	/**
	 * Uses the same bands as MARK, written as school grades 6 down to 1+, so 67 of 100 gives "3+".
	 */
	public static String MARKSCHOOL(float pPoints, float pMax) {
		if (pPoints > pMax) pPoints = pMax;
		if (pPoints < 0) pPoints = 0;
		pPoints /= pMax;
		
		String vMark = "";
		if (pPoints <= 0.1) {
			vMark = "6";
		} else if (pPoints <= 0.2) {
			vMark = "5-";
		} else if (pPoints <= 0.3) {
			vMark = "5";
		} else if (pPoints <= 0.4) {
			vMark = "5+";
		} else if (pPoints <= 0.45) {
			vMark = "4-";
		} else if (pPoints <= 0.5) {
			vMark = "4";
		} else if (pPoints <= 0.55) {
			vMark = "4+";
		} else if (pPoints <= 0.6) {
			vMark = "3-";
		} else if (pPoints <= 0.65) {
			vMark = "3";
		} else if (pPoints <= 0.7) {
			vMark = "3+";
		} else if (pPoints <= 0.75) {
			vMark = "2-";
		} else if (pPoints <= 0.8) {
			vMark = "2";
		} else if (pPoints <= 0.85) {
			vMark = "2+";
		} else if (pPoints <= 0.9) {
			vMark = "1-";
		} else if (pPoints <= 0.95) {
			vMark = "1";
		} else if (pPoints <= 1.0) {
			vMark = "1+";
		}
		return vMark;
	}
	
	/**
	 * Uses the same bands as MARK, written as points 0 to 15, so 67 of 100 gives 9. The starting
	 * value 7 remains only when no branch matches, as with a NaN ratio from pMax 0.
	 */
	public static int MARKNUMERIC(float pPoints, float pMax) {
		if (pPoints > pMax) pPoints = pMax;
		if (pPoints < 0) pPoints = 0;
		pPoints /= pMax;
		
		int vMark = 7;
		if (pPoints <= 0.1) {
			vMark = 0;
		} else if (pPoints <= 0.2) {
			vMark = 1;
		} else if (pPoints <= 0.3) {
			vMark = 2;
		} else if (pPoints <= 0.4) {
			vMark = 3;
		} else if (pPoints <= 0.45) {
			vMark = 4;
		} else if (pPoints <= 0.5) {
			vMark = 5;
		} else if (pPoints <= 0.55) {
			vMark = 6;
		} else if (pPoints <= 0.6) {
			vMark = 7;
		} else if (pPoints <= 0.65) {
			vMark = 8;
		} else if (pPoints <= 0.7) {
			vMark = 9;
		} else if (pPoints <= 0.75) {
			vMark = 10;
		} else if (pPoints <= 0.8) {
			vMark = 11;
		} else if (pPoints <= 0.85) {
			vMark = 12;
		} else if (pPoints <= 0.9) {
			vMark = 13;
		} else if (pPoints <= 0.95) {
			vMark = 14;
		} else if (pPoints <= 1.0) {
			vMark = 15;
		}
		return vMark;
	}
	
	/**
	 * Both ends are inclusive: RANDOM(1, 6) gives 1 to 6. When pMax is below pMin, nextInt gets a
	 * non-positive bound and throws IllegalArgumentException.
	 */
	public static int RANDOM(int pMin, int pMax) {
		Random rnd = new Random();
		return (rnd.nextInt(pMax - pMin + 1) + pMin);
	}

	/**
	 * Shows one of six praise texts as a short toast and plays the correct sound; it does not wait
	 * for anything.
	 */
	public static void CORRECT(Context pContext) {
		Random rnd = new Random();
		
		String vMessage = "";
		switch (rnd.nextInt(6)) {
			case 0:
				vMessage = "Klasse!";
				break;
			case 1:
				vMessage = "Voll gut!";
				break;
			case 2:
				vMessage = "Stark!";
				break;
			case 3:
				vMessage = "Superrrrrr!";
				break;
			case 4:
				vMessage = "Spitzenmäßig!";
				break;
			case 5:
				vMessage = "Weiter so!";
				break;
		}
		
		MESSAGE(pContext, vMessage, true);
		
		GLOBAL.SOUND.PLAYCORRECT(pContext);
	}
	
	public static void WRONG(Context pContext, String pCorrectWas, DialogInterface.OnClickListener pOnContinue, boolean pTop) { WRONG(pContext, pCorrectWas, pOnContinue, pTop, ""); }
	
	/**
	 * Full form that the other WRONG overloads forward to. It builds an HTML message from a random
	 * remark, the user's input when not empty, and the expected answer when not null, plays the
	 * wrong sound and shows a dialog.
	 */
	public static void WRONG(Context pContext, String pCorrectWas, DialogInterface.OnClickListener pOnContinue, boolean pTop, String pInput) {
		// show random "wrong" text
		Random rnd = new Random();
		String vMessage = "";
		switch (rnd.nextInt(12)) {
			case 0:
				vMessage = "Oh nein!";
				break;
			case 1:
				vMessage = "Das war nix!";
				break;
			case 2:
				vMessage = "Voll daneben!";
				break;
			case 3:
				vMessage = "Griff ins Klo!";
				break;
			case 4:
				vMessage = "Au weia!";
				break;
			case 5:
				vMessage = "Niemals nicht!";
				break;
			case 6:
				vMessage = "Pitsch patsch!";
				break;
			case 7:
				vMessage = "NARF!";
				break;
			case 8:
				vMessage = "Meilenweit vorbei!";
				break;
			case 9:
				vMessage = "Bist Du Otto?";
				break;
			case 10:
				vMessage = "F-A-L-S-C-H-!";
				break;
			case 11:
				vMessage = "Mist'o'mat!";
				break;
			default:
				vMessage = "F-A-L-S-C-H-!";
				break;
		}
		
        if (pInput != null && pInput.length() > 0) vMessage += "<br>Deine Eingabe: <b>" + pInput + "</b>!";
        
		// add message with [correct text] if desired
		if (pCorrectWas != null) {
			// When the supplied text already contains "Richtig" it is shown bold on its own, so
			// the prefix is not written twice.
			if (!pCorrectWas.contains("Richtig")) {
				vMessage += "<br>Richtig war: <b>" + pCorrectWas + "</b>!";
			} else {
				vMessage += "<br><b>" + pCorrectWas + "</b>!";
			}
		}
		// play "wrong" sound
		GLOBAL.SOUND.PLAYWRONG(pContext);
		
		// show wrong-dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        builder.setMessage(Html.fromHtml(vMessage));
        // Not cancelable, so back or an outside tap cannot close it; only "Weiter" closes it, and
        // that is where pOnContinue runs.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.but_white_wrong);
        builder.setPositiveButton("Weiter", pOnContinue);
        builder.setTitle("Falsch!");
        AlertDialog dialog = builder.create();
        dialog.show();
        // ... and let it appear on top or bottom of the screen
        if (pTop) {
        	// Gravity is set on the window after show(), placing the dialog at the top or bottom
        	// edge.
        	dialog.getWindow().setGravity(Gravity.TOP);
        } else {
        	dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
	}
	
	public static void WRONG(Context pContext, String pCorrectWas, DialogInterface.OnClickListener pOnContinue) { WRONG(pContext, pCorrectWas, pOnContinue, true); }
	
	/**
	 * Supplies an empty click listener, so "Weiter" only closes the dialog.
	 */
	public static void WRONG(Context pContext, String pCorrectWas, boolean pTop) {
		DialogInterface.OnClickListener vNext = new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog,int id)
             {
             }
             
         };
    	
    	WRONG(pContext, pCorrectWas, vNext, pTop);
	}
	
	public static void WRONG(Context pContext, String pCorrectWas) { WRONG(pContext, pCorrectWas, true); }

	public static void WRONG(Context pContext, String pCorrectWas, String pInput) {
		// Passes a null listener; the button then only closes the dialog, and the dialog stays at
		// the top.
		WRONG(pContext, pCorrectWas, null, true, pInput);
	}

	public static void WRONG(Context pContext, boolean pTop) { WRONG(pContext, null, pTop); }
	
	public static void WRONG(Context pContext) { WRONG(pContext, null); }
	
	// show short message as a "Toast"
	public static void MESSAGE(Context pContext, CharSequence pText, boolean pQuick) {
		// The quick flag chooses LENGTH_SHORT, otherwise LENGTH_LONG.
		Toast.makeText(pContext, pText, (pQuick ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG)).show();
	}
	
	public static void MESSAGE(Context pContext, CharSequence pText, boolean pQuick, int gravity, int x, int y) {
		Toast vToast = Toast.makeText(pContext, pText, (pQuick ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG));
		// Offsets are in pixels from the edge that gravity chooses.
		vToast.setGravity(gravity, x, y);
		vToast.show();
	}
	
	public static void MESSAGE(Context pContext, CharSequence pText) {
		MESSAGE(pContext, pText, false);
	}
	
	public static void SHOW(Context pContext, Class<?> pClass) {
    	Intent vIntent = new Intent(pContext, pClass);
    	pContext.startActivity(vIntent);
	}
	
	public static void SHOW_WITH_DATA(Context pContext, Class<?> pClass, Bundle bundle) {
    	Intent vIntent = new Intent(pContext, pClass);
		vIntent.putExtras(bundle);
    	pContext.startActivity(vIntent);
	}
	
	/**
	 * Stores the topic under help_topic in the settings, not in the intent, before starting the
	 * help activity.
	 */
	public static void HELP(Context pContext, String pTopic) {
        GLOBAL.SETTINGS.SET("help_topic", pTopic);
        
        SHOW(pContext, aToolHelp.class);
	}
	
	// show a highscore-list for the given highscore-name
	public static void HIGHSCORE(Context pContext, String pTitle, String pID, String pMode) {
        GLOBAL.SETTINGS.SET("hs_name", pTitle);
        GLOBAL.SETTINGS.SET("hs_id", pID);
        GLOBAL.SETTINGS.SET("hs_mode", pMode);
        
        SHOW(pContext, aToolHighscore.class);
	}
	
	// add a new entry for a highscore with the current username
	public static void HIGHSCOREADD(Context pContext, String pPreText, String pID, int pScore, DialogInterface.OnClickListener pOK) {
		String vMessage;
		
		// highscore-data
		String[] vName = new String[8];
		String[] vDate = new String[8];
		int[] vScore = new int[8];
		
		// read highscore-data
		int vI;
		for (vI = 0; vI < 8; vI++) {
			vName[vI] = GLOBAL.SETTINGS.GET("hs_"+pID+"_"+vI+"_name", "-/-");
			vDate[vI] = GLOBAL.SETTINGS.GET("hs_"+pID+"_"+vI+"_date", "-/-");
			vScore[vI] = GLOBAL.SETTINGS.GET("hs_"+pID+"_"+vI+"_score", 0);
		}
		
		vMessage = pPreText + "\r\n";
		int eintragPos = -1;
		if (pScore > 0) { 
			boolean vFound = false;
			boolean vFoundEmpty = false;
			int vPosition = 0;
			for (vI = 0; vI < 8; vI++) {
				// Ties go ahead of an existing entry. For example scores 50, 30, 0 and a new 40
				// stop at slot 1; 30 moves down to slot 2 and the result is second place.
				if (vScore[vI] <= pScore || vScore[vI] == 0) {
					if (vScore[vI]==0) {
						vFoundEmpty = true;
					} else {
						vFoundEmpty = false;
					}
					// shift other highscores
					for (int vE = 7; vE > vI; vE--) {
						vName[vE] = vName[vE-1];
						vDate[vE] = vDate[vE-1];
						vScore[vE] = vScore[vE-1];
					}
					//store eintrag position for later on
					eintragPos = vI;
					
					// insert new highscore at this position
					SimpleDateFormat vDateCur = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);
					// The date uses day.month.year hour:minute in German style; the name is filled
					// in only after the early returns below.
					vDate[vI] = vDateCur.format(new Date());
					vScore[vI] = pScore;

					vFound = true;
					vPosition = vI+1;
					break;
				}
			}
			if (vFound) {
				if (!vFoundEmpty) {
					vMessage += "Du bist auf dem "+vPosition+". Platz gelandet!";
				} else {
					vMessage += "Du bist auf dem "+vPosition+". Platz - kein Wunder, war er doch noch frei...";
				}
			} else {
				vMessage += "Für die Highscore hat diese Leistung nicht gereicht!";
				// When no slot is beaten, nothing is written and only an info dialog is shown.
				INFO(pContext, vMessage, pOK);
				return;
			}
		} else {
			vMessage += "Für die Bestenliste war das viel zu schlecht!";
			INFO(pContext, vMessage, pOK);
			return;
		}
    	
		AlertDialog.Builder alert = new AlertDialog.Builder(pContext);
		alert.setTitle("Highscore");
		alert.setMessage(vMessage);
		// use the stored screen name for the new entry
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pContext);
	    // The name comes from the default SharedPreferences key screenname, with "Chemiker" when
	    // it is missing.
	    String value = prefs.getString("screenname", "Chemiker");
	    
		 // write new highscore-data
		// eintragPos is always set here, because every path without a free or beaten slot has
		// already returned.
		vName[eintragPos] = value;
		for (vI = 0; vI < 8; vI++) {
			GLOBAL.SETTINGS.SET("hs_"+pID+"_"+vI+"_name", vName[vI]);
			GLOBAL.SETTINGS.SET("hs_"+pID+"_"+vI+"_date", vDate[vI]);
			GLOBAL.SETTINGS.SET("hs_"+pID+"_"+vI+"_score", vScore[vI]);
		}
		alert.setPositiveButton("Ok", pOK);
		alert.show();
		
	}
	
	// start a runnable after a certain time
	static public void START(Runnable pRunnable, int pDelay) {
		// The delay is in milliseconds; nothing here cancels the task, so it still runs after the
		// screen that posted it is gone.
		vHandler.postDelayed(pRunnable, pDelay);
	}
	
	// show a simple information-dialog only containing an OK-button
	public static void INFO(Context pContext, CharSequence pText, DialogInterface.OnClickListener pOK) {
        // Cancelable, so pOK runs only on the OK button, not when the dialog is dismissed another
        // way.
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        builder.setMessage(pText);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", pOK);
        AlertDialog dialog = builder.create();
        dialog.show();
	}
	
	public static void INFO(Context pContext, CharSequence pText, DialogInterface.OnClickListener pOK, int gravity) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setMessage(pText);
	    builder.setCancelable(true);
	    builder.setPositiveButton("OK", pOK);
	    AlertDialog dialog = builder.create();
	    // Unlike WRONG, gravity is set before show(); getWindow() already works on the created
	    // dialog.
	    dialog.getWindow().setGravity(gravity);
	    dialog.show();
	}
	
	// show a simple error-dialog only containing an OK-button
	public static void ERROR(Context pContext, CharSequence pText) {
		// The wrong sound plays first, then the dialog appears; OK only closes it.
		GLOBAL.SOUND.PLAYWRONG(pContext);
		
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        builder.setMessage(pText);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog,int id)
             {
             }
             
         });
        AlertDialog dialog = builder.create();
        dialog.show();
	}
	
	// show a simple error-dialog containing OK-button and callback
	public static void ERROR(Context pContext, CharSequence pText, DialogInterface.OnClickListener pOKEvent) {
		// Same as the form above, with pOKEvent called from the OK button.
		GLOBAL.SOUND.PLAYWRONG(pContext);
		
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        builder.setMessage(pText);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", pOKEvent);
        AlertDialog dialog = builder.create();
        dialog.show();
	}
	
	// show a simple information-dialog without callback
	public static void INFO(Context pContext, CharSequence pText) {
		// Uses an empty listener so OK only closes the dialog.
		INFO(pContext, pText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id)
            {
            }
        });
	}
	
	// show a confirmation-dialog containing two buttons: YES and NO
	public static void CONFIRM(Context pContext, CharSequence pText, DialogInterface.OnClickListener pOnYes, DialogInterface.OnClickListener pOnNo) {
        // Cancelable, so dismissing without a button calls neither pOnYes nor pOnNo.
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        builder.setMessage(pText);
        builder.setCancelable(true);
        builder.setPositiveButton("Ja", pOnYes);
        builder.setNegativeButton("Nein", pOnNo);
        AlertDialog dialog = builder.create();
        dialog.show();
	}

	// show a confirmation-dialog containing two buttons: YES and NO
	public static void CONFIRM(Context pContext, CharSequence pText, int pHeader, DialogInterface.OnClickListener pOnYes, DialogInterface.OnClickListener pOnNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        // pHeader is a string resource id, resolved by setTitle(int).
        builder.setTitle(pHeader);
        builder.setMessage(pText);
        builder.setCancelable(true);
        builder.setPositiveButton("Ja", pOnYes);
        builder.setNegativeButton("Nein", pOnNo);
        AlertDialog dialog = builder.create();
        dialog.show();
	}
	
	// show a confirmation-dialog containing two buttons: YES and NO
	public static void CONFIRM(Context pContext, CharSequence pText, DialogInterface.OnClickListener pOnYes) {
		// The "Nein" button gets an empty listener and only closes the dialog.
		CONFIRM(pContext, pText, pOnYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id)
            {
            }
        });
	}
	
	// show a confirmation-dialog containing two buttons: YES and NO
	public static void CONFIRM(Context pContext, CharSequence pText, int pHeader, DialogInterface.OnClickListener pOnYes) {
		// Same as above with a resource-id title.
		CONFIRM(pContext, pText, pHeader, pOnYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id)
            {
            }
        });
	}
}
