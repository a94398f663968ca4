/*
 * Tests the batch command-line entry point in three ways. It launches the program as a separate
 * Java process and reads its console output. It drives the file-mapping steps of a BatchRunner one
 * by one on a folder layout. It runs one whole project in-process and checks the saved, exported
 * and zipped files. exampleConfig rewrites the shared example config so its project lands in a
 * temporary folder; QuantRunnersTest and ChartsAndQuantTest build their own configs on it.
 */
package DaltaVio.Batch.Controller.Runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Batch.Model.BatchProject;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line program: its options, the licence gate, and one project run end to end. */
public class BatchRunnerTest {

	/**
	 * Each test gets a fresh folder, which serves both as the child process's home and as the
	 * project path.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The example config with its project written below _dir. */
	public static File exampleConfig(File _dir) throws Exception {
		// Swaps the example's relative project path for the absolute path of _dir; if the
		// example's line differs from that literal, replace changes nothing and the project path
		// stays as written in the file.
		String s = new String(Files.readAllBytes(new File("src/test/resources/example.yml").toPath()), StandardCharsets.UTF_8);
		File f = new File(_dir, "config.yml");
		Files.write(f.toPath(), s.replace("project_path: target/example", "project_path: " + _dir.getAbsolutePath()).getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Runs main in its own JVM (it exits) and returns what it printed. */
	private String main(String... _args) throws Exception {
		// Five fixed slots come first: the java launcher of the running JVM, the user.home
		// override, -cp with this JVM's class path, and the main class; the caller's arguments
		// follow them.
		String[] cmd = new String[_args.length + 5];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		// Points the child's home at the temporary folder, so anything it reads or writes below
		// its home stays inside the test folder.
		cmd[1] = "-Duser.home=" + tmp.getRoot();
		cmd[2] = "-cp";
		cmd[3] = System.getProperty("java.class.path");
		cmd[4] = BatchRunner.class.getName();
		System.arraycopy(_args, 0, cmd, 5, _args.length);
		// Stderr is merged into stdout so one read collects everything; reading to the end before
		// waitFor keeps the child from blocking on a full pipe.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String sOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A non-zero exit fails the test with the printed output as its message, so even the
		// refused runs below are expected to exit with zero.
		assertEquals(sOut, 0, p.waitFor());
		return sOut;
	}

	@Test
	public void mainAnswersHelpAndVersionAndRefusesToRunWithoutLicence() throws Exception {
		assertTrue(main("-h").contains("usage: DaltaVio"));
		assertEquals("DaltaVio version DaltaVio 2.8.01", main("-v").trim());
		File config = exampleConfig(tmp.getRoot());
		// With no licence in the temporary home, the run prints an invalid-key message and, per
		// the next assert, creates no project folder.
		assertTrue(main("-c", config.getPath()).contains("Invalid license key."));
		assertFalse(new File(tmp.getRoot(), "Example").exists());
		// A key of the wrong shape is rejected with its own format message.
		assertTrue(main("-L", "1-ABCDE", "-P", "STANDARD").contains("Invalid license key format"));
	}

	/** MudPIT folders: names without a dot are no result files, and each decoy and non-target file keeps its own source, however many targets there are. */
	@Test
	public void mudpitFoldersGiveEachResultFileItsOwnSource() throws Exception {
		File fTarget = tmp.newFolder("targets"), fDecoy = tmp.newFolder("decoys"), fNonTarget = tmp.newFolder("nontargets");
		File fSqt = new File("src/test/resources/data/sample.sqt");
		Files.copy(fSqt.toPath(), new File(fTarget, "a.sqt").toPath());
		// A file and a folder with no dot in their names, which the mapping must skip, leaving
		// a.sqt as the only target.
		new File(fTarget, "README").createNewFile();
		new File(fTarget, "raw").mkdir();
		// Two decoy and two non-target copies, each with a distinct name, so each must end up with
		// its own source name.
		for (String s : new String[] {"b", "c"}) {
			Files.copy(fSqt.toPath(), new File(fDecoy, s + "_rev.sqt").toPath());
			Files.copy(fSqt.toPath(), new File(fNonTarget, s + "_other.sqt").toPath());
		}
		File fConfig = new File(tmp.getRoot(), "mudpit.yml");
		// A minimal inline config holding only the project settings and the three folder paths.
		Files.writeString(fConfig.toPath(), "projectSettings: {project_type: IDENTIFICATION, project_name: M, project_path: " + tmp.getRoot()
				+ "}\nfileMapping: {target_folder_path: " + fTarget + ", decoy_folder_path: " + fDecoy + ", nontarget_folder_path: " + fNonTarget + "}\n");
		BatchRunner br = BatchRunner.getBatchRunner(BatchProject.createBatchProjectFromFile(fConfig));
		// The mapping steps are called directly without parsing any results, so only the file
		// lists and source names are checked.
		br.mapMudpit();
		br.mapGroups();
		br.mapFiles();
		br.setTargetFiles();
		br.setDecoyFiles();
		br.setNonTargetFiles();
		ProteomeUserSettings us = br.proteomeUserSettings;
		assertEquals(1, us.getTargetFileNumber());
		assertEquals("a", us.getTargetSourceName(0));
		assertEquals(2, us.getDecoyFileNumber());
		assertEquals(2, us.getNonTargetFileNumber());
		for (int i = 0; i < 2; i++) {
			// The source name is the file name without its .sqt extension, so b_rev.sqt gives the
			// source b_rev.
			assertEquals(us.getDecoyFile(i).getName(), us.getDecoySourceName(i) + ".sqt");
			assertEquals(us.getNonTargetFile(i).getName(), us.getNonTargetSourceName(i) + ".sqt");
		}
	}

	@Test
	public void singleProjectIsSavedExportedAndArchived() throws Exception {
		// Set on this JVM because this run executes in-process; headless mode lets images and
		// charts render without a display.
		System.setProperty("user.home", tmp.getRoot().getPath());
		System.setProperty("java.awt.headless", "true");
		File fData = new File(tmp.getRoot(), "DaltaVio/Data");
		fData.mkdirs();
		// The annotation file is placed in the home's DaltaVio/Data folder, where the run is
		// expected to find it for the project's database.
		Files.copy(new File("src/test/resources/data/tiny.fasta.annot").toPath(), new File(fData, "tiny.fasta.annot").toPath());
		BatchRunner.executeSingleBatchFile(exampleConfig(tmp.getRoot()).getPath(), true);
		File fProject = new File(tmp.getRoot(), "Example"), fExport = new File(fProject, "Export");
		// the project's proteins mapped to the annotation file of its database
		assertEquals(List.of("Gene Ontology", "Pathway"), DaltaVioProteome.openProject(new File(fProject, "WholeProject")).getBioAnalyses());
		// The saved project folder must hold the set file, project file, peptide file and a copy
		// of the config.
		for (String s : new String[] {"all_proteinSet.obj", "all_Example.piq", "all_targetPeptide.obj", "config.yml"})
			assertTrue(s, new File(fProject, "WholeProject/" + s).isFile());
		for (String s : new String[] {"Example_peptides.txt", "Example_All_proteins_matched_peptides.txt", "Example_All_proteins_proteins.txt",
				"Example_Confident.fasta", "Example_Confident.html", "Example_Confident_proteins/PROT_A.html",
				"Example_Confident_spectra.html", "SpectraImages/Confident/sample.1.png"})
			assertTrue(s, new File(fExport, s).isFile());
		// The peptide export is expected to have exactly five lines.
		assertEquals(5, Files.readAllLines(new File(fExport, "Example_peptides.txt").toPath()).size());
		// The archive is written next to the project folder, and its entries start with the
		// project's own name.
		try (ZipFile zip = new ZipFile(new File(tmp.getRoot(), "Example.zip"))) {
			assertTrue(zip.getEntry("Example/WholeProject/all_proteinSet.obj") != null);
		}
	}
}
