/*
 * Holds the element table read from pse/pse.txt and parses chemical formulas into element symbols
 * and atom counts. INIT must run before any lookup, since ITEM stays null until then; it fills
 * ITEM with one cElement per data row. GET and GETINCOMPLETE search ITEM by symbol, and
 * ELEMENTSCOUNT turns a formula into a collection whose items are symbols and whose tags are
 * counts. MOL joins the two by multiplying each count with the atomic mass GET returns.
 */
package com.obdarex.android;

import android.content.Context;

public class cElements {

	/**
	 * Indexed 0-based, one entry per data row of the file; the file's header row is not stored.
	 */
	public cElement[] ITEM;
	private boolean vInitDone = false;
	
	public int COUNT() {
		return ITEM.length;
	}
	
	/**
	 * Linear search with an exact, case-sensitive symbol match; the hit is COMPLETEd before it is
	 * returned, and no match yields a fresh cElement rather than null.
	 */
	public cElement GET(String pSymbol) {
		for (int vI=0; vI < ITEM.length; vI++) {
			if (ITEM[vI].SYMBOL.compareTo(pSymbol) ==0) {
				ITEM[vI].COMPLETE();
				return ITEM[vI];
			}
		}
		return new cElement();
	}
	
	/**
	 * Positions vE run 1-based. A digit run is only credited to an element when the next uppercase
	 * letter or the end of the term arrives, so vTarget remembers which element the pending vCount
	 * belongs to. Trace for H2O: H is added with tag 0 and 2 is buffered; O credits H with 2 and
	 * is added; the end credits O with 1, giving H=2, O=1. Characters that are not digits, '(' or
	 * uppercase letters are skipped.
	 */
	cCollection<String> ELEMENTSCOUNT(String pReagent) {
        // returns elements and their number
        // Subroutine for recursive processing of term
        cCollection<String> vCol = new cCollection<String>();
        String vBuffer;
        String vChar;
        String vCount = "";
        int vTarget = 0;
        String vBracketBuffer;
        int vBrackets;
        int vMul;
        cCollection<String> vMerge;
        int vE;
        String vDigits = "0123456789";
        for (vE = 1; vE <= pReagent.length(); vE++) {
                vChar = pReagent.substring(vE - 1, vE); // copy 1 character from the term, 1-based position vE
                if (vDigits.contains(vChar)) {
                        // if char is a number do append to number
                        vCount += vChar;
                } else if (vChar.equals("(")) {
                        // handle brackets
                        vBrackets = 1;
                        // Sammle Text in Klammern
                        vBracketBuffer = "";
                        // Scans to the matching ')' while tracking nesting depth; the closing
                        // bracket stays out of the buffer because the depth is already 0 there,
                        // and a missing ')' takes the rest of the term.
                        while ((vBrackets != 0) && vE < pReagent.length()) {
                                vE += 1;
                                vChar = pReagent.substring(vE - 1, vE); // copy 1 character from the term, 1-based position vE
                                if (vChar.equals(")")) {
                                        vBrackets -= 1;
                                }
                                if (vChar.equals("(")) {
                                        vBrackets += 1;
                                }
                                if (vBrackets > 0) {
                        vBracketBuffer += vChar;
                                }
                        }
                        // Kopiere Multiplikator
                        vBuffer = "";
                        vChar = "";
                        // Collects the digits right after the bracket as its multiplier.
                        do {
                        vBuffer += vChar;
                        if (vE > pReagent.length()) break;
                        vE += 1;
                        vChar = STRING.MID(pReagent, vE, 1);
                        } while (STRING.INSTR("0123456789", vChar) != 0);
                        // Steps back onto the last consumed character, so the for loop's increment
                        // lands on the first character after the multiplier.
                        vE -= 1;
                        // Verrechne
                        vMerge = ELEMENTSCOUNT(vBracketBuffer);
                        // A bracket group without digits after it counts once.
                        if (vBuffer.equals("")) vBuffer = "1";
                        vMul = STRING.VAL(vBuffer);
                        // Each element from the recursively counted bracket is merged with its
                        // count times vMul: for Ca(OH)2, O and H each get 1*2=2. Symbols already
                        // in vCol have their tag raised rather than being added twice.
                        for (int vM = 1; vM <= vMerge.COUNT(); vM++) {
                                if (vCol.EXISTS(vMerge.ITEM(vM))) {
                                vCol.TAGADD(vCol.FIND(vMerge.ITEM(vM)), (vMerge.TAG(vM) * vMul));
                                } else {
                        vCol.ADD(vMerge.ITEM(vM), (vMerge.TAG(vM) * vMul));
                                }
			}
                } else if (STRING.INSTR("ABCDEFGHIJKLMNOPQRSTUVWXYZ", vChar) != 0) {
                        // A bare symbol counts once; this credits the previous element before the
                        // new one starts.
                        if (vCount.equals("")) {
                        vCount = "1";
                        }
                        vCol.TAGSET(vTarget, vCol.TAG(vTarget) + STRING.VAL(vCount));
                        vCount = "";
                        vBuffer = vChar;
                        // Appends the following lowercase letters, so Ca or Cl stay one symbol;
                        // vE-- steps back so the for loop re-reads the first non-lowercase
                        // character.
                        while (true) {
                                vE++;
                                if (vE > STRING.LEN(pReagent) ) break;
                                vChar = STRING.MID(pReagent, vE, 1);
                                if (STRING.INSTR("abcdefghijklmnopqrstuvwxyz", vChar) == 0) {
                        vE--;
                        break;
                                }
                                vBuffer += vChar;
                        }
                        // A new symbol starts at tag 0 and gets its count later; a repeated one,
                        // as the second C in CH3COOH, reuses the existing entry.
                        if (vCol.EXISTS(vBuffer) == false) {
                                vCol.ADD(vBuffer, 0);
                                vTarget = vCol.COUNT();
                        } else {
                                vTarget = vCol.FIND(vBuffer);
                        }
                }
        }
        // Credits the last element, which has no following uppercase letter to trigger this.
        if (vCount.equals("")) vCount = "1";
        vCol.TAGSET(vTarget, vCol.TAG(vTarget) + STRING.VAL(vCount));
        return vCol;
	} // end Elementsszahl

	/**
	 * Lists symbols in order of appearance using 0-based positions; counts, digits and brackets
	 * are ignored, so Ca(OH)2 yields Ca, O, H.
	 */
	public cCollection<String> ELEMENTS(String pTerm) {
		// extracts all elements of a term
		cCollection<String> vElements = new cCollection<String>();
		String vBuffer;
		String vChar;
		String vLetters="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String vLettersLow="abcdefghijklmnopqrstuvwxyz";
		for (int vE=0; vE < pTerm.length(); vE++) {
			vChar = pTerm.substring(vE, vE + 1);
			if (vLetters.contains(vChar)) {
				// this starts an element, copy as long we get low letters
				vBuffer = vChar;
				// Moves past the capital; on a non-lowercase character, vE-- lets the outer loop's
				// increment re-read it.
				vE += 1;
				while (vE < pTerm.length()) {
					vChar = pTerm.substring(vE, vE + 1);
					if (vLettersLow.contains(vChar)) {
						vBuffer += vChar;
						vE+=1;
					} else {
						// end of element
						vE--;
						break;
					}
				}
				vElements.ADD(vBuffer);
			}				
		}
		return vElements;
	} // end Elements		
	
	/**
	 * Sums mass times count over the symbols that ELEMENTSCOUNT of the shared GLOBAL.ELEMENTS
	 * instance finds; for H2O that is 2 times H's ATOMICMASS plus 1 times O's. A mass string that
	 * Float.parseFloat cannot read throws NumberFormatException.
	 */
	public float MOL(String pTerm) {
		//calculates mol weight from formula
		cCollection<String> vEl = GLOBAL.ELEMENTS.ELEMENTSCOUNT(pTerm);
		float vMol = 0;
		for(int vI=1;vI<=vEl.COUNT();vI++) {
			vMol += Float.parseFloat(GET(vEl.ITEM(vI)).ATOMICMASS) * vEl.TAG(vI);
		}
		return vMol;
	}
	
	/**
	 * Same search as GET, but returns the entry without calling COMPLETE.
	 */
	public cElement GETINCOMPLETE(String pSymbol) {
		for (int vI=0; vI < ITEM.length; vI++) {
			if (ITEM[vI].SYMBOL.compareTo(pSymbol) ==0) {
				return ITEM[vI];
			}
		}
		return new cElement();
	}
	
	public void INIT(Context pContext) {
		// load data
		if (vInitDone) return;
		// The flag makes repeat calls return at once, so ITEM is built only once per instance.
		vInitDone = true;
		String vData = TOOLS.FILELOAD(pContext, "pse/pse.txt");
		String[] vLines = vData.split("\\\r\\\n");
		String[] vFields;
		int vCount = 0;
		// pre scan to determine table size
		for (int vRow = vLines.length - 1; vRow > 0; vRow--) {
			vFields = vLines[vRow].split("\\\t");
			// Searching from the bottom finds the last row with more than 5 tab fields and a
			// non-empty first field. Its index equals the number of data rows, since row 0 is the
			// header and trailing blank lines are skipped: a header, 118 such rows and one empty
			// line give vCount 118. Rows in between are loaded whatever their shape.
			if (vFields.length > 5 && (!vFields[0].equals(""))) {
				vCount = vRow;
				break;
			}
		}
		ITEM= new cElement[vCount];
		for (int vRow = 0; vRow < vCount; vRow++) {
			ITEM[vRow] = new cElement();
			// Data row vRow+1 fills ITEM[vRow], skipping the header.
			ITEM[vRow].INIT(vLines[vRow+1]);
		}
	}
}
