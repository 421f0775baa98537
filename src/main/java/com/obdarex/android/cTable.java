/*
 * Loads a semicolon separated table from datenbank/ into column IDs, header texts, per-column
 * formats and rows, then serializes it to a private cache file. The first three lines give IDs,
 * headers and formats. Each later data line becomes a cTableRow whose PARENT points back to the
 * table, so IMPORT and CELL can read those arrays. READ restores the same fields from the cache
 * when the stored version code equals the installed one.
 */
package com.obdarex.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cTable {
	/**
	 * Column IDs, uppercased on load so CELL(String) can match any case.
	 */
	public String[] ID;
	public String[] HEADER;
	/**
	 * One format code per column, read by IMPORT; it needs at least as many entries as HEADER.
	 */
	public String[] FORMAT;
	public cTableRow[] ROW;
	private boolean vLoadDone;
	
	public int COUNT() {
		return ROW.length;
	}
	
	public int COLUMNS() {
		return ID.length;
	}
		
	public static class cTableRow implements java.io.Serializable {
		/**
		 * Transient, so serialization does not write it, and a row read back has PARENT null until
		 * it is assigned.
		 */
		transient cTable PARENT;
		private String[] vCell;
		
		/**
		 * Uppercases the name and matches it against PARENT.ID; an unknown column gives "-?-".
		 */
		String CELL(String pHeader) {
			pHeader = pHeader.toUpperCase();
			for (int vI=0; vI < PARENT.ID.length; vI++) {
				if (PARENT.ID[vI].compareTo(pHeader) ==0) {
					return vCell[vI];
				}
			}
			return "-?-";
		}
		
		/**
		 * Out-of-range indexes give "-?-" instead of throwing.
		 */
		String CELL(int pCol) {
			if (pCol >=0 && pCol < vCell.length) {
				return vCell[pCol];
			}
			return "-?-";
		}
		
		void IMPORT(String pData) {
			// split without a limit drops trailing empty fields, so the missing ones are padded
			// with "" up to the HEADER count.
			String[] vSplit = pData.split(";");
			int vMax = PARENT.HEADER.length;
			vCell = new String[vMax];
			for (int vI =0; vI < vMax; vI++) {
				if (vI < vSplit.length) {
					// field exists
					int vL = vSplit[vI].length();
					// A field of two or more characters that starts with a quote loses its first
					// and last characters, e.g. "NaCl" becomes NaCl; shorter fields stay as they
					// are.
					if (vL >=2) {
						if (vSplit[vI].charAt(0) == '"') {
							vCell[vI] = vSplit[vI].substring(1, vL -1);
						} else {
							vCell[vI] = vSplit[vI];
						}
					} else {
						vCell[vI] = vSplit[vI];
					}
				} else {
					// No field present
					vCell[vI] = "";
				}
				// now restyle field depending on formatting
				if (vCell[vI].compareTo("") != 0) {
					// Empty cells skip formatting. HTML and # keep the text, and TERM goes through
					// GLOBAL.CHEMICALS.FORMULA. #.# to #.#### parse the text as a double and pass
					// 1 to 4 as the decimal count; any other code leaves the text unchanged.
					if (PARENT.FORMAT[vI].compareTo("HTML") == 0) {
						vCell[vI] = vCell[vI];
					} else if (PARENT.FORMAT[vI].compareTo("TERM") == 0) {
						vCell[vI] = GLOBAL.CHEMICALS.FORMULA(vCell[vI]);
					} else if (PARENT.FORMAT[vI].compareTo("#") == 0) {
						vCell[vI] = vCell[vI];
					} else if (PARENT.FORMAT[vI].compareTo("#.#") == 0) {
						vCell[vI] = TOOLS.FORMAT(TOOLS.DOUBLE(vCell[vI]), 1);
					} else if (PARENT.FORMAT[vI].compareTo("#.##") == 0) {
						vCell[vI] = TOOLS.FORMAT(TOOLS.DOUBLE( vCell[vI]), 2);
					} else if (PARENT.FORMAT[vI].compareTo("#.###") == 0) {
						vCell[vI] = TOOLS.FORMAT(TOOLS.DOUBLE( vCell[vI]), 3);
					} else if (PARENT.FORMAT[vI].compareTo("#.####") == 0) {
						vCell[vI] = TOOLS.FORMAT(TOOLS.DOUBLE( vCell[vI]), 4);
					}
				}
			}
		}
	}
	
	
	public void LOAD(Context pContext, String pFile) {
		// import semicolon separated file, header rows, data rows, cache it
		String vCacheFile = pFile.substring(0, pFile.length() - 4) + ".dat";
		if (vLoadDone) return;
		// Marks the table loaded before reading, so later calls return without touching ID,
		// HEADER, FORMAT or ROW.
		vLoadDone = true;
		String vData = TOOLS.FILELOAD(pContext, "datenbank/" + pFile);
		String[] vLines = vData.split("\\\r\\\n");
		// read in id, header, format (line 1,2,3)
		ID = vLines[0].split("\\;");
		HEADER = vLines[1].split("\\;");
		// The -1 limit keeps trailing empty formats, so empty last columns still have an entry.
		FORMAT = vLines[2].split("\\;", -1);
		int vI;
		for (vI  = 0; vI < ID.length; vI++) {
			ID[vI] = ID[vI].toUpperCase();
		}
		for (vI = 0; vI < HEADER.length; vI++) {
			// Headers longer than 2 characters lose their surrounding quotes and have doubled
			// quotes turned into single ones.
			if (HEADER[vI].length() > 2) {
				if (HEADER[vI].startsWith("\"")) {
					HEADER[vI] = HEADER[vI].substring(1,HEADER[vI].length()-1);
				}
				HEADER[vI] = HEADER[vI].replace("\"\"", "\"");
			}
		}
		// pre scan to determine table size
		int vRow;
		String[] vFields;
		int vCount = 0;
		// Searching from the bottom finds the last line with more than one field and a non-empty
		// first field. Lines at index 0 to 2 are headers, so vRow - 2 data lines lead up to it: 50
		// data lines end at index 52 and give 50.
		for (vRow =vLines.length - 1; vRow > 2; vRow--) {
			vFields = vLines[vRow].split(";");
			if (vFields.length>1 && (!vFields[0].equals(""))) {
				vCount = vRow - 2;
				break;
			}
		}
		// init and fill table
		ROW = new cTableRow[vCount];
		for (vRow = 0; vRow < vCount; vRow++) {
			ROW[vRow] = new cTableRow();
			// PARENT is set before IMPORT, which reads HEADER and FORMAT through it.
			ROW[vRow].PARENT = this;
			ROW[vRow].IMPORT(vLines[vRow+3]);
		}
		// Writes the cache; STORE prints the stack trace and returns false if writing fails.
		STORE(pContext, vCacheFile);
	}
	
	private boolean STORE(Context pContext, String pCacheFile) {
		boolean doResult = false;
		// Version 0 is written if the package name is not found.
		int vVersion = 0;
		try {
			PackageInfo pinfo = pContext.getPackageManager().getPackageInfo("com.obdarex.android", 0);
			vVersion = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		try (FileOutputStream fileoutstream = pContext.openFileOutput(pCacheFile,Context.MODE_PRIVATE)) {
			ObjectOutputStream objectoutstream = new ObjectOutputStream(fileoutstream); 
			// The version code comes first so READ can reject a cache from another build, followed
			// by the four arrays in the order READ expects.
			objectoutstream.writeInt(vVersion);
			objectoutstream.writeObject(ID); 
			objectoutstream.writeObject(HEADER); 
			objectoutstream.writeObject(FORMAT); 
			objectoutstream.writeObject(ROW);
			objectoutstream.close(); 
			doResult=true;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return doResult;
	}
	
	private boolean READ(Context pContext, String pCacheFile) {
		// Fast read
		int vVersion = 0;
		boolean readResult = false;
		// Try to read in the data and fill local data structure
		try {
			PackageInfo pinfo = pContext.getPackageManager().getPackageInfo("com.obdarex.android", 0);
			vVersion = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// A missing cache file or a read error is caught and gives false.
		try (FileInputStream fileinstream = pContext.openFileInput(pCacheFile)) {
			ObjectInputStream objectinstream = new ObjectInputStream(fileinstream); 
			// Reads in the same order STORE writes. A version that differs gives false and leaves
			// the fields unchanged.
			if (objectinstream.readInt() != vVersion) {
				objectinstream.close();
			} else {
				this.ID = (String[]) objectinstream.readObject(); 
				this.HEADER = (String[]) objectinstream.readObject(); 
				this.FORMAT = (String[]) objectinstream.readObject(); 
				this.ROW = (cTableRow[]) objectinstream.readObject();
				objectinstream.close(); 
				readResult = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return readResult;
	}
}
