package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obdarex.android.chemiebaukasten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The shipped question file read by ChemieBaukastenQuestion. */
@RunWith(RobolectricTestRunner.class)
public class ChemieBaukastenQuestionTest {
	private static final List<String> LABELS = Arrays.asList("H", "C", "N", "O", "F", "S", "Cl", "Br",
			"I", "Li", "Na", "K", "Mg", "Ca", "Al", "Zn");
	private static final List<String> TYPES = Arrays.asList("MB", "IB", "EPB", "EPB_IC");

	/** Whether R.java holds the picture that step 3 and 4 look up by name. */
	private static boolean picture(String pName) {
		try {
			R.drawable.class.getField(pName);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}

	@Test
	public void everyTaskLoadsWithItsOwnDataAndAlternatives() {
		Context vCon = RuntimeEnvironment.getApplication();
		int[] vAlternatives = new int[36];
		vAlternatives[28] = 1;
		vAlternatives[29] = 2;
		vAlternatives[30] = 4;
		vAlternatives[33] = 1;
		for (int n = 1; n <= 35; n++) {
			ChemieBaukastenQuestion.getJustQuestion(vCon, n);
			assertFalse("" + n, ChemieBaukastenQuestion.question.isEmpty() || ChemieBaukastenQuestion.question2.isEmpty());
			assertFalse("" + n, ChemieBaukastenQuestion.questioneasy.isEmpty() || ChemieBaukastenQuestion.questioneasy2.isEmpty());

			ChemieBaukastenQuestion.getQuestion(vCon, n);
			assertEquals(n, ChemieBaukastenQuestion.fragenr);
			assertFalse(ChemieBaukastenQuestion.atomMap.isEmpty());
			assertTrue("" + n, LABELS.containsAll(ChemieBaukastenQuestion.atomMap.keySet()));
			// Bau2 (LEICHT) knows no IB+EPB, so only task 35, which SCHWER alone lists, may use it.
			assertTrue("" + n, n == 35 ? ChemieBaukastenQuestion.type.equals("IB+EPB")
					: TYPES.contains(ChemieBaukastenQuestion.type));
			assertFalse(ChemieBaukastenQuestion.name.isEmpty() || ChemieBaukastenQuestion.term1.isEmpty()
					|| ChemieBaukastenQuestion.name2.isEmpty() || ChemieBaukastenQuestion.plainname.isEmpty());
			assertTrue(ChemieBaukastenQuestion.hardness <= 2 && ChemieBaukastenQuestion.conductivity <= 2
					&& ChemieBaukastenQuestion.thermalconductivity <= 1 && ChemieBaukastenQuestion.dipol <= 2
					&& ChemieBaukastenQuestion.vanderwaal <= 2 && ChemieBaukastenQuestion.hydrogen <= 2);
			assertTrue(picture("chemiebaukasten_loesung_" + n));
			assertEquals("" + n, vAlternatives[n], ChemieBaukastenQuestion.alternatives.size());
			int vAtoms = 0;
			for (int vCount : ChemieBaukastenQuestion.atomMap.values()) vAtoms += vCount;
			if (vAlternatives[n] > 0)
				assertEquals(vAtoms, ChemieBaukastenQuestion.struktur.getAtomMitVerbindungen().size());
			// Step 3 takes the first entry that equals the built structure, main first; every
			// alternative it can reach this way needs its solution picture.
			for (int k = 1; k <= vAlternatives[n]; k++) {
				Struktur vBuilt = ChemieBaukastenQuestion.alternatives.get(k - 1).struktur;
				assertEquals(vAtoms, vBuilt.getAtomMitVerbindungen().size());
				boolean vReached = !vBuilt.equals(ChemieBaukastenQuestion.struktur);
				for (int j = 1; j < k; j++)
					vReached &= !vBuilt.equals(ChemieBaukastenQuestion.alternatives.get(j - 1).struktur);
				assertEquals(n + "alt" + k, vReached, picture("chemiebaukasten_loesung_" + n + "alt" + k));
			}
		}
		// The alternatives of task 33 are gone once task 34 is loaded.
		assertEquals(0, ChemieBaukastenQuestion.alternatives.size());
	}

	@Test
	public void valuesFollowTheParsersRules() {
		Context vCon = RuntimeEnvironment.getApplication();
		ChemieBaukastenQuestion.getQuestion(vCon, 1);
		assertEquals(-252.9f, ChemieBaukastenQuestion.boilingpoint, 0.001f);
		assertEquals("wasserstoff", ChemieBaukastenQuestion.rasmol);
		ChemieBaukastenQuestion.getQuestion(vCon, 3);
		// "-" stands for no 3D molecule.
		assertEquals("", ChemieBaukastenQuestion.rasmol);
		assertEquals(Integer.valueOf(1), ChemieBaukastenQuestion.atomMap.get("Na"));
		ChemieBaukastenQuestion.getQuestion(vCon, 4);
		assertEquals(1, ChemieBaukastenQuestion.unendlich);

		// Task 30: ALT2 (trans) has the same atoms and bonds as ALT1 (cis), so a match goes to ALT1.
		ChemieBaukastenQuestion.getQuestion(vCon, 30);
		Alternative vTrans = ChemieBaukastenQuestion.alternatives.get(1);
		assertTrue(vTrans.struktur.equals(ChemieBaukastenQuestion.alternatives.get(0).struktur));
		// Hash sets find them too, with their atoms and a solution of the same picture number.
		Alternative vCis = ChemieBaukastenQuestion.alternatives.get(0);
		assertTrue(new HashSet<>(Arrays.asList(vCis.struktur)).contains(vTrans.struktur));
		assertTrue(new HashSet<>(vCis.struktur.getAtomMitVerbindungen()).containsAll(vTrans.struktur.getAtomMitVerbindungen()));
		assertTrue(new HashSet<>(Arrays.asList(new Loesung(vCis, 1))).contains(new Loesung(vTrans, 1)));
		ChemieBaukastenQuestion.updateQuestion(ChemieBaukastenQuestion.alternatives.get(3), 4);
		assertEquals("2-Methylpropen", ChemieBaukastenQuestion.name);
		assertEquals("2-methylpropen", ChemieBaukastenQuestion.rasmol);
		assertEquals(-6.9f, ChemieBaukastenQuestion.boilingpoint, 0.001f);
		assertEquals(4, ChemieBaukastenQuestion.alternative);
	}
}
