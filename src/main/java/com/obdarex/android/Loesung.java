/*
 * Pairs an Alternative with a solution image number; equals and hashCode compare only
 * loesungsbildnr.
 */
package com.obdarex.android;

public class Loesung {
	
	public Alternative alt;
	public int loesungsbildnr;
	
	public Loesung(Alternative a, int bildnr) {
		this.alt = a;
		this.loesungsbildnr = bildnr;
	}
	
	@Override
	public boolean equals(Object loesung) {
		return this.loesungsbildnr == ((Loesung)loesung).loesungsbildnr;
	}
	
	@Override
	public int hashCode() {
		return loesungsbildnr;
	}

}
