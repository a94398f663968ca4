/*
 * Builds one protein set over the whole analysed project and writes each export into a temporary
 * Export folder: peptides, proteins, FASTA, PNG spectra and HTML pages. It then checks line
 * counts, leading and trailing columns, the FASTA records, the HTML links and the image names.
 */
package DaltaVio.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DaltaVio.GUI.ProteinSetViewer.PeptideColumnSelect;
import DaltaVio.GUI.ProteinSetViewer.ProteinColumnSelect;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The exports the batch runner asks for, of one protein set (everything passes) of sample.sqt over
 * tiny.fasta, peaks from sample.mzXML: four target peptides on PROT_A to PROT_D.
 */
public class ExportsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exportsWritePeptidesProteinsFastaPagesAndSpectra() throws Exception
	{
		ProteomeUserSettings us = ProteomeAnalysisTest.parseAndAnalyse(tmp);
		DaltaVioProteome dp = us.getDaltaVioProteome();
		dp.doProteinSet_newer(0, "Set 1", new ProteomeSettings(0, 0, 1, false), false, Integer.MAX_VALUE, new JTextArea());
		// The target peptide of scan 2.2.2 is shown with its modification and that modification's
		// position.
		assertEquals("DLVTQMEAYR + Oxidation(6)", dp.getFormattedTargetPeptideString("2.2.2", "sample", "sample.sqt"));

		String sDir = tmp.newFolder("Export").getPath();
		dp.writeNormalPeptides(sDir, false, new PeptideColumnSelect(), 4);
		dp.writeNormalSpreadsheet(sDir, 0, false, Integer.MAX_VALUE, true, false, false, new ProteinColumnSelect(), new PeptideColumnSelect(), 4, false);
		dp.writeProteinFasta(sDir, 0);
		dp.writeNormalPngSpectralImages(sDir, 0, false, true, false, false, true, false, true, false, false, false, null, 0.5, 5,
			false, true, false, true, false, true, "TOP_RESULT", 4, false);
		dp.writeNormalHTML(sDir, 0, false, Integer.MAX_VALUE, true, true, false, new ProteinColumnSelect(), new PeptideColumnSelect(),
			new DaltaVio.GUI.ProteinViewer.ProteinColumnSelect(), new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect(), 4);

		List<String> alLines = lines(sDir, "P1_peptides.txt");
		// One header line plus the four target peptides.
		assertEquals(5, alLines.size());
		// Sequence, an empty modification cell, charge 3, then m/z and mass.
		assertTrue(alLines.get(1), alLines.get(1).startsWith("AVLEHFTGSPK\t\t3\t395.8813\t1184.6189\t"));
		// its one match makes the total spectral count
		assertTrue(alLines.get(4), alLines.get(4).endsWith("\t4.4.2\t4\tsample\tS1\trep1\t2\tPROT_C;PROT_D\t1"));
		// proteins, each followed by its peptides one column in
		alLines = lines(sDir, "P1_Set_1_proteins.txt");
		// Two header lines, four protein rows and five peptide rows. The peptide matched to both
		// PROT_C and PROT_D is listed under each of them, which is why the last row is SFEQLVNWR
		// under PROT_D.
		assertEquals(2 + 4 + 5, alLines.size());
		assertTrue(alLines.get(2), alLines.get(2).startsWith("PROT_A\tTiny test protein A\t1\tDistinct\t1.0000\t"));
		assertTrue(alLines.get(3), alLines.get(3).startsWith("\tGLLEPSCK\tCarbamidomethyl(7)\t2\t"));
		assertTrue(alLines.get(10), alLines.get(10).startsWith("\tSFEQLVNWR\t"));
		alLines = lines(sDir, "P1_Set_1.fasta");
		// Each protein takes a header line and a one-line sequence, so PROT_D, the fourth, starts
		// at index 6.
		assertEquals(List.of(">PROT_D Tiny test protein D", "MPEAKSFEQLVNWRGNTDLK"), alLines.subList(6, 8));
		// Splitting on the link prefix and subtracting one counts the links to protein pages, one
		// per protein.
		assertEquals(4, Files.readString(new File(sDir, "P1_Set_1.html").toPath()).split("<a href=\"P1_Set_1_proteins/PROT_").length - 1);
		// Protein pages sit one folder below the set page, so their image links climb one level.
		assertTrue(Files.readString(new File(sDir, "P1_Set_1_proteins/PROT_A.html").toPath())
			.contains("<a href=\"../SpectraImages/Set_1/sample.1.1.2.png\">"));
		// One image per match, named by the source file and the scan.
		assertEquals(Set.of("sample.1.1.2.png", "sample.2.2.2.png", "sample.3.3.3.png", "sample.4.4.2.png"),
			new TreeSet<String>(List.of(new File(sDir, "SpectraImages/Set_1").list())));
	}

	private static List<String> lines(String _sDir, String _sName) throws Exception
	{
		// Reads the whole export file as lines, so each count includes its header lines.
		return Files.readAllLines(new File(_sDir, _sName).toPath());
	}
}
