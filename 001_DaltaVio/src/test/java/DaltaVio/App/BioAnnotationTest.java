/*
 * Checks functional annotation of the analysed test project. setUp parses and analyses the
 * project, points user.home at the temporary folder and puts two annotation files in its
 * DaltaVio/Data folder, and the proteome lists these as databases. The tests then attach a
 * database's analyses and build protein sets. They check the protein-to-term mappings, the export
 * columns and the chart spreadsheets. user.home is shared by the whole JVM, so tearDown puts it
 * back after every test.
 */
package DaltaVio.App;

import static org.junit.Assert.*;

import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.PeptideDetails;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.PeptideColumnSelect;
import DaltaVio.GUI.ProteinSetViewer.ProteinColumnSelect;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Functional annotation of the analysed test project (PROT_A to PROT_D) from the shipped tiny.fasta.annot, the
 * program's data folder (user.home) in the temporary folder. other.fasta.annot names none of the project's ids.
 */
public class BioAnnotationTest
{
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so the copied annotation
	 * file never meets an existing target.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Keeps the real user.home so tearDown can restore it.
	 */
	private String sHome;
	private ProteomeUserSettings us;
	private DaltaVioProteome dp;

	@Before
	public void setUp() throws Exception
	{
		us = ProteomeAnalysisTest.parseAndAnalyse(tmp);
		dp = us.getDaltaVioProteome();
		sHome = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getPath());
		File fData = new File(tmp.getRoot(), "DaltaVio/Data");
		Files.copy(new File("src/test/resources/data/tiny.fasta.annot").toPath(), new File(fData, "tiny.fasta.annot").toPath());
		// One tab-separated line in the same layout as the shipped file, whose only id, PROT_X, is
		// not one of the project's proteins.
		Files.writeString(new File(fData, "other.fasta.annot").toPath(), "PROT_X\tGene Ontology\tbiological_process\tGO:0006412\ttranslation\n");
	}

	@After
	public void tearDown() { System.setProperty("user.home", sHome); }

	/**
	 * Compares the nested per-analysis, per-namespace term lists through their string form.
	 */
	private static String linkInfo(DaltaVioProteome _dp, String _sAccession) { return _dp.getProteinBioAnnotationLinkInfo(_sAccession).toString(); }

	@Test
	public void newProjectMapsItsProteinsToTheTermsOfItsDatabaseAndReopensWithThem() throws Exception
	{
		// Both files in the data folder are offered, named without their .annot suffix.
		assertEquals(List.of("other.fasta", "tiny.fasta"), dp.getDatabasesForAvailableProgramFunctionalAnalyses());
		assertEquals(List.of("Gene Ontology", "Pathway"), dp.getAnalysesForAvailableProgramFunctionalAnalyses("tiny.fasta"));
		ProteomeAnalysisTest.saveNewProject(us);
		assertEquals(List.of("Gene Ontology", "Pathway"), dp.getBioAnalyses());
		// PROT_E, the only protein of molecular_function, is not in the project
		assertEquals(List.of("biological_process", "cellular_component"), ((BioAnalysisHeader) dp.getProjectBioAnalysisHeaders().get(0)).getNameSpaces());
		// The layout is per analysis, then per namespace, then terms. PROT_A has translation under
		// biological_process and cytoplasm under cellular_component, with an empty Pathway list.
		assertEquals("[[[GO:0006412 translation], [GO:0005737 cytoplasm]], [[]]]", linkInfo(dp, "PROT_A"));
		assertEquals("[[[], []], [[map00010 Glycolysis]]]", linkInfo(dp, "PROT_D"));
		// The Pathway term's link is built from its map id.
		assertEquals("https://www.genome.jp/pathway/map00010", dp.getProteinBioAnnotationLinkInfo("PROT_D").get(1).get(0).get(0).getLink());

		// Reopening from the saved result file must give the same mappings as the live project.
		DaltaVioProteome dpOpen = DaltaVioProteome.openProject(new File(us.getResultFilePath()));
		for (String sAcc : new String[] {"PROT_A", "PROT_B", "PROT_D"}) assertEquals(linkInfo(dp, sAcc), linkInfo(dpOpen, sAcc));
		// A set built on the reopened project shows one annotation column per analysis, two here.
		dpOpen.doProteinSet_newer(0, "Set 1", new ProteomeSettings(0, 0, 1, false), false, Integer.MAX_VALUE, new JTextArea());
		assertEquals(2, dpOpen.getNumBioAnnotationColumnsVisibleForProteinSet(0));
	}

	@Test
	public void databaseWithoutTheProjectsIdsMapsNoneAndReplacesTheMapping()
	{
		// tiny.fasta maps the project's four proteins, PROT_A to PROT_D, so the call answers 4.
		// other.fasta maps none and answers 0.
		assertEquals(4, dp.setProjectBioAnalysesForNewProject("tiny.fasta"));
		dp.doProteinSet_newer(0, "Set 1", new ProteomeSettings(0, 0, 1, false), false, Integer.MAX_VALUE, new JTextArea());
		// Replacing the mapping with a database that maps nothing also drops the visible columns
		// of a set built earlier.
		assertEquals(0, dp.setProjectBioAnalysesForNewProject("other.fasta"));
		assertTrue(dp.getProjectBioAnalysisHeaders().isEmpty());
		assertEquals(0, dp.getNumBioAnnotationColumnsVisibleForProteinSet(0));
		// A database name with no file in the data folder also yields 0.
		assertEquals(0, dp.setProjectBioAnalysesForNewProject("none.fasta"));
	}

	@Test
	public void termsCountTheSetsProteinsAndChartsCountAndCompareThemByGroup() throws Exception
	{
		// Set 0 is built before the analyses are attached and set 1 after, so only set 1 gets the
		// two annotation columns.
		dp.doProteinSet_newer(0, "Before", new ProteomeSettings(0, 0, 1, false), false, Integer.MAX_VALUE, new JTextArea());
		dp.setProjectBioAnalysesForNewProject("tiny.fasta");
		dp.doProteinSet_newer(1, "After", new ProteomeSettings(0, 0, 1, false), false, Integer.MAX_VALUE, new JTextArea());
		assertEquals(0, dp.getNumBioAnnotationColumnsVisibleForProteinSet(0));
		assertEquals(2, dp.getNumBioAnnotationColumnsVisibleForProteinSet(1));
		// the analyses' protein columns, as the viewer's column selector adds them, in the protein export
		ProteinColumnSelect proCols = new ProteinColumnSelect();
		proCols.setBioAnalyses(dp.getBioAnalyses());
		String sDir = tmp.newFolder("Export").getPath();
		dp.writeNormalSpreadsheet(sDir, 1, false, 0, false, false, false, proCols, new PeptideColumnSelect(), 2, false);
		List<String> alLines = Files.readAllLines(new File(sDir, "P1_After_proteins.txt").toPath());
		assertTrue(alLines.get(0), alLines.get(0).endsWith("\tGene Ontology\tPathway"));
		// The second line is PROT_A: its two GO terms joined by "; ", then an empty Pathway cell.
		assertTrue(alLines.get(1), alLines.get(1).endsWith("\tGO:0006412 translation; GO:0005737 cytoplasm\t"));
		// Term counts for analysis 0 in set 1. Translation counts 2 because both PROT_A and PROT_B
		// carry it.
		assertEquals(Map.of("GO:0006412 translation", 2, "GO:0006096 glycolytic process", 1, "GO:0005737 cytoplasm", 1,
			"GO:0005634 nucleus", 1), dp.getTermsToNumSequences(1, 0));

		// biological_process: glycolytic process (PROT_B), translation (PROT_A, PROT_B); PROT_B's matches moved to group S2
		assertEquals("[GO:0006096 glycolytic process, GO:0006412 translation]", dp.getVisibleTerms(1, 0, new int[] {0}, true).toString());
		// Moving every PROT_B match to S2 leaves PROT_A alone in S1.
		for (PeptideDetails pd : dp.getNormalProteins(1).getPeptidesListFromGeneID("PROT_B", false, null, null)) pd.setBioGroup("S2");
		// Maps each protein holding a visible term (here PROT_A and PROT_B) to flags for those
		// terms.
		Hashtable<SeqDBDetail, boolean[]> htSeqs = dp.getSequencesToVisibleTerms(1, 0, new int[] {0}, true);
		assertEquals(2, htSeqs.size());
		String[] sGroups = {"S1", "S2"};
		SpreadsheetData sheet = dp.getBioAnnotPieChartSpreadsheet(1, htSeqs, sGroups, 0, new int[] {0}, DaltaVioProteome.BIO_SOURCE_SPECTRAL_COUNT, true);
		// Indexed by group, then term. S1 has 0 for glycolytic process and 1 for translation
		// (PROT_A), and S2 has 1 for glycolytic process (PROT_B).
		assertEquals(0, sheet.getYData(0, 0), 0);
		assertEquals(1, sheet.getYData(0, 1), 0);
		assertEquals(1, sheet.getYData(1, 0), 0);
		assertEquals("[PROT_A]", dp.getBioAnnotPieChartProteins(1, htSeqs, sGroups, 0, new int[] {0}, DaltaVioProteome.BIO_SOURCE_SPECTRAL_COUNT, true)[0][1].toString());

		// relative expression S2 against S1, one added to each spectral count: PROT_A (S1 only) and PROT_B (S2 only)
		int iNumA = dp.getNormalProteins(1).getPeptidesListFromGeneID("PROT_A", false, null, null).size();
		int iNumB = dp.getNormalProteins(1).getPeptidesListFromGeneID("PROT_B", false, null, null).size();
		sheet = dp.getRelExpvsBioAnnotScatterPlotSpreadsheet(1, htSeqs, sGroups, 0, new int[] {0}, DaltaVioProteome.BIO_SOURCE_SPECTRAL_COUNT, true, false, true);
		// One point per protein and term pair: PROT_B under glycolytic process, and PROT_A and
		// PROT_B under translation. PROT_B's ratio is (nB + 1) / (0 + 1) and PROT_A's is (0 + 1) /
		// (nA + 1), taken as log2.
		assertEquals(3, sheet.getXNumPoints());
		assertEquals(Math.log(iNumB + 1) / Math.log(2), sheet.getYData(0, 0), 1e-12);
		assertEquals(-Math.log(iNumA + 1) / Math.log(2), sheet.getYData(0, 1), 1e-12);
		assertEquals("[PROT_A, PROT_B]", dp.getRelExpvsBioAnnotProteins(1, htSeqs, sGroups, 0, new int[] {0}, DaltaVioProteome.BIO_SOURCE_SPECTRAL_COUNT, false, true)[0][1].toString());
		// only proteins of both groups: none
		assertEquals(0, dp.getRelExpvsBioAnnotScatterPlotSpreadsheet(1, htSeqs, sGroups, 0, new int[] {0}, DaltaVioProteome.BIO_SOURCE_SPECTRAL_COUNT, true, true, true).getXNumPoints());
		// The by-protein sheets for the second term hold two sheets. The S2 value of PROT_B's
		// sheet is its count plus one.
		SpreadsheetData[][] sheets = dp.getRelExpvsBioAnnotScatterPlotByProteinSpreadsheet(1, htSeqs, sGroups, 0, new int[] {0}, DaltaVioProteome.BIO_SOURCE_SPECTRAL_COUNT, false, true);
		assertEquals(2, sheets[1].length);
		assertEquals(iNumB + 1, sheets[1][1].getYData(0, 1), 1e-12);

		// quantified by spectral counts over S1 and S2: the quantitation's values, normalized by the groups' totals (S1: PROT_A 2,
		// PROT_C and PROT_D half of their shared spectrum each; S2: PROT_B 1), so PROT_B 1 x 2 in S2, PROT_A 2 x 2/3 in S1
		us.setUseLabelFree(true);
		us.setTableData(new Object[][] {{"S1", 1}, {"S2", 1}});
		dp.setQuantType();
		sheet = dp.getRelExpvsBioAnnotScatterPlotSpreadsheet(1, htSeqs, sGroups, 0, new int[] {0}, DaltaVioProteome.BIO_SOURCE_SPECTRAL_COUNT, true, false, true);
		// With the normalized counts, PROT_B gives (2 + 1) / (0 + 1) = 3 and PROT_A gives (0 + 1)
		// / (4/3 + 1) = 3/7.
		assertEquals(Math.log(3) / Math.log(2), sheet.getYData(0, 0), 1e-12);
		assertEquals(Math.log(3.0 / 7) / Math.log(2), sheet.getYData(0, 1), 1e-12);
	}
}
