/*
 * Drives BatchManager from a batch file of config paths and checks the status file it writes, one
 * line per config holding the path, a tab and the final state. Two example configs run on two
 * threads both finish and leave a saved protein set, and the blank line between them yields no
 * status line. A path to a missing config is reported as failed.
 */
package DaltaVio.Batch.Controller;

import static org.junit.Assert.assertEquals;

import DaltaVio.Batch.Controller.Runners.BatchRunnerTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BatchManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void runsEveryConfigOfTheBatchFileAndWritesTheirStates() throws Exception {
		// These properties are set for the whole JVM and are not restored afterwards.
		System.setProperty("user.home", tmp.getRoot().getPath());
		System.setProperty("java.awt.headless", "true");
		String s1 = BatchRunnerTest.exampleConfig(tmp.newFolder("one")).getPath();
		String s2 = BatchRunnerTest.exampleConfig(tmp.newFolder("two")).getPath();
		File fBatch = tmp.newFile("batch.txt"), fStatus = new File(tmp.getRoot(), "status.txt");
		Files.write(fBatch.toPath(), Arrays.asList(s1, "", s2));
		BatchManager bm = new BatchManager(fBatch.getPath(), fStatus.getPath());
		bm.setThreadCount(2);
		bm.execute();
		assertEquals(Arrays.asList(s1 + "\tfinished", s2 + "\tfinished"), Files.readAllLines(fStatus.toPath()));
		assertEquals(true, new File(tmp.getRoot(), "two/Example/WholeProject/all_proteinSet.obj").isFile());
	}

	@Test
	public void aMissingConfigFails() throws Exception {
		String sMissing = new File(tmp.getRoot(), "missing.yml").getPath();
		File fBatch = tmp.newFile("batch.txt"), fStatus = new File(tmp.getRoot(), "status.txt");
		Files.write(fBatch.toPath(), Arrays.asList(sMissing));
		new BatchManager(fBatch.getPath(), fStatus.getPath()).execute();
		assertEquals(Arrays.asList(sMissing + "	failed"), Files.readAllLines(fStatus.toPath()));
	}
}
