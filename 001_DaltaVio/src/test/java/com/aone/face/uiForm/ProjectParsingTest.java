/*
 * Drives project setup and parsing the way the batch program does. parse() indexes tiny.fasta into
 * a concatenated target and decoy database under a temporary user.home, loads that database into a
 * fresh ProteomeUserSettings, reads one result file's header and parses the file only when an
 * enzyme is known. The tests then inspect the resulting DaltaVioProteome for peptide keys,
 * proteins, modification masses, fragment tables and the chosen enzyme. One test checks group
 * index numbering without any file.
 */
package com.aone.face.uiForm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Batch.Model.Project.DatabaseIndexing;
import DaltaVio.Core.HashIndex;
import DaltaVio.Core.Modifications;
import DaltaVio.Core.NRPeptides;
import DaltaVio.Core.PeptideDetails;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Project setup and parsing, driven as BatchRunner drives ProteomeUserSettings. */
public class ProjectParsingTest {

	/**
	 * A fresh folder per test; parse points user.home at it, so whatever the program keeps under
	 * the home directory stays out of the real one.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Fixtures resolve against the working directory, so the tests must run from the module root.
	 */
	static File data(String _sName) {
		return new File("src/test/resources/data", _sName);
	}

	/** Indexes tiny.fasta as concatenated target + decoy, loads it and parses one result file (of data, or a path) as a target file. */
	private ProteomeUserSettings parse(String _sFile, int _iType, String _sEnzyme) throws Exception {
		// Absolute paths are files a test wrote into the temporary folder and are used as they
		// are; bare names are fixtures.
		File file = new File(_sFile).isAbsolute() ? new File(_sFile) : data(_sFile);
		// Set before indexing and readDBinfo so that both see the temporary home.
		System.setProperty("user.home", tmp.getRoot().getPath());
		DatabaseIndexing di = new DatabaseIndexing(data("tiny.fasta").getPath(), DatabaseIndexing.CONCATENATED, null);
		di.beginIndex();
		ProteomeUserSettings us = new ProteomeUserSettings(null);
		us.setProcessingInBatch(true);
		us.readDBinfo();
		us.setUseConcatenatedDB(true);
		// Selects the database just indexed by its current name, which loadDBsFromIndex then
		// loads.
		us.setSelectedConcatenatedDbName(di.getCurDbName());
		us.loadDBsFromIndex();
		us.setEnzyme(_sEnzyme);
		us.setNormalParseStep();
		// _iType indexes INPUT_RESULT_FILE_TYPES: the tests pass 0 for .sqt, 1 for .dat and 2 for
		// .xml.
		String sType = DaltaVioConstants.INPUT_RESULT_FILE_TYPES[_iType];
		us.parseHeader(file, sType, false);
		// BatchRunner stops before parsing when no enzyme is known
		if (us.getDaltaVioProteome().isEnzymeSetForNormalPeptideInCurrentResultFile())
			us.parseFile(file, "sample", "sample1", "rep1", null, sType);
		// Returned even when parsing was skipped, so a test can check the enzyme flag.
		return us;
	}

	@Test
	public void eachFormatParsesIntoExpectedPeptidesAndProteins() throws Exception {
		// Parallel arrays: index i gives the file, its type index and the engine expected.
		String[] sFiles = {"sample.sqt", "sample.dat", "sample.xml"};
		String[] sEngines = {"Sequest", "Mascot", "XTandem!"};
		for (int i = 0; i < 3; i++) {
			DaltaVioProteome piq = parse(sFiles[i], i, "Trypsin").getDaltaVioProteome();
			HashIndex hi = piq.getNormalPeptideIndex();
			Set<String> keys = new TreeSet<String>();
			hi.initEnumeration();
			while (hi.hasMoreElements()) keys.add(hi.nextElement().getKey());
			// Modified peptides are keyed as sequence plus name and 1-based position, e.g. M is
			// residue 6 of DLVTQMEAYR and C is residue 7 of GLLEPSCK; TreeSets make the order
			// irrelevant.
			assertEquals(sFiles[i], new TreeSet<String>(Arrays.asList("AVLEHFTGSPK", "DLVTQMEAYR+Oxidation(6)", "EYAVTSPR",
					"GLLEPSCK+Carbamidomethyl(7)", "SFEQLVNWR")), keys);
			NRPeptides nr = hi.get("SFEQLVNWR");
			// SFEQLVNWR occurs in two proteins, so its single record lists both.
			assertEquals(new TreeSet<String>(Arrays.asList("PROT_C", "PROT_D")), nr.getProteins());
			assertEquals(2, nr.getMatches().get(0).getChargeState());
			assertEquals(1177.588, nr.getMatches().get(0).getCalculatedMR(), 0.01);
			// Two enzymatic termini means both ends of the peptide follow the enzyme's rule.
			assertEquals(2, nr.getMatches().get(0).getNumEnzymaticTermini());
			assertEquals(Arrays.asList(sEngines[i]), piq.getSearchEngines());
		}
	}

	@Test
	public void unknownModificationKeepsTheMassShiftOfItsFileForTheSpectrum() throws Exception {
		File f = tmp.newFile("oddmod.sqt");
		// Declares a modification the program does not know and puts it on the Y of DLVTQMEAYR,
		// residue 9.
		Files.writeString(f.toPath(), Files.readString(data("sample.sqt").toPath()).replace("M*=+15.994915", "M*=+15.994915 Y#=+111.1111")
				.replace("DLVTQM*EAYR", "DLVTQM*EAY#R"));
		DaltaVioProteome piq = parse(f.getPath(), 0, "Trypsin").getDaltaVioProteome();
		// The unknown modification is stored under its raw definition text, with the file's mass.
		assertEquals(111.1111, piq.getModHash().get("Y#=+111.1111").getMonoMass(), 0);
		// Several modifications in one key are joined with "; ".
		PeptideDetails pd = piq.getNormalPeptideIndex().get("DLVTQMEAYR+Oxidation(6); Y#=+111.1111(9)").getMatches().get(0);
		// columns #, b+, Seq, y+, #: y2 (row 9) is y1 (row 10) and the modified Y
		List<?> alTable = piq.getPeptideFragmentationData(pd.getSpectraQuery(), pd.getSpectraFile(), f.getName(), false, true, false, false, true, false,
				true, false, false, false);
		// Neighbouring y ions differ by exactly one residue, so their difference isolates the
		// modified Y.
		double dY2 = (Double) ((List<?>) alTable.get(9)).get(3), dY1 = (Double) ((List<?>) alTable.get(10)).get(3);
		assertEquals(Modifications.getResidueMass('Y', true) + 111.1111, dY2 - dY1, 1e-6);
	}

	@Test
	public void fastaIsIndexedAndProteinsFoundByAccession() throws Exception {
		DaltaVioProteome piq = parse("sample.sqt", 0, "Trypsin").getDaltaVioProteome();
		assertEquals("MSDEAVLKGLLEPSCKDLVTQMEAYRNNGFHSE", piq.getNormalSeqDBHash().get("PROT_A").getSequence());
		assertEquals("Tiny test protein A", piq.getNormalSeqDBHash().get("PROT_A").getDescription());
		// Decoy proteins carry the DECOY_ prefix and sit only in the random hash.
		assertTrue(piq.getRandomSeqDBHash().containsKey("DECOY_PROT_A"));
		assertFalse(piq.getNormalSeqDBHash().containsKey("DECOY_PROT_A"));
	}

	@Test
	public void resultFileNamingNoEnzymeTakesTheConfiguredOne() throws Exception {
		// .sqt names no enzyme here, so the configured Lys-C is taken; with null no enzyme is
		// known, and parseFile is skipped.
		DaltaVioProteome piq = parse("sample.sqt", 0, "Lys-C").getDaltaVioProteome();
		assertEquals("Lys-C", piq.getNormalEnzyme().getEnzymeName());
		assertFalse(parse("sample.sqt", 0, null).getDaltaVioProteome().isEnzymeSetForNormalPeptideInCurrentResultFile());
		// sample.dat gives Trypsin although Lys-C is configured, so the enzyme the file names
		// wins.
		assertEquals("Trypsin", parse("sample.dat", 1, "Lys-C").getDaltaVioProteome().getNormalEnzyme().getEnzymeName());
	}

	@Test
	public void groupIndexStaysUniqueForGroupsWithDifferentReplicateCounts() {
		ProteomeUserSettings us = new ProteomeUserSettings(null);
		// Each row holds a group name and its replicate count.
		us.setTableData(new Object[][] {{"a", 2}, {"b", 3}, {"c", 1}});
		Set<Integer> indices = new HashSet<Integer>();
		int[] iReps = {2, 3, 1};
		for (int g = 1; g <= 3; g++)
			for (int r = 1; r <= iReps[g - 1]; r++) indices.add(us.computeGroupIndex(g, r));
		// 2+3+1 = 6 replicates must map onto 0..5; any collision would shrink the set.
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5)), indices);
	}
}
