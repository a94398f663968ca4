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

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void labelFreeSpectralCountProjectExportsItsGroupColumns() throws Exception {
		System.setProperty("user.home", tmp.getRoot().getPath());
		System.setProperty("java.awt.headless", "true");
		File config = BatchRunnerTest.exampleConfig(tmp.getRoot());
		// two groups: the Sequest results as "ctrl", the Mascot and X!Tandem ones as "treat"
		String s = Files.readString(config.toPath()).replace("  - group_name: sample\n    replicates:\n    - target_files:\n"
				+ "      - {file: src/test/resources/data/sample.sqt, file_type: Sequest(.sqt)}\n",
				"  - group_name: ctrl\n    replicates:\n    - target_files:\n"
				+ "      - {file: src/test/resources/data/sample.sqt, file_type: Sequest(.sqt)}\n"
				+ "  - group_name: treat\n    replicates:\n    - target_files:\n");
		Files.writeString(config.toPath(), s);
		BatchRunner.executeSingleBatchFile(config.getPath(), true);

		List<String> alLines = Files.readAllLines(new File(tmp.getRoot(), "Example/Export/Example_All_proteins_proteins.txt").toPath());
		List<String> alHead = List.of(alLines.get(0).split("\t"));
		for (String sCol : new String[] {"Average Spectral Count ctrl", "Average Spectral Count treat", "Log2 Relative Expression treat", "P Value"})
			assertTrue(sCol, alHead.contains(sCol));
		String[] saProtA = alLines.stream().filter(l -> l.startsWith("PROT_A\t")).findFirst().get().split("\t");
		assertEquals(alHead.size(), saProtA.length);

		DaltaVioProteome dp = DaltaVioProteome.openProject(new File(tmp.getRoot(), "Example/WholeProject"));
		assertEquals(DaltaVioProteome.QUANT_LABEL_FREE_SC, dp.getQuantType());
		assertEquals(List.of("ctrl", "treat"), dp.getQuantGroupNames());
		Object[] oTreat = (Object[]) dp.getProteinQuantData(0, "PROT_A").get(1);
		assertEquals(saProtA[alHead.indexOf("Log2 Relative Expression treat")], String.format(java.util.Locale.ROOT, "%.4f", oTreat[4]));
	}
}
