package de.welrevio.android.animation;

/**
 * Kontext einer Zeichnung: rechnet relative Koordinaten in Pixel um. Beide Achsen haben dieselbe
 * Einheit, die längere Seite des Viewports ist 1 lang (bei Seitenverhältnis 2 reicht x von 0 bis 1
 * und y von 0 bis 0,5).
 */
public class AnimationContext {
	// Breite des Viewports
	private int width;
	// Höhe des Viewports
	private int height;
	// Seitenverhältnis des Viewports
	private float aspect;

	/**
	 * Setzt die Abmessungen des Viewports für das nächste Bild.
	 * 
	 * @param width
	 *            Breite des Viewports
	 * @param height
	 *            Höhe des Viewports
	 * @param aspect
	 *            Seitenverhältnis des Viewports
	 */
	public void set(int width, int height, float aspect) {
		this.width = width;
		this.height = height;
		this.aspect = aspect;
	}

	/**
	 * Liefert die absolute <var>x</var>-Koordinate.
	 * 
	 * @param x
	 *            Relative <var>x</var>-Koordinate
	 * @return die absolute <var>x</var>-Koordinate.
	 */
	public int translateX(float x) {
		return Math.round(x * getUnit());
	}

	/**
	 * Liefert die absolute <var>y</var>-Koordinate.
	 * 
	 * @param y
	 *            Relative <var>y</var>-Koordinate
	 * @return die absolute <var>y</var>-Koordinate.
	 */
	public int translateY(float y) {
		return Math.round(y * getUnit());
	}

	// Pixel pro Einheit: die längere Seite
	private float getUnit() {
		return aspect >= 1 ? width : height;
	}
}
