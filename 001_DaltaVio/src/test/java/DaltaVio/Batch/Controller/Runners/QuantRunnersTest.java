/*
 * Runs the example project end to end in-process as an isotopic, a reporter-ion and a label-free
 * spectral-count project. Each test then checks the exported protein table and the values the
 * reopened project computes. The config helper rewrites BatchRunnerTest's example config: it swaps
 * the project type and inserts an MS1-only file entry before the MS/MS files. Quant values are
 * read from a group's row of getProteinQuantData, column 4, and compared with exported columns or
 * with fixed log2 ratios. setUseSCNormalization(false) exposes the ratios before the channels are
 * evened out.
 */
package DaltaVio.Batch.Controller.Runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DaltaVio.App.DaltaVioProteome;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A quantified project run from its config: saved, reopened and exported with its quant values. */
public class QuantRunnersTest {

	/**
	 * Fresh per test, so each run writes its own Example project.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The example config as project type _sType, with the MS1 scans of data/ms1/sample.mzXML. */
	private File config(String _sType) throws Exception {
		// Set before the run because the run executes in this JVM; each test calls config before
		// running.
		System.setProperty("user.home", tmp.getRoot().getPath());
		System.setProperty("java.awt.headless", "true");
		File config = BatchRunnerTest.exampleConfig(tmp.getRoot());
		// Both replacements depend on the exact example text, "LABEL_FREE_SC" and an indented
		// "ms_ms_files:" key; for the label-free test the type replacement leaves the type
		// unchanged.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("LABEL_FREE_SC", _sType).replace("  ms_ms_files:\n",
				"  ms_only_files:\n  - {file: src/test/resources/data/ms1/sample.mzXML, file_type: .mzXML}\n  ms_ms_files:\n"));
		return config;
	}

	@Test
	public void isotopicProjectQuantifiesLightAndHeavyFromTheMS1Scans() throws Exception {
		BatchRunner.executeSingleBatchFile(config("ISOTOPIC_QUANT").getPath(), true);
		String sHead = Files.readAllLines(new File(tmp.getRoot(), "Example/Export/Example_All_proteins_proteins.txt").toPath()).get(0);
		// The header line of the protein export must carry the heavy channel's relative expression
		// column.
		assertTrue(sHead, sHead.contains("Log2 Relative Expression Heavy"));
		DaltaVioProteome dp = DaltaVioProteome.openProject(new File(tmp.getRoot(), "Example/WholeProject"));
		// every peptide's heavy form at half its light: 1:2 until the channels are evened out
		assertEquals(0, (Double) ((Object[]) dp.getProteinQuantData(0, "PROT_A").get(1))[4], 1e-9);
		dp.setUseSCNormalization(false);
		// Without normalization the ratio shows: heavy/light = 0.5 and log2 0.5 = -1, within 1e-3.
		assertEquals(-1, (Double) ((Object[]) dp.getProteinQuantData(0, "PROT_A").get(1))[4], 1e-3);
	}

	@Test
	public void reporterProjectQuantifiesTheReporterPeaksOfItsSpectra() throws Exception {
		BatchRunner.executeSingleBatchFile(config("REPORTER_QUANT").getPath(), true);
		List<String> alLines = Files.readAllLines(new File(tmp.getRoot(), "Example/Export/Example_All_proteins_proteins.txt").toPath());
		List<String> alHead = List.of(alLines.get(0).split("\t"));
		// Matches the first row starting with PROT_A and a tab, so a longer accession with that
		// prefix doesn't match.
		String[] saProtA = alLines.stream().filter(l -> l.startsWith("PROT_A\t")).findFirst().get().split("\t");
		// the X!Tandem spectra's reporter peaks at 1:2:1:0.5 (the matches kept), the channels evened out by the normalization
		assertEquals("0.0000", saProtA[alHead.indexOf("Log2 Relative Expression 115")]);
		// The per-channel pseudo spectral counts are filled as well, here for channel 117.
		assertTrue(Double.parseDouble(saProtA[alHead.indexOf("Pseudo Spectral Count 117")]) > 0);
		DaltaVioProteome dp = DaltaVioProteome.openProject(new File(tmp.getRoot(), "Example/WholeProject"));
		dp.setUseSCNormalization(false);
		// Read against the 1:2:1:0.5 peaks, row 1 gives log2 2 = 1 and row 3 gives log2 0.5 = -1.
		assertEquals(1, (Double) ((Object[]) dp.getProteinQuantData(0, "PROT_A").get(1))[4], 1e-3);
		assertEquals(-1, (Double) ((Object[]) dp.getProteinQuantData(0, "PROT_C").get(3))[4], 1e-3);
	}

	@Test
	public void labelFreeSpectralCountProjectExportsItsGroupColumns() throws Exception {
		File config = config("LABEL_FREE_SC");
		// two groups: the Sequest results as "ctrl", the Mascot and X!Tandem ones as "treat"
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("  - group_name: sample\n    replicates:\n    - target_files:\n"
				+ "      - {file: src/test/resources/data/sample.sqt, file_type: Sequest(.sqt)}\n",
				"  - group_name: ctrl\n    replicates:\n    - target_files:\n"
				+ "      - {file: src/test/resources/data/sample.sqt, file_type: Sequest(.sqt)}\n"
				+ "  - group_name: treat\n    replicates:\n    - target_files:\n"));
		// The replacement keeps the Sequest file under "ctrl" and opens a "treat" group whose
		// target_files list continues with the example's remaining entries.
		BatchRunner.executeSingleBatchFile(config.getPath(), true);

		List<String> alLines = Files.readAllLines(new File(tmp.getRoot(), "Example/Export/Example_All_proteins_proteins.txt").toPath());
		List<String> alHead = List.of(alLines.get(0).split("\t"));
		for (String sCol : new String[] {"Average Spectral Count ctrl", "Average Spectral Count treat", "Log2 Relative Expression treat", "P Value"})
			assertTrue(sCol, alHead.contains(sCol));
		String[] saProtA = alLines.stream().filter(l -> l.startsWith("PROT_A\t")).findFirst().get().split("\t");
		// Every column is filled: the PROT_A row has as many tab-separated fields as the header.
		assertEquals(alHead.size(), saProtA.length);

		DaltaVioProteome dp = DaltaVioProteome.openProject(new File(tmp.getRoot(), "Example/WholeProject"));
		assertEquals(DaltaVioProteome.QUANT_LABEL_FREE_SC, dp.getQuantType());
		assertEquals(List.of("ctrl", "treat"), dp.getQuantGroupNames());
		Object[] oTreat = (Object[]) dp.getProteinQuantData(0, "PROT_A").get(1);
		// The export shows the model's value at four decimals in the ROOT locale, so a decimal
		// point is used whatever the system locale.
		assertEquals(saProtA[alHead.indexOf("Log2 Relative Expression treat")], String.format(java.util.Locale.ROOT, "%.4f", oTreat[4]));
	}
}
