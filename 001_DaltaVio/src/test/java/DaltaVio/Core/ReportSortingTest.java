/*
 * Checks the report comparators. ProteinComparator orders the keys of a TreeMap of proteins, and
 * PeptideComparator orders peptides by their group. Used as a TreeMap comparator, a tie on the
 * sort fields must not merge two proteins into one key.
 */
package DaltaVio.Core;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class ReportSortingTest {

	@Test
	public void proteinsTyingOnSortFieldsAllStay() {
		Map<String, ProteinDetails> hmProteins = new LinkedHashMap<String, ProteinDetails>();
		// P3 and P2 share the score 5, so only a tie-break keeps both in the TreeMap; P1 with 9
		// comes first, and the tie is expected to resolve as P2 before P3.
		double[] dScores = {5, 9, 5};
		String[] sKeys = {"P3", "P1", "P2"};
		for (int i = 0; i < sKeys.length; i++) {
			ProteinDetails aProtein = new ProteinDetails();
			aProtein.setProteinScore(dScores[i]);
			hmProteins.put(sKeys[i], aProtein);
		}
		// total score, then number of peptides, descending, as the report writers build it
		TreeMap<String, ProteinDetails> tmSorted = new TreeMap<String, ProteinDetails>(new ProteinComparator(hmProteins, 10, 11, true));
		tmSorted.putAll(hmProteins);
		assertEquals(Arrays.asList("P1", "P2", "P3"), new ArrayList<String>(tmSorted.keySet()));
	}

	@Test
	public void peptidesSortByBiologicalGroup() {
		List<PeptideDetails> alPeptides = new ArrayList<PeptideDetails>();
		// Groups are added out of order: B, C, A.
		for (String sGroup : new String[] {"B", "C", "A"}) {
			PeptideDetails aPeptide = new PeptideDetails();
			aPeptide.setBioGroup(sGroup);
			alPeptides.add(aPeptide);
		}
		// Ascending by group gives A, B, C.
		Collections.sort(alPeptides, new PeptideComparator(24, 7, false));
		assertEquals("ABC", alPeptides.get(0).getBioGroup() + alPeptides.get(1).getBioGroup() + alPeptides.get(2).getBioGroup());
		// equal scores leave the order to the then-by group
		Collections.sort(alPeptides, new PeptideComparator(7, 24, true));
		// Descending, the scores (never set, so all equal) fall through to the group, giving C, B,
		// A.
		assertEquals("CBA", alPeptides.get(0).getBioGroup() + alPeptides.get(1).getBioGroup() + alPeptides.get(2).getBioGroup());
	}
}
