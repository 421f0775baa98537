/*
 * Two checks on chemical data: a cChemicals object with one chemical and one GHS code is written
 * by STORE and read back by READ into a fresh instance, and a bracketed formula is split into
 * counts per element.
 */
package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chemicals cache and the element count of a formula. */
@RunWith(RobolectricTestRunner.class)
public class ChemicalDataTest {

	@Test
	public void cacheIsReadBackWithAVersionAbove255() {
		Context vApp = RuntimeEnvironment.getApplication();
		PackageInfo vInfo = new PackageInfo();
		vInfo.packageName = "com.obdarex.android";
		// 300 is above 255, so it does not fit in one unsigned byte; the store-and-read round trip
		// runs under that version code.
		vInfo.versionCode = 300;
		shadowOf(vApp.getPackageManager()).installPackage(vInfo);

		cChemicals vOut = new cChemicals();
		vOut.ITEM = new cChemical[] { new cChemical() };
		vOut.ITEM[0].NAME = "Wasser";
		vOut.GHS_ID = new String[] { "H225" };
		vOut.GHS_TEXT = new String[] { "Leicht entzündbar." };
		assertTrue(vOut.STORE(vApp));
		cChemicals vIn = new cChemicals();
		assertTrue(vIn.READ(vApp));
		assertEquals("Wasser", vIn.ITEM[0].NAME);
	}

	@Test
	public void bracketWithoutDigitsCountsOnce() {
		// No digit follows the bracket, so Ca(OH) must give each symbol a count of 1, read through
		// TAG at the index FIND returns.
		cCollection<String> vCol = new cElements().ELEMENTSCOUNT("Ca(OH)");
		assertEquals(1, vCol.TAG(vCol.FIND("O")));
		assertEquals(1, vCol.TAG(vCol.FIND("H")));
		assertEquals(1, vCol.TAG(vCol.FIND("Ca")));
	}
}
