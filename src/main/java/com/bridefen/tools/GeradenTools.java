package com.bridefen.tools;

/**
 * The coefficients live in shared static fields, so bestimmeYKoordinate always uses the line from
 * the most recent bestimmeKonstantenDerGeraden call.
 */
public class GeradenTools {
	public static int a;
	public static int b;
	public static int c;

	/**
	 * Bestimme die Koeffizienten der Geradengleichung durch die Koordinaten der
	 * zwei Punkte
	 * 
	 * @param sX
	 *            - X-Koordinate des Startortes
	 * @param sY
	 *            - Y-Koordinate des Startortes
	 * @param eX
	 *            - X-Koordinate des Endortes
	 * @param eY
	 *            - Y-Koordinate des Endortes
	 */
	public static void bestimmeKonstantenDerGeraden(int sX, int sY, int eX,
			int eY) {
		int dx = sX - eX;
		int dy = sY - eY;
		a = dy;
		b = -dx;
		// This gives the line a*x + b*y + c = 0 through both points. For example, (0,0) and (2,4)
		// give a=-4, b=2, c=0.
		c = -(a * sX + b * sY);
	}

	/**
	 * Bestimme mit Hilfe der Geradenkoeffizienten die Y-Koordinate fuer eine
	 * bestimmte X-Koordinate
	 * 
	 * @param x
	 *            - X-Koordinate, zu der die Y-Koordinate bestimmt werden soll
	 * @return Y-Koordinate zur X-Koordinate
	 */
	public static int bestimmeYKoordinate(int x) {
		// A vertical line (both x equal, so b is 0) yields -1. Integer division truncates toward
		// zero.
		return b == 0 ? -1 : (-c - a * x)
				/ b;
	}
}
