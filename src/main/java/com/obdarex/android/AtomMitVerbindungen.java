package com.obdarex.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Diese Klasse wird für den Vergleich bereits erstellter Moleküle benötigt.
 * 
 */
public class AtomMitVerbindungen {
	private String atomBezeichnung;
	private ArrayList<String> verbindungen;

	public AtomMitVerbindungen(String atomBezeichnung,
			ArrayList<String> verbindungen) {
		this.atomBezeichnung = atomBezeichnung;
		this.verbindungen = verbindungen;
	}

	public String getAtomBezeichnung() {
		return atomBezeichnung;
	}

	public ArrayList<String> getVerbindungen() {
		return verbindungen;
	}

	public void setVerbindungen(ArrayList<String> v) {
		verbindungen = v;
	}

	/**
	 * Vergleich zwischen dem Objekt und einem übergebenen AtomMitVerbindungen, dabei wird die Reihenfolge innerhalb der ArrayList ignoriert, es wird nur geschaut, ob die Atome den gleichen Buchstaben besitzen und genau so viele gleiche Verbindungen
	 */
	@Override
	public boolean equals(Object o) {
		boolean gleich = true;

		// The argument must be an AtomMitVerbindungen, since it is cast without a check. The lists
		// are only compared when the names match.
		if (!atomBezeichnung.equals(((AtomMitVerbindungen) o).atomBezeichnung)) {
			gleich = false;
		} else {
			/*
			 * Ich brauche die ArrayList nicht zu vergleichen, sondern kann nach dem Sortieren einfach die String-Repräsentation miteinander vergleichen und prüfen, ob sie gleich sind
			 */
			Collections.sort(verbindungen);
			// Both lists are sorted in place, so comparing changes the stored order of this object
			// and of the other one.
			Collections.sort(((AtomMitVerbindungen) o).verbindungen);
			// After sorting, equal strings mean the same connections with the same counts,
			// whatever their original order.
			if (!toString().equals(((AtomMitVerbindungen) o).toString())) {
				gleich = false;
			}
		}

		return gleich;
	}

	/**
	 * Built from the same name and sorted connections that equals compares, sorting in place as
	 * equals does.
	 */
	@Override
	public int hashCode() {
		Collections.sort(verbindungen);
		return (atomBezeichnung + toString()).hashCode();
	}

	/**
	 * String-Repräsentation des Objekts, die ArrayList wird mit allen Verbindungen aneinander gehängt und deren Stringrepräsentationen ausgegeben
	 */
	@Override
	public String toString() {
		// Connections are joined without a separator, so [C, H, H] gives "CHH". An empty list
		// gives an empty string.
		String ergebnis = new String();

		Iterator<String> it = verbindungen.iterator();
		while (it.hasNext()) {
			String m = it.next();
			ergebnis += m;
		}

		return ergebnis;
	}

}
