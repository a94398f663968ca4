package DaltaVio.Core;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteomeSettings;
import DaltaVio.Core.IntensityQuant.MS1QuantPSSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * One protein set (a "run" of the viewer): the proteins that pass its ProteomeSettings, sorted by
 * accession, each with its database entry, protein group and passing peptides. The peptides are
 * copies of the store's NRPeptides holding only the passing matches and, as proteins, only the
 * set's. Protein probabilities come from these peptides, a group's is its best protein's. The
 * report members give the rows and headers of the viewer's reports in the order it writes cells.
 */
public class ProteinSet implements Serializable
{
	private static final String[] ENGINES = {"Mascot", "Sequest", "XTandem!"};

	private String sProteinSetName;
	private int iProteinSetInx;
	private ProteomeSettings itsPSettings;
	private String sLogText = "", sParametersText = "";
	private TreeMap<String, SetProtein> tmProteins = new TreeMap<String, SetProtein>();
	private TreeMap<String, NRPeptides> tmPeptides = new TreeMap<String, NRPeptides>();
	// what decides the report columns
	private ArrayList itsSearchEngines;
	private boolean bMultipleResultTypes;
	private int iQuantType;

	/** One protein of the set. */
	private static class SetProtein implements Serializable
	{
		SeqDBDetail itsSeq;
		int iGroupNo;
		String sIsoform;
		ArrayList<NRPeptides> alPeptides = new ArrayList<NRPeptides>();
		public static final long serialVersionUID = 1L;
	}

	public ProteinSet(String _sName, int _iInx, ProteomeSettings _pSettings, DaltaVioProteome _piq)
	{
		sProteinSetName = _sName;
		iProteinSetInx = _iInx;
		itsPSettings = _pSettings;
		itsSearchEngines = _piq.getSearchEngines();
		bMultipleResultTypes = _piq.hasMultipleResultTypes();
		iQuantType = _piq.getQuantType();
		itsProteome = _piq;
		bBioAnnotationsVisible = !_piq.getProjectBioAnalysisHeaders().isEmpty();
		itsMS1QuantPSSettings = _piq.getCurrentMS1QuantSettingsObj();
		bUseIntensitiesForLabelFreeRelExp = _piq.getUseIntensitiesForLabelFreeRelExp();
	}

	// the quantitation settings in force when the set was made
	private MS1QuantPSSettings itsMS1QuantPSSettings;
	private boolean bUseIntensitiesForLabelFreeRelExp;

	public MS1QuantPSSettings getMS1QuantPSSettings() { return itsMS1QuantPSSettings; }
	public boolean getUseIntensitiesForLabelFreeRelExp() { return bUseIntensitiesForLabelFreeRelExp; }

	// bio-annotation
	private boolean bBioAnnotationsVisible;

	/** True when the set shows the project's functional-annotation analyses: it was made, or they were chosen, after they were mapped. */
	public boolean getBioAnnotationsVisible() { return bBioAnnotationsVisible; }
	public void setBioAnnotationsVisible(boolean _bVal) { bBioAnnotationsVisible = _bVal; }

	public String getProteinSetName() { return sProteinSetName; }
	public void setProteinSetName(String _sName) { sProteinSetName = _sName; }
	public int getProteinSetInx() { return iProteinSetInx; }
	public ProteomeSettings getPSettings() { return itsPSettings; }
	public String getLogText() { return sLogText; }
	public void setLogText(String _sText) { sLogText = _sText; }
	public String getParametersText() { return sParametersText; }
	public void setParametersText(String _sText) { sParametersText = _sText; }

	/**
	 * Files a passing peptide (a copy holding only the passing matches) under one of its proteins;
	 * the protein's database entry (null when the database lacks it), group and isoform
	 * classification are taken when the protein is first added.
	 */
	public void addPeptide(String _sAccession, SeqDBDetail _seq, int _iGroupNo, String _sIsoform, NRPeptides _nr)
	{
		tmPeptides.put(_nr.getKey(), _nr);
		SetProtein sp = tmProteins.get(_sAccession);
		if (sp == null)
		{
			tmProteins.put(_sAccession, sp = new SetProtein());
			sp.itsSeq = _seq;
			sp.iGroupNo = _iGroupNo;
			sp.sIsoform = _sIsoform;
		}
		sp.alPeptides.add(_nr);
	}

	/**
	 * Keeps the proteins whose group probability is at least _dMinGroupProb and, with decoy proteins
	 * and _dMaxFDR above 0, those at or above the lowest protein probability whose FDR is at most
	 * _dMaxFDR: decoy proteins at or above it over target proteins at or above it. Peptides keep
	 * only the proteins left.
	 */
	public void filterProteins(double _dMinGroupProb, ProteinSet _decoys, double _dMaxFDR)
	{
		Hashtable<Integer, Double> htGroupProb = getGroupProbabilities(null);
		double dMinProb = 0;
		if (_decoys != null && _dMaxFDR > 0)
		{
			double[] dTargets = getProteinProbabilities(), dDecoys = _decoys.getProteinProbabilities();
			dMinProb = Double.MAX_VALUE;
			for (double d : dTargets) if (countAtLeast(dDecoys, d) <= _dMaxFDR * countAtLeast(dTargets, d)) dMinProb = Math.min(dMinProb, d);
		}
		for (Iterator<SetProtein> it = tmProteins.values().iterator(); it.hasNext();)
		{
			SetProtein sp = it.next();
			if (htGroupProb.get(sp.iGroupNo) < _dMinGroupProb || getProbability(sp.alPeptides, null) < dMinProb) it.remove();
		}
		for (Iterator<NRPeptides> it = tmPeptides.values().iterator(); it.hasNext();)
		{
			NRPeptides nr = it.next();
			nr.getProteins().retainAll(tmProteins.keySet());
			if (nr.getProteins().isEmpty()) it.remove();
		}
	}

	private double[] getProteinProbabilities()
	{
		double[] dProbs = new double[tmProteins.size()];
		int i = 0;
		for (SetProtein sp : tmProteins.values()) dProbs[i++] = getProbability(sp.alPeptides, null);
		return dProbs;
	}

	private static int countAtLeast(double[] _dValues, double _dMin)
	{
		int iNum = 0;
		for (double d : _dValues) if (d >= _dMin) iNum++;
		return iNum;
	}

	/**
	 * 1 minus the product of (1 - p) over the peptides, p the best probability among a peptide's
	 * matches: of all engines when _sEngine is null, else of "Mascot", "Sequest" or "XTandem!".
	 */
	public static double getProbability(Collection<NRPeptides> _peptides, String _sEngine)
	{
		double dNone = 1;
		for (NRPeptides nr : _peptides)
		{
			double dMax = 0;
			for (PeptideDetails pd : nr.getMatches())
				dMax = Math.max(dMax, _sEngine == null ? pd.getPepProbability() : _sEngine.equals("Mascot") ? pd.getMascotProb()
					: _sEngine.equals("Sequest") ? pd.getSequestProb() : pd.getXTandemProb());
			dNone *= 1 - dMax;
		}
		return 1 - dNone;
	}

	/** Group number -> the highest probability (see getProbability) of its proteins in the set. */
	private Hashtable<Integer, Double> getGroupProbabilities(String _sEngine)
	{
		Hashtable<Integer, Double> ht = new Hashtable<Integer, Double>();
		for (SetProtein sp : tmProteins.values()) ht.merge(sp.iGroupNo, getProbability(sp.alPeptides, _sEngine), Math::max);
		return ht;
	}

	/** The set's peptides, by NRPeptides key. */
	public Collection<NRPeptides> getPeptides() { return tmPeptides.values(); }
	public NRPeptides getPeptide(String _sKey) { return tmPeptides.get(_sKey); }

	public int getNumProteins() { return tmProteins.size(); }
	public int getNumProteinGroups() { return getGroupProbabilities(null).size(); }
	public int getNumUniquePeptides() { return tmPeptides.size(); }

	/** The passing matches of all peptides. */
	public int getNumTotalPeptides()
	{
		int iNum = 0;
		for (NRPeptides nr : tmPeptides.values()) iNum += nr.getMatches().size();
		return iNum;
	}

	/** Accession -> the protein's report values, in accession order. */
	public Map getProteinIDProteinDetailsMap()
	{
		Hashtable<String, Hashtable<Integer, Double>> htGroupProbs = new Hashtable<String, Hashtable<Integer, Double>>();
		for (String sEngine : ENGINES) htGroupProbs.put(sEngine, getGroupProbabilities(sEngine));
		Hashtable<Integer, Double> htGroupProb = getGroupProbabilities(null);
		LinkedHashMap<String, ProteinDetails> lhm = new LinkedHashMap<String, ProteinDetails>();
		for (Map.Entry<String, SetProtein> e : tmProteins.entrySet())
		{
			SetProtein sp = e.getValue();
			ProteinDetails pd = new ProteinDetails();
			pd.setProteinGroupNo(sp.iGroupNo);
			pd.setIsoformClassification(sp.sIsoform);
			pd.setSequenceID(e.getKey());
			pd.setProteinGrpProbability(htGroupProb.get(sp.iGroupNo));
			pd.setProteinProbability(getProbability(sp.alPeptides, null));
			pd.setMascotGroupProb(htGroupProbs.get("Mascot").get(sp.iGroupNo));
			pd.setMascotProb(getProbability(sp.alPeptides, "Mascot"));
			pd.setSequestGroupProb(htGroupProbs.get("Sequest").get(sp.iGroupNo));
			pd.setSequestProb(getProbability(sp.alPeptides, "Sequest"));
			pd.setXTandemGroupProb(htGroupProbs.get("XTandem!").get(sp.iGroupNo));
			pd.setXTandemProb(getProbability(sp.alPeptides, "XTandem!"));
			pd.setNoOfPeptides(sp.alPeptides.size());
			int iSC = 0;
			double dScore = 0;
			for (NRPeptides nr : sp.alPeptides)
			{
				iSC += nr.getMatches().size();
				double dBest = 0;
				for (PeptideDetails pep : nr.getMatches()) dBest = Math.max(dBest, pep.getPepScore());
				dScore += dBest;
			}
			pd.setTotalSpectraCount(iSC);
			pd.setProteinScore(dScore);
			if (sp.itsSeq != null)
			{
				String sSeq = sp.itsSeq.getSequence();
				pd.setSeqName(sp.itsSeq.getDescription());
				pd.setProteinLength(sSeq.length());
				pd.setProteinWeight(sp.itsSeq.getMonoIsotopicMass());
				boolean[] bCovered = new boolean[sSeq.length()];
				for (NRPeptides nr : sp.alPeptides)
					for (int i = sSeq.indexOf(nr.getSequence()); i >= 0; i = sSeq.indexOf(nr.getSequence(), i + 1))
						Arrays.fill(bCovered, i, i + nr.getSequence().length(), true);
				int iCovered = 0;
				for (boolean b : bCovered) if (b) iCovered++;
				pd.setSeqCoveragePerc(sSeq.isEmpty() ? 0 : 100.0 * iCovered / sSeq.length());
				pd.setProteinIsoelectricPoint(sp.itsSeq.getIsoelectricPoint());
			}
			lhm.put(e.getKey(), pd);
		}
		return lhm;
	}

	/** The search engines that get their own report columns: all present ones, with several result types. */
	private ArrayList<String> getReportEngines()
	{
		ArrayList<String> al = new ArrayList<String>();
		if (bMultipleResultTypes) for (String sEngine : ENGINES) if (itsSearchEngines.contains(sEngine)) al.add(sEngine);
		return al;
	}

	/**
	 * One header per cell the protein rows of the reports write for these params. The per-group
	 * spectral count and expression cells of a quantified project (DaltaVioProteome.fillProteinQuant)
	 * follow, a group at a time, named as the exports name them.
	 */
	public ArrayList getProteinHeaderListForReport(GenerateReportParams _grp)
	{
		ArrayList<String> al = new ArrayList<String>();
		if (_grp.isProteinGroupNo()) al.add("Protein Group Number");
		if (_grp.isIsoformClassification()) al.add("Isoform Classification");
		if (_grp.isSequenceID()) al.add("Sequence Id");
		if (_grp.isSeqName()) al.add("Sequence Name");
		if (_grp.isProteinLength()) al.add("Protein Length");
		if (_grp.isProteinWeight()) al.add("Protein Weight");
		if (_grp.isProteinIsoelectricPoint()) al.add("Protein Isoelectric Point(pI)");
		for (String sEngine : getReportEngines())
		{
			String sName = sEngine.equals("XTandem!") ? "X!Tandem" : sEngine;
			if (_grp.isProteinGrpProbability()) al.add(sName + " Protein Group Probability");
			if (_grp.isProteinProbability()) al.add(sName + " Protein Probability");
		}
		if (_grp.isProteinGrpProbability()) al.add("Protein Group Probability");
		if (_grp.isProteinProbability()) al.add("Protein Probability");
		if (!bMultipleResultTypes && _grp.isProteinScore()) al.add("Protein Score");
		if (_grp.isNoOfPeptides()) al.add("Number of Peptides");
		if (_grp.isSeqCoveragePerc()) al.add("% Sequence Coverage");
		if (_grp.isTotalSpectraCount()) al.add("Total Spectral Count");
		if (_grp.isFStats()) al.add("F Statistics");
		if (_grp.isPValue()) al.add("P Value");
		boolean bLabelFree = itsProteome.getUseLabelFreeQuantMethod();
		for (String sGroup : itsProteome.getQuantType() == DaltaVioProteome.QUANT_NONE ? List.<String>of() : itsProteome.getQuantGroupNames())
		{
			if (_grp.isAvgSpectralCount()) al.add((bLabelFree ? "Average Spectral Count " : "Pseudo Spectral Count ") + sGroup);
			if (_grp.isAvgSpectralCountDeviation()) al.add((bLabelFree ? "Average Spectral Count Std Deviation " : "Pseudo-SC Std Deviation ") + sGroup);
			if (_grp.isAvgSpectralCountDeviaPerc()) al.add((bLabelFree ? "Average Spectral Count % Std Deviation " : "Pseudo-SC %Std Deviation ") + sGroup);
			if (_grp.isLog2RelativeExp()) al.add("Log2 Relative Expression " + sGroup);
			if (_grp.isLog2RelativeExpStdDev()) al.add("Log2 Relative Expression Std Deviation " + sGroup);
		}
		return al;
	}

	/** One header per cell the peptide rows of the reports write for these params (no quantified species yet). */
	public ArrayList getPeptideHeaderListForReport(GenerateReportParams _grp)
	{
		ArrayList<String> al = new ArrayList<String>();
		if (_grp.isPeptideRank()) al.add("Peptide Rank");
		if (_grp.isObsrvdMass()) al.add("Observed Mass");
		if (_grp.isExpectedMR()) al.add("Mr(expt)");
		if (_grp.isCalculatedMR()) al.add("Mr(calc)");
		if (_grp.isMassError()) al.add("Mass Error (Da)");
		if (_grp.isChargeState()) al.add("Charge State");
		if (bMultipleResultTypes)
		{
			for (String sEngine : getReportEngines())
			{
				String sName = sEngine.equals("XTandem!") ? "X!Tandem" : sEngine;
				if (_grp.isPepScore()) al.add(sName + (sName.equals("Mascot") ? " Ion Score" : sName.equals("Sequest") ? " XCorr" : " Hyperscore"));
				if (_grp.isFValue()) al.add(sName + " F-Value");
				if (_grp.isPepProbability()) al.add(sName + " Probability");
			}
		}
		else
		{
			if (_grp.isPepScore()) al.add("Peptide Score");
			if (_grp.isScoreDelta()) al.add("Score Delta");
			if (_grp.isFValue()) al.add("Discriminant Score (F-Value)");
			if (_grp.isPepProbability()) al.add("Peptide Probability");
		}
		if (_grp.isPepSeq()) al.add("Peptide Sequence");
		if (_grp.isModifications()) al.add("Modifications");
		if (_grp.isNumEnzymaticTermini()) al.add("Num Enzymatic Termini");
		if (_grp.isPeptideTotalSpectraCount()) al.add("Total Spectral Count");
		if (_grp.isSpectraIntensity()) al.add("Spectra Intensity");
		if (_grp.isTotalIntensity()) al.add("Total Intensity");
		if (_grp.isSpectraQuery()) al.add("Spectra Query");
		if (iQuantType != DaltaVioProteome.QUANT_LABEL_FREE_SC && _grp.isPepUsedForProteinQuant()) al.add("Peptide Used for Protein Quant?");
		if (iQuantType == DaltaVioProteome.QUANT_LABEL_FREE_MS1 || iQuantType == DaltaVioProteome.QUANT_ISOTOPIC)
		{
			if (_grp.isQuantPepID()) al.add("Quant Peptide ID");
			if (_grp.isQuantPepRank()) al.add("Quant Peptide Rank");
			if (_grp.isQuantScore()) al.add("Quant Score");
			if (_grp.isNumQuantifiedSpecies()) al.add("Num Quantified Species");
			if (_grp.isaParentScanNo()) al.add("Parent Scan Number");
		}
		if (_grp.isBioGroup()) al.add("Biological Group");
		if (_grp.isBiologicalReplicate()) al.add("Biological Replicate");
		if (_grp.isSpectraFile()) al.add("Spectra Source File");
		if (_grp.isDBSearchResultFile()) al.add("DB Search Result File");
		if (_grp.isMSMSSpectra()) al.add("MS/MS Spectrum");
		return al;
	}

	/**
	 * The passing matches of a protein's peptides, each with its peptide's number of passing matches
	 * as total spectral count. With _bMSMSSpectra the spectrum images the report links are drawn with
	 * _params beside report file _sExportPath (DaltaVioProteome.writeReportSpectralImages).
	 */
	public List<PeptideDetails> getPeptidesListFromGeneID(String _sAccession, boolean _bMSMSSpectra, String _sExportPath, MSMSSpectraParams _params)
	{
		List<PeptideDetails> al = getMatches(tmProteins.get(_sAccession).alPeptides);
		if (_bMSMSSpectra) itsProteome.writeReportSpectralImages(al, _sExportPath, iProteinSetInx, _params);
		return al;
	}

	/** The passing matches of all the set's peptides (see getPeptidesListFromGeneID). */
	public List getAllPeptidesListForProteinSet(boolean _bMSMSSpectra, String _sExportPath, MSMSSpectraParams _params)
	{
		List<PeptideDetails> al = getMatches(tmPeptides.values());
		if (_bMSMSSpectra) itsProteome.writeReportSpectralImages(al, _sExportPath, iProteinSetInx, _params);
		return al;
	}

	private static List<PeptideDetails> getMatches(Collection<NRPeptides> _peptides)
	{
		ArrayList<PeptideDetails> al = new ArrayList<PeptideDetails>();
		for (NRPeptides nr : _peptides)
			for (PeptideDetails pd : nr.getMatches())
			{
				pd.setTotalSpectraCount(nr.getMatches().size());
				al.add(pd);
			}
		return al;
	}

	// viewer model

	// the proteome the set's spectrum images come from; openProject sets it again
	private transient DaltaVioProteome itsProteome;

	public void setProteome(DaltaVioProteome _piq) { itsProteome = _piq; }
	/** The accessions of the set's proteins, sorted. */
	public Set<String> getProteinAccessions() { return tmProteins.keySet(); }
	/** A protein's peptides in the set; null for a protein the set lacks. */
	public List<NRPeptides> getProteinPeptides(String _sAccession) { return tmProteins.containsKey(_sAccession) ? tmProteins.get(_sAccession).alPeptides : null; }

	public static final long serialVersionUID = 1L;
}
