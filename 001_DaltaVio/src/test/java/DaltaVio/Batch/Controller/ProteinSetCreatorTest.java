/*
 * Builds a proteome in memory from hand-made target and decoy matches, clusters it, and runs
 * ProteinSetCreator with three parameter sets. It then saves the sets to one file and reads them
 * back to check which proteins each set kept. The parse-step switch on the user settings decides
 * whether the matches added after it count as targets or decoys, so each match must follow its
 * switch. Clustering runs before the sets are created, and the report header check at the end
 * needs the set linked back to the proteome.
 */
package DaltaVio.Batch.Controller;

import static org.junit.Assert.*;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetParameters;
import DaltaVio.Core.GenerateReportParams;
import DaltaVio.Core.PeptideDetails;
import DaltaVio.Core.ProteinSet;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Protein sets as BatchRunner builds and saves them, from matches of known probabilities: targets
 * PEPAA (0.95) and PEPAB (0.4) of PROT_A, PEPB (0.6) of PROT_B, PEPC (0.3) of PROT_C, PEPS (0.9)
 * shared by PROT_S1 and PROT_S2 (one group); decoys 0.8 and 0.5.
 */
public class ProteinSetCreatorTest
{
	/**
	 * Gives each run an empty folder as the result path, so the saved set file is written and read
	 * in isolation.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each match uses its sequence as its spectrum query as well, so the two PEPS matches below
	 * differ only in probability.
	 */
	private static void addMatch(DaltaVioProteome _dp, String _sSeq, double _dProb, String... _sProteins)
	{
		PeptideDetails pd = new PeptideDetails();
		pd.setPepSeq(_sSeq);
		pd.setSpectraQuery(_sSeq);
		pd.setPepProbability(_dProb);
		_dp.addMatch(pd, List.of(_sProteins), null);
	}

	private static ProteinSetParameters params(String _sName, double _dMinGroup, double _dMinPep, double _dMaxFDR, String _sFilter)
	{
		ProteinSetParameters p = new ProteinSetParameters();
		p.setProteinset_name(_sName);
		p.setMin_protein_group_probability(_dMinGroup);
		p.setMin_peptide_probability(_dMinPep);
		p.setMax_protein_fdr(_dMaxFDR);
		// Decoy use is on exactly when _dMaxFDR is above zero, so below only the "fdr" set uses
		// decoys while "all" and "sub" run without them.
		p.setUse_decoys(_dMaxFDR > 0);
		p.setFilter_protein_set_name(_sFilter);
		return p;
	}

	@Test
	public void setsKeepTheProteinsAboveTheirThresholds() throws Exception
	{
		ProteomeUserSettings us = new ProteomeUserSettings(null);
		us.setResultFilePath(tmp.getRoot().getPath());
		us.setUseDecoyDB(true);
		DaltaVioProteome dp = us.getDaltaVioProteome();
		dp.addSearchEngine("Mascot", "Mascot(.dat)");
		dp.addSearchEngine("Sequest", "Sequest(.sqt)");
		us.setNormalParseStep();
		addMatch(dp, "PEPAA", 0.95, "PROT_A");
		addMatch(dp, "PEPAB", 0.4, "PROT_A");
		addMatch(dp, "PEPB", 0.6, "PROT_B");
		addMatch(dp, "PEPC", 0.3, "PROT_C");
		addMatch(dp, "PEPS", 0.9, "PROT_S1", "PROT_S2");
		// A second, weaker PEPS match below the 0.5 peptide threshold of "all", so that set's two
		// total peptides are PEPAA (0.95) and the 0.9 PEPS match.
		addMatch(dp, "PEPS", 0.2, "PROT_S1", "PROT_S2");
		// Matches added from here on are the decoys.
		us.setRandomParseStep();
		addMatch(dp, "DECA", 0.8, "DECOY_A");
		addMatch(dp, "DECB", 0.5, "DECOY_B");
		// Groups the matches into proteins; the sets below are built from these groups.
		us.doClustering(null);

		// "fdr": FDR 0/3 down to 0.92, 1/4 at 0.6, 2/5 at 0.3; "sub" filters "all", where PROT_A lost PEPAB
		new ProteinSetCreator(us, List.of(params("all", 0.7, 0.5, 0, null), params("fdr", 0, 0, 0.3, null),
			params("sub", 0.92, 0, 0, "all"))).createProteinSets();
		// Writes every created set into one file under the result path, which is the temporary
		// folder set above.
		dp.writeProteinSetSerialObject(dp.getResultFilePath(), "all_proteinSet.obj");

		ArrayList<ProteinSet> alSets;
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(tmp.getRoot(), "all_proteinSet.obj"))))
		{
			// The file holds one list with the sets in the order of the parameter list given to
			// the creator.
			alSets = (ArrayList<ProteinSet>) ois.readObject();
		}
		// With a group threshold of 0.7, PROT_A (0.95) and the shared pair (0.9) pass, while
		// PROT_B (0.6) and PROT_C (0.3) fail.
		assertEquals("[PROT_A, PROT_S1, PROT_S2]", alSets.get(0).getProteinIDProteinDetailsMap().keySet().toString());
		assertEquals("[PROT_A, PROT_B, PROT_S1, PROT_S2]", alSets.get(1).getProteinIDProteinDetailsMap().keySet().toString());
		// "sub" starts from "all" and keeps groups of at least 0.92, so only PROT_A remains, with
		// PEPAA as its single peptide.
		assertEquals("[PROT_A]", alSets.get(2).getProteinIDProteinDetailsMap().keySet().toString());
		assertEquals(1, alSets.get(2).getNumUniquePeptides());
		ProteinSet ps = alSets.get(0);
		assertEquals("all", ps.getProteinSetName());
		// The two proteins sharing PEPS form one group, so three proteins make two groups.
		assertEquals(2, ps.getNumProteinGroups());
		assertEquals(2, ps.getNumTotalPeptides());
		assertTrue(ps.getLogText(), ps.getLogText().endsWith("Number of proteins: 3\n"));
		// In set 0 the shared peptide maps to both proteins of its group.
		assertEquals("[PROT_S1, PROT_S2]", dp.getGeneListFromPeptide(0, "PEPS", "").toString());

		// the report's cells with the default columns and group probabilities, for two search engines, the set relinked as openProject does
		ps.setProteome(dp);
		GenerateReportParams grp = new GenerateReportParams();
		grp.setProteinGrpProbability(true);
		// One group and one protein probability column per search engine, in the order the engines
		// were added, followed by the combined pair.
		assertEquals("[Sequence Id, Protein Length, Protein Weight, Mascot Protein Group Probability, Mascot Protein Probability, "
			+ "Sequest Protein Group Probability, Sequest Protein Probability, Protein Group Probability, Protein Probability, "
			+ "% Sequence Coverage, P Value]", ps.getProteinHeaderListForReport(grp).toString());
	}
}
