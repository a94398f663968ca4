package DaltaVio.App;

import static org.junit.Assert.*;

import DaltaVio.Core.IntensityQuant.MS1Quant;
import DaltaVio.Core.IntensityQuant.ProteinQuant;
import DaltaVio.Core.IntensityQuant.MS1QuantPSSettings;
import DaltaVio.Core.MSHeader;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.Modifications;
import DaltaVio.Core.NRPeptides;
import DaltaVio.Core.PeptideDetails;
import DaltaVio.Core.ProteinSet;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.Core.SpreadsheetData;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Quantitation through DaltaVioProteome: spectral counts, NSAF, reporter ions, MS1 areas and light / heavy ratios. */
public class QuantitationTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private int iQuery;

	/** A proteome over groups {name, replicates}, with the quantitation flags: label-free, AUC, reporter, isotopic. */
	private static DaltaVioProteome proteome(Object[][] _oGroups, boolean _bLabelFree, boolean _bAUC, boolean _bReporter, boolean _bIsotopic)
	{
		ProteomeUserSettings us = new ProteomeUserSettings(null);
		us.setTableData(_oGroups);
		us.setUseLabelFree(_bLabelFree);
		us.setUseAUCQuantitation(_bAUC);
		us.setUseReporterQuan(_bReporter);
		us.setUseMetabolicLabelingQuan(_bIsotopic);
		us.initItraqTableData();
		us.initSilacTableData();
		DaltaVioProteome dp = us.getDaltaVioProteome();
		dp.setQuantType();
		return dp;
	}

	private PeptideDetails match(DaltaVioProteome _dp, String _sSeq, String _sGroup, String _sRep, String _sAcc, MSIonData[] _peaks)
	{
		PeptideDetails pd = new PeptideDetails();
		pd.setPepSeq(_sSeq);
		pd.setBioGroup(_sGroup);
		pd.setBiologicalReplicate(_sRep);
		pd.setSpectraFile("run");
		pd.setSpectraQuery(String.valueOf(++iQuery));
		pd.setChargeState(2);
		_dp.addMatch(pd, List.of(_sAcc), _peaks);
		return pd;
	}

	/** Protein set 0 of all target peptides under their proteins. */
	private static void proteinSet(DaltaVioProteome _dp)
	{
		ProteinSet ps = new ProteinSet("set", 0, new ProteomeSettings(0, 0, 0, false), _dp);
		_dp.getNormalPeptideIndex().initEnumeration();
		while (_dp.getNormalPeptideIndex().hasMoreElements())
		{
			NRPeptides nr = _dp.getNormalPeptideIndex().nextElement();
			for (String sAcc : nr.getProteins()) ps.addPeptide(sAcc, _dp.getNormalSeqDBHash().get(sAcc), 1, "", nr);
		}
		_dp.getNormalProteins().add(ps);
	}

	/** Row {group, mean, sd, % sd, log2 relative expression, sd} of group _iGroup of a protein. */
	private static Object[] quantRow(DaltaVioProteome _dp, String _sAcc, int _iGroup) { return (Object[]) _dp.getProteinQuantData(0, _sAcc).get(_iGroup); }

	@Test
	public void spectralCountRelativeExpressionBetweenTwoGroups() throws Exception
	{
		DaltaVioProteome dp = proteome(new Object[][] {{"ctrl", 2}, {"treat", 2}}, true, false, false, false);
		int[][] iCounts = {{2, 4}, {6, 8}};
		for (int g = 0; g < 2; g++)
			for (int r = 0; r < 2; r++)
				for (int i = 0; i < iCounts[g][r]; i++) match(dp, "PEPTIDEK", g == 0 ? "ctrl" : "treat", "rep" + (r + 1), "P1", null);
		proteinSet(dp);
		dp.setUseSCNormalization(false);
		// means 3 and 7 with a pseudo count of 1: log2(8 / 4); ANOVA F = 16 / (4 / 2) = 8, p of F(1, 2) = 1 - sqrt(8 / 10)
		assertEquals(7.0, (Double) quantRow(dp, "P1", 1)[1], 1e-12);
		assertEquals(1.0, (Double) quantRow(dp, "P1", 1)[4], 1e-12);
		assertEquals(0.0, (Double) quantRow(dp, "P1", 0)[4], 1e-12);
		assertEquals(8.0, dp.getProteinQuants(0, null).get("P1").getFStat(), 1e-9);
		assertEquals(1 - Math.sqrt(0.8), dp.getProteinQuants(0, null).get("P1").getPValue(), 1e-9);
		// treat as the reference turns the ratio round
		dp.setLabelFreeQuantReferenceGroups(new ArrayList<String>(List.of("treat")));
		assertEquals(-1.0, (Double) quantRow(dp, "P1", 0)[4], 1e-12);
	}

	@Test
	public void fStatisticWithoutSpreadWithinTheGroups()
	{
		boolean[] bRef = {true, false};
		// every match at 1:4: infinite F, p 0; at 1:1 both undefined; label-free replicates alike too
		ProteinQuant pq = new ProteinQuant(new String[] {"114", "115"}, new double[][] {{1000, 3300, 7100}, {4000, 13200, 28400}}, bRef, 0, true, false);
		assertEquals(Double.POSITIVE_INFINITY, pq.getFStat(), 0);
		assertEquals(0.0, pq.getPValue(), 0);
		pq = new ProteinQuant(new String[] {"114", "115"}, new double[][] {{1000, 3300, 7100}, {1000, 3300, 7100}}, bRef, 0, true, false);
		assertTrue(Double.isNaN(pq.getFStat()) && Double.isNaN(pq.getPValue()));
		pq = new ProteinQuant(new String[] {"ctrl", "treat"}, new double[][] {{3, 3}, {5, 5}}, bRef, 1, false, false);
		assertEquals(Double.POSITIVE_INFINITY, pq.getFStat(), 0);
		assertEquals(0.0, pq.getPValue(), 0);
	}

	@Test
	public void expressionChartLeavesOutAZeroMeanReporterPieSumsTheGroupsIntensitiesVolcanoLeavesOutPZero() throws Exception
	{
		DaltaVioProteome dp = proteome(new Object[][] {{"ctrl", 1}, {"treat", 1}}, true, false, false, false);
		match(dp, "PEPTIDEK", "ctrl", "rep1", "P1", null);
		for (int i = 0; i < 2; i++) match(dp, "PEPTIDEK", "treat", "rep1", "P1", null);
		match(dp, "SAMPLER", "ctrl", "rep1", "P2", null);
		proteinSet(dp);
		dp.setUseSCNormalization(false);
		// a series per protein over the groups: P1 log2 1 and 2, P2 log2 1 and none of 0
		SpreadsheetData sheet = dp.getExpressionChartSpreadsheet(0, new String[] {"ctrl", "treat"}, 0, true);
		assertEquals(1.0, sheet.getYData(0, 1), 1e-12);
		assertEquals(0.0, sheet.getYData(1, 0), 1e-12);
		assertTrue(Double.isNaN(sheet.getYData(1, 1)));
		// reporter project: a protein's share is the reporter intensities of its matches used for protein quant in the chosen groups
		dp = proteome(new Object[][] {{"ctrl", 1}, {"treat", 1}}, false, false, true, false);
		Object[][] oMatches = {{"P1", "ctrl", "Yes", 100.0}, {"P1", "ctrl", "No", 1000.0}, {"P1", "treat", "Yes", 10000.0}, {"P2", "ctrl", "Yes", 300.0}};
		for (Object[] o : oMatches)
		{
			PeptideDetails pd = match(dp, o[0].equals("P1") ? "PEPTIDEK" : "SAMPLER", (String) o[1], "rep1", (String) o[0], null);
			pd.setPepUsedForProteinQuant((String) o[2]);
			pd.setQuantSpeciesIonIntensityList(List.of((Double) o[3], (Double) o[3], 0.0, 0.0));
		}
		proteinSet(dp);
		sheet = dp.getPieChartDataset(0, new String[] {"ctrl"}, 0);
		assertEquals("P1", sheet.getLabel(0));
		assertEquals(200.0, sheet.getYData(0, 0), 1e-12);
		assertEquals(600.0, sheet.getYData(0, 1), 1e-12);
		// volcano: P1, spread within its groups, keeps its -log10 p; P2, none (p 0), is left out
		dp = proteome(new Object[][] {{"ctrl", 2}, {"treat", 2}}, true, false, false, false);
		int[][] iCounts = {{2, 4, 6, 8}, {1, 1, 7, 7}};
		for (int p = 0; p < 2; p++)
			for (int i = 0; i < 4; i++)
				for (int n = 0; n < iCounts[p][i]; n++) match(dp, p == 0 ? "PEPTIDEK" : "SAMPLER", i < 2 ? "ctrl" : "treat", "rep" + (i % 2 + 1), "P" + (p + 1), null);
		proteinSet(dp);
		dp.setUseSCNormalization(false);
		sheet = dp.getRelExpvsLogPValueSpreadsheets(0, new String[] {"treat"}, new String[] {"ctrl"}, false)[0];
		assertEquals(-Math.log10(1 - Math.sqrt(0.8)), sheet.getYData(0, 0), 1e-9);
		assertTrue(Double.isNaN(sheet.getYData(0, 1)));
	}

	@Test
	public void labelFreeMS1MatchRatiosToTheReferenceGroupsMeanArea() throws Exception
	{
		DaltaVioProteome dp = proteome(new Object[][] {{"ctrl", 2}, {"treat", 1}}, true, true, false, false);
		String[] saSources = {"c1", "c2", "t1"};
		double[] dAreas = {1000, 3000, 8000};
		for (int i = 0; i < 3; i++)
		{
			PeptideDetails pd = match(dp, "PEPTIDEK", i < 2 ? "ctrl" : "treat", "rep" + (i % 2 + 1), "P1", null);
			pd.setSpectraFile(saSources[i]);
			pd.setQuantPepID(1);
			pd.setQuantSpeciesIonIntensityList(List.of(dAreas[i]));
			pd.setPepUsedForProteinQuant("Yes");
		}
		proteinSet(dp);
		// a point per match in x (log10 area) order, its log2 ratio to the ctrl mean 2000 in its own group's series alone
		SpreadsheetData sheet = dp.getRelExpvsIntensitySpreadsheet(0, saSources, new String[] {"ctrl"});
		assertEquals(3, sheet.getXNumPoints());
		assertEquals(-1.0, sheet.getYData(0, 0), 1e-12);
		assertEquals(2.0, sheet.getYData(1, 2), 1e-12);
		assertTrue(Double.isNaN(sheet.getYData(1, 0)) && Double.isNaN(sheet.getYData(0, 2)));
	}

	@Test
	public void nsafAndTotalCountNormalizationChangeKnownValues() throws Exception
	{
		DaltaVioProteome dp = proteome(new Object[][] {{"ctrl", 2}}, true, false, false, false);
		dp.getNormalSeqDBHash().put("P1", new SeqDBDetail("P1", "", "MPEPTIDEKA", false));
		dp.getNormalSeqDBHash().put("P2", new SeqDBDetail("P2", "", "MPEPTIDEKAMPEPTIDEKA", false));
		for (int i = 0; i < 2; i++) match(dp, "PEPTIDEK", "ctrl", "rep1", "P1", null);
		for (int i = 0; i < 4; i++) match(dp, "SAMPLER", "ctrl", "rep1", "P2", null);
		for (int i = 0; i < 2; i++) match(dp, "SAMPLER", "ctrl", "rep2", "P2", null);
		proteinSet(dp);
		dp.setUseSCNormalization(false);
		assertEquals(1.0, (Double) quantRow(dp, "P1", 0)[1], 1e-12);
		// totals 6 and 2, mean 4: rep1 x 2/3, rep2 x 2
		dp.setUseSCNormalization(true);
		assertEquals(4.0 / 3 / 2, (Double) quantRow(dp, "P1", 0)[1], 1e-12);
		assertEquals((4 * 2.0 / 3 + 2 * 2) / 2, (Double) quantRow(dp, "P2", 0)[1], 1e-12);
		// NSAF in rep1: 2 / 10 and 4 / 20 share 0.5 each; rep2: P2 alone 1
		dp.setUseSCNormalization(false);
		dp.setUseNSAFForNormalization(true);
		assertEquals(0.25, (Double) quantRow(dp, "P1", 0)[1], 1e-12);
		assertEquals(0.75, (Double) quantRow(dp, "P2", 0)[1], 1e-12);
	}

	@Test
	public void reporterIntensitiesOfPlacedPeaks() throws Exception
	{
		DaltaVioProteome dp = proteome(new Object[][] {{"run", 1}}, false, false, true, false);
		MSIonData[] peaks = {new MSIonData(114.11, 1000), new MSIonData(115.108, 2000), new MSIonData(115.2, 5000), new MSIonData(116.10, 900),
			new MSIonData(116.12, 800), new MSIonData(400, 10000)};
		PeptideDetails pd = match(dp, "PEPTIDEK", "run", "rep1", "P1", peaks);
		dp.setReporterQuantChooseClosestPeak(true);
		// 10 % of 114 shows 1 Da up: solved back
		dp.getProteomeUserSettings().getItraqTableData()[0][4] = 10.0;
		dp.performInitialReporterQuantitation();
		double[] dExpected = {1000 / 0.9, 2000 - 100 / 0.9, 800, 0};
		for (int i = 0; i < 4; i++) assertEquals(dExpected[i], pd.getQuantSpeciesIonIntensityList().get(i), 1e-6);
		assertEquals(1, dp.getNumReporterPeptides());
		dp.setReporterQuantChooseClosestPeak(false);
		dp.setUseReporterQuantCorrectedIntensities(false);
		dp.setForceReporterQuantRecalc(true);
		dp.performInitialReporterQuantitation();
		assertEquals(List.of(1000.0, 2000.0, 900.0, 0.0), pd.getQuantSpeciesIonIntensityList());
		assertFalse(dp.isValidReporterIonMassTolerance(0.6));
	}

	/**
	 * An mzXML of MS1 scans 1-9 (RT 600-680 s) with the peptide's light m/z at 0, 0, 100, 400, 1000,
	 * 400, 100, 0, 0 and its heavy m/z (K + 8.0142) at half that, and its MS/MS scan 10 at 641 s.
	 */
	private File writeMzXML(double _dLightMZ, double _dHeavyMZ) throws Exception
	{
		double[] dLight = {0, 0, 100, 400, 1000, 400, 100, 0, 0};
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?>\n<mzXML><msRun>\n");
		for (int i = 0; i <= dLight.length; i++)
		{
			boolean bMS2 = i == dLight.length;
			float[] f = bMS2 ? new float[] {200, 50} : dLight[i] == 0 ? new float[] {300, 50}
				: new float[] {300, 50, (float) _dLightMZ, (float) dLight[i], (float) _dHeavyMZ, (float) dLight[i] / 2};
			ByteBuffer bb = ByteBuffer.allocate(4 * f.length);
			for (float v : f) bb.putFloat(v);
			sb.append("<scan num=\"").append(i + 1).append("\" msLevel=\"").append(bMS2 ? 2 : 1).append("\" retentionTime=\"PT")
				.append(bMS2 ? 641 : 600 + 10 * i).append("S\">").append(bMS2 ? "<precursorMz precursorCharge=\"2\">" + _dLightMZ + "</precursorMz>" : "")
				.append("<peaks precision=\"32\" byteOrder=\"network\">").append(Base64.getEncoder().encodeToString(bb.array())).append("</peaks></scan>\n");
		}
		File f = tmp.newFile("run.mzXML");
		Files.writeString(f.toPath(), sb.append("</msRun></mzXML>\n").toString());
		return f;
	}

	/** A proteome of MS1 quant type with the peptide's match at MS/MS scan 10 of the written file, its heavy peaks _dShift Da up. */
	private DaltaVioProteome ms1Proteome(boolean _bIsotopic, double _dShift) throws Exception
	{
		DaltaVioProteome dp = proteome(new Object[][] {{"run", 1}}, !_bIsotopic, !_bIsotopic, false, _bIsotopic);
		double dMZ = Modifications.getPeptideMass("PEPTIDEK", true) / 2 + Modifications.PROTON;
		dp.getMsHash().put("run", MSHeader.read(writeMzXML(dMZ, dMZ + _dShift / 2)));
		match(dp, "PEPTIDEK", "run", "rep1", "P1", null).setParentScanNo(10);
		dp.performMS1Quantitation();
		return dp;
	}

	@Test
	public void ms1PeakAreaOfPlacedPeaks() throws Exception
	{
		DaltaVioProteome dp = ms1Proteome(false, 8.014199);
		PeptideDetails pd = dp.getNormalPeptideIndex().get("PEPTIDEK").getMatches().get(0);
		// edges (100) taken as background: trapezoids of 0, 300, 900, 300, 0 over 10 s steps
		assertEquals(List.of(15000.0), pd.getQuantSpeciesIonIntensityList());
		assertEquals("Yes", pd.getPepUsedForProteinQuant());
		assertEquals(1, pd.getQuantPepID());
		// a second match of the peptide in the source shares the area, which the protein counts once
		match(dp, "PEPTIDEK", "run", "rep1", "P1", null).setParentScanNo(10);
		dp.performMS1Quantitation();
		proteinSet(dp);
		assertEquals(15000.0, (Double) quantRow(dp, "P1", 0)[1], 1e-9);
	}

	@Test
	public void lightHeavyRatioOfAProtein() throws Exception
	{
		DaltaVioProteome dp = ms1Proteome(true, 8.014199);
		proteinSet(dp);
		assertEquals(List.of("Light", "Heavy"), dp.getQuantGroupNames());
		assertEquals(List.of(15000.0, 7500.0), dp.getNormalPeptideIndex().get("PEPTIDEK").getMatches().get(0).getQuantSpeciesIonIntensityList());
		assertEquals(-1.0, (Double) quantRow(dp, "P1", 1)[4], 1e-9);
		dp.setReporterQuantReferenceGroup("Heavy");
		assertEquals(1.0, (Double) quantRow(dp, "P1", 0)[4], 1e-9);
	}

	@Test
	public void deconvolutionAndIncompleteLabelCorrectionOfSpeciesAreas() throws Exception
	{
		// heavy K two isotopes up: at charge 2 its peak is the light one's isotope 2, whose area (7500) the light species counts too
		DaltaVioProteome dp = ms1Proteome(true, 2 * MS1Quant.ISOTOPE_SPACING);
		dp.getProteomeUserSettings().setSilacTableData(new Object[][] {{"Light", 0.0, 0.0}, {"Heavy", 2 * MS1Quant.ISOTOPE_SPACING, 0.0}});
		PeptideDetails pd = dp.getNormalPeptideIndex().get("PEPTIDEK").getMatches().get(0);
		MS1QuantPSSettings s = dp.getCurrentMS1QuantSettingsObj();
		s.setDeconvoluteSpecies(true);
		dp.performMS1Quantitation();
		// light L + heavy H x a0 = 22500 and heavy H + light L x (a2 + a3) = 7500 over the isotopes of at least 5 % (a0 + a1 + a2)
		double[] a = MS1Quant.getIsotopeDistribution(MS1Quant.getComposition("PEPTIDEK", null, null), 4);
		double dOwn = a[0] + a[1] + a[2], dDet = dOwn * dOwn - a[0] * (a[2] + a[3]);
		double dLight = (22500 * dOwn - 7500 * a[0]) / dDet * dOwn, dHeavy = (7500 * dOwn - 22500 * (a[2] + a[3])) / dDet * dOwn;
		assertEquals(dLight, pd.getQuantSpeciesIonIntensityList().get(0), 1e-6);
		assertEquals(dHeavy, pd.getQuantSpeciesIonIntensityList().get(1), 1e-6);
		// 90 % labelled: the heavy peptide's unlabelled tenth is moved back from the light species
		s.setCorrectIncompleteLabeling(true);
		s.setLabelingEfficiency(0.9);
		dp.performMS1Quantitation();
		assertEquals(dHeavy / 0.9, pd.getQuantSpeciesIonIntensityList().get(1), 1e-6);
		assertEquals(dLight - dHeavy / 0.9 * 0.1, pd.getQuantSpeciesIonIntensityList().get(0), 1e-6);
	}
}
