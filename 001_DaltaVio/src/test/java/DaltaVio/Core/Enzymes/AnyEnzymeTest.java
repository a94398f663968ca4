/*
 * Checks how AnyEnzyme resolves an enzyme, by name or by cleavage rules. Every potential name maps
 * back to an enzyme of that name, and an unlisted name gives an UnknownEnzyme that keeps the name.
 * Rule sets matching a trypsin variant give that variant's class; any other rule set gives a
 * CustomEnzyme holding the given rules.
 */
package DaltaVio.Core.Enzymes;

import static org.junit.Assert.*;

import org.junit.Test;

public class AnyEnzymeTest {

	@Test
	public void lookupByName() {
		for (String sName : AnyEnzyme.getPotentialEnzymeNames())
			assertEquals(sName, AnyEnzyme.getEnzyme(sName).getEnzymeName());
		// Lowercase "trypsin" is expected to match no named enzyme.
		AnyEnzyme aEnzyme = AnyEnzyme.getEnzyme("trypsin");
		assertTrue(aEnzyme instanceof UnknownEnzyme);
		assertEquals("trypsin", aEnzyme.getEnzymeName());
	}

	@Test
	public void lookupByRules() {
		// The given name is not used to pick the class: "MyTrypsin" with trypsin's rules still
		// yields Trypsin.
		assertTrue(AnyEnzyme.getEnzyme("MyTrypsin", "RK", "P", 1, 1) instanceof Trypsin);
		assertTrue(AnyEnzyme.getEnzyme("x", "KR", "P", 1, 2) instanceof SemiTrypsin);
		assertTrue(AnyEnzyme.getEnzyme("x", "KR", "P", 1, 5) instanceof NonSpecificTrypsin);
		// Trypsin's residues cut on the N-terminal side are no named enzyme
		AnyEnzyme aEnzyme = AnyEnzyme.getEnzyme("Mine", "KR", "P", 0, 3);
		assertTrue(aEnzyme instanceof CustomEnzyme);
		assertEquals("Mine", aEnzyme.getEnzymeName());
		assertArrayEquals("KR".toCharArray(), aEnzyme.getCleavageResidues());
		assertArrayEquals("P".toCharArray(), aEnzyme.getNoCleavageResidues());
		assertTrue(aEnzyme.getCleavesAtNterm() && aEnzyme.getOffsetNterm());
	}
}
