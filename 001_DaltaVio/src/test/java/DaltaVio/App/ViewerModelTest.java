/*
 * Builds protein set 0 from the analysed sample project before each test, then exercises the model
 * the viewer uses. The tests cover new sets from gene and peptide lists, from a score threshold
 * and by set operations, as well as formatted sequences, FDR curves, Venn counts, and saving and
 * reopening. Each test starts from its own project made by ProteomeAnalysisTest.parseAndAnalyse,
 * so relabelled groups or added sets do not carry over. Derived sets take the next free index, so
 * after set 0 the first new set is 1.
 */
package DaltaVio.App;

import static org.junit.Assert.*;

import DaltaVio.Core.PeptideDetails;
import DaltaVio.Core.SpreadsheetData;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The viewer's model over sample.sqt and tiny.fasta (see ProteomeAnalysisTest), protein set 0 holding all four target
 * peptides: GLLEPSCK and DLVTQMEAYR on PROT_A, AVLEHFTGSPK on PROT_B, SFEQLVNWR on PROT_C and PROT_D.
 */
public class ViewerModelTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Both fields are refilled by createFirstSet before every test.
	 */
	private ProteomeUserSettings us;
	private DaltaVioProteome dp;

	@Before
	public void createFirstSet() throws Exception
	{
		us = ProteomeAnalysisTest.parseAndAnalyse(tmp);
		dp = us.getDaltaVioProteome();
		// Set 0, named "All", holds every target peptide; every test reads it or derives new sets
		// from it.
		dp.doProteinSet_newer(0, "All", new ProteomeSettings(0, 0, 1, true), false, Integer.MAX_VALUE, new JTextArea());
	}

	/** Writes what the viewer's saveAll and saveValidated both write, under prefix _sPrefix. */
	private void save(String _sDir, String _sPrefix)
	{
		// The settings file is named after the project with a .piq suffix; callers add the decoy
		// peptides and the FASTA themselves where needed.
		dp.writeUsrSettingSerialObject(_sDir, _sPrefix + dp.getProjectName() + ".piq");
		dp.writeMSHeaderSerialObject(_sDir, _sPrefix + "msHeader.obj");
		dp.writeTargetPeptideSerialObject(_sDir, _sPrefix + "targetPeptide.obj");
		dp.writePepToGeneSerialObject(_sDir, _sPrefix + "pepToGene.obj");
		dp.writeOtherProteomeDataSerialObject(_sDir, _sPrefix + "otherproteome.obj");
		dp.writeProteinSetSerialObject(_sDir, _sPrefix + "proteinSet.obj");
	}

	private String accessions(int _iSet) { return dp.getNormalProteins(_iSet).getProteinAccessions().toString(); }

	@Test
	public void setsFromGeneAndPeptideLists() throws Exception
	{
		// PROT_X is not in set 0, so set 1 holds only PROT_A and PROT_C, with 3 unique peptides:
		// PROT_A's two plus SFEQLVNWR.
		dp.doProteinSetByGeneList(0, new ArrayList<String>(List.of("PROT_C", "PROT_A", "PROT_X")), "AC");
		assertEquals("[PROT_A, PROT_C]", accessions(1));
		assertEquals(3, dp.getNormalProteins(1).getNumUniquePeptides());
		// the shared peptide keeps only the proteins of the new set
		assertEquals("[PROT_C]", dp.getGeneListFromPeptide(1, "SFEQLVNWR", "").toString());
		// Each entry is a sequence, a tab, then its modification text, which is left empty when
		// there is none. SFEQLVNWR brings in PROT_C and PROT_D and GLLEPSCK brings in PROT_A,
		// giving 2 unique peptides.
		dp.doProteinSetByPeptideList(0, new ArrayList<String>(List.of("SFEQLVNWR\t", "GLLEPSCK\tCarbamidomethyl(7)")), "Peps");
		assertEquals("[PROT_A, PROT_C, PROT_D]", accessions(2));
		assertEquals(2, dp.getNormalProteins(2).getNumUniquePeptides());
	}

	@Test
	public void unionIntersectionAndDifference() throws Exception
	{
		dp.doProteinSetByGeneList(0, new ArrayList<String>(List.of("PROT_A", "PROT_C")), "AC");
		dp.doProteinSetByGeneList(0, new ArrayList<String>(List.of("PROT_B", "PROT_C")), "BC");
		dp.doProteinSetByFunction(new int[] {1, -1, 2}, "U", "Union");
		dp.doProteinSetByFunction(new int[] {1, 2}, "I", "Intersection");
		dp.doProteinSetByFunction(new int[] {1, 2}, "D", "Difference");
		// The union of AC and BC covers all four target peptides; the intersection keeps PROT_C;
		// AC minus BC leaves PROT_A with its 2 peptides.
		assertEquals("[PROT_A, PROT_B, PROT_C]", accessions(3));
		assertEquals(4, dp.getNormalProteins(3).getNumUniquePeptides());
		assertEquals(3, dp.getNormalProteins(3).getProteinSetInx());
		assertEquals("[PROT_C]", accessions(4));
		assertEquals("[PROT_A]", accessions(5));
		assertEquals(2, dp.getNormalProteins(5).getNumTotalPeptides());
	}

	@Test
	public void formattedSequenceMarksTheSetsPeptides()
	{
		String sHtml = dp.getProteinFormattedSequence(0, "PROT_A", "TOTAL");
		assertTrue(sHtml, sHtml.contains("     1 MSDEAVLK<font color=\"red\"><b>G</b></font>"));
		// One bold tag per marked residue: 8 for GLLEPSCK plus 10 for DLVTQMEAYR gives 18.
		assertEquals(18, sHtml.split("<b>").length - 1); // GLLEPSCK and DLVTQMEAYR
		// No match carries group S2 in this test, so nothing is bolded.
		assertFalse(dp.getUpdatedProteinSequence(0, "PROT_A", "S2").contains("<b>"));
	}

	@Test
	public void fdrCurves()
	{
		// The combined peptide curve starts at the same 0.25 FDR over 4 targets as the Sequest
		// one.
		SpreadsheetData[] sheets = dp.getPepFDRSpreadsheets("Combined Search");
		assertEquals(0.25, sheets[0].getYData(0, 0), 1e-12);
		assertEquals(4, sheets[1].getYData(0, 0), 0);
		// four target proteins against the decoy protein of EYAVTSPR, which scores lowest
		sheets = dp.getProteinFDRSpreadsheets(0, "Sequest");
		assertEquals(4, sheets[0].getXNumPoints()); // PROT_C and PROT_D share their probability
		assertEquals(0.25, sheets[0].getYData(0, 0), 1e-12);
		assertEquals(0, sheets[0].getYData(0, 1), 0);
		assertEquals(1, sheets[1].getYData(1, 0), 0);
	}

	@Test
	public void vennCountsOfTwoGroups()
	{
		// PROT_B's peptide and one of PROT_A's come from sample S2, the rest from S1
		for (Object o : dp.getProteinSetPeptideInfo(0))
			if (((PeptideDetails) o).getPepSeq().matches("AVL.*|DLV.*")) ((PeptideDetails) o).setBioGroup("S2");
		assertEquals(List.of("S1", "S2"), dp.getGroupNames(0));
		String[] saA = {"S1"}, saB = {"S2"};
		SpreadsheetData sheet = dp.getVennDiagramDataset(0, saA, saB, null, 0, true);
		// Only-S1 holds PROT_C and PROT_D (2) and only-S2 holds PROT_B (1). Region 3, shared by
		// both groups, holds PROT_A, whose peptides fall in both groups. The regions that involve
		// the absent third group stay 0.
		assertArrayEquals(new double[] {2, 1, 0, 1, 0, 0, 0}, new double[] {sheet.getYData(0, 0), sheet.getYData(0, 1), sheet.getYData(0, 2),
			sheet.getYData(0, 3), sheet.getYData(0, 4), sheet.getYData(0, 5), sheet.getYData(0, 6)}, 0);
		assertEquals("[PROT_A]", dp.getVannDiagramProteins(0, saA, saB, null, true)[3].toString());
		assertEquals(3, dp.getVannDiagramProteins(0, saA, saB, null, false)[0].size());
		assertEquals(2, dp.getVennDiagramDataset(0, saA, saB, null, 1, true).getYData(0, 1), 0);
	}

	@Test
	public void setsWithAMinimumScoreAndNotInAGroup()
	{
		// XCorr: GLLEPSCK 2.85, AVLEHFTGSPK 3.05, SFEQLVNWR 3.12, DLVTQMEAYR 3.41
		dp.doProteinSet_newer(1, "Score", new ProteomeSettings(0, 0, 1, false, 3.1, null, false), false, Integer.MAX_VALUE, new JTextArea());
		// A minimum of 3.1 keeps SFEQLVNWR (3.12) and DLVTQMEAYR (3.41) and drops the other two,
		// so PROT_A, PROT_C and PROT_D remain with 2 unique peptides.
		assertEquals("[PROT_A, PROT_C, PROT_D]", accessions(1));
		assertEquals(2, dp.getNormalProteins(1).getNumUniquePeptides());
		for (Object o : dp.getProteinSetPeptideInfo(0))
			if (((PeptideDetails) o).getPepSeq().matches("AVL.*|DLV.*")) ((PeptideDetails) o).setBioGroup("S2");
		// After the relabel, only AVLEHFTGSPK and DLVTQMEAYR lie outside S1, so the set keeps
		// PROT_A and PROT_B with 2 unique peptides.
		dp.doProteinSet_newer(2, "Not S1", new ProteomeSettings(0, 0, 1, false, 0, "S1", true), false, Integer.MAX_VALUE, new JTextArea());
		assertEquals("[PROT_A, PROT_B]", accessions(2));
		assertEquals(2, dp.getNormalProteins(2).getNumUniquePeptides());
	}

	@Test
	public void saveAsThenOpenProjectReadsTheSetsBack() throws Exception
	{
		dp.doProteinSetByGeneList(0, new ArrayList<String>(List.of("PROT_B")), "B");
		// Removing set 0 leaves an empty slot, so set B stays at index 1 and the reopened project
		// still reports 2 sets.
		dp.removeProteinset(0);
		String sDir = tmp.newFolder("SavedAs").getPath();
		// The result path is set before saving, so the reopened project reports the new folder.
		dp.setResultFilePath(sDir);
		save(sDir, "all_");
		dp.writeDecoyPeptideSerialObject(sDir, "all_decoyPeptide.obj");
		us.writeAllNormalUsedFastaDB(sDir);
		dp.copyMSIonsDataToFolder(sDir, false);
		assertTrue(new File(sDir, "sample.mzXML").isFile());

		DaltaVioProteome dpOpen = DaltaVioProteome.openProject(new File(sDir));
		assertEquals(2, dpOpen.getNumOfProteinSets());
		assertNull(dpOpen.getNormalProteins(0));
		assertEquals("B", dpOpen.getNormalProteins(1).getProteinSetName());
		assertEquals("[PROT_B]", dpOpen.getNormalProteins(1).getProteinAccessions().toString());
		assertEquals(sDir, new File(dpOpen.getResultFilePath()).getPath());
	}

	@Test
	public void saveValidatedKeepsOnlyTheSetsPeptides() throws Exception
	{
		dp.doProteinSetByGeneList(0, new ArrayList<String>(List.of("PROT_A")), "A");
		dp.removeProteinset(0);
		// Only PROT_A's two peptides survive, with their 2 spectra; the decoy store ends up empty
		// when reopened.
		dp.removeNonValidatedPeptides();
		String sDir = tmp.newFolder("Validated").getPath();
		save(sDir, "validated_");
		us.writeValidatedNormalUsedFastaDB(sDir);

		DaltaVioProteome dpOpen = DaltaVioProteome.openProject(new File(sDir));
		assertTrue(dpOpen.getProteomeUserSettings().getIsValidatedProject());
		assertEquals(2, dpOpen.getNormalPeptides().getNumTotalParsedPeptides());
		assertEquals(0, dpOpen.getRandomPeptideIndex().getNumTotalParsedPeptides());
		assertEquals(2, dpOpen.getMSMSIonsHash().size());
		assertEquals("[PROT_A]", dpOpen.getNormalProteins(1).getProteinAccessions().toString());
	}
}
