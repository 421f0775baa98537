package com.obdarex.android;

// A collection of string functions that are emulated in BASIC
public class STRING {
	// Obtain a substring from the pString, cutting at pLen, starting at (pStart)
	static String MID(String pString, int pStart, int pLen) {
		// pStart counts from 1, and values below 1 act as 1. A start past the end gives "", and
		// the length is cut at the end: MID("Chemie", 3, 10) returns "emie".
		int i = pStart - 1;
		if (i < 0)
			i = 0;
		if (i >= pString.length()) 
			return "";
		String vS;
		int	vL;
		if (i + pLen > pString.length()) vL = pString.length() - i;
		else vL = pLen;
		vS = pString.substring(i, i + vL);
		return vS;
	}
	// Location of search string (search) in a string (pString)
	static int INSTR(String pString, String pSearch) {
		// 1-based position, or 0 when not found, since indexOf gives -1.
		return pString.indexOf(pSearch) + 1; 	
	}
	// Convert String to integer (Value)
	static int VAL(String pString) {
		// Throws NumberFormatException for text that is not an integer.
		return Integer.parseInt(pString); 	
	}
	// String Length
	static int LEN(String pString) {
		return pString.length(); 	
	}

	/**
	* MID - Return the rest of the string from position pStart on
	* @param pStart - starting char, counted from 1
	*/
	public static String MID(String pString, int pStart) {
		// No clamping: pStart below 1 or past length plus 1 throws.
		return pString.substring(pStart-1);
	}

	/**
	* SHORTEN - subtract from the tail of a string
	* @param pCutLen - number of characters to cut off
	*/
	public static String SHORTEN(String pString, int pCutLen) {
		// Cutting more characters than the string has gives "", because LEFT clamps negative
		// lengths to 0.
		return LEFT(pString, pString.length() - pCutLen);
	}
	/**
	* LEFT - Return the leftmost pLeft characters
	* @param pLeft is the length
	*/
	public static String LEFT(String pString, int pLeft){
		int vL = pString.length();
		
		// Clamps the length to 0 through the string length, so out-of-range requests never throw.
		if (vL < pLeft) pLeft = vL;	
		if (pLeft < 0) pLeft = 0; 
		
		if (pLeft == 0) return "";
		else return pString.substring(0, pLeft);	
	}
	/**
	* RIGHT - Return the right pRight characters
	* @param pRight is the length
	*/
	public static String RIGHT(String pString, int pRight){
		int vL = pString.length();
		
		if (vL < pRight) pRight = vL;	
		if (pRight < 0) pRight = 0; 
		
		if (pRight == 0) return "";
		else return pString.substring(pString.length() - pRight);	
	}
	/**
	* JOIN - Return array of strings combined into one
	* @param pDelimeter - for the join
	*/
	
	public static String JOIN(String pDelimeter, String[] pData) {
		String vOut;
		int	vL;
		int	vI;

		vL = pData.length;
		// An empty array gives ""; the delimiter goes only between elements, so {"a","b"} with ","
		// gives "a,b".
		if (vL == 0) return "";

		StringBuilder	vStrBld = new StringBuilder();
		vStrBld.append(pData[0]);
		
		for (vI=1;vI<vL;vI++) {
			vStrBld.append(pDelimeter);
			vStrBld.append(pData[vI]);	
		}
		vOut = vStrBld.toString();
		return vOut;
	}

}
