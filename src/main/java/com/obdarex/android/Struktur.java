package com.obdarex.android;

import java.util.ArrayList;

public class Struktur {
	private ArrayList<AtomMitVerbindungen> verbindungen = new ArrayList<AtomMitVerbindungen>();
	
	public void addAtomMitVerbindungen(AtomMitVerbindungen amv) {
		this.verbindungen.add(amv);
	}
	
	public ArrayList<AtomMitVerbindungen> getAtomMitVerbindungen() {
		return this.verbindungen;
	}
	
	@Override
	public boolean equals(Object that) {
		// Equal when both lists have the same size and every entry here is contained in the other;
		// order is ignored, and repeated entries are not counted.
		boolean gleich = true;
		if (this.verbindungen.size() == ((Struktur)that).verbindungen.size()) {
			for (AtomMitVerbindungen amv : this.verbindungen) {
				if (!((Struktur)that).verbindungen.contains(amv)) {
					gleich = false;
					break;
				}
			}
		}
		else return false;
		return gleich;
	}
	
	/**
	 * Only the size: equals ignores order and repeated entries, so equal structures can hold
	 * different entries and only their size is sure to match.
	 */
	@Override
	public int hashCode() {
		return this.verbindungen.size();
	}
	
	@Override
	public String toString() {
		String result = new String();
		for (AtomMitVerbindungen amv : this.verbindungen) {
			// Each entry is followed by " | ", so a non-empty result ends with that separator and
			// an empty list gives "".
			result += amv.getAtomBezeichnung()+":"+amv.toString()+" | ";
		}
		return result;
	}
}
