/*
 * Runs a small Sequest result through database indexing, parsing and analysis on one
 * ProteomeUserSettings, then checks the results. It checks how decoys are split off, the FDR
 * distribution, protein grouping and protein probabilities, and that a saved project reopens with
 * the same data. parseAndAnalyse builds the settings that both tests start from. saveNewProject
 * writes those settings out for the reopening test. peptidesToProteins flattens a peptide index
 * into a sorted map, so two indexes can be compared with plain equality.
 */
package DaltaVio.App;

import static org.junit.Assert.*;

import DaltaVio.Batch.Model.Project.DatabaseIndexing;
import DaltaVio.Core.HashIndex;
import DaltaVio.Core.MSHeader;
import DaltaVio.Core.NRPeptides;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * sample.sqt (Sequest, five spectra of source "sample") against the concatenated tiny.fasta, run
 * through the settings as the batch runner drives them: four target matches, one decoy
 * (EYAVTSPR, DECOY_PROT_B only), PROT_C and PROT_D sharing their one peptide.
 */
public class ProteomeAnalysisTest
{
	/**
	 * Each test gets a fresh folder that is deleted afterwards; the project output and the
	 * redirected home directory both live in it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** sample.sqt over tiny.fasta (concatenated) through the parse and analysis steps, in BatchRunner's order. */
	static ProteomeUserSettings parseAndAnalyse(TemporaryFolder tmp) throws Exception
	{
		ProteomeUserSettings us = new ProteomeUserSettings(null);
		us.setProcessingInBatch(true);
		us.setProjectName("P1");
		// The project is written to and reopened from this folder.
		us.setResultFilePath(tmp.newFolder("WholeProject").getPath());
		us.setEnzyme("Trypsin");
		// Anything that indexing and loading place under user.home goes into the temporary folder
		// instead; the finally block restores the real value even if indexing throws.
		String sHome = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getPath());
		try
		{
			// The database is indexed first; the three calls after this select that concatenated
			// index by its file name and load it.
			new DatabaseIndexing("src/test/resources/data/tiny.fasta", DatabaseIndexing.CONCATENATED, us).beginIndex();
			us.setUseConcatenatedDB(true);
			us.setSelectedConcatenatedDbName("tiny.fasta");
			us.loadDBsFromIndex();
		}
		finally
		{
			System.setProperty("user.home", sHome);
		}
		File fSqt = new File("src/test/resources/data/sample.sqt");
		String sType = "Sequest(.sqt)";
		// These three lists are parallel, so index 0 of each describes the same file; the loop
		// below reads them back by that Integer index.
		us.setTargetFiles(new ArrayList<Object>(List.of(fSqt)));
		us.setTargetResultTypes(new ArrayList<Object>(List.of(sType)));
		us.setTargetSourceNameList(new ArrayList<Object>(List.of("sample")));
		us.setNormalParseStep();
		us.parseHeader(fSqt, sType, false);
		us.parseFile(fSqt, "sample", "S1", "rep1", null, sType);
		us.removeNonSignficantPeptides();
		us.setResultsFilesForMSIonsDataHash();
		// The entries are Integer indexes into the target lists, hence the casts.
		for (Object o : us.getResultsFilesForMSIonsData())
			us.parseMSIonsData(us.getTargetFile((Integer) o), us.getTargetSourceName((Integer) o), us.getTargetResultType((Integer) o), null);
		us.doClustering(null);
		// Probabilities are computed for each engine in turn, though only Sequest results are
		// present here.
		for (String sEngine : new String[] {"Mascot", "Sequest", "XTandem!"}) us.calculatePeptideProbabilities(sEngine);
		us.cleanUpAfterMultipleSearchEngines();
		us.moveDecoyPeptidesToDecoyPeptidome();
		us.determinePeptideFDRDistributions();
		us.calculateSampleNormalizationFactors();
		return us;
	}

	/** Saves the project as BatchRunner.saveOutProject does. */
	static void saveNewProject(ProteomeUserSettings _us)
	{
		_us.writeAllMSHeaderSerialObject();
		_us.writeAllTargetPeptideSerialObject();
		_us.writeAllDecoyPeptideSerialObject();
		_us.writeAllUsrSettingSerialObject();
		_us.writeAllPepToGeneSerialObject();
		_us.writeAllOtherProteomeDataSerialObject();
		_us.setProjectBioAnalysesForNewProject();
		_us.writeAllNormalUsedFastaDB();
		_us.writeAllRandomUsedFastaDB();
	}

	/**
	 * The TreeMap sorts by peptide key, so toString and equals do not depend on enumeration order;
	 * initEnumeration resets the cursor before the walk.
	 */
	private static TreeMap<String, String> peptidesToProteins(HashIndex _hi)
	{
		TreeMap<String, String> tm = new TreeMap<String, String>();
		_hi.initEnumeration();
		while (_hi.hasMoreElements())
		{
			NRPeptides nr = _hi.nextElement();
			tm.put(nr.getKey(), nr.getProteins().toString());
		}
		return tm;
	}

	@Test
	public void decoysFdrAndProteinGroups() throws Exception
	{
		DaltaVioProteome dp = parseAndAnalyse(tmp).getDaltaVioProteome();
		assertEquals("[EYAVTSPR]", peptidesToProteins(dp.getRandomPeptideIndex()).keySet().toString());
		assertEquals(4, peptidesToProteins(dp.getNormalPeptideIndex()).size());
		// the decoy peptide moved out of the target store is no longer counted there
		assertEquals(4, dp.getNormalPeptideIndex().getNumPeptides());
		// the decoy scores lowest: 1 decoy / 4 targets at its probability, none above
		double[][] dDist = dp.getPeptideFDRDistribution("Sequest");
		// Row 2 counts the targets above each probability point (4 down to 1). Row 1 is the FDR:
		// the decoy sits at the lowest point, giving 1 / 4 = 0.25 there and 0 above.
		assertArrayEquals(new double[] {0.25, 0, 0, 0, 0}, dDist[1], 1e-12);
		assertArrayEquals(new double[] {4, 4, 3, 2, 1}, dDist[2], 0);
		assertEquals(0.25, dp.getPeptideFDR(DaltaVioProteome.ALL_SEARCH_ENGINES, 0.5), 1e-12);
		// Just above the lowest probability the decoy no longer counts, so the FDR falls to 0.
		assertEquals(0, dp.getPeptideFDR("Sequest", dDist[0][0] + 1e-9), 0);

		// There are three groups: PROT_A, PROT_B, and PROT_C together with PROT_D through their
		// shared peptide.
		assertEquals(3, dp.getNumProteinGroups());
		assertEquals(dp.getProteinGroupNo("PROT_C"), dp.getProteinGroupNo("PROT_D"));
		assertNotEquals(dp.getProteinGroupNo("PROT_A"), dp.getProteinGroupNo("PROT_B"));
		assertEquals(DaltaVioProteome.INDISTINGUISHABLE, dp.getIsoformClassification("PROT_D"));
		assertEquals(DaltaVioProteome.DISTINCT, dp.getIsoformClassification("PROT_A"));
		double p1 = dp.getNormalPeptideIndex().get("GLLEPSCK+Carbamidomethyl(7)").getProbability();
		double p2 = dp.getNormalPeptideIndex().get("DLVTQMEAYR+Oxidation(6)").getProbability();
		// A protein's probability combines its peptides as 1 minus the product of their misses;
		// for example, p1 = p2 = 0.9 gives 1 - 0.1 * 0.1 = 0.99.
		assertEquals(1 - (1 - p1) * (1 - p2), dp.getProteinProbability("PROT_A"), 1e-12);
		assertEquals(dp.getProteinProbability("PROT_C"), dp.getProteinGrpProbability("PROT_D"), 0);
	}

	@Test
	public void savedProjectReopensWithPeaksFromMzXML() throws Exception
	{
		ProteomeUserSettings us = parseAndAnalyse(tmp);
		DaltaVioProteome dp = us.getDaltaVioProteome();
		// The mzXML is read directly to give an independent peak list for scan 3 to compare
		// against.
		MSHeader msh = MSHeader.read(new File("src/test/resources/data/sample.mzXML"));
		assertEquals(dp.getMsHeaderObj("sample").getPeaks(3).length, msh.getPeaks(3).length);
		assertEquals(msh.getPeaks(3)[5].getMZ(), dp.getMSMSIonsHash().get("sample.3.3.3")[5].getMZ(), 0);
		saveNewProject(us);

		// The project is reopened from the same folder that saveNewProject wrote.
		DaltaVioProteome dpOpen = DaltaVioProteome.openProject(new File(us.getResultFilePath()));
		assertEquals("P1", dpOpen.getProteomeUserSettings().getProjectName());
		assertEquals(peptidesToProteins(dp.getNormalPeptideIndex()), peptidesToProteins(dpOpen.getNormalPeptideIndex()));
		assertEquals(peptidesToProteins(dp.getRandomPeptideIndex()), peptidesToProteins(dpOpen.getRandomPeptideIndex()));
		assertEquals(dp.getProteinToPeptidesHash(), dpOpen.getProteinToPeptidesHash());
		assertEquals(dp.getProteinGroupNo("PROT_D"), dpOpen.getProteinGroupNo("PROT_D"));
		assertEquals(DaltaVioProteome.INDISTINGUISHABLE, dpOpen.getIsoformClassification("PROT_C"));
		// One ion entry per spectrum of the five in sample.sqt.
		assertEquals(5, dpOpen.getMSMSIonsHash().size());
		assertEquals(0.25, dpOpen.getPeptideFDR("Sequest", 0), 1e-12);
		assertEquals(4, dpOpen.getNormalSeqDBHash().size());
		String sFasta = Files.readString(new File(us.getResultFilePath(), "all_normalUsedDB.fasta").toPath());
		// The written FASTA must start with PROT_A's header line and full sequence, followed by
		// PROT_B.
		assertTrue(sFasta, sFasta.startsWith(">PROT_A Tiny test protein A\nMSDEAVLKGLLEPSCKDLVTQMEAYRNNGFHSE\n>PROT_B"));
	}
}
