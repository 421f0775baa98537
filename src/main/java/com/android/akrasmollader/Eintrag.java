/*
 * Holds one molecule row as plain public fields: a name prefix, name, formula, molar mass and an
 * id that the menu rewrites to the entry's index after sorting.
 */
package com.android.akrasmollader;

public class Eintrag {

	public String vorne;
	public String name;
	public String summenformel;
	public String molmasse;
	public long id;

	public Eintrag(String pVorne, String pName, String pSummenformel, String pMolmasse, long pId) {
		vorne = pVorne;
		name = pName;
		summenformel = pSummenformel;
		molmasse = pMolmasse;
		id = pId;
	}

	@Override
	public String toString() {
		return "Eintrag [name=" + name + ", summenformel=" + summenformel
				+ ", molmasse=" + molmasse + ", vorne=" + vorne + ", id=" + id + "]";
	}
	

}
