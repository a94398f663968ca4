package DaltaVio.GUI.ProteinSetViewer;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ColumnSelectTest {

	static {
		// as in a batch run: no display
		System.setProperty("java.awt.headless", "true");
	}

	@Test
	public void defaultColumnsHeadlessAndProjectRules() {
		List<String> alPeptide = Arrays.asList(new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect().getSelectedColumnNames());
		assertEquals("Peptide Sequence", alPeptide.get(0));
		assertTrue(alPeptide.contains("Score Delta"));
		// no quantitation, one search engine: neither quant nor engine columns
		assertFalse(alPeptide.contains("Quant Score") || alPeptide.contains("Mascot Ion Score"));
		new ProteinColumnSelect().setVisible(false);

		// label-free spectral counting with one replicate and two search engines
		ProteinColumnSelect pcs = new ProteinColumnSelect(null, true, null, false, true, true);
		pcs.getJCBPValue().setSelected(true);
		pcs.setHasMascot(true);
		List<String> alProtein = Arrays.asList(pcs.getSelectedColumnNames());
		assertTrue(alProtein.contains("Mascot Protein Probability"));
		assertFalse(alProtein.contains("Sequest Protein Probability") || alProtein.contains("P Value") || alProtein.contains("Protein Score"));
	}
}
