package DaltaVio.App;

import DaltaVio.Batch.Model.Project.DatabaseIndexing;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.BioAnalysisTerms;
import DaltaVio.Core.FragmentIons;
import DaltaVio.Core.HashIndex;
import DaltaVio.Core.MSHeader;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.MSMSSpectraParams;
import DaltaVio.Core.Modifications;
import DaltaVio.Core.NRPeptides;
import DaltaVio.Core.PeptideDetails;
import DaltaVio.Core.ProteinDetails;
import DaltaVio.Core.ProteinSet;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.Core.Enzymes.AnyEnzyme;
import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1Quant;
import DaltaVio.Core.IntensityQuant.MS1QuantDetail;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.IntensityQuant.MS1QuantPSSettings;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.ProteinQuant;
import DaltaVio.Core.IntensityQuant.QuantCalculator;
import DaltaVio.Core.IntensityQuant.QuantSettings;
import DaltaVio.Core.IntensityQuant.ReporterQuant;
import DaltaVio.GUI.Charts.SpectralViewerChart;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.QuantPeptideInfo;
import DaltaVio.GUI.ProteinSetViewer.PeptideColumnSelect;
import DaltaVio.GUI.ProteinSetViewer.ProteinColumnSelect;

import com.aone.face.uiForm.ProteomeUserSettings;
import com.braderen.product.data.FileBundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;

import javax.swing.JTextArea;

import org.jfree.chart.ChartUtilities;

/**
 * The project's proteome: the peptide-spectrum matches parsed from the search results, held as
 * non-redundant peptides in HashIndex stores (target, decoy and non-target), the sequence
 * databases they map to, the MS/MS peaks of the matches, and what is computed from them
 * (probabilities, FDR, protein groups, protein sets). ProteomeUserSettings owns one and feeds it
 * while parsing; the viewer and the batch runner read and export it.
 *
 * Parse steps: NORMAL_STEP while target files are parsed, RANDOM_STEP for decoy files,
 * NONTARGET_STEP for non-target files; addMatch files each match by the current step.
 */
public class DaltaVioProteome
{
	public static final int NORMAL_STEP = 0, RANDOM_STEP = 1, NONTARGET_STEP = 2;
	// quantitation types (getQuantType)
	public static final int QUANT_NONE = 0, QUANT_LABEL_FREE_SC = 1, QUANT_LABEL_FREE_INTENSITY = 2, QUANT_LABEL_FREE_MS1 = 3,
		QUANT_REPORTER = 4, QUANT_ISOTOPIC = 5;

	private transient ProteomeUserSettings itsUserSettings;

	// peptide stores, keyed by NRPeptides.getKey()
	private HashIndex hiNormalPeptides = new HashIndex();
	private HashIndex hiRandomPeptides = new HashIndex();
	private HashIndex hiNonTargetPeptides = new HashIndex();

	// sequence databases by accession
	private Hashtable<String, SeqDBDetail> htNormalSeqDB = new Hashtable<String, SeqDBDetail>();
	private Hashtable<String, SeqDBDetail> htRandomSeqDB = new Hashtable<String, SeqDBDetail>();

	// MS/MS peaks by "<source>.<query>"
	private Hashtable<String, MSIonData[]> htMSMSIons = new Hashtable<String, MSIonData[]>();

	// modifications seen in the result headers and the configuration, by name
	private Hashtable<String, Modifications> htModifications = new Hashtable<String, Modifications>();

	// search engines of the parsed files ("Mascot", "Sequest", "XTandem!")
	private TreeSet<String> tsSearchEngines = new TreeSet<String>();
	private TreeSet<String> tsResultTypes = new TreeSet<String>();

	private int iParseStep = NORMAL_STEP;
	private AnyEnzyme itsNormalEnzyme, itsRandomEnzyme;
	private int iNumTotalParsedPeptides;
	private int iQuantType = QUANT_NONE;

	public DaltaVioProteome(ProteomeUserSettings _userSettings)
	{
		itsUserSettings = _userSettings;
	}

	public ProteomeUserSettings getProteomeUserSettings() { return itsUserSettings; }

	public void setParseStep(int _iStep) { iParseStep = _iStep; }
	public int getParseStep() { return iParseStep; }

	/** The peptide store the current parse step fills. */
	public HashIndex getCurrentPeptideIndex()
	{
		return iParseStep == RANDOM_STEP ? hiRandomPeptides : iParseStep == NONTARGET_STEP ? hiNonTargetPeptides : hiNormalPeptides;
	}

	public HashIndex getNormalPeptideIndex() { return hiNormalPeptides; }
	public HashIndex getRandomPeptideIndex() { return hiRandomPeptides; }
	public HashIndex getNonTargetPeptideIndex() { return hiNonTargetPeptides; }
	public Hashtable<String, SeqDBDetail> getNormalSeqDBHash() { return htNormalSeqDB; }
	public Hashtable<String, SeqDBDetail> getRandomSeqDBHash() { return htRandomSeqDB; }
	public Hashtable<String, MSIonData[]> getMSMSIonsHash() { return htMSMSIons; }
	public Hashtable<String, Modifications> getModHash() { return htModifications; }
	public int getNumTotalParsedPeptides() { return iNumTotalParsedPeptides; }

	/**
	 * Files one peptide-spectrum match under its non-redundant peptide in the store of the
	 * current parse step. The match's source file and query (getSpectraFile, getSpectraQuery)
	 * key its peaks; null or empty peaks are not stored. Returns null, filing nothing, for a match
	 * the previous-project filter drops (see loadPreviousProjectPeptides).
	 */
	public NRPeptides addMatch(PeptideDetails _pd, Collection<String> _alProteins, MSIonData[] _peaks)
	{
		if (hsPreviousPeptides != null && itsUserSettings.getFilterPreviousAtParseLevel() && !hsPreviousPeptides.contains(_pd.getPepSeq())) return null;
		HashIndex hi = getCurrentPeptideIndex();
		String sKey = NRPeptides.getKey(_pd.getPepSeq(), _pd.getModifications());
		NRPeptides nr = hi.get(sKey);
		if (nr == null)
		{
			nr = new NRPeptides(_pd.getPepSeq(), _pd.getModifications());
			nr.setDecoy(iParseStep == RANDOM_STEP);
			hi.add(sKey, nr);
		}
		nr.getMatches().add(_pd);
		if (_alProteins != null) nr.getProteins().addAll(_alProteins);
		if (_peaks != null && _peaks.length > 0) htMSMSIons.put(_pd.getSpectraFile() + "." + _pd.getSpectraQuery(), _peaks);
		iNumTotalParsedPeptides++;
		return nr;
	}

	/** Records the search engine ("Mascot", "Sequest" or "XTandem!") and result type of a parsed file. */
	public void addSearchEngine(String _sEngine, String _sResultType)
	{
		tsSearchEngines.add(_sEngine);
		tsResultTypes.add(_sResultType);
	}

	public void setNormalEnzyme(AnyEnzyme _enzyme) { itsNormalEnzyme = _enzyme; }
	public void setRandomEnzyme(AnyEnzyme _enzyme) { itsRandomEnzyme = _enzyme; }
	public AnyEnzyme getNormalEnzyme() { return itsNormalEnzyme; }
	public AnyEnzyme getRandomEnzyme() { return itsRandomEnzyme; }

	/** Takes the quantitation type from the user settings' quantitation flags. */
	public void setQuantType()
	{
		ProteomeUserSettings us = itsUserSettings;
		if (us.getUseReporterQuan()) iQuantType = QUANT_REPORTER;
		else if (us.getUseMetabolicLabelingQuan()) iQuantType = QUANT_ISOTOPIC;
		else if (us.isAUCQuantitation()) iQuantType = QUANT_LABEL_FREE_MS1;
		else if (us.getUseLabelFree()) iQuantType = us.getUseLabelFreeInstrumentIntensity() ? QUANT_LABEL_FREE_INTENSITY : QUANT_LABEL_FREE_SC;
		else iQuantType = QUANT_NONE;
	}

	public int getQuantType() { return iQuantType; }

	public void addSurveyedModification(String _sName, Modifications _mod) { htModifications.put(_sName, _mod); }

	/** False when neither the current target result file nor the project names a known enzyme. */
	public boolean isEnzymeSetForNormalPeptideInCurrentResultFile() { return itsNormalEnzyme != null; }
	public boolean isEnzymeSetForRandomPeptideInCurrentResultFile() { return itsRandomEnzyme != null; }

	/**
	 * The source (raw spectra file) name of a result file, without folder and extension: Mascot
	 * names it in its FILE= parameter, X!Tandem in its "spectrum, path" parameter; otherwise, and
	 * for Sequest, it is the result file's own name. The user settings' result type tells which.
	 */
	public String parseSourceFileName(File _file)
	{
		String sType = itsUserSettings.getResultFileType(), sName = _file.getName();
		String sKey = sType == null ? null : sType.contains(".dat") ? "FILE=" : sType.contains(".xml") ? "label=\"spectrum, path\">" : null;
		if (sKey != null && _file.canRead())
		{
			try (BufferedReader br = new BufferedReader(new FileReader(_file)))
			{
				for (String sLine; (sLine = br.readLine()) != null;)
				{
					int i = sLine.indexOf(sKey);
					if (i >= 0)
					{
						sName = sLine.substring(i + sKey.length()).replaceAll("<.*$", "").trim();
						break;
					}
				}
			}
			catch (Exception e)
			{
				// an unreadable file keeps its own name
			}
		}
		sName = sName.substring(Math.max(sName.lastIndexOf('/'), sName.lastIndexOf('\\')) + 1);
		return sName.lastIndexOf('.') > 0 ? sName.substring(0, sName.lastIndexOf('.')) : sName;
	}

	public ArrayList getSearchEngines() { return new ArrayList<String>(tsSearchEngines); }
	public boolean hasMascotSearchEngine() { return tsSearchEngines.contains("Mascot"); }
	public boolean hasSequestSearchEngine() { return tsSearchEngines.contains("Sequest"); }
	public boolean hasXTandemSearchEngine() { return tsSearchEngines.contains("XTandem!"); }
	public boolean hasMultipleResultTypes() { return tsResultTypes.size() > 1; }

	/**
	 * Drops the matches of every store whose engine score is below the minimum (ion score for
	 * Mascot and X!Tandem, XCorr for Sequest), whose delta score is below the minimum score
	 * differential, or whose peptide is shorter than the minimum length; peptides left with no
	 * match go too.
	 */
	public void removeNonSignificantPeptides(double _dMinIonScore, double _dMinXCorr, double _dMinScoreDiff, int _iMinLength)
	{
		for (HashIndex hi : new HashIndex[] {hiNormalPeptides, hiRandomPeptides, hiNonTargetPeptides})
		{
			ArrayList<String> alEmpty = new ArrayList<String>();
			for (NRPeptides nr : listPeptides(hi))
			{
				for (Iterator<PeptideDetails> it = nr.getMatches().iterator(); it.hasNext();)
				{
					PeptideDetails pd = it.next();
					double dMin = pd.getSequestXcorr() != 0 ? _dMinXCorr : _dMinIonScore;
					if (pd.getPepScore() < dMin || pd.getScoreDelta() < _dMinScoreDiff || nr.getSequence().length() < _iMinLength)
					{
						it.remove();
						htMSMSIons.remove(pd.getSpectraFile() + "." + pd.getSpectraQuery());
					}
				}
				if (nr.getMatches().isEmpty()) alEmpty.add(nr.getKey());
			}
			for (String sKey : alEmpty) hi.remove(sKey);
		}
	}

	// ---- instrument spectra, probabilities, FDR, protein groups, saving and reopening

	public static final String ALL_SEARCH_ENGINES = "All";
	public static final String DISTINCT = "Distinct", INDISTINGUISHABLE = "Indistinguishable", SUBSET = "Subset", DIFFERENTIABLE = "Differentiable";

	// scan headers and spectra by source
	private Hashtable<String, MSHeader> htMSHeaders = new Hashtable<String, MSHeader>();
	// protein inference: peptide sequence -> accessions, accession -> peptide sequences, and what doClustering computes
	private Hashtable<String, TreeSet<String>> htPeptideToProteins = new Hashtable<String, TreeSet<String>>();
	private Hashtable<String, TreeSet<String>> htProteinToPeptides = new Hashtable<String, TreeSet<String>>();
	private Hashtable<String, Integer> htProteinGroupNo = new Hashtable<String, Integer>();
	private Hashtable<String, String> htIsoformClass = new Hashtable<String, String>();
	private Hashtable<String, Double> htProteinProb = new Hashtable<String, Double>();
	private Hashtable<Integer, Double> htGroupProb = new Hashtable<Integer, Double>();
	private int iNumProteinGroups;
	// search engine -> {probability thresholds ascending, FDR, targets, decoys at or above each}
	private Hashtable<String, double[][]> htPepFDR = new Hashtable<String, double[][]>();
	// "<sample>\t<replicate>" -> normalization factor
	private Hashtable<String, Double> htNormFactors = new Hashtable<String, Double>();
	// peptide sequences of earlier projects (null: none loaded)
	private HashSet<String> hsPreviousPeptides;

	/** The result folder of the user settings. */
	public String getResultFilePath() { return itsUserSettings.getResultFilePath(); }
	public void setResultFilePath(String _sPath) { itsUserSettings.setResultFilePath(_sPath); }

	/** The stores' non-redundant peptides as a list, so they can be changed while walked. */
	private static ArrayList<NRPeptides> listPeptides(HashIndex _hi)
	{
		ArrayList<NRPeptides> al = new ArrayList<NRPeptides>();
		_hi.initEnumeration();
		while (_hi.hasMoreElements()) al.add(_hi.nextElement());
		return al;
	}

	/** The engine of a match, by its result file: .sqt Sequest, .xml X!Tandem, otherwise Mascot. */
	private static String getSearchEngine(PeptideDetails _pd)
	{
		String sFile = _pd.getDBSearchResultFile().toLowerCase();
		return sFile.endsWith(".sqt") ? "Sequest" : sFile.endsWith(".xml") ? "XTandem!" : "Mascot";
	}

	/** The match's scan: its parent scan, else the low scan of a "<low>.<high>.<charge>" query; 0 when unknown. */
	private static int getScanNumber(PeptideDetails _pd)
	{
		String sQuery = _pd.getSpectraQuery();
		if (_pd.getaParentScanNo() > 0) return _pd.getaParentScanNo();
		return sQuery.matches("\\d+\\.\\d+\\.\\d+") ? Integer.parseInt(sQuery.substring(0, sQuery.indexOf('.'))) : 0;
	}

	/**
	 * Reads the instrument file of source _sSource, <source>.mzXML or else <source>.mzML in the
	 * folder of result file _resultFile, and gives each match of that source without stored peaks
	 * the peaks of its scan.
	 */
	public void parseMSIonsData(File _resultFile, String _sSource) throws IOException
	{
		File fDir = _resultFile.getAbsoluteFile().getParentFile(), f = new File(fDir, _sSource + ".mzXML");
		if (!htMSHeaders.containsKey(_sSource)) htMSHeaders.put(_sSource, MSHeader.read(f.exists() ? f : new File(fDir, _sSource + ".mzML")));
		MSHeader msh = htMSHeaders.get(_sSource);
		for (HashIndex hi : new HashIndex[] {hiNormalPeptides, hiRandomPeptides, hiNonTargetPeptides})
			for (NRPeptides nr : listPeptides(hi))
				for (PeptideDetails pd : nr.getMatches())
				{
					String sKey = pd.getSpectraFile() + "." + pd.getSpectraQuery();
					MSIonData[] peaks = msh.getPeaks(getScanNumber(pd));
					if (pd.getSpectraFile().equals(_sSource) && !htMSMSIons.containsKey(sKey) && peaks != null) htMSMSIons.put(sKey, peaks);
				}
	}

	public MSHeader getMsHeaderObj(String _sSource) { return htMSHeaders.get(_sSource); }
	public Hashtable<String, MSHeader> getMsHash() { return htMSHeaders; }

	/**
	 * Sets the probability of every match of search engine _sEngine ("Mascot", "Sequest" or
	 * "XTandem!") in every store. Mascot: p = 1 - 10^(-S/10) for ion score S (the score is -10
	 * log10 of the chance of a random match), 0 for S <= 0. Sequest and X!Tandem: p = 1 / (1 +
	 * e^(-2 (D - 2))) with D = 8.4 ln(X) / ln(N) + 7.4 d - 1, X the XCorr (X!Tandem: hyperscore / 10),
	 * N = 2 x peptide length for charge 1 and 2, 4 x length above, d the delta score relative to the
	 * score (Sequest deltCn; X!Tandem (hyperscore - next score) / hyperscore); 0 for X <= 0.
	 */
	public void calculatePeptideProbabilities(String _sEngine)
	{
		for (HashIndex hi : new HashIndex[] {hiNormalPeptides, hiRandomPeptides, hiNonTargetPeptides})
			for (NRPeptides nr : listPeptides(hi))
				for (PeptideDetails pd : nr.getMatches())
				{
					if (!_sEngine.equals(getSearchEngine(pd))) continue;
					double dProb, dScore = pd.getPepScore();
					if (_sEngine.equals("Mascot")) dProb = Math.max(0, 1 - Math.pow(10, -dScore / 10));
					else
					{
						boolean bSequest = _sEngine.equals("Sequest");
						double dX = bSequest ? dScore : dScore / 10, dDelta = bSequest ? pd.getScoreDelta() : pd.getScoreDelta() / dScore;
						double dD = 8.4 * Math.log(dX) / Math.log((pd.getChargeState() > 2 ? 4 : 2) * nr.getSequence().length()) + 7.4 * dDelta - 1;
						dProb = dX > 0 ? 1 / (1 + Math.exp(-2 * (dD - 2))) : 0;
					}
					pd.setPepProbability(dProb);
					if (_sEngine.equals("Mascot")) pd.setMascotProb(dProb);
					else if (_sEngine.equals("Sequest")) pd.setSequestProb(dProb);
					else pd.setXTandemProb(dProb);
				}
		calculateProteinProbabilities();
	}

	/**
	 * Where several engines matched one spectrum (source and scan, or the engine's query when the
	 * scan is unknown) in one store, keeps only the match of highest probability; peptides left
	 * with no match go.
	 */
	public void cleanUpAfterMultipleSearchEngines()
	{
		for (HashIndex hi : new HashIndex[] {hiNormalPeptides, hiRandomPeptides, hiNonTargetPeptides})
		{
			ArrayList<NRPeptides> alPeps = listPeptides(hi);
			Hashtable<String, TreeSet<String>> htEngines = new Hashtable<String, TreeSet<String>>();
			Hashtable<String, PeptideDetails> htBest = new Hashtable<String, PeptideDetails>();
			for (NRPeptides nr : alPeps)
				for (PeptideDetails pd : nr.getMatches())
				{
					String sKey = getSpectrumKey(pd);
					htEngines.computeIfAbsent(sKey, k -> new TreeSet<String>()).add(getSearchEngine(pd));
					if (!htBest.containsKey(sKey) || pd.getPepProbability() > htBest.get(sKey).getPepProbability()) htBest.put(sKey, pd);
				}
			for (NRPeptides nr : alPeps)
			{
				nr.getMatches().removeIf(pd -> htEngines.get(getSpectrumKey(pd)).size() > 1 && htBest.get(getSpectrumKey(pd)) != pd);
				if (nr.getMatches().isEmpty()) hi.remove(nr.getKey());
			}
		}
		calculateProteinProbabilities();
	}

	private static String getSpectrumKey(PeptideDetails _pd)
	{
		int iScan = getScanNumber(_pd);
		return _pd.getSpectraFile() + "." + (iScan > 0 ? String.valueOf(iScan) : getSearchEngine(_pd) + ":" + _pd.getSpectraQuery());
	}

	/** Concatenated target + decoy: moves the peptides whose proteins are all decoy accessions to the decoy store. */
	public void moveDecoyPeptidesToDecoyPeptidome()
	{
		for (NRPeptides nr : listPeptides(hiNormalPeptides))
		{
			if (nr.getProteins().isEmpty() || !nr.getProteins().stream().allMatch(DatabaseIndexing::isDecoyAccession)) continue;
			hiNormalPeptides.remove(nr.getKey());
			nr.setDecoy(true);
			NRPeptides nrDecoy = hiRandomPeptides.get(nr.getKey());
			if (nrDecoy == null) hiRandomPeptides.add(nr.getKey(), nr);
			else
			{
				nrDecoy.getMatches().addAll(nr.getMatches());
				nrDecoy.getProteins().addAll(nr.getProteins());
			}
		}
	}

	/**
	 * Peptide FDR per search engine and for ALL_SEARCH_ENGINES: at each probability p of a match,
	 * FDR(p) = decoy matches with probability >= p / target matches with probability >= p (at most 1).
	 */
	public void determinePeptideFDRDistributions()
	{
		Hashtable<String, ArrayList<Double>> htTarget = getProbabilitiesByEngine(hiNormalPeptides), htDecoy = getProbabilitiesByEngine(hiRandomPeptides);
		TreeSet<String> tsEngines = new TreeSet<String>(htTarget.keySet());
		tsEngines.addAll(htDecoy.keySet());
		htPepFDR = new Hashtable<String, double[][]>();
		for (String sEngine : tsEngines)
		{
			double[] dT = htTarget.getOrDefault(sEngine, new ArrayList<Double>()).stream().mapToDouble(d -> d).sorted().toArray();
			double[] dD = htDecoy.getOrDefault(sEngine, new ArrayList<Double>()).stream().mapToDouble(d -> d).sorted().toArray();
			htPepFDR.put(sEngine, getFDRDistribution(dT, dD));
		}
	}

	/** {thresholds, FDR, targets, decoys} (see getPeptideFDRDistribution) of target and decoy probabilities, each ascending. */
	private static double[][] getFDRDistribution(double[] dT, double[] dD)
	{
		double[] dThr = DoubleStream.concat(Arrays.stream(dT), Arrays.stream(dD)).distinct().sorted().toArray();
		double[][] dDist = {dThr, new double[dThr.length], new double[dThr.length], new double[dThr.length]};
		for (int k = dThr.length - 1, i = dT.length, j = dD.length; k >= 0; k--)
		{
			while (i > 0 && dT[i - 1] >= dThr[k]) i--;
			while (j > 0 && dD[j - 1] >= dThr[k]) j--;
			dDist[2][k] = dT.length - i;
			dDist[3][k] = dD.length - j;
			dDist[1][k] = Math.min(1, dDist[3][k] / Math.max(1, dDist[2][k]));
		}
		return dDist;
	}

	private static Hashtable<String, ArrayList<Double>> getProbabilitiesByEngine(HashIndex _hi)
	{
		Hashtable<String, ArrayList<Double>> ht = new Hashtable<String, ArrayList<Double>>();
		for (NRPeptides nr : listPeptides(_hi))
			for (PeptideDetails pd : nr.getMatches())
				for (String sEngine : new String[] {getSearchEngine(pd), ALL_SEARCH_ENGINES})
					ht.computeIfAbsent(sEngine, k -> new ArrayList<Double>()).add(pd.getPepProbability());
		return ht;
	}

	/** {probability thresholds ascending, FDR, target matches, decoy matches} of an engine or ALL_SEARCH_ENGINES; null when none. */
	public double[][] getPeptideFDRDistribution(String _sEngine) { return htPepFDR.get(_sEngine); }

	/** The FDR of the matches of _sEngine (or ALL_SEARCH_ENGINES) with probability >= _dProb; 0 when none reach it. */
	public double getPeptideFDR(String _sEngine, double _dProb)
	{
		double[][] dDist = htPepFDR.get(_sEngine);
		int k = dDist == null ? -1 : Arrays.binarySearch(dDist[0], _dProb);
		k = k < 0 ? -k - 1 : k;
		return dDist != null && k < dDist[0].length ? dDist[1][k] : 0;
	}

	/**
	 * Protein groups of the target store: maps peptide sequences to their accessions and back
	 * (decoy accessions left out); proteins linked through shared peptides get one group number
	 * (1, 2, ... in accession order). Isoform classification of a protein: SUBSET when another
	 * protein has all its peptides and more, else INDISTINGUISHABLE when another has exactly its
	 * peptides, else DIFFERENTIABLE when it shares a peptide, else DISTINCT.
	 */
	public void doClustering()
	{
		htPeptideToProteins = new Hashtable<String, TreeSet<String>>();
		htProteinToPeptides = new Hashtable<String, TreeSet<String>>();
		for (NRPeptides nr : listPeptides(hiNormalPeptides))
			for (String sAcc : nr.getProteins())
				if (!DatabaseIndexing.isDecoyAccession(sAcc))
				{
					htPeptideToProteins.computeIfAbsent(nr.getSequence(), k -> new TreeSet<String>()).add(sAcc);
					htProteinToPeptides.computeIfAbsent(sAcc, k -> new TreeSet<String>()).add(nr.getSequence());
				}
		htProteinGroupNo = new Hashtable<String, Integer>();
		iNumProteinGroups = 0;
		for (String sAcc : new TreeSet<String>(htProteinToPeptides.keySet()))
		{
			if (htProteinGroupNo.putIfAbsent(sAcc, iNumProteinGroups + 1) != null) continue;
			ArrayDeque<String> dq = new ArrayDeque<String>(List.of(sAcc));
			iNumProteinGroups++;
			while (!dq.isEmpty())
				for (String sPep : htProteinToPeptides.get(dq.poll()))
					for (String sOther : htPeptideToProteins.get(sPep))
						if (htProteinGroupNo.putIfAbsent(sOther, iNumProteinGroups) == null) dq.add(sOther);
		}
		htIsoformClass = new Hashtable<String, String>();
		for (Map.Entry<String, TreeSet<String>> e : htProteinToPeptides.entrySet())
		{
			TreeSet<String> tsPeps = e.getValue(), tsHolders = null; // the proteins holding all its peptides
			boolean bShares = false;
			for (String sPep : tsPeps)
			{
				TreeSet<String> tsProts = htPeptideToProteins.get(sPep);
				bShares |= tsProts.size() > 1;
				if (tsHolders == null) tsHolders = new TreeSet<String>(tsProts);
				else tsHolders.retainAll(tsProts);
			}
			tsHolders.remove(e.getKey());
			String sClass = bShares ? DIFFERENTIABLE : DISTINCT;
			for (String sOther : tsHolders)
			{
				sClass = htProteinToPeptides.get(sOther).size() > tsPeps.size() ? SUBSET : INDISTINGUISHABLE;
				if (sClass.equals(SUBSET)) break;
			}
			htIsoformClass.put(e.getKey(), sClass);
		}
		calculateProteinProbabilities();
	}

	/** Protein probability 1 - product(1 - p) over its peptides' best probabilities; a group's is its proteins' highest. */
	private void calculateProteinProbabilities()
	{
		Hashtable<String, Double> htBest = new Hashtable<String, Double>();
		for (NRPeptides nr : listPeptides(hiNormalPeptides)) htBest.merge(nr.getSequence(), nr.getProbability(), Math::max);
		htProteinProb = new Hashtable<String, Double>();
		htGroupProb = new Hashtable<Integer, Double>();
		for (Map.Entry<String, TreeSet<String>> e : htProteinToPeptides.entrySet())
		{
			double dNone = 1;
			for (String sPep : e.getValue()) dNone *= 1 - htBest.getOrDefault(sPep, 0.0);
			htProteinProb.put(e.getKey(), 1 - dNone);
			htGroupProb.merge(htProteinGroupNo.get(e.getKey()), 1 - dNone, Math::max);
		}
	}

	public Hashtable<String, TreeSet<String>> getPeptideToProteinsHash() { return htPeptideToProteins; }
	public Hashtable<String, TreeSet<String>> getProteinToPeptidesHash() { return htProteinToPeptides; }
	public int getNumProteinGroups() { return iNumProteinGroups; }
	/** 0 for a protein in no group. */
	public int getProteinGroupNo(String _sAccession) { return htProteinGroupNo.getOrDefault(_sAccession, 0); }
	public String getIsoformClassification(String _sAccession) { return htIsoformClass.getOrDefault(_sAccession, ""); }
	public double getProteinProbability(String _sAccession) { return htProteinProb.getOrDefault(_sAccession, 0.0); }
	public double getProteinGrpProbability(String _sAccession) { return htGroupProb.getOrDefault(getProteinGroupNo(_sAccession), 0.0); }

	/** Factor of each sample and replicate: the mean of their target match counts over its own count. */
	public void calculateSampleNormalizationFactors()
	{
		htNormFactors = new Hashtable<String, Double>();
		for (NRPeptides nr : listPeptides(hiNormalPeptides))
			for (PeptideDetails pd : nr.getMatches()) htNormFactors.merge(pd.getBioGroup() + "\t" + pd.getBiologicalReplicate(), 1.0, Double::sum);
		double dMean = htNormFactors.values().stream().mapToDouble(d -> d).average().orElse(0);
		htNormFactors.replaceAll((k, d) -> dMean / d);
	}

	/** 1 for a sample and replicate without matches. */
	public double getSampleNormalizationFactor(String _sSample, String _sReplicate) { return htNormFactors.getOrDefault(_sSample + "\t" + _sReplicate, 1.0); }

	// quantitation

	// quant peptides of MS1 projects by id, rebuilt from the matches' quant peptide ids on first use
	private transient Hashtable<Integer, MS1QuantNRPepsByTheoMr> htQuantPeptides;
	private transient boolean bForceReporterRecalc;

	private QuantSettings qs() { return itsUserSettings.getQuantSettings(); }

	public boolean getUseLabelFreeSC() { return iQuantType == QUANT_LABEL_FREE_SC; }
	public boolean getUsePrecursorIntensityQuant() { return iQuantType == QUANT_LABEL_FREE_INTENSITY; }
	public boolean getUseLabelFreeMS1Quant() { return iQuantType == QUANT_LABEL_FREE_MS1; }
	public boolean getUseLabelFreeQuantMethod() { return iQuantType >= QUANT_LABEL_FREE_SC && iQuantType <= QUANT_LABEL_FREE_MS1; }
	public boolean getUseReporterQuant() { return iQuantType == QUANT_REPORTER; }
	public boolean getUseIsotopicMS1Quant() { return iQuantType == QUANT_ISOTOPIC; }
	private boolean isLabelled() { return iQuantType == QUANT_REPORTER || iQuantType == QUANT_ISOTOPIC; }

	/** The sample groups of the groups table, in order. */
	public ArrayList<String> getSchemaGroupNames()
	{
		ArrayList<String> al = new ArrayList<String>();
		for (Object[] o : itsUserSettings.getTableData()) al.add(String.valueOf(o[0]));
		return al;
	}

	public int[] getNumRepsPerGroup()
	{
		Object[][] o = itsUserSettings.getTableData();
		int[] iReps = new int[o.length];
		for (int g = 0; g < o.length; g++) iReps[g] = ((Number) o[g][1]).intValue();
		return iReps;
	}

	/** The largest number of replicates of a group. */
	public int getNumReplicates() { return itsUserSettings.getReplicateNum(); }

	/** The replicates of each sample group: "rep1", "rep2", ... as the files were parsed under. */
	private String[][] getReplicateNames()
	{
		int[] iReps = getNumRepsPerGroup();
		String[][] sa = new String[iReps.length][];
		for (int g = 0; g < sa.length; g++)
		{
			sa[g] = new String[iReps[g]];
			for (int r = 0; r < iReps[g]; r++) sa[g][r] = "rep" + (r + 1);
		}
		return sa;
	}

	/** The reporter ions or the isotopic groups of a labelled project (their tables), else the sample groups. */
	public ArrayList<String> getQuantGroupNames()
	{
		if (!isLabelled()) return getSchemaGroupNames();
		ArrayList<String> al = new ArrayList<String>();
		for (Object[] o : getLabelTable()) al.add(String.valueOf(o[0]));
		return al;
	}

	public ArrayList<String> getQuantGroupNames(int _iSet) { return getQuantGroupNames(); }


	private Object[][] getLabelTable()
	{
		Object[][] o = iQuantType == QUANT_REPORTER ? itsUserSettings.getItraqTableData() : itsUserSettings.getSilacTableData();
		return o == null ? new Object[0][] : o;
	}

	public int getNumReporterIons() { return itsUserSettings.getItraqTableData() == null ? 0 : itsUserSettings.getItraqTableData().length; }
	public int getNumIsotopicQuantGroups() { return itsUserSettings.getSilacTableData() == null ? 0 : itsUserSettings.getSilacTableData().length; }

	/** Reporter ion name -> m/z. */
	public Hashtable getTargetReporterQuantGroupHash()
	{
		Hashtable<String, Double> ht = new Hashtable<String, Double>();
		if (itsUserSettings.getItraqTableData() != null)
			for (Object[] o : itsUserSettings.getItraqTableData()) ht.put(String.valueOf(o[0]), ((Number) o[1]).doubleValue());
		return ht;
	}

	/** The reference groups: of labelled projects the one chosen (else the first), of label-free ones those chosen (else the first). */
	public String[] getCurrentReferenceGroups()
	{
		ArrayList<String> alGroups = getQuantGroupNames(), al = new ArrayList<String>();
		if (isLabelled()) { if (qs().sLabelRefGroup != null) al.add(qs().sLabelRefGroup); }
		else al.addAll(qs().alLabelFreeRefGroups);
		al.retainAll(alGroups);
		if (al.isEmpty() && !alGroups.isEmpty()) al.add(alGroups.get(0));
		return al.toArray(new String[0]);
	}

	public ArrayList getLabelFreeQuantReferenceGroups() { return new ArrayList<String>(Arrays.asList(getCurrentReferenceGroups())); }
	public void setLabelFreeQuantReferenceGroups(ArrayList _al) { qs().alLabelFreeRefGroups = new ArrayList<String>(_al); }
	public String getLabelFreeQuantReferenceGroupsToString() { return String.join(", ", getCurrentReferenceGroups()); }
	public boolean getUseIntensitiesForLabelFreeRelExp() { return qs().bUseIntensitiesForLabelFreeRelExp; }
	public void setUseIntensitiesForLabelFreeRelExp(boolean _bVal) { qs().bUseIntensitiesForLabelFreeRelExp = _bVal; }
	public String getLabelQuantReferenceGroup() { return isLabelled() ? getCurrentReferenceGroups()[0] : qs().sLabelRefGroup; }
	public void setReporterQuantReferenceGroup(String _sGroup) { qs().sLabelRefGroup = _sGroup; }

	// normalization settings (QuantSettings); quant values are computed from them when asked for,
	// so a protein set shows the current ones
	public boolean getUseSCNormalization() { return qs().bUseSCNormalization; }
	public void setUseSCNormalization(boolean _bVal) { qs().bUseSCNormalization = _bVal; }
	public boolean getUseTotalSCForNormalization() { return qs().bUseTotalSCForNormalization; }
	public void setUseTotalSCForNormalization(boolean _bVal) { qs().bUseTotalSCForNormalization = _bVal; }
	public boolean getUseNSAFForNormalization() { return qs().bUseNSAF; }
	public void setUseNSAFForNormalization(boolean _bVal) { qs().bUseNSAF = _bVal; }
	public boolean getUseApportionSharedPeptidesForSC() { return qs().bApportionShared; }
	public void setUseApportionSharedPeptidesForSC(boolean _bVal) { qs().bApportionShared = _bVal; }
	public boolean getWeightRelExpByIntensities() { return qs().bWeightRelExpByIntensities; }
	public void setWeightRelExpByIntensities(boolean _bVal) { qs().bWeightRelExpByIntensities = _bVal; }
	public ArrayList getControlProteinsForNormalization() { return qs().alControlProteins; }
	/** null: no control proteins (the totals of all proteins). */
	public void setControlProteinsForNormalization(ArrayList _al) { qs().alControlProteins = _al == null ? null : new ArrayList<String>(_al); }
	public int getProteinSetInxForNormalization() { return qs().iProteinSetInxForNormalization; }
	public void setProteinSetInxForNormalization(int _iInx) { qs().iProteinSetInxForNormalization = _iInx; }
	public boolean hasPreviousProteinSetForNormalization() { return qs().iProteinSetInxForNormalization >= 0; }
	private boolean isProteinSet(int _iSet) { return _iSet >= 0 && _iSet < alProteinSets.size() && alProteinSets.get(_iSet) != null; }
	public boolean hasNSAFNormalizationForPreviousProteinSet(int _iSet) { return isProteinSet(_iSet) && qs().bUseNSAF; }
	public boolean hasSharedPeptideNormalizationForPreviousProteinSet(int _iSet) { return isProteinSet(_iSet) && qs().bApportionShared; }
	public boolean hasControlProteinNormalizationForPreviousProteinSet(int _iSet) { return isProteinSet(_iSet) && qs().alControlProteins != null; }
	public boolean hasIntensityWeightingFactorForPreviousProteinSet(int _iSet) { return isProteinSet(_iSet) && qs().bWeightRelExpByIntensities; }

	/** What a match counts in a label-free project: MS1 areas, precursor intensities, else spectra. */
	private int getLabelFreeValueType()
	{
		return iQuantType == QUANT_LABEL_FREE_MS1 ? QuantCalculator.VALUE_SPECIES
			: iQuantType == QUANT_LABEL_FREE_INTENSITY || qs().bUseIntensitiesForLabelFreeRelExp ? QuantCalculator.VALUE_PRECURSOR : QuantCalculator.VALUE_SC;
	}

	/** The set's proteins (accession order) with their peptides. */
	private static TreeMap<String, List<NRPeptides>> getProteinPeptides(ProteinSet _ps)
	{
		TreeMap<String, List<NRPeptides>> tm = new TreeMap<String, List<NRPeptides>>();
		for (String sAcc : _ps.getProteinAccessions()) tm.put(sAcc, _ps.getProteinPeptides(sAcc));
		return tm;
	}

	/**
	 * Label-free values of a set's proteins per sample group and replicate (QuantCalculator), of
	 * MS1 projects with top precursors from their most intense peptides only, as NSAF when set and, with _bNormalize and normalization on, times the replicates' factors from
	 * the totals of all or of the control proteins, in the previous protein set when one is set. _iValue: what a match counts (QuantCalculator.VALUE_SC ...).
	 */
	private LinkedHashMap<String, double[][]> getLabelFreeValues(ProteinSet _ps, boolean _bNormalize, int _iValue)
	{
		String[][] saReps = getReplicateNames();
		TreeMap<String, List<NRPeptides>> tmPeptides = getProteinPeptides(_ps);
		MS1QuantPSSettings s = qs().itsMS1Settings;
		if (iQuantType == QUANT_LABEL_FREE_MS1 && s.getUseTopPrecursors())
			tmPeptides.replaceAll((k, al) -> al.stream().sorted(Comparator.comparingDouble((NRPeptides nr) -> -nr.getMatches().stream()
				.filter(pd -> "Yes".equals(pd.getPepUsedForProteinQuant())).mapToDouble(pd -> pd.getQuantSpeciesIonIntensityList().get(0)).sum()))
				.limit(s.getNumTopPrecursors()).toList());
		LinkedHashMap<String, double[][]> lhm = QuantCalculator.getLabelFreeValues(tmPeptides, getSchemaGroupNames().toArray(new String[0]),
			saReps, _iValue, qs().bApportionShared);
		if (qs().bUseNSAF)
		{
			Hashtable<String, Integer> htLengths = new Hashtable<String, Integer>();
			for (String sAcc : lhm.keySet()) if (htNormalSeqDB.containsKey(sAcc)) htLengths.put(sAcc, htNormalSeqDB.get(sAcc).getSequence().length());
			QuantCalculator.applyNSAF(lhm, htLengths);
		}
		if (_bNormalize && qs().bUseSCNormalization)
		{
			int iBase = qs().iProteinSetInxForNormalization;
			Map<String, double[][]> mBase = isProteinSet(iBase) && alProteinSets.get(iBase) != _ps ? getLabelFreeValues(alProteinSets.get(iBase), false, _iValue) : lhm;
			QuantCalculator.applyFactors(lhm, QuantCalculator.getNormalizationFactors(mBase, getNormalizationControls(), saReps));
		}
		return lhm;
	}

	private ArrayList<String> getNormalizationControls() { return qs().bUseTotalSCForNormalization ? null : qs().alControlProteins; }

	/**
	 * The quantitation (ProteinQuant) of each protein of set _iSet against reference groups
	 * _saRefs (null: the current ones): label-free from getLabelFreeValues, a pseudo count of 1
	 * with plain spectral counts; labelled from its matches' channel values (reporter or species
	 * intensities) times the labelling factors when normalization is on.
	 */
	public LinkedHashMap<String, ProteinQuant> getProteinQuants(int _iSet, String[] _saRefs) { return getProteinQuants(_iSet, _saRefs, getLabelFreeValueType()); }

	/** As getProteinQuants, a label-free match counting as _iValue (QuantCalculator.VALUE_SC ...). */
	private LinkedHashMap<String, ProteinQuant> getProteinQuants(int _iSet, String[] _saRefs, int _iValue)
	{
		ProteinSet ps = getNormalProteins(_iSet);
		String[] saGroups = getQuantGroupNames().toArray(new String[0]);
		List<String> alRefs = Arrays.asList(_saRefs == null ? getCurrentReferenceGroups() : _saRefs);
		boolean[] bRef = new boolean[saGroups.length];
		for (int g = 0; g < saGroups.length; g++) bRef[g] = alRefs.contains(saGroups[g]);
		LinkedHashMap<String, ProteinQuant> lhm = new LinkedHashMap<String, ProteinQuant>();
		if (isLabelled())
		{
			double[] dFactors = qs().bUseSCNormalization ? qs().dLabelFactors : null;
			for (Map.Entry<String, List<NRPeptides>> e : getProteinPeptides(ps).entrySet())
			{
				ArrayList<PeptideDetails> alMatches = new ArrayList<PeptideDetails>();
				for (NRPeptides nr : e.getValue()) alMatches.addAll(nr.getMatches());
				double[][] dValues = QuantCalculator.getLabelledValues(alMatches, saGroups.length, qs().bIncompletePeptides, dFactors);
				lhm.put(e.getKey(), new ProteinQuant(saGroups, dValues, bRef, 0, true, qs().bWeightRelExpByIntensities));
			}
			return lhm;
		}
		double dPseudo = _iValue == QuantCalculator.VALUE_SC && !qs().bUseNSAF ? 1 : 0;
		for (Map.Entry<String, double[][]> e : getLabelFreeValues(ps, true, _iValue).entrySet())
			lhm.put(e.getKey(), new ProteinQuant(saGroups, e.getValue(), bRef, dPseudo, false, false));
		return lhm;
	}

	/** Rows {group, mean, std deviation, % std deviation, log2 relative expression, its std deviation} of one protein of set _iSet. */
	public ArrayList getProteinQuantData(int _iSet, String _sAccession)
	{
		ArrayList<Object[]> al = new ArrayList<Object[]>();
		ProteinQuant pq = getProteinQuants(_iSet, null).get(_sAccession);
		if (pq != null)
			for (int g = 0; g < pq.getGroups().length; g++)
				al.add(new Object[] {pq.getGroups()[g], pq.getMeans()[g], pq.getStdDevs()[g], 100 * pq.getStdDevs()[g] / pq.getMeans()[g],
					pq.getLog2RelExp()[g], pq.getLog2RelExpStdDevs()[g]});
		return al;
	}

	/** Fills the quant lists, F statistic and p-value of a set's ProteinDetails (getProteinIDProteinDetailsMap); returns the quantitation they come from, null when the project has none. */
	public LinkedHashMap<String, ProteinQuant> fillProteinQuant(int _iSet, Map<?, ?> _mProteins)
	{
		if (iQuantType == QUANT_NONE) return null;
		LinkedHashMap<String, ProteinQuant> lhm = getProteinQuants(_iSet, null);
		for (Map.Entry<?, ?> e : _mProteins.entrySet())
		{
			ProteinQuant pq = lhm.get(e.getKey().toString());
			ProteinDetails pd = (ProteinDetails) e.getValue();
			if (pq == null) continue;
			ArrayList<Double> alPct = new ArrayList<Double>();
			for (int g = 0; g < pq.getMeans().length; g++) alPct.add(100 * pq.getStdDevs()[g] / pq.getMeans()[g]);
			pd.setAvgSpectralCountList(toList(pq.getMeans()));
			pd.setAvgSpectralCountDeviationList(toList(pq.getStdDevs()));
			pd.setAvgSpectralCountDeviaPercList(alPct);
			pd.setLog2RelativeExpList(toList(pq.getLog2RelExp()));
			pd.setLog2RelativeExpStdDevList(toList(pq.getLog2RelExpStdDevs()));
			pd.setFStats(pq.getFStat());
			pd.setPValue(pq.getPValue());
		}
		return lhm;
	}

	private static ArrayList<Double> toList(double[] _d) { return Arrays.stream(_d).boxed().collect(Collectors.toCollection(ArrayList::new)); }

	/** Without the viewer's views, a quantified project's protein exports carry all the per-group quant columns. */
	private String[] addQuantColumns(String[] _saCols, boolean _bPSV)
	{
		if (_bPSV || iQuantType == QUANT_NONE) return _saCols;
		LinkedHashSet<String> lhs = new LinkedHashSet<String>(Arrays.asList(_saCols));
		lhs.addAll(List.of(getUseLabelFreeQuantMethod() ? "Average Spectral Count" : "Pseudo Spectral Count",
			getUseLabelFreeQuantMethod() ? "Average Spectral Count Std Deviation" : "Pseudo-SC Std Deviation",
			"Log2 Relative Expression", "Log2 Relative Expression Std Deviation", "F Statistics", "P Value"));
		return lhs.toArray(new String[0]);
	}

	/** Without the viewer's views, a quantified project's peptide exports carry its matches' quant values. */
	private String[] addPeptideQuantColumns(String[] _saCols, boolean _bPSV)
	{
		if (_bPSV || iQuantType == QUANT_NONE || iQuantType == QUANT_LABEL_FREE_SC) return _saCols;
		LinkedHashSet<String> lhs = new LinkedHashSet<String>(Arrays.asList(_saCols));
		if (iQuantType == QUANT_LABEL_FREE_INTENSITY) lhs.add("Spectra Intensity");
		else lhs.addAll(List.of("Quant Peptide ID", "Quant Score", "Num Quantified Species", "Quant Species Ion Intensity",
			"Quant Species Log2 Rel Expression", "Peptide Used for Protein Quant?"));
		return lhs.toArray(new String[0]);
	}

	/** A label-free protein's (normalized) values per group and replicate; with null their headers "<group> <replicate>". */
	private ArrayList<String> getReplicateCells(ProteinQuant _pq, int _iDigits)
	{
		ArrayList<String> al = new ArrayList<String>();
		String[][] saReps = getReplicateNames();
		ArrayList<String> alGroups = getSchemaGroupNames();
		for (int g = 0; g < saReps.length; g++)
			for (int r = 0; r < saReps[g].length; r++) al.add(_pq == null ? alGroups.get(g) + " " + saReps[g][r] : formatValue(_pq.getValues()[g][r], _iDigits));
		return al;
	}

	/** Header cells of the columns: a per-group column gives one cell per quant group, "<column> <group>". */
	private ArrayList<String> getHeaderCells(String[] _saCols)
	{
		ArrayList<String> al = new ArrayList<String>();
		for (String sCol : _saCols)
		{
			if (sCol.contains("Spectral Count") && !sCol.startsWith("Total") || sCol.contains("Pseudo") || sCol.startsWith("Log2 Relative"))
				for (String sGroup : iQuantType == QUANT_NONE ? List.<String>of() : getQuantGroupNames()) al.add(sCol + " " + sGroup);
			else al.add(sCol);
		}
		return al;
	}

	/** Per group and replicate {group, replicate, total of the normalization's base, factor}. */
	public ArrayList getNormalizationDataForTotals() { return getNormalizationData(null); }

	/** As getNormalizationDataForTotals, over the control proteins _alGeneIds of set _iSet. */
	public ArrayList getNormalizationDataForControlProteins(int _iSet, ArrayList _alGeneIds)
	{
		return isProteinSet(_iSet) ? getNormalizationData(getLabelFreeValues(getNormalProteins(_iSet), false, getLabelFreeValueType()), _alGeneIds) : new ArrayList<Object[]>();
	}

	private ArrayList<Object[]> getNormalizationData(List<String> _alControls)
	{
		int iBase = qs().iProteinSetInxForNormalization;
		if (!isProteinSet(iBase)) iBase = alProteinSets.size() - 1;
		return iBase < 0 || !isProteinSet(iBase) ? new ArrayList<Object[]>() : getNormalizationData(getLabelFreeValues(getNormalProteins(iBase), false, getLabelFreeValueType()), _alControls);
	}

	private ArrayList<Object[]> getNormalizationData(Map<String, double[][]> _values, List<String> _alControls)
	{
		String[][] saReps = getReplicateNames();
		ArrayList<String> alGroups = getSchemaGroupNames();
		double[][] dFactors = QuantCalculator.getNormalizationFactors(_values, _alControls, saReps);
		ArrayList<Object[]> al = new ArrayList<Object[]>();
		for (int g = 0; g < saReps.length; g++)
			for (int r = 0; r < saReps[g].length; r++)
			{
				double dTotal = 0;
				for (Map.Entry<String, double[][]> e : _values.entrySet()) if (_alControls == null || _alControls.contains(e.getKey())) dTotal += e.getValue()[g][r];
				al.add(new Object[] {alGroups.get(g), saReps[g][r], dTotal, dFactors[g][r]});
			}
		return al;
	}

	// ---- reporter ions

	public double getReporterMassTolerance() { return qs().dReporterTolerance; }
	public void setReporterMassTolerance(double _dVal) { qs().dReporterTolerance = _dVal; }
	public boolean getReporterQuantChooseClosestPeak() { return qs().bClosestPeak; }
	public void setReporterQuantChooseClosestPeak(boolean _bVal) { qs().bClosestPeak = _bVal; }
	public boolean getUseReporterQuantIncompletePeptides() { return qs().bIncompletePeptides; }
	public void setUseReporterIncompletePeptides(boolean _bVal) { qs().bIncompletePeptides = _bVal; }
	public boolean getUseReporterQuantCorrectedIntensities() { return qs().bCorrectedIntensities; }
	public void setUseReporterQuantCorrectedIntensities(boolean _bVal) { qs().bCorrectedIntensities = _bVal; }
	/** The next performInitialReporterQuantitation reads the reporter ions again. */
	public void setForceReporterQuantRecalc(boolean _bVal) { bForceReporterRecalc = _bVal; }
	public boolean reporterQuantSettingsShowable() { return getUseReporterQuant() && !htMSMSIons.isEmpty(); }

	/** A tolerance above 0 and below half the closest spacing of the reporter m/z values. */
	public boolean isValidReporterIonMassTolerance(double _dTol)
	{
		double[] d = getReporterMasses();
		Arrays.sort(d);
		double dMin = Double.MAX_VALUE;
		for (int i = 1; i < d.length; i++) dMin = Math.min(dMin, d[i] - d[i - 1]);
		return _dTol > 0 && _dTol < dMin / 2;
	}

	/** Reporter m/z -> name, null in a project without reporter ions. */
	private Hashtable<Double, String> getReporterLabels()
	{
		Object[][] o = itsUserSettings.getItraqTableData();
		if (o == null || !getUseReporterQuant()) return null;
		Hashtable<Double, String> ht = new Hashtable<Double, String>();
		for (Object[] row : o) ht.put(((Number) row[1]).doubleValue(), String.valueOf(row[0]));
		return ht;
	}

	private double[] getReporterMasses()
	{
		Object[][] o = itsUserSettings.getItraqTableData();
		return o == null ? new double[0] : Arrays.stream(o).mapToDouble(r -> ((Number) r[1]).doubleValue()).toArray();
	}

	/** Target matches quantified over their reporter ions (used for protein quant), and all target matches. */
	public int getNumReporterPeptides() { return (int) listMatches().stream().filter(pd -> "Yes".equals(pd.getPepUsedForProteinQuant())).count(); }
	public int getNumTotalTargetPeptideNum() { return hiNormalPeptides.getNumTotalParsedPeptides(); }

	private ArrayList<PeptideDetails> listMatches()
	{
		ArrayList<PeptideDetails> al = new ArrayList<PeptideDetails>();
		for (NRPeptides nr : listPeptides(hiNormalPeptides)) al.addAll(nr.getMatches());
		return al;
	}

	/**
	 * Reads the reporter intensities of every target match with MS/MS peaks (ReporterQuant: within
	 * the tolerance, closest or most intense peak, impurity corrected when set) into its species
	 * list; a match with a reporter found is used for protein quant. Done once unless forced.
	 */
	public void performInitialReporterQuantitation()
	{
		Object[][] o = itsUserSettings.getItraqTableData();
		if (o == null || qs().bReporterQuantDone && !bForceReporterRecalc) return;
		double[] dMasses = getReporterMasses();
		double[][] dImpurities = new double[o.length][4];
		for (int i = 0; i < o.length; i++) for (int k = 0; k < 4; k++) dImpurities[i][k] = ((Number) o[i][k + 2]).doubleValue();
		for (PeptideDetails pd : listMatches())
		{
			MSIonData[] peaks = htMSMSIons.get(pd.getSpectraFile() + "." + pd.getSpectraQuery());
			if (peaks == null) continue;
			double[] d = ReporterQuant.getIntensities(peaks, dMasses, qs().dReporterTolerance, qs().bClosestPeak);
			setSpecies(pd, qs().bCorrectedIntensities ? ReporterQuant.correct(d, dImpurities) : d);
		}
		qs().bReporterQuantDone = true;
		bForceReporterRecalc = false;
	}

	/** A match's channel intensities, their log2 ratios to the reference channel, and whether it is used for protein quant. */
	private void setSpecies(PeptideDetails _pd, double[] _d)
	{
		int iRef = Math.max(0, getQuantGroupNames().indexOf(getCurrentReferenceGroups().length == 0 ? "" : getCurrentReferenceGroups()[0]));
		int iFound = (int) Arrays.stream(_d).filter(d -> d > 0).count();
		_pd.setQuantSpeciesIonIntensityList(toList(_d));
		_pd.setQuantSpecLog2RelExprsnList(toList(Arrays.stream(_d).map(d -> Math.log(d / _d[iRef]) / Math.log(2)).toArray()));
		_pd.setNumQuantifiedSpecies(iFound);
		_pd.setPepUsedForProteinQuant(iFound > 0 ? "Yes" : "No");
	}

	/** Per channel factors evening the channels' totals over all quantified target matches (QuantCalculator). */
	public void calculateLabelingNormalizationFactors()
	{
		qs().dLabelFactors = QuantCalculator.getLabelingNormalizationFactors(
			QuantCalculator.getLabelledValues(listMatches(), getQuantGroupNames().size(), qs().bIncompletePeptides, null));
	}

	// ---- MS1: precursor intensities, XIC areas, isotopic species

	public MS1QuantPSSettings getCurrentMS1QuantSettingsObj() { return qs().itsMS1Settings; }

	/** Starts new MS1 settings for the next protein set, from the current ones. */
	public void createNewMS1QuantPSSettingsObj()
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			new ObjectOutputStream(bos).writeObject(qs().itsMS1Settings);
			qs().itsMS1Settings = (MS1QuantPSSettings) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
		}
		catch (Exception e)
		{
			qs().itsMS1Settings = new MS1QuantPSSettings();
		}
	}

	public boolean hasTheoreticalIsotopicDistributionData() { return itsUserSettings.hasTheoreticalIsotopicDistributionData(); }

	/** The match's MS/MS scan when its source has scans, else 0. */
	private int getQuantScan(PeptideDetails _pd)
	{
		MSHeader msh = htMSHeaders.get(_pd.getSpectraFile());
		int iScan = getScanNumber(_pd);
		return msh != null && msh.getScanNumbers().contains(iScan) ? iScan : 0;
	}

	/**
	 * Precursor intensity of each target match: the highest peak within the MS1 ppm tolerance of
	 * its peptide's monoisotopic m/z in the MS1 scan nearest its MS/MS scan in retention time.
	 */
	public void calculatePrecursorIntensities()
	{
		for (PeptideDetails pd : listMatches())
		{
			int iScan = getQuantScan(pd);
			if (iScan == 0) continue;
			MSHeader msh = htMSHeaders.get(pd.getSpectraFile());
			int iMS1 = msh.getMS1QuantHeader().getClosestScanNumberFromRetentionTime(msh.getRetentionTime(iScan));
			double dMZ = MS1Quant.getMZ(MS1Quant.getMonoMass(pd.getPepSeq(), pd.getModifications(), htModifications), Math.max(1, pd.getChargeState()));
			if (iMS1 > 0) pd.setSpectraIntensity(MS1Quant.getIsotopeIntensities(msh.getPeaks(iMS1), dMZ, 1, 1, qs().itsMS1Settings.getMS1MassTolerancePPM())[0]);
		}
	}

	/**
	 * MS1 quantitation of the target matches whose source has MS1 scans: per peptide, charge and
	 * source one quant peptide (its id on the matches) whose species, the peptide as identified
	 * (label-free) or each isotopic group's (its K and R shifts added; the match taken as the
	 * unshifted form), are traced and integrated (MS1Quant) around the first match's MS/MS
	 * retention time; the areas (getSpeciesAreas) become the matches' species intensities, the
	 * first match's used for protein quant, and the best isotope score their quant score. With the minimum iso score on, a
	 * species below it gets no area; with the same scans for all species, the first species' peak
	 * scans are integrated for the others.
	 */
	public void performMS1Quantitation()
	{
		MS1QuantPSSettings s = qs().itsMS1Settings;
		Object[][] oGroups = iQuantType == QUANT_ISOTOPIC ? getLabelTable() : new Object[][] {{"", 0.0, 0.0}};
		Hashtable<String, PeptideDetails> htFirst = new Hashtable<String, PeptideDetails>();
		Hashtable<String, Integer> htIds = new Hashtable<String, Integer>();
		for (NRPeptides nr : listPeptides(hiNormalPeptides))
			for (PeptideDetails pd : nr.getMatches())
			{
				if (getQuantScan(pd) == 0 || pd.getChargeState() <= 0) continue;
				String sPep = nr.getKey() + "\t" + pd.getChargeState(), sKey = pd.getSpectraFile() + "\t" + sPep;
				pd.setQuantPepID(htIds.computeIfAbsent(sPep, k -> htIds.size() + 1));
				PeptideDetails pdFirst = htFirst.putIfAbsent(sKey, pd);
				if (pdFirst != null)
				{
					pd.setQuantSpeciesIonIntensityList(pdFirst.getQuantSpeciesIonIntensityList());
					pd.setNumQuantifiedSpecies(pdFirst.getNumQuantifiedSpecies());
					pd.setQuantScore(pdFirst.getQuantScore());
					pd.setPepUsedForProteinQuant("No");
					continue;
				}
				ArrayList<MS1QuantNRPepsByTheoMrSpecies> alSpecies = traceSpecies(pd.getSpectraFile(), nr.getSequence(), nr.getModifications(),
					pd.getChargeState(), htMSHeaders.get(pd.getSpectraFile()).getRetentionTime(getQuantScan(pd)), oGroups, s);
				double[] dAreas = getSpeciesAreas(alSpecies, pd.getChargeState(), s);
				if (iQuantType == QUANT_ISOTOPIC) setSpecies(pd, dAreas);
				else
				{
					pd.setQuantSpeciesIonIntensityList(toList(dAreas));
					pd.setNumQuantifiedSpecies(dAreas[0] > 0 ? 1 : 0);
					pd.setPepUsedForProteinQuant(dAreas[0] > 0 ? "Yes" : "No");
				}
				pd.setQuantScore(alSpecies.stream().mapToDouble(sp -> sp.getPeak()[5]).max().orElse(0));
			}
		htQuantPeptides = null;
	}

	/**
	 * The areas of one peptide's species in one source, overlapping species deconvoluted and, for
	 * isotopic quant, corrected for incomplete labelling (the unshifted group the light one) when set.
	 */
	private double[] getSpeciesAreas(ArrayList<MS1QuantNRPepsByTheoMrSpecies> _al, int _iCharge, MS1QuantPSSettings _s)
	{
		double[] d = _al.stream().mapToDouble(sp -> sp.getPeak()[0]).toArray();
		if (_s.getDeconvoluteSpecies())
			d = MS1Quant.deconvolute(d, _al.stream().mapToDouble(sp -> sp.getMZ()).toArray(), _iCharge,
				_al.stream().map(sp -> sp.getIsotopeDistribution()).toArray(double[][]::new), _s.getMS1MassTolerancePPM());
		Object[][] o = getLabelTable();
		if (_s.getCorrectIncompleteLabeling() && iQuantType == QUANT_ISOTOPIC && o.length == d.length)
			d = MS1Quant.correctIncompleteLabeling(d, IntStream.range(0, o.length)
				.filter(i -> ((Number) o[i][1]).doubleValue() == 0 && ((Number) o[i][2]).doubleValue() == 0).findFirst().orElse(0), _s.getLabelingEfficiency());
		return d;
	}

	/** The species of one peptide in one source (see performMS1Quantitation); each peak is {area, apex, first, last, S/N, iso score}. */
	private ArrayList<MS1QuantNRPepsByTheoMrSpecies> traceSpecies(String _sSource, String _sSeq, String _sMods, int _iCharge, double _dRT,
		Object[][] _oGroups, MS1QuantPSSettings _s)
	{
		MSHeader msh = htMSHeaders.get(_sSource);
		double[] dIso = MS1Quant.getIsotopeDistribution(MS1Quant.getComposition(_sSeq, _sMods, htModifications), 4);
		double dMass = MS1Quant.getMonoMass(_sSeq, _sMods, htModifications);
		long lK = _sSeq.chars().filter(c -> c == 'K').count(), lR = _sSeq.chars().filter(c -> c == 'R').count();
		ArrayList<MS1QuantNRPepsByTheoMrSpecies> al = new ArrayList<MS1QuantNRPepsByTheoMrSpecies>();
		int[] iRange = null;
		for (Object[] oGroup : _oGroups)
		{
			double dMZ = MS1Quant.getMZ(dMass + lK * ((Number) oGroup[1]).doubleValue() + lR * ((Number) oGroup[2]).doubleValue(), _iCharge);
			double[][] dXIC = MS1Quant.getXIC(msh, dMZ, _iCharge, dIso, _dRT, _s);
			double[] dPeak = Arrays.copyOf(MS1Quant.integrate(dXIC, _dRT, _s, iRange), 6);
			if (dPeak[1] >= 0)
				dPeak[5] = MS1Quant.getIsoScore(MS1Quant.getIsotopeIntensities(msh.getPeaks((int) dXIC[0][(int) dPeak[1]]), dMZ, _iCharge, 4,
					_s.getMS1MassTolerancePPM()), dIso);
			if (_s.getUseMinIsoScore() && dPeak[5] < _s.getMinIsoScore()) dPeak[0] = 0;
			if (iRange == null && _s.getUseSameScansForAllSpecies() && dPeak[2] >= 0) iRange = new int[] {(int) dPeak[2], (int) dPeak[3]};
			String sName = String.valueOf(oGroup[0]).isEmpty() ? _sSource : String.valueOf(oGroup[0]);
			al.add(iQuantType == QUANT_ISOTOPIC ? new IsotopicQuantNRPepsByTheoMrSpecies(_sSource, sName, dMZ, _dRT, dIso, dXIC, dPeak)
				: new MS1QuantNRPepsByTheoMrSpecies(_sSource, sName, dMZ, _dRT, dIso, dXIC, dPeak));
		}
		return al;
	}

	/** The quant peptides by id, their species traced again from the saved scans. */
	private Hashtable<Integer, MS1QuantNRPepsByTheoMr> getQuantPeptides()
	{
		if (htQuantPeptides != null) return htQuantPeptides;
		htQuantPeptides = new Hashtable<Integer, MS1QuantNRPepsByTheoMr>();
		Object[][] oGroups = iQuantType == QUANT_ISOTOPIC ? getLabelTable() : new Object[][] {{"", 0.0, 0.0}};
		HashSet<String> hsTraced = new HashSet<String>();
		for (NRPeptides nr : listPeptides(hiNormalPeptides))
			for (PeptideDetails pd : nr.getMatches())
			{
				int iId = (int) pd.getQuantPepID();
				if (iId <= 0) continue;
				MS1QuantNRPepsByTheoMr qp = htQuantPeptides.computeIfAbsent(iId, k -> iQuantType == QUANT_ISOTOPIC
					? new IsotopicQuantNRPepsByTheoMr(k, nr.getSequence(), nr.getModifications(), MS1Quant.getMonoMass(nr.getSequence(), nr.getModifications(), htModifications), pd.getChargeState())
					: new LabelFreeQuantNRPepsByTheoMr(k, nr.getSequence(), nr.getModifications(), MS1Quant.getMonoMass(nr.getSequence(), nr.getModifications(), htModifications), pd.getChargeState()));
				qp.getMatches().add(pd);
				if (hsTraced.add(iId + "\t" + pd.getSpectraFile()))
					qp.getAllSpecies().addAll(traceSpecies(pd.getSpectraFile(), nr.getSequence(), nr.getModifications(), pd.getChargeState(),
						htMSHeaders.get(pd.getSpectraFile()).getRetentionTime(getQuantScan(pd)), oGroups, qs().itsMS1Settings));
			}
		return htQuantPeptides;
	}

	/** The quant peptide of query _sQuery of source _sSource, null when it was not quantified. */
	public NRPepsByTheoMr getNRPepsByTheoMrByQuery(String _sSource, String _sQuery)
	{
		PeptideDetails pd = findMatch(_sQuery, _sSource);
		return pd == null ? null : getQuantPeptides().get((int) pd.getQuantPepID());
	}

	/** The query's quantitation; its scan is the MS1 scan nearest its MS/MS scan (-1 without scans). */
	public MS1QuantDetail getMS1QuantDetail(String _sQuery, String _sSource)
	{
		PeptideDetails pd = findMatch(_sQuery, _sSource);
		List<Double> al = pd.getQuantSpeciesIonIntensityList();
		MSHeader msh = htMSHeaders.get(_sSource);
		int iScan = getQuantScan(pd);
		return new MS1QuantDetail(iScan == 0 ? -1 : msh.getMS1QuantHeader().getClosestScanNumberFromRetentionTime(msh.getRetentionTime(iScan)),
			pd.getQuantPepID(), al == null ? new double[0] : al.stream().mapToDouble(d -> d).toArray());
	}

	/** Series names are "<species> (<anything>)" or the species name alone. */
	public String getSpeciesNameFromSeriesName(String _sSeries) { return _sSeries.replaceAll("\\s*\\(.*\\)\\s*$", ""); }

	/**
	 * How far the species' apex elutes after the mean apex of the peptide's species (of the same
	 * isotopic group) over all sources: an aligned retention time plus it is the raw one.
	 */
	public double getAlignedRetentionTimeOffset(MS1QuantNRPepsByTheoMrSpecies _species, String _sSource, int _iSet)
	{
		if (_species == null || _species.getPeak()[1] < 0) return 0;
		double dSum = 0;
		int n = 0;
		for (MS1QuantNRPepsByTheoMr qp : getQuantPeptides().values())
			if (qp.getAllSpecies().contains(_species))
				for (MS1QuantNRPepsByTheoMrSpecies sp : qp.getAllSpecies())
					if (sp.getPeak()[1] >= 0 && (iQuantType != QUANT_ISOTOPIC || sp.getName().equals(_species.getName()))) { dSum += apexRT(sp); n++; }
		return n == 0 ? 0 : apexRT(_species) - dSum / n;
	}

	private static double apexRT(MS1QuantNRPepsByTheoMrSpecies _sp) { return _sp.getXIC()[1][(int) _sp.getPeak()[1]]; }

	/** The XIC {retention times, intensities} of each species, in source _sSource, of the quant peptide of query _sQuery; null when it has none. */
	public SpreadsheetData[] getMS1QuantNRExptByTheoMrDataset(String _sQuery, String _sSource, int _iSet)
	{
		NRPepsByTheoMr qp = getNRPepsByTheoMrByQuery(_sSource, _sQuery);
		if (qp == null) return null;
		return ((MS1QuantNRPepsByTheoMr) qp).getAllSpecies().stream().filter(sp -> sp.getSource().equals(_sSource))
			.map(sp -> new SpreadsheetData(sp.getXIC()[1], new double[][] {sp.getXIC()[2]})).toArray(SpreadsheetData[]::new);
	}

	public boolean getMS1QuantSpeciesUserModified(MS1QuantNRPepsByTheoMr _qp, String _sSource, int _iSet)
	{
		return _qp.getAllSpecies().stream().anyMatch(sp -> sp.getSource().equals(_sSource) && sp.isUserModified());
	}

	/**
	 * Sets by hand the peak of quant peptide _qp's visible species (_alSeries, their names) in source
	 * _sSource to the retention times _dStart to _dEnd (aligned ones with _bAligned) and integrates
	 * them again; the matches' species areas follow.
	 */
	public void setPeakCentersForVisSeries(MS1QuantNRPepsByTheoMr _qp, double _dStart, double _dEnd, ArrayList<String> _alSeries, String _sSource,
		boolean _bAligned, int _iSet)
	{
		for (MS1QuantNRPepsByTheoMrSpecies sp : _qp.getAllSpecies())
		{
			if (!sp.getSource().equals(_sSource) || _alSeries != null && !_alSeries.isEmpty() && !_alSeries.contains(sp.getName())) continue;
			double[] dRT = sp.getXIC()[1];
			double dOffset = _bAligned ? getAlignedRetentionTimeOffset(sp, _sSource, _iSet) : 0;
			int iFirst = 0, iLast = dRT.length - 1;
			while (iFirst < iLast && dRT[iFirst] < _dStart + dOffset) iFirst++;
			while (iLast > iFirst && dRT[iLast] > _dEnd + dOffset) iLast--;
			double[] dPeak = Arrays.copyOf(MS1Quant.integrate(sp.getXIC(), sp.getRetentionTime(), qs().itsMS1Settings, new int[] {iFirst, iLast}), 6);
			dPeak[5] = sp.getPeak()[5];
			sp.setPeak(dPeak);
			sp.setUserModified(true);
		}
		ArrayList<MS1QuantNRPepsByTheoMrSpecies> al = new ArrayList<MS1QuantNRPepsByTheoMrSpecies>();
		for (MS1QuantNRPepsByTheoMrSpecies sp : _qp.getAllSpecies()) if (sp.getSource().equals(_sSource)) al.add(sp);
		double[] dAreas = getSpeciesAreas(al, _qp.getCharge(), qs().itsMS1Settings);
		for (PeptideDetails pd : _qp.getMatches())
			if (pd.getSpectraFile().equals(_sSource))
			{
				pd.setQuantSpeciesIonIntensityList(toList(dAreas));
				if (iQuantType == QUANT_ISOTOPIC && "Yes".equals(pd.getPepUsedForProteinQuant())) setSpecies(pd, dAreas);
			}
	}

	/** m/z -> species name of the quant peptide's species (all sources' when _sSource is null); _bAllIsotopes adds their isotopes' m/z. */
	public Hashtable<Double, String> getMS1QuantSpeciesMZRange(NRPepsByTheoMr _qp, String _sSource, boolean _bAllIsotopes)
	{
		Hashtable<Double, String> ht = new Hashtable<Double, String>();
		if (!(_qp instanceof MS1QuantNRPepsByTheoMr)) return ht;
		for (MS1QuantNRPepsByTheoMrSpecies sp : ((MS1QuantNRPepsByTheoMr) _qp).getAllSpecies())
			if (_sSource == null || sp.getSource().equals(_sSource))
				for (int i = 0; i < (_bAllIsotopes ? sp.getIsotopeDistribution().length : 1); i++)
					ht.put(sp.getMZ() + i * MS1Quant.ISOTOPE_SPACING / _qp.getCharge(), sp.getName() + (i == 0 ? "" : " +" + i));
		return ht;
	}

	/** m/z -> "<peptide> <species>" of the quant peptides whose peak in source _sSource spans MS1 scan _iScan. */
	public Hashtable<Double, String> getMS1QuantSpeciesForScan(String _sSource, int _iScan, int _iSet)
	{
		Hashtable<Double, String> ht = new Hashtable<Double, String>();
		for (MS1QuantNRPepsByTheoMr qp : getQuantPeptides().values())
			for (MS1QuantNRPepsByTheoMrSpecies sp : qp.getAllSpecies())
			{
				double[] dPeak = sp.getPeak();
				if (sp.getSource().equals(_sSource) && dPeak[2] >= 0 && sp.getXIC()[0][(int) dPeak[2]] <= _iScan && sp.getXIC()[0][(int) dPeak[3]] >= _iScan)
					ht.put(sp.getMZ(), qp.getSequence() + " " + sp.getName());
			}
		return ht;
	}

	/** The peaks of MS1 scan _iScan of source _sSource (m/z, intensity), null for none. */
	public SpreadsheetData getMs1IonsDataSpreadsheet(int _iScan, String _sSource)
	{
		MSIonData[] peaks = htMSHeaders.containsKey(_sSource) ? htMSHeaders.get(_sSource).getPeaks(_iScan) : null;
		return peaks == null ? null : FragmentIons.toSpreadsheet(peaks);
	}

	public int getNextMS1ScanNumber(int _iScan, String _sSource) { return htMSHeaders.get(_sSource).getMS1QuantHeader().getNextScanNumber(_iScan); }
	public int getPrevMS1ScanNumber(int _iScan, String _sSource) { return htMSHeaders.get(_sSource).getMS1QuantHeader().getPrevScanNumber(_iScan); }

	/** Species -> theoretical isotope peaks (m/z, relative abundance times the species' intensity at scan _iScan) of the quant peptide's species in _sSource. */
	public Hashtable<MS1QuantNRPepsByTheoMrSpecies, MSIonData[]> getMS1SpeciesForTheoIsoDistribution(int _iScan, String _sSource, MS1QuantNRPepsByTheoMr _qp)
	{
		Hashtable<MS1QuantNRPepsByTheoMrSpecies, MSIonData[]> ht = new Hashtable<MS1QuantNRPepsByTheoMrSpecies, MSIonData[]>();
		MSHeader msh = htMSHeaders.get(_sSource);
		for (MS1QuantNRPepsByTheoMrSpecies sp : _qp.getAllSpecies())
		{
			if (!sp.getSource().equals(_sSource)) continue;
			double[] dIso = sp.getIsotopeDistribution();
			double dObs = Arrays.stream(MS1Quant.getIsotopeIntensities(msh.getPeaks(_iScan), sp.getMZ(), _qp.getCharge(), dIso.length,
				qs().itsMS1Settings.getMS1MassTolerancePPM())).max().orElse(0);
			MSIonData[] ions = new MSIonData[dIso.length];
			for (int i = 0; i < dIso.length; i++) ions[i] = new MSIonData(sp.getMZ() + i * MS1Quant.ISOTOPE_SPACING / _qp.getCharge(), dIso[i] * dObs);
			ht.put(sp, ions);
		}
		return ht;
	}

	/** One spreadsheet (m/z, abundance) per species of getMS1SpeciesForTheoIsoDistribution. */
	public SpreadsheetData[] getMS1QuantTheoreticalIonsDataSpreadsheet(Hashtable<MS1QuantNRPepsByTheoMrSpecies, MSIonData[]> _ht, String _sSource)
	{
		return _ht.values().stream().map(FragmentIons::toSpreadsheet).toArray(SpreadsheetData[]::new);
	}

	/**
	 * Labels of the MS1 scan's peaks: point index -> the species name (or its m/z with _bShowMz) of
	 * the species m/z (_htSpecies) within _dPPM, among peaks of at least _dMinPct % of the highest.
	 */
	public Hashtable getMS1PeakLabels(int _iScan, String _sSource, SpreadsheetData _sheet, double _dMinPct, boolean _bShowMz, boolean _bAll,
		Hashtable<Double, String> _htSpecies, double _dPPM)
	{
		Hashtable<Integer, String> ht = new Hashtable<Integer, String>();
		if (_sheet == null) return ht;
		double dMax = 0;
		for (int i = 0; i < _sheet.getXNumPoints(); i++) dMax = Math.max(dMax, _sheet.getYData(0, i));
		for (int i = 0; i < _sheet.getXNumPoints(); i++)
		{
			if (!_bAll && _sheet.getYData(0, i) < dMax * _dMinPct / 100) continue;
			for (Map.Entry<Double, String> e : _htSpecies.entrySet())
				if (Math.abs(_sheet.getXData(i) - e.getKey()) <= e.getKey() * _dPPM / 1e6)
					ht.put(i, _bShowMz ? String.format(Locale.ROOT, "%.4f", _sheet.getXData(i)) : e.getValue());
		}
		return ht;
	}

	/** Gives the MS1 spectrum's points their labels (getMS1PeakLabels: point index -> label). */
	public void updateMS1SpreadsheetWithLabels(SpreadsheetData _sheet, Hashtable _htLabels) { _sheet.setLabels(_htLabels); }

	/** What the quant-peptide info viewer shows of quant peptide _qp in source _sSource. */
	public QuantPeptideInfo getQuantPeptideInfoForViewer(MS1QuantNRPepsByTheoMr _qp, String _sSource, int _iSet)
	{
		QuantPeptideInfo qpi = new QuantPeptideInfo(_qp.getModifications().isEmpty() ? _qp.getSequence() : _qp.getSequence() + " + " + _qp.getModifications(),
			_sSource, _qp.getId(), _qp.getCharge());
		for (MS1QuantNRPepsByTheoMrSpecies sp : _qp.getAllSpecies())
			if (sp.getSource().equals(_sSource)) qpi.addSpecies(sp.getName(), sp.getMZ(), sp.getPeak()[0], sp.getPeak()[4], sp.getPeak()[5]);
		return qpi;
	}

	/** The sources with MS1 quantified matches. */
	public ArrayList getChartSourceDataForMS1QuantValidationCharts()
	{
		TreeSet<String> ts = new TreeSet<String>();
		for (PeptideDetails pd : listMatches()) if (pd.getQuantPepID() > 0) ts.add(pd.getSpectraFile());
		return new ArrayList<String>(ts);
	}

	// ---- group chart data. _iDataType 0: the groups' quant values (means over replicates or
	// matches), 1: their log2 relative expression. Proteins go in accession order; "x" is their
	// index unless said otherwise, and each y series is one group. The protein-level sheets label
	// each protein's point (or series) with its accession.

	/**
	 * Per protein of a set's quantitation _lhmQuant (getProteinQuants) its values in groups _saGroups, only
	 * those finite in all with _bOnlyAll; _iDataType 2 and 3 give the deviations of types 0 and 1.
	 */
	private LinkedHashMap<String, double[]> getChartValues(LinkedHashMap<String, ProteinQuant> _lhmQuant, String[] _saGroups, int _iDataType, boolean _bOnlyAll)
	{
		LinkedHashMap<String, double[]> lhm = new LinkedHashMap<String, double[]>();
		for (Map.Entry<String, ProteinQuant> e : _lhmQuant.entrySet())
		{
			double[] d = new double[_saGroups.length];
			for (int i = 0; i < d.length; i++)
			{
				int g = e.getValue().indexOf(_saGroups[i]);
				d[i] = g < 0 ? Double.NaN : _iDataType == 1 ? e.getValue().getLog2RelExp()[g] : _iDataType == 2 ? e.getValue().getStdDevs()[g]
					: _iDataType == 3 ? e.getValue().getLog2RelExpStdDevs()[g] : e.getValue().getMeans()[g];
			}
			if (!_bOnlyAll || Arrays.stream(d).allMatch(Double::isFinite)) lhm.put(e.getKey(), d);
		}
		return lhm;
	}

	/** x the given values, one y series per column of the rows. */
	private static SpreadsheetData toSheet(double[] _dX, Collection<double[]> _rows, int _iSeries) { return toSheet(_dX, _rows, _iSeries, null); }

	/** As above, row i's point labelled _sLabels[i]. */
	private static SpreadsheetData toSheet(double[] _dX, Collection<double[]> _rows, int _iSeries, String[] _sLabels)
	{
		double[][] dY = new double[_iSeries][_dX.length];
		int i = 0;
		for (double[] d : _rows) { for (int s = 0; s < _iSeries; s++) dY[s][i] = d[s]; i++; }
		return new SpreadsheetData(_dX, dY, _sLabels);
	}

	/** x the group index, one series per protein of _lhm, labelled with its accession. */
	private static SpreadsheetData toProfileSheet(int _iGroups, LinkedHashMap<String, double[]> _lhm)
	{
		SpreadsheetData sheet = new SpreadsheetData(indices(_iGroups), _lhm.values().toArray(new double[0][]));
		List<String> alKeys = new ArrayList<String>(_lhm.keySet());
		sheet.setLabels(IntStream.range(0, alKeys.size()).boxed().collect(Collectors.toMap(i -> i, alKeys::get)));
		return sheet;
	}

	private static double[] indices(int _iNum) { return DoubleStream.iterate(0, d -> d + 1).limit(_iNum).toArray(); }

	/** [0] the proteins' values, [1] (with _bShowSTD) their standard deviations. */
	public SpreadsheetData[] getBarChartDataset(int _iSet, String[] _saGroups, int _iDataType, boolean _bShowSTD)
	{
		LinkedHashMap<String, ProteinQuant> lhmQuant = getProteinQuants(_iSet, null);
		LinkedHashMap<String, double[]> lhm = getChartValues(lhmQuant, _saGroups, _iDataType, false);
		SpreadsheetData sheet = toSheet(indices(lhm.size()), lhm.values(), _saGroups.length, lhm.keySet().toArray(new String[0]));
		if (!_bShowSTD) return new SpreadsheetData[] {sheet};
		return new SpreadsheetData[] {sheet, toSheet(indices(lhm.size()), getChartValues(lhmQuant, _saGroups, _iDataType == 1 ? 3 : 2, false).values(), _saGroups.length)};
	}

	/**
	 * One series: each protein's values summed over the groups (its share of the pie). The groups of a labelled
	 * project are sample groups: its share is then the quant intensities (all channels) of its matches used for
	 * protein quant from their sources.
	 */
	public SpreadsheetData getPieChartDataset(int _iSet, String[] _saGroups, int _iDataType)
	{
		if (isLabelled())
		{
			TreeMap<String, List<NRPeptides>> tm = getProteinPeptides(getNormalProteins(_iSet));
			List<String> alGroups = Arrays.asList(_saGroups);
			return toSheet(indices(tm.size()), tm.values().stream().map(al -> new double[] {al.stream().flatMap(nr -> nr.getMatches().stream())
				.filter(pd -> "Yes".equals(pd.getPepUsedForProteinQuant()) && alGroups.contains(pd.getBioGroup()))
				.flatMap(pd -> pd.getQuantSpeciesIonIntensityList().stream()).mapToDouble(d -> d).sum()}).toList(), 1, tm.keySet().toArray(new String[0]));
		}
		LinkedHashMap<String, double[]> lhm = getChartValues(getProteinQuants(_iSet, null), _saGroups, _iDataType, false);
		return toSheet(indices(lhm.size()), lhm.values().stream().map(d -> new double[] {Arrays.stream(d).filter(Double::isFinite).sum()}).toList(), 1,
			lhm.keySet().toArray(new String[0]));
	}

	/** x the group index, one series per protein (log2 of the values with _bLogScale, NaN: the point left out, for a value without one). */
	public SpreadsheetData getExpressionChartSpreadsheet(int _iSet, String[] _saGroups, int _iDataType, boolean _bLogScale)
	{
		LinkedHashMap<String, double[]> lhm = getChartValues(getProteinQuants(_iSet, null), _saGroups, _iDataType, false);
		if (_bLogScale && _iDataType == 0) lhm.replaceAll((s, d) -> Arrays.stream(d).map(v -> v > 0 ? Math.log(v) / Math.log(2) : Double.NaN).toArray());
		return toProfileSheet(_saGroups.length, lhm);
	}

	/** As getExpressionChartSpreadsheet, one spreadsheet per cluster of proteins: _clusterKey's value of the protein. */
	private SpreadsheetData[] getClusters(LinkedHashMap<String, double[]> _lhm, int _iGroups, java.util.function.Function<String, String> _clusterKey)
	{
		TreeMap<String, LinkedHashMap<String, double[]>> tm = new TreeMap<String, LinkedHashMap<String, double[]>>();
		for (Map.Entry<String, double[]> e : _lhm.entrySet()) tm.computeIfAbsent(_clusterKey.apply(e.getKey()), k -> new LinkedHashMap<String, double[]>()).put(e.getKey(), e.getValue());
		return tm.values().stream().map(lhm -> toProfileSheet(_iGroups, lhm)).toArray(SpreadsheetData[]::new);
	}

	/** Proteins clustered by their regulation pattern against _saRefs: per group up (log2 relative expression at least 1), down (at most -1) or level. */
	public SpreadsheetData[] getClusterChartDataset(int _iSet, String[] _saGroups, String[] _saRefs, int _iDataType, boolean _bShowOnlyAllGroups)
	{
		LinkedHashMap<String, ProteinQuant> lhmQuant = getProteinQuants(_iSet, _saRefs);
		LinkedHashMap<String, double[]> lhmRel = getChartValues(lhmQuant, _saGroups, 1, _bShowOnlyAllGroups);
		LinkedHashMap<String, double[]> lhm = getChartValues(lhmQuant, _saGroups, _iDataType, false);
		lhm.keySet().retainAll(lhmRel.keySet());
		return getClusters(lhm, _saGroups.length, s -> Arrays.stream(lhmRel.get(s)).mapToObj(d -> d >= 1 ? "up" : d <= -1 ? "down" : "level").collect(Collectors.joining(",")));
	}

	/** Per group of _saGroups the replicate values (labelled: channel values per match) of protein _sAccession. */
	public ArrayList getClusterChartReplicateData(int _iSet, String[] _saGroups, String[] _saRefs, int _iDataType, String _sAccession)
	{
		ArrayList<double[]> al = new ArrayList<double[]>();
		ProteinQuant pq = getProteinQuants(_iSet, _saRefs).get(_sAccession);
		if (pq != null) for (String sGroup : _saGroups) al.add(pq.indexOf(sGroup) < 0 ? new double[0] : pq.getValues()[pq.indexOf(sGroup)]);
		return al;
	}

	/** Proteins clustered by molecular weight, 20 kDa bins. */
	public SpreadsheetData[] getMWClusterChartDataset(int _iSet, String[] _saGroups, int _iDataType)
	{
		return getClusters(getChartValues(getProteinQuants(_iSet, null), _saGroups, _iDataType, false), _saGroups.length, s -> String.format("%05d",
			htNormalSeqDB.containsKey(s) ? (int) (htNormalSeqDB.get(s).getMonoIsotopicMass() / 20000) * 20 : 0));
	}

	/** Proteins clustered by sequence coverage, 10 % bins. */
	public SpreadsheetData[] getSeqCovClusterChartDataset(int _iSet, String[] _saGroups, int _iDataType)
	{
		Map<?, ?> m = getNormalProteins(_iSet).getProteinIDProteinDetailsMap();
		return getClusters(getChartValues(getProteinQuants(_iSet, null), _saGroups, _iDataType, false), _saGroups.length,
			s -> String.format("%03d", (int) Math.min(90, ((ProteinDetails) m.get(s)).getSeqCoveragePerc() / 10 * 10)));
	}

	/** x the mean of the reference groups' values, a series per compared group. */
	public SpreadsheetData getScatterPlotSpreadsheet(int _iSet, String[] _saRefs, String[] _saGroups, int _iDataType)
	{
		LinkedHashMap<String, ProteinQuant> lhmQuant = getProteinQuants(_iSet, _saRefs);
		LinkedHashMap<String, double[]> lhmRef = getChartValues(lhmQuant, _saRefs, _iDataType, false);
		LinkedHashMap<String, double[]> lhm = getChartValues(lhmQuant, _saGroups, _iDataType, false);
		return toSheet(lhmRef.values().stream().mapToDouble(d -> Arrays.stream(d).average().orElse(Double.NaN)).toArray(), lhm.values(), _saGroups.length,
			lhm.keySet().toArray(new String[0]));
	}

	/** Replicates of group _sGroup (label-free): x the first replicate's values, a series per further replicate. */
	public SpreadsheetData getRepValidationSpreadsheet(int _iSet, String _sGroup, int _iDataType)
	{
		ArrayList<double[]> al = getReplicateValues(_iSet, _sGroup);
		return toSheet(al.stream().mapToDouble(d -> d[0]).toArray(), al.stream().map(d -> Arrays.copyOfRange(d, 1, d.length)).toList(),
			al.isEmpty() ? 0 : al.get(0).length - 1);
	}

	/** Replicates of group _sGroup: x the mean of the replicates, a series per further replicate of its difference to the first. */
	public SpreadsheetData getRepValidationAvgDiffSpreadsheet(int _iSet, String _sGroup, int _iDataType)
	{
		ArrayList<double[]> al = getReplicateValues(_iSet, _sGroup);
		return toSheet(al.stream().mapToDouble(d -> Arrays.stream(d).average().orElse(0)).toArray(),
			al.stream().map(d -> Arrays.stream(d, 1, d.length).map(v -> v - d[0]).toArray()).toList(), al.isEmpty() ? 0 : al.get(0).length - 1);
	}

	private ArrayList<double[]> getReplicateValues(int _iSet, String _sGroup)
	{
		ArrayList<double[]> al = new ArrayList<double[]>();
		if (isLabelled()) return al;
		for (ProteinQuant pq : getProteinQuants(_iSet, null).values()) if (pq.indexOf(_sGroup) >= 0) al.add(pq.getValues()[pq.indexOf(_sGroup)]);
		return al;
	}

	/** x the log2 relative expression of the first compared group, a series per further one. */
	public SpreadsheetData getRelExpvsRelExpScatterPlotSpreadsheet(int _iSet, String[] _saRefs, String[] _saGroups, int _iDataType, boolean _bShowOnlyAllGroups)
	{
		LinkedHashMap<String, double[]> lhm = getChartValues(getProteinQuants(_iSet, _saRefs), _saGroups, 1, _bShowOnlyAllGroups);
		return toSheet(lhm.values().stream().mapToDouble(d -> d[0]).toArray(), lhm.values().stream().map(d -> Arrays.copyOfRange(d, 1, d.length)).toList(),
			_saGroups.length - 1);
	}

	/** x log2 of the protein's spectral count in the set, a series per group of its log2 relative expression. */
	public SpreadsheetData getRelExpvsSCScatterPlotSpreadsheet(int _iSet, String[] _saGroups, int _iDataType, boolean _bShowOnlyAllGroups)
	{
		LinkedHashMap<String, double[]> lhm = getChartValues(getProteinQuants(_iSet, null), _saGroups, 1, _bShowOnlyAllGroups);
		TreeMap<String, List<NRPeptides>> tm = getProteinPeptides(getNormalProteins(_iSet));
		return toSheet(lhm.keySet().stream().mapToDouble(s -> Math.log(tm.get(s).stream().mapToInt(nr -> nr.getMatches().size()).sum()) / Math.log(2)).toArray(),
			lhm.values(), _saGroups.length);
	}

	/** x the protein's rank: accession order (_iOrderBy 0) or by the first group's log2 relative expression; a series per group. */
	public SpreadsheetData getRelExpvsProteinScatterPlotSpreadsheet(int _iSet, String[] _saRefs, String[] _saGroups, int _iDataType, int _iOrderBy,
		boolean _bShowOnlyAllGroups)
	{
		ArrayList<double[]> al = new ArrayList<double[]>(getChartValues(getProteinQuants(_iSet, _saRefs), _saGroups, 1, _bShowOnlyAllGroups).values());
		if (_iOrderBy != 0) al.sort(Comparator.comparingDouble(d -> Double.isNaN(d[0]) ? Double.MAX_VALUE : d[0]));
		return toSheet(indices(al.size()), al, _saGroups.length);
	}

	/** One per group: x the proteins' log2 relative expression, y their -log10 p-value (NaN: the point left out, for a p-value of 0). */
	public SpreadsheetData[] getRelExpvsLogPValueSpreadsheets(int _iSet, String[] _saGroups, String[] _saRefs, boolean _bShowOnlyAllGroups)
	{
		LinkedHashMap<String, ProteinQuant> lhmQuant = getProteinQuants(_iSet, _saRefs);
		LinkedHashMap<String, double[]> lhm = getChartValues(lhmQuant, _saGroups, 1, _bShowOnlyAllGroups);
		double[] dLogP = lhm.keySet().stream().mapToDouble(s -> -Math.log10(lhmQuant.get(s).getPValue())).map(d -> Double.isFinite(d) ? d : Double.NaN).toArray();
		SpreadsheetData[] sheets = new SpreadsheetData[_saGroups.length];
		for (int g = 0; g < sheets.length; g++)
		{
			int i = g;
			sheets[g] = new SpreadsheetData(lhm.values().stream().mapToDouble(d -> d[i]).toArray(), new double[][] {dLogP});
		}
		return sheets;
	}

	/**
	 * Per MS1 quantified match of the set in sources _saSources: x log10 of its species' summed intensity, a series per quant
	 * group of its log2 ratio to the reference groups' mean; label-free, in its own group's series alone, of its one area to the
	 * mean area of its quant peptide in the reference groups' sources.
	 */
	public SpreadsheetData getRelExpvsIntensitySpreadsheet(int _iSet, String[] _saSources, String[] _saRefs)
	{
		return getMatchRatios(_iSet, _saSources, _saRefs, pd -> Math.log10(pd.getQuantSpeciesIonIntensityList().stream().mapToDouble(d -> d).sum()));
	}

	/** As getRelExpvsIntensitySpreadsheet, x the match's quant (isotope) score, against the current reference groups. */
	public SpreadsheetData getRelExpvsXICScoreSpreadsheet(int _iSet, String[] _saSources)
	{
		return getMatchRatios(_iSet, _saSources, getCurrentReferenceGroups(), PeptideDetails::getQuantScore);
	}

	private SpreadsheetData getMatchRatios(int _iSet, String[] _saSources, String[] _saRefs, java.util.function.ToDoubleFunction<PeptideDetails> _x)
	{
		ArrayList<String> alGroups = getQuantGroupNames();
		List<String> alSources = Arrays.asList(_saSources), alRefs = Arrays.asList(_saRefs);
		ArrayList<double[]> alRows = new ArrayList<double[]>();
		ArrayList<Double> alX = new ArrayList<Double>();
		Map<Long, Double> mRefAreas = getNormalProteins(_iSet).getPeptides().stream().flatMap(nr -> nr.getMatches().stream())
			.filter(pd -> "Yes".equals(pd.getPepUsedForProteinQuant()) && alRefs.contains(pd.getBioGroup()))
			.collect(Collectors.groupingBy(PeptideDetails::getQuantPepID, Collectors.averagingDouble(pd -> pd.getQuantSpeciesIonIntensityList().get(0))));
		for (NRPeptides nr : getNormalProteins(_iSet).getPeptides())
			for (PeptideDetails pd : nr.getMatches())
			{
				List<Double> al = pd.getQuantSpeciesIonIntensityList();
				if (!"Yes".equals(pd.getPepUsedForProteinQuant()) || !alSources.contains(pd.getSpectraFile()) || al == null || isLabelled() && al.size() != alGroups.size()) continue;
				if (!isLabelled())
				{
					int g = alGroups.indexOf(pd.getBioGroup());
					if (g < 0 || !mRefAreas.containsKey(pd.getQuantPepID())) continue;
					double[] d = new double[alGroups.size()];
					Arrays.fill(d, Double.NaN);
					d[g] = Math.log(al.get(0) / mRefAreas.get(pd.getQuantPepID())) / Math.log(2);
					alRows.add(d);
					alX.add(_x.applyAsDouble(pd));
					continue;
				}
				double dRef = 0;
				for (int g = 0; g < al.size(); g++) if (alRefs.contains(alGroups.get(g))) dRef += al.get(g) / alRefs.size();
				double dR = dRef;
				alRows.add(al.stream().mapToDouble(d -> Math.log(d / dR) / Math.log(2)).toArray());
				alX.add(_x.applyAsDouble(pd));
			}
		return toSheet(alX.stream().mapToDouble(d -> d).toArray(), alRows, alGroups.size());
	}

	/**
	 * Reads the target peptide sequences of earlier projects (each path a project's result folder
	 * or a file in it); with the settings' filter at parse level addMatch keeps only matches to them.
	 */
	public void loadPreviousProjectPeptides(List<String> _alPaths)
	{
		for (String sPath : _alPaths)
		{
			File f = new File(sPath);
			try
			{
				HashIndex hi = (HashIndex) readSerialObject(f.isDirectory() ? f : f.getAbsoluteFile().getParentFile(), "all_targetPeptide.obj");
				if (hsPreviousPeptides == null) hsPreviousPeptides = new HashSet<String>();
				for (NRPeptides nr : listPeptides(hi)) hsPreviousPeptides.add(nr.getSequence());
			}
			catch (Exception e)
			{
				FileLogger.getLogger().log(Level.SEVERE, "Loading previous project error: " + sPath, e);
			}
		}
	}

	public void writeUsrSettingSerialObject(String _sDir, String _sName) { writeSerialObject(_sDir, _sName, itsUserSettings); }
	public void writeMSHeaderSerialObject(String _sDir, String _sName) { writeSerialObject(_sDir, _sName, htMSHeaders); }
	public void writeTargetPeptideSerialObject(String _sDir, String _sName) { writeSerialObject(_sDir, _sName, hiNormalPeptides); }
	public void writeDecoyPeptideSerialObject(String _sDir, String _sName) { writeSerialObject(_sDir, _sName, hiRandomPeptides); }

	/** Peptide-protein maps and the protein groups; openProject reads them back in this order. */
	public void writePepToGeneSerialObject(String _sDir, String _sName)
	{
		writeSerialObject(_sDir, _sName, new Object[] {htPeptideToProteins, htProteinToPeptides, htProteinGroupNo, htIsoformClass,
			htProteinProb, htGroupProb, iNumProteinGroups});
	}

	/** The rest: non-target peptides, the database entries used, peaks, modifications, engines, FDR, factors. */
	public void writeOtherProteomeDataSerialObject(String _sDir, String _sName)
	{
		writeSerialObject(_sDir, _sName, new Object[] {hiNonTargetPeptides, getUsedSeqDB(htNormalSeqDB), getUsedSeqDB(htRandomSeqDB),
			htMSMSIons, htModifications, tsSearchEngines, tsResultTypes, iQuantType, iNumTotalParsedPeptides, htPepFDR, htNormFactors});
		writeProjectBioAnalyses(_sDir, _sName);
	}

	private static void writeSerialObject(String _sDir, String _sName, Object _o)
	{
		try (ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(new File(_sDir, _sName)))))
		{
			oos.writeObject(_o);
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Saving error: " + _sName, e);
		}
	}

	/** The object saved in file _sName of _dir, or null when there is no such file. */
	private static Object readSerialObject(File _dir, String _sName) throws IOException, ClassNotFoundException
	{
		File f = new File(_dir, _sName);
		if (!f.exists()) return null;
		try (ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f))))
		{
			return ois.readObject();
		}
	}

	/** The entries of database _htDB that the stored peptides map to. */
	private Hashtable<String, SeqDBDetail> getUsedSeqDB(Hashtable<String, SeqDBDetail> _htDB)
	{
		Hashtable<String, SeqDBDetail> ht = new Hashtable<String, SeqDBDetail>();
		for (HashIndex hi : new HashIndex[] {hiNormalPeptides, hiRandomPeptides, hiNonTargetPeptides})
			for (NRPeptides nr : listPeptides(hi))
				for (String sAcc : nr.getProteins())
					if (_htDB.containsKey(sAcc)) ht.put(sAcc, _htDB.get(sAcc));
		return ht;
	}

	/** Writes the used entries of the normal (or, _bRandom, the random) database as FASTA file _sName in _sDir. */
	public void writeUsedFastaDB(String _sDir, String _sName, boolean _bRandom)
	{
		try (PrintWriter pw = new PrintWriter(new File(_sDir, _sName)))
		{
			for (SeqDBDetail sd : new TreeMap<String, SeqDBDetail>(getUsedSeqDB(_bRandom ? htRandomSeqDB : htNormalSeqDB)).values())
				pw.print(">" + sd.getGeneName() + (sd.getDescription().isEmpty() ? "" : " " + sd.getDescription()) + "\n" + sd.getSequence() + "\n");
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Saving error: " + _sName, e);
		}
	}

	/**
	 * Reopens a saved project: _file is its result (WholeProject) folder, or a file in it. The
	 * settings come from the .piq file (_file itself, else the folder's first by name) and the
	 * proteome and its protein sets from the .obj files saved beside it under the same prefix ("all_" or "validated_");
	 * the settings take the folder as their result path.
	 */
	@SuppressWarnings("unchecked")
	public static DaltaVioProteome openProject(File _file) throws IOException, ClassNotFoundException
	{
		File fDir = _file.isDirectory() ? _file : _file.getAbsoluteFile().getParentFile();
		String sPiq = _file.getName().endsWith(".piq") ? _file.getName() : new TreeSet<String>(Arrays.asList(fDir.list((d, s) -> s.endsWith(".piq")))).first();
		String sPrefix = sPiq.substring(0, sPiq.indexOf('_') + 1);
		ProteomeUserSettings us = (ProteomeUserSettings) readSerialObject(fDir, sPiq);
		DaltaVioProteome dp = new DaltaVioProteome(us);
		us.setDaltaVioProteome(dp);
		us.setResultFilePath(fDir.getAbsolutePath());
		dp.htMSHeaders = (Hashtable<String, MSHeader>) readSerialObject(fDir, sPrefix + "msHeader.obj");
		dp.hiNormalPeptides = (HashIndex) readSerialObject(fDir, sPrefix + "targetPeptide.obj");
		HashIndex hiDecoy = (HashIndex) readSerialObject(fDir, sPrefix + "decoyPeptide.obj"); // a validated project has none
		if (hiDecoy != null) dp.hiRandomPeptides = hiDecoy;
		Object[] o = (Object[]) readSerialObject(fDir, sPrefix + "pepToGene.obj");
		dp.htPeptideToProteins = (Hashtable<String, TreeSet<String>>) o[0];
		dp.htProteinToPeptides = (Hashtable<String, TreeSet<String>>) o[1];
		dp.htProteinGroupNo = (Hashtable<String, Integer>) o[2];
		dp.htIsoformClass = (Hashtable<String, String>) o[3];
		dp.htProteinProb = (Hashtable<String, Double>) o[4];
		dp.htGroupProb = (Hashtable<Integer, Double>) o[5];
		dp.iNumProteinGroups = (Integer) o[6];
		o = (Object[]) readSerialObject(fDir, sPrefix + "otherproteome.obj");
		dp.hiNonTargetPeptides = (HashIndex) o[0];
		dp.htNormalSeqDB = (Hashtable<String, SeqDBDetail>) o[1];
		dp.htRandomSeqDB = (Hashtable<String, SeqDBDetail>) o[2];
		dp.htMSMSIons = (Hashtable<String, MSIonData[]>) o[3];
		dp.htModifications = (Hashtable<String, Modifications>) o[4];
		dp.tsSearchEngines = (TreeSet<String>) o[5];
		dp.tsResultTypes = (TreeSet<String>) o[6];
		dp.iQuantType = (Integer) o[7];
		dp.iNumTotalParsedPeptides = (Integer) o[8];
		dp.htPepFDR = (Hashtable<String, double[][]>) o[9];
		dp.htNormFactors = (Hashtable<String, Double>) o[10];
		ArrayList<ProteinSet> alSets = (ArrayList<ProteinSet>) readSerialObject(fDir, sPrefix + "proteinSet.obj");
		if (alSets != null) dp.alProteinSets = alSets;
		for (ProteinSet ps : dp.alProteinSets) if (ps != null) ps.setProteome(dp);
		// the sets' peptide copies hold the index's own matches again, so that requantifying them reaches the sets
		Hashtable<String, PeptideDetails> htMatches = new Hashtable<String, PeptideDetails>();
		for (HashIndex hi : new HashIndex[] {dp.hiNormalPeptides, dp.hiRandomPeptides})
			for (NRPeptides nr : listPeptides(hi)) for (PeptideDetails pd : nr.getMatches()) htMatches.put(nr.getKey() + "\t" + pd.getSpectraFile() + "." + pd.getSpectraQuery(), pd);
		for (ProteinSet ps : dp.alProteinSets)
			if (ps != null) for (NRPeptides nr : ps.getPeptides()) nr.getMatches().replaceAll(pd -> htMatches.getOrDefault(nr.getKey() + "\t" + pd.getSpectraFile() + "." + pd.getSpectraQuery(), pd));
		dp.readProjectBioAnalyses(fDir, sPrefix);
		return dp;
	}

	// bio-annotation

	/*
	 * Functional annotation: the program's annotation files are <database name>.annot in its data folder (~/DaltaVio/Data),
	 * tab-separated lines "sequence id, analysis, namespace, term id, term name[, link]" ('#' starts a comment line; see
	 * README). A project maps its target proteins to the terms of one such file: one BioAnalysisHeader per analysis with a
	 * mapped protein, saved with the project as <prefix>bioAnalyses.obj.
	 */
	private static final String ANNOTATION_EXT = ".annot";
	/** What the bio-annotation charts take as a protein's quantity in a group (their data source index). */
	public static final int BIO_SOURCE_SPECTRAL_COUNT = 0, BIO_SOURCE_INTENSITY = 1;
	private ArrayList<BioAnalysisHeader> alBioAnalysisHeaders = new ArrayList<BioAnalysisHeader>();
	private String sBioAnalysesFile = "all_bioAnalyses.obj";

	/** The annotation file of database _sDbName (a name or a path) in the data folder. */
	private static File getFunctionalAnnotationFile(String _sDbName)
	{
		return new File(DatabaseIndexing.getIndexFolder().getParentFile(), new File(_sDbName).getName() + ANNOTATION_EXT);
	}

	/** The databases that have an annotation file in the data folder, by name. */
	public ArrayList<String> getDatabasesForAvailableProgramFunctionalAnalyses()
	{
		TreeSet<String> tsNames = new TreeSet<String>();
		String[] sFiles = DatabaseIndexing.getIndexFolder().getParentFile().list();
		if (sFiles != null)
			for (String s : sFiles) if (s.endsWith(ANNOTATION_EXT)) tsNames.add(s.substring(0, s.length() - ANNOTATION_EXT.length()));
		return new ArrayList<String>(tsNames);
	}

	public boolean hasAvailableProgramFunctionalAnalyses() { return !getDatabasesForAvailableProgramFunctionalAnalyses().isEmpty(); }

	/** The analyses the annotation file of database _sDbName names, in file order. */
	public ArrayList<String> getAnalysesForAvailableProgramFunctionalAnalyses(String _sDbName)
	{
		LinkedHashSet<String> lhsAnalyses = new LinkedHashSet<String>();
		for (String[] s : readFunctionalAnnotations(_sDbName)) lhsAnalyses.add(s[1]);
		return new ArrayList<String>(lhsAnalyses);
	}

	/** The term lines of database _sDbName's annotation file, split at tabs; none when there is no such file. */
	private static ArrayList<String[]> readFunctionalAnnotations(String _sDbName)
	{
		ArrayList<String[]> alLines = new ArrayList<String[]>();
		File f = getFunctionalAnnotationFile(_sDbName);
		if (!f.exists()) return alLines;
		try (BufferedReader br = new BufferedReader(new FileReader(f)))
		{
			for (String sLine; (sLine = br.readLine()) != null;)
			{
				String[] s = sLine.split("\t", -1);
				if (!sLine.startsWith("#") && s.length >= 5) alLines.add(s);
			}
		}
		catch (IOException e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Reading functional annotations error: " + f, e);
		}
		return alLines;
	}

	/** The file name of the project's target database ("" when it has none): its annotation database by default. */
	public String getCurTargetDbName()
	{
		String sName = itsUserSettings.getSelectedTargetDbName();
		return sName == null ? "" : new File(sName).getName();
	}

	/**
	 * Maps the project's target proteins to the terms of database _sDbName's annotation file: the project's analyses become
	 * those of the file with a mapped protein, in file order, replacing the earlier ones. Returns the number of proteins
	 * mapped to a term (0 when the file has none of their ids, or there is no file).
	 */
	public int setProjectBioAnalysesForNewProject(String _sDbName)
	{
		LinkedHashMap<String, BioAnalysisHeader> lhmHeaders = new LinkedHashMap<String, BioAnalysisHeader>();
		HashSet<String> hsMapped = new HashSet<String>();
		for (String[] s : readFunctionalAnnotations(_sDbName))
			if (htProteinToPeptides.containsKey(s[0]))
			{
				lhmHeaders.computeIfAbsent(s[1], BioAnalysisHeader::new).addTerm(s[0], s[2], s[3], s[4], s.length > 5 ? s[5] : "");
				hsMapped.add(s[0]);
			}
		alBioAnalysisHeaders = new ArrayList<BioAnalysisHeader>(lhmHeaders.values());
		return hsMapped.size();
	}

	/** The project's analyses (BioAnalysisHeader); empty when it has none. */
	public ArrayList getProjectBioAnalysisHeaders() { return alBioAnalysisHeaders; }

	/** The names of the project's analyses (String), in the order of getProjectBioAnalysisHeaders. */
	public ArrayList getBioAnalyses()
	{
		ArrayList<String> alNames = new ArrayList<String>();
		for (BioAnalysisHeader h : alBioAnalysisHeaders) alNames.add(h.getName());
		return alNames;
	}

	/** Writes the project's analyses into its result folder, under the name openProject reads them by. */
	public void saveProjectBioAnalyses() { writeSerialObject(getResultFilePath(), sBioAnalysesFile, alBioAnalysisHeaders); }

	/** Every full or validated save: the analyses go beside proteome data file _sName, under its prefix, which later saves keep. */
	private void writeProjectBioAnalyses(String _sDir, String _sName)
	{
		sBioAnalysesFile = _sName.substring(0, _sName.indexOf('_') + 1) + "bioAnalyses.obj";
		writeSerialObject(_sDir, sBioAnalysesFile, alBioAnalysisHeaders);
	}

	/** After the user chose an annotation database: every protein set shows the analyses, which are saved with the project. */
	public void upateProjectBioAnalysesAfterManualConfiguration()
	{
		for (ProteinSet ps : alProteinSets) if (ps != null) ps.setBioAnnotationsVisible(true);
		saveProjectBioAnalyses();
	}

	/** openProject: the analyses saved as <_sPrefix>bioAnalyses.obj in _dir; none for a project saved without them. */
	@SuppressWarnings("unchecked")
	private void readProjectBioAnalyses(File _dir, String _sPrefix) throws IOException, ClassNotFoundException
	{
		sBioAnalysesFile = _sPrefix + "bioAnalyses.obj";
		ArrayList<BioAnalysisHeader> al = (ArrayList<BioAnalysisHeader>) readSerialObject(_dir, sBioAnalysesFile);
		if (al != null) alBioAnalysisHeaders = al;
	}

	/** The protein-table and export cells of a protein: one per analysis, its terms joined by "; ". */
	public ArrayList<String> getProteinBioAnnotations(String _sAccession)
	{
		ArrayList<String> alCells = new ArrayList<String>();
		for (BioAnalysisHeader h : alBioAnalysisHeaders)
			alCells.add(h.getSequenceTerms(_sAccession).stream().map(BioAnalysisTerms::toString).collect(Collectors.joining("; ")));
		return alCells;
	}

	/** The protein viewer's term links of a protein: per analysis, per namespace (as getNameSpaces orders them), its terms. */
	public ArrayList<ArrayList<ArrayList<BioAnalysisTerms>>> getProteinBioAnnotationLinkInfo(String _sAccession)
	{
		ArrayList<ArrayList<ArrayList<BioAnalysisTerms>>> alAnalyses = new ArrayList<ArrayList<ArrayList<BioAnalysisTerms>>>();
		for (BioAnalysisHeader h : alBioAnalysisHeaders)
		{
			ArrayList<ArrayList<BioAnalysisTerms>> alNameSpaces = new ArrayList<ArrayList<BioAnalysisTerms>>();
			for (Object oNameSpace : h.getNameSpaces())
			{
				ArrayList<BioAnalysisTerms> alTerms = new ArrayList<BioAnalysisTerms>(h.getSequenceTerms(_sAccession));
				alTerms.removeIf(t -> !t.getNameSpace().equals(oNameSpace));
				alNameSpaces.add(alTerms);
			}
			alAnalyses.add(alNameSpaces);
		}
		return alAnalyses;
	}

	/** The protein table's annotation columns of protein set _iSet: one per analysis when the set shows them, else none. */
	public int getNumBioAnnotationColumnsVisibleForProteinSet(int _iSet)
	{
		return getNormalProteins(_iSet).getBioAnnotationsVisible() ? alBioAnalysisHeaders.size() : 0;
	}

	/** Term (its toString) -> number of the proteins of set _iSet mapped to it, over all namespaces of analysis _iAnalysis. */
	public Hashtable<String, Integer> getTermsToNumSequences(int _iSet, int _iAnalysis)
	{
		Hashtable<String, Integer> htTerms = new Hashtable<String, Integer>();
		for (String sAcc : getNormalProteins(_iSet).getProteinAccessions())
			for (BioAnalysisTerms t : alBioAnalysisHeaders.get(_iAnalysis).getSequenceTerms(sAcc)) htTerms.merge(t.toString(), 1, Integer::sum);
		return htTerms;
	}

	/**
	 * The terms the bio-annotation charts show, in their index order: those of analysis _iAnalysis in namespaces
	 * _iNameSpaces (indices of its getNameSpaces), by namespace and id; with _bShowPSTerms only the terms of set _iSet's
	 * proteins, else those of all the project's proteins.
	 */
	public ArrayList<BioAnalysisTerms> getVisibleTerms(int _iSet, int _iAnalysis, int[] _iNameSpaces, boolean _bShowPSTerms)
	{
		BioAnalysisHeader h = alBioAnalysisHeaders.get(_iAnalysis);
		HashSet<BioAnalysisTerms> hsSetTerms = new HashSet<BioAnalysisTerms>();
		for (String sAcc : getNormalProteins(_iSet).getProteinAccessions()) hsSetTerms.addAll(h.getSequenceTerms(sAcc));
		ArrayList<BioAnalysisTerms> alTerms = new ArrayList<BioAnalysisTerms>();
		for (int iNameSpace : _iNameSpaces)
			for (BioAnalysisTerms t : h.getTerms(iNameSpace)) if (!_bShowPSTerms || hsSetTerms.contains(t)) alTerms.add(t);
		return alTerms;
	}

	/** Each protein of set _iSet mapped to a visible term (see getVisibleTerms) -> which visible terms it maps to. */
	public Hashtable<SeqDBDetail, boolean[]> getSequencesToVisibleTerms(int _iSet, int _iAnalysis, int[] _iNameSpaces, boolean _bShowPSTerms)
	{
		ArrayList<BioAnalysisTerms> alTerms = getVisibleTerms(_iSet, _iAnalysis, _iNameSpaces, _bShowPSTerms);
		Hashtable<BioAnalysisTerms, Integer> htIndex = new Hashtable<BioAnalysisTerms, Integer>();
		for (BioAnalysisTerms t : alTerms) htIndex.put(t, htIndex.size());
		Hashtable<SeqDBDetail, boolean[]> htSeqs = new Hashtable<SeqDBDetail, boolean[]>();
		for (String sAcc : getNormalProteins(_iSet).getProteinAccessions())
		{
			boolean[] bMapped = new boolean[alTerms.size()];
			boolean bAny = false;
			for (BioAnalysisTerms t : alBioAnalysisHeaders.get(_iAnalysis).getSequenceTerms(sAcc))
				if (htIndex.containsKey(t)) bAny = bMapped[htIndex.get(t)] = true;
			if (bAny && htNormalSeqDB.containsKey(sAcc)) htSeqs.put(htNormalSeqDB.get(sAcc), bMapped);
		}
		return htSeqs;
	}

	/** The mapped proteins of _htSeqs by accession, for a fixed order. */
	private static TreeMap<String, boolean[]> byAccession(Hashtable<SeqDBDetail, boolean[]> _htSeqs)
	{
		TreeMap<String, boolean[]> tm = new TreeMap<String, boolean[]>();
		for (Map.Entry<SeqDBDetail, boolean[]> e : _htSeqs.entrySet()) tm.put(e.getKey().getGeneName(), e.getValue());
		return tm;
	}

	/**
	 * The quantitation of set _iSet the charts read in a quantified project (null in another): getProteinQuants against
	 * group 0 of _sGroups, label-free matches counting one (BIO_SOURCE_SPECTRAL_COUNT) or their intensity, MS1 areas
	 * in an MS1 project (BIO_SOURCE_INTENSITY); labelled projects give their channels' intensities either way.
	 */
	private LinkedHashMap<String, ProteinQuant> getBioChartQuants(int _iSet, String[] _sGroups, int _iSource)
	{
		if (iQuantType == QUANT_NONE || _sGroups.length == 0) return null;
		return getProteinQuants(_iSet, new String[] {_sGroups[0]}, _iSource == BIO_SOURCE_SPECTRAL_COUNT ? QuantCalculator.VALUE_SC
			: iQuantType == QUANT_LABEL_FREE_MS1 ? QuantCalculator.VALUE_SPECIES : QuantCalculator.VALUE_PRECURSOR);
	}

	/**
	 * A protein's quantity in each group of _sGroups: its mean there in _lhmQuant (see getBioChartQuants) when given,
	 * else from its passing matches in set _ps whose biological group it is, each weighted by its sample's normalization
	 * factor: their number (BIO_SOURCE_SPECTRAL_COUNT) or their summed spectra intensities (BIO_SOURCE_INTENSITY).
	 */
	private double[] getProteinGroupQuantities(ProteinSet _ps, LinkedHashMap<String, ProteinQuant> _lhmQuant, String _sAccession, String[] _sGroups, int _iSource)
	{
		double[] dQuant = new double[_sGroups.length];
		if (_lhmQuant != null)
		{
			ProteinQuant pq = _lhmQuant.get(_sAccession);
			for (int g = 0; g < dQuant.length; g++) dQuant[g] = pq == null || pq.indexOf(_sGroups[g]) < 0 ? 0 : pq.getMeans()[pq.indexOf(_sGroups[g])];
			return dQuant;
		}
		List<String> alGroups = Arrays.asList(_sGroups);
		for (PeptideDetails pd : _ps.getPeptidesListFromGeneID(_sAccession, false, null, null))
		{
			int g = alGroups.indexOf(pd.getBioGroup());
			if (g >= 0)
				dQuant[g] += getSampleNormalizationFactor(pd.getBioGroup(), pd.getBiologicalReplicate()) * (_iSource == BIO_SOURCE_INTENSITY ? pd.getSpectraIntensity() : 1);
		}
		return dQuant;
	}

	/**
	 * Relative expression of groups 1, 2, ... of _sGroups against group 0 of a protein of set _iSet: log2 of the ratio
	 * with _bLog, else the ratio. With _bOnlyAllGroups null for a protein missing from any group (see
	 * getProteinGroupQuantities). Given _lhmQuant (see getBioChartQuants) its log2 relative expression there, null where
	 * one is not finite; else of its group quantities, one added to each without _bOnlyAllGroups, so a protein missing
	 * from a group still has one.
	 */
	private double[] getRelativeExpressions(int _iSet, LinkedHashMap<String, ProteinQuant> _lhmQuant, String _sAccession, String[] _sGroups,
		int _iSource, boolean _bLog, boolean _bOnlyAllGroups)
	{
		double[] dQuant = getProteinGroupQuantities(getNormalProteins(_iSet), _lhmQuant, _sAccession, _sGroups, _iSource);
		double[] dRelExp = new double[Math.max(0, dQuant.length - 1)];
		if (_bOnlyAllGroups && Arrays.stream(dQuant).anyMatch(d -> !(d > 0))) return null;
		ProteinQuant pq = _lhmQuant == null ? null : _lhmQuant.get(_sAccession);
		for (int g = 1; g < dQuant.length; g++)
		{
			int i = pq == null ? -1 : pq.indexOf(_sGroups[g]);
			double dRatio = _lhmQuant == null ? (_bOnlyAllGroups ? dQuant[g] / dQuant[0] : (dQuant[g] + 1) / (dQuant[0] + 1))
				: i < 0 ? Double.NaN : Math.pow(2, pq.getLog2RelExp()[i]);
			if (!Double.isFinite(dRatio) || dRatio == 0) return null;
			dRelExp[g - 1] = _bLog ? Math.log(dRatio) / Math.log(2) : dRatio;
		}
		return dRelExp;
	}

	/**
	 * Proteins per term, by group: x the visible term's index (see getVisibleTerms), one series per group of _sGroups,
	 * the number of _htSeqs' proteins mapped to the term that have a quantity in the group (see getProteinGroupQuantities).
	 */
	public SpreadsheetData getBioAnnotPieChartSpreadsheet(int _iSet, Hashtable<SeqDBDetail, boolean[]> _htSeqs, String[] _sGroups,
		int _iAnalysis, int[] _iNameSpaces, int _iSource, boolean _bShowPSTerms)
	{
		ArrayList[][] alProteins = getBioAnnotPieChartProteins(_iSet, _htSeqs, _sGroups, _iAnalysis, _iNameSpaces, _iSource, _bShowPSTerms);
		int iNumTerms = getVisibleTerms(_iSet, _iAnalysis, _iNameSpaces, _bShowPSTerms).size();
		double[][] dY = new double[_sGroups.length][iNumTerms];
		for (int g = 0; g < _sGroups.length; g++) for (int t = 0; t < iNumTerms; t++) dY[g][t] = alProteins[g][t].size();
		return new SpreadsheetData(IntStream.range(0, iNumTerms).asDoubleStream().toArray(), dY);
	}

	/** The pie chart's proteins: [group][visible term] the accessions (String) it counts, in accession order. */
	public ArrayList[][] getBioAnnotPieChartProteins(int _iSet, Hashtable<SeqDBDetail, boolean[]> _htSeqs, String[] _sGroups,
		int _iAnalysis, int[] _iNameSpaces, int _iSource, boolean _bShowPSTerms)
	{
		int iNumTerms = getVisibleTerms(_iSet, _iAnalysis, _iNameSpaces, _bShowPSTerms).size();
		ArrayList[][] alProteins = new ArrayList[_sGroups.length][iNumTerms];
		for (ArrayList[] al : alProteins) for (int t = 0; t < iNumTerms; t++) al[t] = new ArrayList<String>();
		LinkedHashMap<String, ProteinQuant> lhmQuant = getBioChartQuants(_iSet, _sGroups, _iSource);
		for (Map.Entry<String, boolean[]> e : byAccession(_htSeqs).entrySet())
		{
			double[] dQuant = getProteinGroupQuantities(getNormalProteins(_iSet), lhmQuant, e.getKey(), _sGroups, _iSource);
			for (int g = 0; g < _sGroups.length; g++)
				for (int t = 0; t < iNumTerms; t++) if (e.getValue()[t] && dQuant[g] > 0) alProteins[g][t].add(e.getKey());
		}
		return alProteins;
	}

	/**
	 * Relative expression against bio-annotation: one point per visible term and protein of _htSeqs mapped to it (by term,
	 * then accession), x the term's index, one series per group 1, 2, ... of _sGroups: its relative expression against
	 * group 0 (see getRelativeExpressions).
	 */
	public SpreadsheetData getRelExpvsBioAnnotScatterPlotSpreadsheet(int _iSet, Hashtable<SeqDBDetail, boolean[]> _htSeqs, String[] _sGroups,
		int _iAnalysis, int[] _iNameSpaces, int _iSource, boolean _bLog, boolean _bOnlyAllGroups, boolean _bShowPSTerms)
	{
		ArrayList<Double> alX = new ArrayList<Double>();
		ArrayList<double[]> alY = new ArrayList<double[]>();
		int iNumTerms = getVisibleTerms(_iSet, _iAnalysis, _iNameSpaces, _bShowPSTerms).size();
		TreeMap<String, boolean[]> tmSeqs = byAccession(_htSeqs);
		TreeMap<String, double[]> tmRelExp = new TreeMap<String, double[]>();
		LinkedHashMap<String, ProteinQuant> lhmQuant = getBioChartQuants(_iSet, _sGroups, _iSource);
		for (String sAcc : tmSeqs.keySet()) tmRelExp.put(sAcc, getRelativeExpressions(_iSet, lhmQuant, sAcc, _sGroups, _iSource, _bLog, _bOnlyAllGroups));
		for (int t = 0; t < iNumTerms; t++)
			for (Map.Entry<String, boolean[]> e : tmSeqs.entrySet())
				if (e.getValue()[t] && tmRelExp.get(e.getKey()) != null)
				{
					alX.add((double) t);
					alY.add(tmRelExp.get(e.getKey()));
				}
		double[][] dY = new double[Math.max(0, _sGroups.length - 1)][alX.size()];
		for (int i = 0; i < alX.size(); i++) for (int s = 0; s < dY.length; s++) dY[s][i] = alY.get(i)[s];
		return new SpreadsheetData(alX.stream().mapToDouble(d -> d).toArray(), dY);
	}

	/** The scatter plot's proteins: [series][visible term] the accessions (String) of the term's points, in point order. */
	public ArrayList[][] getRelExpvsBioAnnotProteins(int _iSet, Hashtable<SeqDBDetail, boolean[]> _htSeqs, String[] _sGroups,
		int _iAnalysis, int[] _iNameSpaces, int _iSource, boolean _bOnlyAllGroups, boolean _bShowPSTerms)
	{
		int iNumTerms = getVisibleTerms(_iSet, _iAnalysis, _iNameSpaces, _bShowPSTerms).size();
		ArrayList[][] alProteins = new ArrayList[Math.max(0, _sGroups.length - 1)][iNumTerms];
		for (ArrayList[] al : alProteins) for (int t = 0; t < iNumTerms; t++) al[t] = new ArrayList<String>();
		LinkedHashMap<String, ProteinQuant> lhmQuant = getBioChartQuants(_iSet, _sGroups, _iSource);
		for (Map.Entry<String, boolean[]> e : byAccession(_htSeqs).entrySet())
			if (getRelativeExpressions(_iSet, lhmQuant, e.getKey(), _sGroups, _iSource, true, _bOnlyAllGroups) != null)
				for (ArrayList[] al : alProteins) for (int t = 0; t < iNumTerms; t++) if (e.getValue()[t]) al[t].add(e.getKey());
		return alProteins;
	}

	/**
	 * Expression profiles by term: [visible term][protein] (the term's proteins of _htSeqs in accession order) one
	 * series over x the group index of _sGroups: the protein's relative expression against group 0 (see
	 * getRelativeExpressions, group 0 itself 0 with _bLog, else 1).
	 */
	public SpreadsheetData[][] getRelExpvsBioAnnotScatterPlotByProteinSpreadsheet(int _iSet, Hashtable<SeqDBDetail, boolean[]> _htSeqs,
		String[] _sGroups, int _iAnalysis, int[] _iNameSpaces, int _iSource, boolean _bLog, boolean _bShowPSTerms)
	{
		int iNumTerms = getVisibleTerms(_iSet, _iAnalysis, _iNameSpaces, _bShowPSTerms).size();
		ArrayList<ArrayList<SpreadsheetData>> alTerms = new ArrayList<ArrayList<SpreadsheetData>>();
		for (int t = 0; t < iNumTerms; t++) alTerms.add(new ArrayList<SpreadsheetData>());
		double[] dX = IntStream.range(0, _sGroups.length).asDoubleStream().toArray();
		LinkedHashMap<String, ProteinQuant> lhmQuant = getBioChartQuants(_iSet, _sGroups, _iSource);
		for (Map.Entry<String, boolean[]> e : byAccession(_htSeqs).entrySet())
		{
			double[] dRelExp = getRelativeExpressions(_iSet, lhmQuant, e.getKey(), _sGroups, _iSource, _bLog, false);
			if (dRelExp == null) continue;
			double[] dProfile = DoubleStream.concat(DoubleStream.of(_bLog ? 0 : 1), Arrays.stream(dRelExp)).toArray();
			for (int t = 0; t < iNumTerms; t++) if (e.getValue()[t]) alTerms.get(t).add(new SpreadsheetData(dX, new double[][] {dProfile}));
		}
		SpreadsheetData[][] sheets = new SpreadsheetData[iNumTerms][];
		for (int t = 0; t < iNumTerms; t++) sheets[t] = alTerms.get(t).toArray(new SpreadsheetData[0]);
		return sheets;
	}

	// ---- protein sets

	private ArrayList<ProteinSet> alProteinSets = new ArrayList<ProteinSet>();
	private boolean bKillCreateNewProteinSet;
	private boolean bEnableGUI = true;

	/** The protein sets by index; a slot may be null. */
	public ArrayList<ProteinSet> getNormalProteins() { return alProteinSets; }
	public ProteinSet getNormalProteins(int _iInx) { return alProteinSets.get(_iInx); }
	public int getNumOfProteinSets() { return alProteinSets.size(); }

	/** The name of the first protein set, "" when there is none. */
	public String getProteinSetName() { return alProteinSets.isEmpty() || alProteinSets.get(0) == null ? "" : alProteinSets.get(0).getProteinSetName(); }

	/** Set meanwhile, it stops the protein set being created, which then is not stored. */
	public void setKillCreateNewProteinSet(boolean _bVal) { bKillCreateNewProteinSet = _bVal; }
	public boolean getKillCreateNewProteinSet() { return bKillCreateNewProteinSet; }

	/** False in a batch run: no windows. */
	public void setEnableGUI(boolean _bVal) { bEnableGUI = _bVal; }
	public boolean getEnableGUI() { return bEnableGUI; }

	/**
	 * Creates protein set _iRunIndex from all target peptides: the matches of probability at least
	 * the settings' minimum peptide probability make the peptides (see filterPeptides); the proteins
	 * whose group probability reaches the minimum protein group probability stay and, with use
	 * random, only those within the maximum protein FDR (0: no FDR cut) against the decoy proteins
	 * built so from the decoy store (see ProteinSet.filterProteins). _bExcludePepsToMultiPG drops
	 * peptides of several protein groups, _iMaxPepsToProteins peptides of more proteins.
	 */
	public void doProteinSet_newer(int _iRunIndex, String _sName, ProteomeSettings _pSettings, boolean _bExcludePepsToMultiPG,
		int _iMaxPepsToProteins, JTextArea _jtaLog)
	{
		_jtaLog.append("  Filtering peptides and proteins\n");
		ProteinSet ps = createProteinSet(_iRunIndex, _sName, _pSettings, listPeptides(hiNormalPeptides), _bExcludePepsToMultiPG, _iMaxPepsToProteins);
		if (ps != null) _jtaLog.append("  " + ps.getNumUniquePeptides() + " peptides, " + ps.getNumProteins() + " proteins\n");
	}

	/** As doProteinSet_newer, from the peptides of protein set _iPrevIndex. */
	public void doProteinSetFilterPrevious(int _iRunIndex, int _iPrevIndex, String _sName, ProteomeSettings _pSettings,
		boolean _bExcludePepsToMultiPG, int _iMaxPepsToProteins)
	{
		createProteinSet(_iRunIndex, _sName, _pSettings, getNormalProteins(_iPrevIndex).getPeptides(), _bExcludePepsToMultiPG, _iMaxPepsToProteins);
	}

	private ProteinSet createProteinSet(int _iRunIndex, String _sName, ProteomeSettings _pSettings, Collection<NRPeptides> _peptides,
		boolean _bExcludePepsToMultiPG, int _iMaxPepsToProteins)
	{
		bKillCreateNewProteinSet = false;
		ProteinSet ps = filterPeptides(_iRunIndex, _sName, _pSettings, _peptides, false, _bExcludePepsToMultiPG, _iMaxPepsToProteins);
		ProteinSet psDecoys = _pSettings.getUseRandom() ? filterPeptides(-1, "", _pSettings, listPeptides(hiRandomPeptides), true, false, Integer.MAX_VALUE) : null;
		if (bKillCreateNewProteinSet) return null;
		ps.filterProteins(_pSettings.getMinProGroupProb(), psDecoys, _pSettings.getMaxProFDR());
		while (alProteinSets.size() <= _iRunIndex) alProteinSets.add(null);
		alProteinSets.set(_iRunIndex, ps);
		return ps;
	}

	/**
	 * A protein set of copies of the peptides that hold only their matches of at least the minimum
	 * peptide probability and score (the engine score: ion score, XCorr or hyperscore) and, with a
	 * group, of that sample group or ("not in") of the others (peptides left with none are
	 * dropped), filed under their proteins: decoy
	 * accessions are left out unless _bDecoys.
	 */
	private ProteinSet filterPeptides(int _iRunIndex, String _sName, ProteomeSettings _pSettings, Collection<NRPeptides> _peptides,
		boolean _bDecoys, boolean _bExcludePepsToMultiPG, int _iMaxPepsToProteins)
	{
		ProteinSet ps = new ProteinSet(_sName, _iRunIndex, _pSettings, this);
		for (NRPeptides nr : _peptides)
		{
			if (bKillCreateNewProteinSet) break;
			NRPeptides nrPass = new NRPeptides(nr.getSequence(), nr.getModifications());
			nrPass.setDecoy(nr.isDecoy());
			for (PeptideDetails pd : nr.getMatches())
				if (pd.getPepProbability() >= _pSettings.getMinPepProb() && pd.getPepScore() >= _pSettings.getMinPepScore()
					&& (_pSettings.getGroup() == null || _pSettings.getGroup().equals(pd.getBioGroup()) != _pSettings.getNotInGroup())) nrPass.getMatches().add(pd);
			for (String sAcc : nr.getProteins()) if (_bDecoys || !DatabaseIndexing.isDecoyAccession(sAcc)) nrPass.getProteins().add(sAcc);
			TreeSet<Integer> tsGroups = new TreeSet<Integer>();
			for (String sAcc : nrPass.getProteins()) tsGroups.add(getProteinGroupNo(sAcc));
			if (nrPass.getMatches().isEmpty() || nrPass.getProteins().size() > _iMaxPepsToProteins || _bExcludePepsToMultiPG && tsGroups.size() > 1) continue;
			for (String sAcc : nrPass.getProteins())
				ps.addPeptide(sAcc, (_bDecoys ? htRandomSeqDB : htNormalSeqDB).get(sAcc), getProteinGroupNo(sAcc), getIsoformClassification(sAcc), nrPass);
		}
		return ps;
	}

	/** Writes the protein sets (the ArrayList) as file _sName in folder _sDir. */
	public void writeProteinSetSerialObject(String _sDir, String _sName) { writeSerialObject(_sDir, _sName, alProteinSets); }

	/** The accessions of protein set _iSet that peptide _sSeq with modifications _sMods maps to. */
	public ArrayList getGeneListFromPeptide(int _iSet, String _sSeq, String _sMods)
	{
		NRPeptides nr = getNormalProteins(_iSet).getPeptide(NRPeptides.getKey(_sSeq, _sMods));
		return nr == null ? new ArrayList<String>() : new ArrayList<String>(nr.getProteins());
	}

	// ---- MS/MS spectrum annotation and exports ----

	private static final Comparator<PeptideDetails> BEST_MATCH = Comparator.comparingDouble(PeptideDetails::getPepProbability)
		.thenComparingDouble(PeptideDetails::getPepScore);
	// target matches by "<source>.<query>" (rank 1 where a query has several), built on first use
	private Hashtable<String, PeptideDetails> htQueryMatches;

	private PeptideDetails findMatch(String _sQuery, String _sSource)
	{
		if (htQueryMatches == null)
		{
			htQueryMatches = new Hashtable<String, PeptideDetails>();
			for (NRPeptides nr : listPeptides(hiNormalPeptides))
				for (PeptideDetails pd : nr.getMatches())
				{
					String sKey = pd.getSpectraFile() + "." + pd.getSpectraQuery();
					if (!htQueryMatches.containsKey(sKey) || "1".equals(pd.getPeptideRank())) htQueryMatches.put(sKey, pd);
				}
		}
		return htQueryMatches.get(_sSource + "." + _sQuery);
	}

	public double getObservedMass(String _sQuery, String _sSource) { return findMatch(_sQuery, _sSource).getObsrvdMass(); }

	/** The query's peptide: its sequence, with " + " and the modifications when it has any. */
	public String getFormattedTargetPeptideString(String _sQuery, String _sSource, String _sResultFile)
	{
		return getPeptideString(findMatch(_sQuery, _sSource));
	}

	private static String getPeptideString(PeptideDetails _pd)
	{
		return _pd.getModifications().isEmpty() ? _pd.getPepSeq() : _pd.getPepSeq() + " + " + _pd.getModifications();
	}

	/** The query's peaks (m/z, intensity), null when none were kept. */
	public SpreadsheetData getMsIonsDataSpreadsheet(String _sQuery, String _sSource)
	{
		MSIonData[] peaks = htMSMSIons.get(_sSource + "." + _sQuery);
		return peaks == null ? null : FragmentIons.toSpreadsheet(peaks);
	}

	private double[] getModShifts(PeptideDetails _pd)
	{
		return FragmentIons.getModShifts(_pd.getPepSeq(), _pd.getModifications(), htModifications, true);
	}

	/** Fragmentation table (FragmentIons) of the query's peptide for the chosen ion types and charges. */
	public ArrayList getPeptideFragmentationData(String _sQuery, String _sSource, String _sResultFile, boolean _bA, boolean _bB,
		boolean _bC, boolean _bX, boolean _bY, boolean _bZ, boolean _bPlus1, boolean _bPlus2, boolean _bPlus3, boolean _bPlus4)
	{
		PeptideDetails pd = findMatch(_sQuery, _sSource);
		return FragmentIons.getFragmentationTable(pd.getPepSeq(), getModShifts(pd), true, new boolean[] {_bA, _bB, _bC, _bX, _bY, _bZ},
			new boolean[] {_bPlus1, _bPlus2, _bPlus3, _bPlus4});
	}

	/** Peak labels (FragmentIons.getPeakLabels), the project's reporter ions too with _bLabelReporter. */
	public Hashtable getPeakLabels(String _sQuery, String _sSource, String _sResultFile, SpreadsheetData _sheet, ArrayList _alFragData,
		double _dFragTol, double _dMinIntPct, Object[][] _objLosses, boolean _bShowMz, boolean _bAllLosses, boolean _bLabelReporter,
		boolean _bRegionOnly)
	{
		return FragmentIons.getPeakLabels(_sheet, _alFragData, getModShifts(findMatch(_sQuery, _sSource)), _dFragTol, _dMinIntPct,
			_objLosses, _bShowMz, _bAllLosses, _bLabelReporter ? getReporterLabels() : null, _bLabelReporter && _bRegionOnly);
	}

	public ArrayList getPeptideFragTableColors(Hashtable _htLabels, ArrayList _alFragData)
	{
		return FragmentIons.getPeptideFragTableColors(_htLabels, _alFragData);
	}

	/*
	 * Exports, under the export path: <project>_peptides.txt; per set <project>_<set>_matched_peptides.txt,
	 * <project>_<set>_proteins.txt, <project>_<set>.fasta, <project>_<set>.html (+ <project>_<set>_proteins/<accession>.html),
	 * <project>_<set>_spectra.html and SpectraImages/<set>/<source>.<query>.png; names made file-safe. Text is tab-separated,
	 * decimals with the given digits after the point. Without the viewer's views (_bPSV), a quantified project's exports
	 * add its quant columns; the exclusion of peptides shared by protein groups does not apply here.
	 */

	/** All target peptide matches, by sequence, with their proteins. */
	public void writeNormalPeptides(String _sPath, boolean _bPSV, PeptideColumnSelect _pepCols, int _iDigits) throws IOException
	{
		ArrayList<PeptideDetails> alMatches = new ArrayList<PeptideDetails>();
		Hashtable<PeptideDetails, String> htProteins = new Hashtable<PeptideDetails, String>();
		for (NRPeptides nr : listPeptides(hiNormalPeptides))
		{
			for (PeptideDetails pd : nr.getMatches())
			{
				htProteins.put(pd, String.join(";", nr.getProteins()));
				pd.setTotalSpectraCount(nr.getMatches().size());
			}
			alMatches.addAll(nr.getMatches());
		}
		alMatches.sort(Comparator.comparing(PeptideDetails::getPepSeq).thenComparing(PeptideDetails::getModifications)
			.thenComparing(PeptideDetails::getSpectraFile).thenComparing(PeptideDetails::getSpectraQuery));
		String[] saCols = addPeptideQuantColumns(_pepCols.getSelectedColumnNames(), _bPSV);
		try (PrintWriter pw = newWriter(_sPath, getExportName(null) + "_peptides.txt"))
		{
			writeRow(pw, false, true, Arrays.asList(saCols));
			for (PeptideDetails pd : alMatches) writeRow(pw, false, false, getCells(pd, htProteins.get(pd), saCols, _iDigits, false));
		}
	}

	/** The passing matches of the set's proteins, each once, with the set's proteins holding it. */
	public void writeNormalMatchedPeptides(String _sPath, int _iSet, boolean _bPSV, PeptideColumnSelect _pepCols, int _iDigits) throws IOException
	{
		ProteinSet ps = getNormalProteins(_iSet);
		String[] saCols = addPeptideQuantColumns(_pepCols.getSelectedColumnNames(), _bPSV);
		try (PrintWriter pw = newWriter(_sPath, getExportName(ps) + "_matched_peptides.txt"))
		{
			writeRow(pw, false, true, Arrays.asList(saCols));
			for (Map.Entry<PeptideDetails, String> e : getSetMatches(ps).entrySet())
				writeRow(pw, false, false, getCells(e.getKey(), e.getValue(), saCols, _iDigits, false));
		}
	}

	/**
	 * The set's proteins, with _bExportReplicates a label-free project's values per replicate after their columns; with
	 * _bSetPeps each followed by its peptides (the best match of each), with _bSetAllPeps by all its matches, at most
	 * _iMaxPeps, one column in.
	 */
	public void writeNormalSpreadsheet(String _sPath, int _iSet, boolean _bExclMultiPG, int _iMaxPeps, boolean _bSetPeps,
		boolean _bSetAllPeps, boolean _bPSV, ProteinColumnSelect _proCols, PeptideColumnSelect _pepCols, int _iDigits,
		boolean _bExportReplicates) throws IOException
	{
		ProteinSet ps = getNormalProteins(_iSet);
		Map<?, ?> mProteins = ps.getProteinIDProteinDetailsMap();
		LinkedHashMap<String, ProteinQuant> lhmQuant = fillProteinQuant(_iSet, mProteins);
		LinkedHashMap<PeptideDetails, String> lhmMatches = getSetMatches(ps);
		String[] saProCols = addQuantColumns(_proCols.getSelectedColumnNames(), _bPSV), saPepCols = addPeptideQuantColumns(_pepCols.getSelectedColumnNames(), _bPSV);
		boolean bPeps = _bSetPeps || _bSetAllPeps;
		LinkedHashMap<String, ProteinQuant> lhmReps = _bExportReplicates && getUseLabelFreeQuantMethod() ? lhmQuant : null;
		try (PrintWriter pw = newWriter(_sPath, getExportName(ps) + "_proteins.txt"))
		{
			ArrayList<String> alHead = getHeaderCells(saProCols);
			if (lhmReps != null) alHead.addAll(getReplicateCells(null, _iDigits));
			writeRow(pw, false, true, alHead);
			if (bPeps) writeRow(pw.append('\t'), false, true, Arrays.asList(saPepCols));
			for (Map.Entry<?, ?> e : mProteins.entrySet())
			{
				ArrayList<String> alCells = getCells(e.getValue(), null, saProCols, _iDigits, false);
				if (lhmReps != null && lhmReps.containsKey(e.getKey().toString())) alCells.addAll(getReplicateCells(lhmReps.get(e.getKey().toString()), _iDigits));
				writeRow(pw, false, false, alCells);
				if (bPeps)
					for (PeptideDetails pd : getProteinMatches(ps, e.getKey(), _bSetAllPeps, _iMaxPeps))
						writeRow(pw.append('\t'), false, false, getCells(pd, lhmMatches.get(pd), saPepCols, _iDigits, false));
			}
		}
	}

	/** The sequences of the set's proteins, 60 residues a line. */
	public void writeProteinFasta(String _sPath, int _iSet) throws IOException
	{
		ProteinSet ps = getNormalProteins(_iSet);
		try (PrintWriter pw = newWriter(_sPath, getExportName(ps) + ".fasta"))
		{
			for (Object oAcc : ps.getProteinIDProteinDetailsMap().keySet())
			{
				SeqDBDetail sd = htNormalSeqDB.get(oAcc);
				if (sd == null) continue; // a protein the result files name but the database lacks
				pw.println(">" + oAcc + " " + sd.getDescription());
				for (int i = 0; i < sd.getSeqLength(); i += 60) pw.println(sd.getSequence().substring(i, Math.min(i + 60, sd.getSeqLength())));
			}
		}
	}

	/**
	 * The set's protein list page; with _bIndvHtml a page per protein (its columns and its matches, at most _iMaxPeps)
	 * linked from the list, whose matches link their spectrum image when _bWithSpecImgs and the image was written.
	 */
	public void writeNormalHTML(String _sPath, int _iSet, boolean _bExclMultiPG, int _iMaxPeps, boolean _bIndvHtml,
		boolean _bWithSpecImgs, boolean _bPSV, ProteinColumnSelect _proCols, PeptideColumnSelect _pepCols,
		DaltaVio.GUI.ProteinViewer.ProteinColumnSelect _pvProCols, DaltaVio.GUI.ProteinViewer.PeptideColumnSelect _pvPepCols,
		int _iDigits) throws IOException
	{
		ProteinSet ps = getNormalProteins(_iSet);
		Map<?, ?> mProteins = ps.getProteinIDProteinDetailsMap();
		fillProteinQuant(_iSet, mProteins);
		LinkedHashMap<PeptideDetails, String> lhmMatches = getSetMatches(ps);
		String sName = getExportName(ps);
		String[] saProCols = addQuantColumns(_proCols.getSelectedColumnNames(), _bPSV), saPvProCols = addQuantColumns(_pvProCols.getSelectedColumnNames(), _bPSV);
		ArrayList<String> alPepHead = new ArrayList<String>(Arrays.asList(_pvPepCols.getSelectedColumnNames()));
		if (_bWithSpecImgs) alPepHead.add("Spectrum");
		try (PrintWriter pw = newHtmlPage(_sPath, sName + ".html", ps.getProteinSetName(), getHeaderCells(saProCols)))
		{
			for (Map.Entry<?, ?> e : mProteins.entrySet())
			{
				ArrayList<String> alCells = getCells(e.getValue(), null, saProCols, _iDigits, true);
				String sPage = sName + "_proteins/" + toFileName(e.getKey().toString()) + ".html";
				if (_bIndvHtml) alCells.set(0, "<a href=\"" + sPage + "\">" + alCells.get(0) + "</a>");
				writeRow(pw, true, false, alCells);
				if (!_bIndvHtml) continue;
				try (PrintWriter pwProtein = newHtmlPage(_sPath, sPage, e.getKey().toString(), getHeaderCells(saPvProCols)))
				{
					writeRow(pwProtein, true, false, getCells(e.getValue(), null, saPvProCols, _iDigits, true));
					pwProtein.println("</table><p><table border=\"1\">");
					writeRow(pwProtein, true, true, alPepHead);
					for (PeptideDetails pd : getProteinMatches(ps, e.getKey(), true, _iMaxPeps))
					{
						alCells = getCells(pd, lhmMatches.get(pd), _pvPepCols.getSelectedColumnNames(), _iDigits, true);
						String sImage = getImageFile(ps, pd);
						if (_bWithSpecImgs) alCells.add(new File(_sPath, sImage).exists() ? "<a href=\"../" + sImage + "\">spectrum</a>" : "");
						writeRow(pwProtein, true, false, alCells);
					}
					pwProtein.println("</table></body></html>");
				}
			}
			pw.println("</table></body></html>");
		}
	}

	/** The set's spectrum images (as writeNormalPngSpectralImages) and the page <project>_<set>_spectra.html showing them. */
	public void writeNormalHTMLSpectralImages(String _sPath, int _iSet, boolean _bA, boolean _bB, boolean _bC, boolean _bX, boolean _bY,
		boolean _bZ, boolean _bPlus1, boolean _bPlus2, boolean _bPlus3, boolean _bPlus4, Object[][] _objLosses, double _dFragTol,
		double _dMinIntPct, boolean _bAll, boolean _bTop, boolean _bSingle, boolean _bLabelMz, boolean _bAllLosses, boolean _bVertical,
		String _sRank, int _iDigits, boolean _bLabelReporter) throws IOException
	{
		ProteinSet ps = getNormalProteins(_iSet);
		ArrayList<PeptideDetails> alWritten = writeSpectralImages(_sPath, ps, new boolean[] {_bA, _bB, _bC, _bX, _bY, _bZ},
			new boolean[] {_bPlus1, _bPlus2, _bPlus3, _bPlus4}, _objLosses, _dFragTol, _dMinIntPct, _bAll, _bTop, _bSingle, _bLabelMz,
			_bAllLosses, _bVertical, _sRank, _iDigits, _bLabelReporter ? getReporterLabels() : null);
		try (PrintWriter pw = newWriter(_sPath, getExportName(ps) + "_spectra.html"))
		{
			pw.println("<html><head><title>" + toHtml(ps.getProteinSetName()) + "</title></head><body>");
			for (PeptideDetails pd : alWritten)
				pw.println("<p>" + toHtml(getPeptideString(pd) + " (" + pd.getSpectraFile() + ", query " + pd.getSpectraQuery() + ")")
					+ "<br><img src=\"" + getImageFile(ps, pd) + "\"></p>");
			pw.println("</body></html>");
		}
	}

	/**
	 * The annotated spectra, as PNG images, of the set's matches (rank 1 only with _sRank "TOP_RESULT"): all of them (_bAll),
	 * the best match of each peptide (_bTop), the matches of proteins with a single peptide (_bSingle); the project's
	 * reporter ions labelled with _bLabelReporter.
	 */
	public void writeNormalPngSpectralImages(String _sPath, int _iSet, boolean _bA, boolean _bB, boolean _bC, boolean _bX, boolean _bY,
		boolean _bZ, boolean _bPlus1, boolean _bPlus2, boolean _bPlus3, boolean _bPlus4, Object[][] _objLosses, double _dFragTol,
		double _dMinIntPct, boolean _bAll, boolean _bTop, boolean _bSingle, boolean _bLabelMz, boolean _bAllLosses, boolean _bVertical,
		String _sRank, int _iDigits, boolean _bLabelReporter) throws IOException
	{
		writeSpectralImages(_sPath, getNormalProteins(_iSet), new boolean[] {_bA, _bB, _bC, _bX, _bY, _bZ},
			new boolean[] {_bPlus1, _bPlus2, _bPlus3, _bPlus4}, _objLosses, _dFragTol, _dMinIntPct, _bAll, _bTop, _bSingle, _bLabelMz,
			_bAllLosses, _bVertical, _sRank, _iDigits, _bLabelReporter ? getReporterLabels() : null);
	}

	/** Draws the spectrum of each chosen match that has peaks; returns the matches drawn. */
	private ArrayList<PeptideDetails> writeSpectralImages(String _sPath, ProteinSet _ps, boolean[] _bTypes, boolean[] _bCharges,
		Object[][] _objLosses, double _dFragTol, double _dMinIntPct, boolean _bAll, boolean _bTop, boolean _bSingle, boolean _bLabelMz,
		boolean _bAllLosses, boolean _bVertical, String _sRank, int _iDigits, Map<Double, String> _htReporters) throws IOException
	{
		LinkedHashSet<PeptideDetails> lhsChosen = new LinkedHashSet<PeptideDetails>(), lhsSet = new LinkedHashSet<PeptideDetails>();
		for (Object oAcc : _ps.getProteinIDProteinDetailsMap().keySet())
		{
			ArrayList<PeptideDetails> alMatches = getProteinMatches(_ps, oAcc, true, Integer.MAX_VALUE);
			if ("TOP_RESULT".equals(_sRank)) alMatches.removeIf(pd -> !"1".equals(pd.getPeptideRank()));
			if (_bAll || _bSingle && getTopMatches(alMatches).size() == 1) lhsChosen.addAll(alMatches);
			lhsSet.addAll(alMatches);
		}
		if (_bTop) lhsChosen.addAll(getTopMatches(lhsSet));
		ArrayList<PeptideDetails> alWritten = new ArrayList<PeptideDetails>();
		for (PeptideDetails pd : lhsChosen)
		{
			if (bKillExport) break;
			if (drawSpectrum(pd, new File(_sPath, getImageFile(_ps, pd)), _bTypes, _bCharges, _objLosses, _dFragTol, _dMinIntPct, _bLabelMz,
				_bAllLosses, _bVertical, _iDigits, _htReporters)) alWritten.add(pd);
		}
		return alWritten;
	}

	/** Draws the annotated spectrum of a match as PNG file _file; false when the match has no peaks. */
	private boolean drawSpectrum(PeptideDetails _pd, File _file, boolean[] _bTypes, boolean[] _bCharges, Object[][] _objLosses,
		double _dFragTol, double _dMinIntPct, boolean _bLabelMz, boolean _bAllLosses, boolean _bVertical, int _iDigits, Map<Double, String> _htReporters) throws IOException
	{
		MSIonData[] peaks = htMSMSIons.get(_pd.getSpectraFile() + "." + _pd.getSpectraQuery());
		if (peaks == null) return false;
		SpreadsheetData sheet = FragmentIons.toSpreadsheet(peaks);
		double[] dShifts = getModShifts(_pd);
		ArrayList alTable = FragmentIons.getFragmentationTable(_pd.getPepSeq(), dShifts, true, _bTypes, _bCharges);
		SpectralViewerChart chart = new SpectralViewerChart(sheet, getPeptideString(_pd), formatValue(_pd.getObsrvdMass(), _iDigits), _bVertical);
		chart.setPeakLabels(FragmentIons.getPeakLabels(sheet, alTable, dShifts, _dFragTol, _dMinIntPct, _objLosses, _bLabelMz, _bAllLosses, _htReporters, false));
		_file.getParentFile().mkdirs();
		ChartUtilities.saveChartAsPNG(_file, chart.createChart(), 800, 600);
		return true;
	}

	/** The set's passing matches, each once, in protein order, with the set's proteins holding it (accessions joined by ";"). */
	private static LinkedHashMap<PeptideDetails, String> getSetMatches(ProteinSet _ps)
	{
		LinkedHashMap<PeptideDetails, String> lhmMatches = new LinkedHashMap<PeptideDetails, String>();
		for (Object oAcc : _ps.getProteinIDProteinDetailsMap().keySet())
			for (PeptideDetails pd : getProteinMatches(_ps, oAcc, true, Integer.MAX_VALUE)) lhmMatches.merge(pd, oAcc.toString(), (a, b) -> a + ";" + b);
		return lhmMatches;
	}

	/** A protein's passing matches (_bAll) or the best match of each of its peptides, at most _iMax. */
	private static ArrayList<PeptideDetails> getProteinMatches(ProteinSet _ps, Object _oAcc, boolean _bAll, int _iMax)
	{
		ArrayList<PeptideDetails> alMatches = new ArrayList<PeptideDetails>(_ps.getPeptidesListFromGeneID(_oAcc.toString(), false, null, null));
		if (!_bAll) alMatches = getTopMatches(alMatches);
		return alMatches.size() > _iMax ? new ArrayList<PeptideDetails>(alMatches.subList(0, _iMax)) : alMatches;
	}

	/** The best match (probability, then score) of each peptide (sequence and modifications). */
	private static ArrayList<PeptideDetails> getTopMatches(Collection<PeptideDetails> _matches)
	{
		LinkedHashMap<String, PeptideDetails> lhmBest = new LinkedHashMap<String, PeptideDetails>();
		for (PeptideDetails pd : _matches)
			lhmBest.merge(NRPeptides.getKey(pd.getPepSeq(), pd.getModifications()), pd, (a, b) -> BEST_MATCH.compare(b, a) > 0 ? b : a);
		return new ArrayList<PeptideDetails>(lhmBest.values());
	}

	/** One row: a tab-separated line, or an HTML table row (header cells with _bHead). */
	private static void writeRow(PrintWriter _pw, boolean _bHtml, boolean _bHead, List<String> _alCells)
	{
		String sTag = _bHead ? "th>" : "td>";
		_pw.println(_bHtml ? "<tr><" + sTag + String.join("</" + sTag + "<" + sTag, _alCells) + "</" + sTag + "</tr>" : String.join("\t", _alCells));
	}

	/** The cells of the columns _saCols of a ProteinDetails, or of a PeptideDetails with its proteins; escaped for HTML. */
	private ArrayList<String> getCells(Object _obj, String _sProteins, String[] _saCols, int _iDigits, boolean _bHtml)
	{
		ArrayList<String> alCells = new ArrayList<String>();
		for (String sCol : _saCols)
		{
			Object oValue = _obj instanceof ProteinDetails ? getProteinValue((ProteinDetails) _obj, sCol) : getPeptideValue((PeptideDetails) _obj, _sProteins, sCol);
			// a protein's per-group lists fill a cell per group (see getHeaderCells)
			List<?> alValues = oValue instanceof List && _obj instanceof ProteinDetails ? (List<?>) oValue : java.util.Collections.singletonList(oValue);
			for (Object o : alValues)
			{
				String sValue = o instanceof List ? ((List<?>) o).stream().map(v -> formatValue(v, _iDigits)).collect(Collectors.joining(";"))
					: formatValue(o, _iDigits);
				alCells.add(_bHtml ? toHtml(sValue) : sValue);
			}
		}
		return alCells;
	}

	private static String formatValue(Object _obj, int _iDigits)
	{
		return _obj instanceof Double ? String.format(Locale.ROOT, "%." + _iDigits + "f", _obj) : String.valueOf(_obj);
	}

	// viewer table cells
	/** The viewer tables' cell of column _sCol: of a ProteinDetails, or of a PeptideDetails that proteins _sProteins hold. */
	public Object getTableValue(Object _oRow, String _sProteins, String _sCol)
	{
		return _oRow instanceof ProteinDetails ? getProteinValue((ProteinDetails) _oRow, _sCol) : getPeptideValue((PeptideDetails) _oRow, _sProteins, _sCol);
	}

	/** A peptide column's value (names: PeptideColumnSelect); "" for a column without data here. */
	private static Object getPeptideValue(PeptideDetails _pd, String _sProteins, String _sCol)
	{
		return switch (_sCol)
		{
			case "Peptide Sequence" -> _pd.getPepSeq();
			case "Modifications" -> _pd.getModifications();
			case "Charge State" -> _pd.getChargeState();
			case "Observed Mass" -> _pd.getObsrvdMass();
			case "Mr(calc)" -> _pd.getCalculatedMR();
			case "Mr(expt)" -> _pd.getExpectedMR();
			case "Mass Error (Da)" -> _pd.getMassError();
			case "Peptide Score" -> _pd.getPepScore();
			case "Score Delta" -> _pd.getScoreDelta();
			case "Mascot Ion Score" -> _pd.getMascotIonsScore();
			case "Mascot F-Value" -> _pd.getMascotFval();
			case "Mascot Probability" -> _pd.getMascotProb();
			case "Sequest XCorr" -> _pd.getSequestXcorr();
			case "Sequest F-Value" -> _pd.getSequestFval();
			case "Sequest Probability" -> _pd.getSequestProb();
			case "X!Tandem Hyperscore" -> _pd.getXTandemHyperscore();
			case "X!Tandem F-Value" -> _pd.getXTandemFval();
			case "X!Tandem Probability" -> _pd.getXTandemProb();
			case "Peptide Rank" -> _pd.getPeptideRank();
			case "Peptide Probability" -> _pd.getPepProbability();
			case "Discriminant Score (F-Value)" -> _pd.getFValue();
			case "Spectra Query" -> _pd.getSpectraQuery();
			case "Parent Scan Number" -> _pd.getaParentScanNo();
			case "Spectra Source File" -> _pd.getSpectraFile();
			case "DB Search Result File" -> _pd.getDBSearchResultFile();
			case "Biological Group" -> _pd.getBioGroup();
			case "Biological Replicate" -> _pd.getBiologicalReplicate();
			case "Num Enzymatic Termini" -> _pd.getNumEnzymaticTermini();
			case "Proteins" -> _sProteins;
			case "Total Spectral Count" -> _pd.getTotalSpectraCount();
			case "Spectra Intensity" -> _pd.getSpectraIntensity();
			case "Total Intensity" -> _pd.getTotalIntensity();
			case "Quant Peptide ID" -> _pd.getQuantPepID();
			case "Quant Peptide Rank" -> _pd.getQuantPepRank();
			case "Quant Score" -> _pd.getQuantScore();
			case "Num Quantified Species" -> _pd.getNumQuantifiedSpecies();
			case "Quant Species Ion Intensity" -> _pd.getQuantSpeciesIonIntensityList();
			case "Quant Species Log2 Rel Expression" -> _pd.getQuantSpecLog2RelExprsnList();
			case "Peptide Used for Protein Quant?" -> _pd.getPepUsedForProteinQuant();
			default -> "";
		};
	}

	/** A protein column's value (names: ProteinColumnSelect, an analysis name its annotation terms); "" for a column without data here. */
	private Object getProteinValue(ProteinDetails _pd, String _sCol)
	{
		return switch (_sCol)
		{
			case "Sequence Id" -> _pd.getSequenceID();
			case "Sequence Name" -> _pd.getSeqName();
			case "Protein Group Number" -> _pd.getProteinGroupNo();
			case "Isoform Classification" -> _pd.getIsoformClassification();
			case "Protein Probability" -> _pd.getProteinProbability();
			case "Protein Group Probability" -> _pd.getProteinGrpProbability();
			case "Mascot Protein Probability" -> _pd.getMascotProb();
			case "Mascot Protein Group Probability" -> _pd.getMascotGroupProb();
			case "Sequest Protein Probability" -> _pd.getSequestProb();
			case "Sequest Protein Group Probability" -> _pd.getSequestGroupProb();
			case "X!Tandem Protein Probability" -> _pd.getXTandemProb();
			case "X!Tandem Protein Group Probability" -> _pd.getXTandemGroupProb();
			case "Protein Score" -> _pd.getProteinScore();
			case "Number of Peptides" -> _pd.getNoOfPeptides();
			case "Total Spectral Count" -> _pd.getTotalSpectraCount();
			case "% Sequence Coverage" -> _pd.getSeqCoveragePerc();
			case "Protein Weight" -> _pd.getProteinWeight();
			case "Protein Length" -> _pd.getProteinLength();
			case "Protein Isoelectric Point(pI)" -> _pd.getProteinIsoelectricPoint();
			case "Average Spectral Count", "Pseudo Spectral Count" -> _pd.getAvgSpectralCountList();
			case "Average Spectral Count Std Deviation", "Pseudo-SC Std Deviation" -> _pd.getAvgSpectralCountDeviationList();
			case "Average Spectral Count % Std Deviation", "Pseudo-SC %Std Deviation" -> _pd.getAvgSpectralCountDeviaPercList();
			case "Log2 Relative Expression" -> _pd.getLog2RelativeExpList();
			case "Log2 Relative Expression Std Deviation" -> _pd.getLog2RelativeExpStdDevList();
			case "F Statistics" -> _pd.getFStats();
			case "P Value" -> _pd.getPValue();
			default ->
			{
				int iAnalysis = getBioAnalyses().indexOf(_sCol);
				yield iAnalysis < 0 ? "" : getProteinBioAnnotations(_pd.getSequenceID()).get(iAnalysis);
			}
		};
	}

	private static String toHtml(String _s) { return _s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
	private static String toFileName(String _s) { return _s.replaceAll("[^A-Za-z0-9._-]", "_"); }

	/** "<project>", or "<project>_<set>", file-safe. */
	private String getExportName(ProteinSet _ps)
	{
		return toFileName(itsUserSettings.getProjectName() + (_ps == null ? "" : "_" + _ps.getProteinSetName()));
	}

	/** SpectraImages/<set>/<source>.<query>.png, relative to the export path. */
	private static String getImageFile(ProteinSet _ps, PeptideDetails _pd)
	{
		return FileBundle.getValue("MSMS_SPECTRA_IMAGES_FOLDER") + "/" + toFileName(_ps.getProteinSetName()) + "/"
			+ toFileName(_pd.getSpectraFile() + "." + _pd.getSpectraQuery()) + ".png";
	}

	private static PrintWriter newWriter(String _sPath, String _sName) throws IOException
	{
		File file = new File(_sPath, _sName);
		file.getParentFile().mkdirs();
		return new PrintWriter(Files.newBufferedWriter(file.toPath()));
	}

	/** An HTML page titled _sTitle, open in a table after the header row _alHead. */
	private static PrintWriter newHtmlPage(String _sPath, String _sName, String _sTitle, List<String> _alHead) throws IOException
	{
		PrintWriter pw = newWriter(_sPath, _sName);
		pw.println("<html><head><title>" + toHtml(_sTitle) + "</title></head><body><h3>" + toHtml(_sTitle) + "</h3><table border=\"1\">");
		writeRow(pw, true, true, _alHead);
		return pw;
	}

	// viewer model

	private boolean bKillExport, bGenerateReportStopped;

	/** Set meanwhile, it stops the spectrum images of an export being drawn. */
	public void setKillExport(boolean _bVal) { bKillExport = _bVal; }
	public boolean getKillExport() { return bKillExport; }
	/** Set meanwhile, the report being generated stops at its next check. */
	public void setGenerateReportStopped(boolean _bVal) { bGenerateReportStopped = _bVal; }
	public boolean isGenerateReportStopped() { return bGenerateReportStopped; }

	public String getProjectName() { return itsUserSettings.getProjectName(); }
	/** Export beside the result folder: <project path>/<project>/Export, the batch runner's default; the working folder without a project. */
	public String getOutputPath() { return getResultFilePath() == null ? System.getProperty("user.dir") : new File(new File(getResultFilePath()).getAbsoluteFile().getParentFile(), "Export").getPath(); }
	public boolean getUseDecoy() { return itsUserSettings.getUseDecoyDB(); }
	public boolean getUseConcatenated() { return itsUserSettings.getUseConcatenatedDB(); }

	/** The settings of the first protein set (all 0 when there is none), the filter panes' starting values. */
	private ProteomeSettings getFirstSetSettings()
	{
		return alProteinSets.isEmpty() || alProteinSets.get(0) == null ? new ProteomeSettings(0, 0, 0, false) : alProteinSets.get(0).getPSettings();
	}

	public double getMinPepProb() { return getFirstSetSettings().getMinPepProb(); }
	public double getMinProProb() { return getFirstSetSettings().getMinProGroupProb(); }
	public double getMaxProFDR() { return getFirstSetSettings().getMaxProFDR(); }

	/** The target peptide store. */
	public HashIndex getNormalPeptides() { return hiNormalPeptides; }

	/** Takes protein set _iInx (the last, whose creation failed or was cancelled) out of the list. */
	public void deleteProteinset(int _iInx) { if (_iInx < alProteinSets.size()) alProteinSets.remove(_iInx); }
	/** Empties the slot of protein set _iInx, so the other sets keep their indices. */
	public void removeProteinset(int _iInx) { alProteinSets.set(_iInx, null); }

	/**
	 * Appends a protein set made by function _sFunc of sets _iSets (entries below 0 skipped): "Union" holds the proteins of
	 * any of them, "Difference" those of the first that none of the others holds, any other ("Intersection") those of all.
	 * Each protein keeps its peptides in the sets it comes from; the settings are the first set's.
	 */
	public void doProteinSetByFunction(int[] _iSets, String _sName, String _sFunc)
	{
		ArrayList<ProteinSet> alFrom = new ArrayList<ProteinSet>();
		for (int i : _iSets) if (i >= 0) alFrom.add(getNormalProteins(i));
		TreeSet<String> tsAcc = new TreeSet<String>(alFrom.get(0).getProteinAccessions());
		for (ProteinSet ps : alFrom.subList(1, alFrom.size()))
		{
			if (_sFunc.equals("Union")) tsAcc.addAll(ps.getProteinAccessions());
			else if (_sFunc.equals("Difference")) tsAcc.removeAll(ps.getProteinAccessions());
			else tsAcc.retainAll(ps.getProteinAccessions());
		}
		LinkedHashMap<String, List<NRPeptides>> lhm = new LinkedHashMap<String, List<NRPeptides>>();
		for (String sAcc : tsAcc)
			for (ProteinSet ps : alFrom)
				if (ps.getProteinPeptides(sAcc) != null) lhm.computeIfAbsent(sAcc, k -> new ArrayList<NRPeptides>()).addAll(ps.getProteinPeptides(sAcc));
		addDerivedProteinSet(_sName, alFrom.get(0).getPSettings(), lhm, null);
	}

	/** Appends a protein set of the proteins (accessions) _alGenes of set _iSet, with their peptides there. */
	public void doProteinSetByGeneList(int _iSet, ArrayList _alGenes, String _sName)
	{
		ProteinSet ps = getNormalProteins(_iSet);
		LinkedHashMap<String, List<NRPeptides>> lhm = new LinkedHashMap<String, List<NRPeptides>>();
		for (Object o : _alGenes) if (ps.getProteinPeptides(o.toString()) != null) lhm.put(o.toString(), ps.getProteinPeptides(o.toString()));
		addDerivedProteinSet(_sName, ps.getPSettings(), lhm, null);
	}

	/** Appends a protein set of the peptides _alPeptides ("<sequence>\t<modifications>") of set _iSet, with the proteins of set _iSet they map to. */
	public void doProteinSetByPeptideList(int _iSet, ArrayList _alPeptides, String _sName)
	{
		ProteinSet ps = getNormalProteins(_iSet);
		HashSet<String> hsKeys = new HashSet<String>();
		for (Object o : _alPeptides)
		{
			String[] s = o.toString().split("\t", -1);
			hsKeys.add(NRPeptides.getKey(s[0], s.length > 1 ? s[1] : ""));
		}
		addDerivedProteinSet(_sName, ps.getPSettings(), getProteinPeptides(ps), hsKeys);
	}

	/** Appends a protein set of the proteins _mProteins with copies of their peptides (only those keyed in _hsKeys, when given). */
	private void addDerivedProteinSet(String _sName, ProteomeSettings _pSettings, Map<String, List<NRPeptides>> _mProteins, Set<String> _hsKeys)
	{
		ProteinSet ps = new ProteinSet(_sName, alProteinSets.size(), _pSettings, this);
		Hashtable<String, NRPeptides> htCopies = new Hashtable<String, NRPeptides>();
		for (Map.Entry<String, List<NRPeptides>> e : _mProteins.entrySet())
			for (NRPeptides nr : e.getValue())
			{
				if (_hsKeys != null && !_hsKeys.contains(nr.getKey())) continue;
				NRPeptides nrCopy = htCopies.get(nr.getKey());
				if (nrCopy == null)
				{
					htCopies.put(nr.getKey(), nrCopy = new NRPeptides(nr.getSequence(), nr.getModifications()));
					nrCopy.setDecoy(nr.isDecoy());
				}
				for (PeptideDetails pd : nr.getMatches()) if (!nrCopy.getMatches().contains(pd)) nrCopy.getMatches().add(pd);
				String sAcc = e.getKey();
				if (nrCopy.getProteins().add(sAcc)) ps.addPeptide(sAcc, htNormalSeqDB.get(sAcc), getProteinGroupNo(sAcc), getIsoformClassification(sAcc), nrCopy);
			}
		alProteinSets.add(ps);
	}

	/** The protein table's rows of set _iSet: a ProteinDetails per protein, by accession, with its quant values. */
	public ArrayList getProteinSetProteinInfo(int _iSet)
	{
		Map<?, ?> mProteins = getNormalProteins(_iSet).getProteinIDProteinDetailsMap();
		fillProteinQuant(_iSet, mProteins);
		return new ArrayList<Object>(mProteins.values());
	}
	/** The peptide table's rows of set _iSet: a PeptideDetails per passing match, with its peptide's spectral count. */
	public ArrayList getProteinSetPeptideInfo(int _iSet) { return new ArrayList<Object>(getNormalProteins(_iSet).getAllPeptidesListForProteinSet(false, null, null)); }

	/**
	 * Validation keeps what the protein sets hold: the target peptides keep only the matches a set holds (peptides left with
	 * none go), peaks only of those matches' queries, the decoy and non-target stores are emptied, and the project is marked
	 * validated.
	 */
	public void removeNonValidatedPeptides()
	{
		HashSet<String> hsKept = new HashSet<String>(), hsQueries = new HashSet<String>();
		for (ProteinSet ps : alProteinSets)
			if (ps != null)
				for (NRPeptides nr : ps.getPeptides())
					for (PeptideDetails pd : nr.getMatches())
					{
						hsQueries.add(pd.getSpectraFile() + "." + pd.getSpectraQuery());
						hsKept.add(nr.getKey() + "\t" + pd.getSpectraFile() + "." + pd.getSpectraQuery());
					}
		for (NRPeptides nr : listPeptides(hiNormalPeptides))
		{
			nr.getMatches().removeIf(pd -> !hsKept.contains(nr.getKey() + "\t" + pd.getSpectraFile() + "." + pd.getSpectraQuery()));
			if (nr.getMatches().isEmpty()) hiNormalPeptides.remove(nr.getKey());
		}
		htMSMSIons.keySet().retainAll(hsQueries);
		hiRandomPeptides = new HashIndex();
		hiNonTargetPeptides = new HashIndex();
		htQueryMatches = null;
		itsUserSettings.setIsValidatedProject(true);
	}

	/**
	 * Copies the instrument files of the project's sources (<source>.mzXML or .mzML beside the target result files) into
	 * folder _sDir, so a project saved there keeps the spectra its MS headers came from; with _bValidatedOnly only the
	 * sources of the target matches left.
	 */
	public void copyMSIonsDataToFolder(String _sDir, boolean _bValidatedOnly)
	{
		TreeSet<String> tsSources = new TreeSet<String>(htMSHeaders.keySet());
		if (_bValidatedOnly)
		{
			TreeSet<String> tsUsed = new TreeSet<String>();
			for (NRPeptides nr : listPeptides(hiNormalPeptides)) for (PeptideDetails pd : nr.getMatches()) tsUsed.add(pd.getSpectraFile());
			tsSources.retainAll(tsUsed);
		}
		for (int i = 0; i < itsUserSettings.getTargetFileNumber(); i++)
			for (String sSource : tsSources)
				for (String sExt : new String[] {".mzXML", ".mzML"})
				{
					File f = new File(itsUserSettings.getTargetFile(i).getAbsoluteFile().getParentFile(), sSource + sExt), fTo = new File(_sDir, f.getName());
					try
					{
						if (f.exists() && !fTo.exists()) Files.copy(f.toPath(), fTo.toPath());
					}
					catch (IOException e)
					{
						FileLogger.getLogger().log(Level.SEVERE, "Copying error: " + f, e);
					}
				}
	}

	/** The parsing options of the project, one "name=value" a line, as file _sName in _sPath. */
	public void writeParserSettings(String _sPath, String _sName) throws IOException
	{
		ProteomeUserSettings us = itsUserSettings;
		try (PrintWriter pw = newWriter(_sPath, _sName))
		{
			pw.println("target_database=" + us.getSelectedTargetDbName());
			pw.println("decoy_database=" + (getUseDecoy() || getUseConcatenated() ? us.getSelectedDecoyDbName() : ""));
			pw.println("enzyme=" + us.getEnzyme());
			pw.println("min_ion_score=" + us.getMinIonScore());
			pw.println("min_xcorr=" + us.getMinXCorr());
			pw.println("min_score_differential=" + us.getMinScoreDifferential());
			pw.println("min_peptide_length=" + us.getMinPeptideLength());
			pw.println("search_engines=" + String.join(",", tsSearchEngines));
		}
	}

	/** One protein of set _iSet as <project>_<set>_<accession>.txt: its columns, then its matches' rows. */
	public void writeOneProteinNormalSpreadsheet(String _sPath, int _iSet, String _sAcc, boolean _bPSV, ProteinColumnSelect _proCols,
		DaltaVio.GUI.ProteinViewer.PeptideColumnSelect _pepCols, int _iDigits) throws IOException
	{
		ProteinSet ps = getNormalProteins(_iSet);
		String[] saProCols = _proCols.getSelectedColumnNames(), saPepCols = _pepCols.getSelectedColumnNames();
		LinkedHashMap<PeptideDetails, String> lhmMatches = getSetMatches(ps);
		try (PrintWriter pw = newWriter(_sPath, getExportName(ps) + "_" + toFileName(_sAcc) + ".txt"))
		{
			writeRow(pw, false, true, Arrays.asList(saProCols));
			writeRow(pw, false, false, getCells(ps.getProteinIDProteinDetailsMap().get(_sAcc), null, saProCols, _iDigits, false));
			writeRow(pw, false, true, Arrays.asList(saPepCols));
			for (PeptideDetails pd : getProteinMatches(ps, _sAcc, true, Integer.MAX_VALUE))
				writeRow(pw, false, false, getCells(pd, lhmMatches.get(pd), saPepCols, _iDigits, false));
		}
	}

	/**
	 * The report's MS/MS spectrum images of matches _matches of set _iSet, beside report file _sReportFile as the report
	 * links them (SpectraImages/<set>/<source>/<query>.png), drawn with the report's spectrum options.
	 */
	public void writeReportSpectralImages(List<PeptideDetails> _matches, String _sReportFile, int _iSet, MSMSSpectraParams _p)
	{
		File fDir = new File(new File(_sReportFile).getAbsoluteFile().getParentFile(), FileBundle.getValue("MSMS_SPECTRA_IMAGES_FOLDER") + File.separator + _iSet);
		for (PeptideDetails pd : _matches)
		{
			try
			{
				drawSpectrum(pd, new File(fDir, pd.getSpectraFile() + File.separator + pd.getSpectraQuery() + ".png"),
					new boolean[] {_p.isAChecked(), _p.isBChecked(), _p.isCChecked(), _p.isXChecked(), _p.isYChecked(), _p.isZChecked()},
					new boolean[] {_p.isPlusOneChecked(), _p.isPlusTwoChecked(), _p.isPlusThreeChecked(), _p.isGTThreeChecked()},
					_p.getSelectedNeutralLosses(), _p.getFragMassToll(), _p.getMinIntensityPer(), _p.isLabelPeakWithMZ(), false, _p.isVerticalPeakLabels(), 4,
					_p.isLabelReporterIon() ? getReporterLabels() : null);
			}
			catch (IOException e)
			{
				FileLogger.getLogger().log(Level.SEVERE, "Spectrum image error: " + pd.getSpectraFile() + "." + pd.getSpectraQuery(), e);
			}
		}
	}

	// ---- FDR and TPP curves; "Combined Search" stands for all search engines

	private static String toEngineKey(String _sEngine) { return "Combined Search".equals(_sEngine) ? ALL_SEARCH_ENGINES : _sEngine; }

	/** {FDR by minimum probability (series 0)}, {target (series 0) and decoy (series 1) counts at or above it}. */
	private static SpreadsheetData[] toFDRSpreadsheets(double[][] _dDist)
	{
		return new SpreadsheetData[] {new SpreadsheetData(_dDist[0], new double[][] {_dDist[1]}), new SpreadsheetData(_dDist[0], new double[][] {_dDist[2], _dDist[3]})};
	}

	/** True when every search engine of the project has its own peptide FDR curve. */
	public boolean hasSeparateFDRSpreadsheets() { return htPepFDR.keySet().containsAll(tsSearchEngines); }
	/** Protein FDR comes from each engine's protein probabilities, so it separates as the peptide FDR does. */
	public boolean hasSeparateFDRSpreadsheets(int _iSet) { return hasSeparateFDRSpreadsheets(); }

	/** The peptide FDR curves of an engine (see determinePeptideFDRDistributions and toFDRSpreadsheets); null when it has none. */
	public SpreadsheetData[] getPepFDRSpreadsheets(String _sEngine)
	{
		double[][] dDist = htPepFDR.get(toEngineKey(_sEngine));
		return dDist == null ? null : toFDRSpreadsheets(dDist);
	}

	/**
	 * The protein FDR curves of set _iSet for an engine: its proteins' probabilities from that engine's matches against those
	 * of the decoy proteins the decoy store gives under the set's settings (see toFDRSpreadsheets).
	 */
	public SpreadsheetData[] getProteinFDRSpreadsheets(int _iSet, String _sEngine)
	{
		ProteinSet ps = getNormalProteins(_iSet);
		ProteinSet psDecoys = filterPeptides(-1, "", ps.getPSettings(), listPeptides(hiRandomPeptides), true, false, Integer.MAX_VALUE);
		String sEngine = toEngineKey(_sEngine).equals(ALL_SEARCH_ENGINES) ? null : _sEngine;
		return toFDRSpreadsheets(getFDRDistribution(getProteinProbabilities(ps, sEngine), getProteinProbabilities(psDecoys, sEngine)));
	}

	private static double[] getProteinProbabilities(ProteinSet _ps, String _sEngine)
	{
		return _ps.getProteinAccessions().stream().mapToDouble(s -> ProteinSet.getProbability(_ps.getProteinPeptides(s), _sEngine)).sorted().toArray();
	}

	/**
	 * The TPP chart of an engine's target matches by minimum probability 0, 0.05, ..., 1: sensitivity (series 0: the share
	 * of the expected correct matches, the sum of all probabilities, that are kept) and error rate (series 1: the expected
	 * share of wrong matches among those kept).
	 */
	public SpreadsheetData[] getTPPSpreadsheets(String _sEngine)
	{
		double[] dProbs = getProbabilitiesByEngine(hiNormalPeptides).getOrDefault(toEngineKey(_sEngine), new ArrayList<Double>()).stream().mapToDouble(d -> d).toArray();
		double dTotal = Arrays.stream(dProbs).sum();
		double[] dX = new double[21], dSens = new double[21], dError = new double[21];
		for (int i = 0; i < dX.length; i++)
		{
			double dSum = 0;
			int iNum = 0;
			dX[i] = i / 20.0;
			for (double d : dProbs)
				if (d >= dX[i])
				{
					dSum += d;
					iNum++;
				}
			dSens[i] = dTotal > 0 ? dSum / dTotal : 0;
			dError[i] = iNum > 0 ? 1 - dSum / iNum : 0;
		}
		return new SpreadsheetData[] {new SpreadsheetData(dX, new double[][] {dSens, dError})};
	}

	// ---- sample groups, Venn diagrams and gel views of a protein set

	/** The sample (biological) groups of set _iSet's matches, sorted. */
	public ArrayList<String> getGroupNames(int _iSet)
	{
		TreeSet<String> ts = new TreeSet<String>();
		for (NRPeptides nr : getNormalProteins(_iSet).getPeptides()) for (PeptideDetails pd : nr.getMatches()) ts.add(pd.getBioGroup());
		return new ArrayList<String>(ts);
	}

	/** The matches of peptides _peptides from sample groups _saGroups (all when null or empty). */
	private static int countMatches(Collection<NRPeptides> _peptides, String[] _saGroups)
	{
		int iNum = 0;
		for (NRPeptides nr : _peptides)
			for (PeptideDetails pd : nr.getMatches()) if (_saGroups == null || _saGroups.length == 0 || Arrays.asList(_saGroups).contains(pd.getBioGroup())) iNum++;
		return iNum;
	}

	/**
	 * The proteins (accessions) of set _iSet in the regions A, B, C, AB, AC, BC, ABC of a Venn diagram of sample groups _saA,
	 * _saB and _saC (C may be null or empty): a protein is in a circle when a match of one of its peptides is from one of the
	 * circle's groups. _bTradition: each region only what lies in its circles alone; else AB holds all that A and B share.
	 */
	public ArrayList[] getVannDiagramProteins(int _iSet, String[] _saA, String[] _saB, String[] _saC, boolean _bTradition)
	{
		return getVennRegions(getProteinPeptides(getNormalProteins(_iSet)), new String[][] {_saA, _saB, _saC}, _bTradition);
	}

	/** As getVannDiagramProteins, of the set's peptides ("<sequence>\t<modifications>"). */
	public ArrayList[] getVannDiagramPeptides(int _iSet, String[] _saA, String[] _saB, String[] _saC, boolean _bTradition)
	{
		LinkedHashMap<String, List<NRPeptides>> lhm = new LinkedHashMap<String, List<NRPeptides>>();
		for (NRPeptides nr : getNormalProteins(_iSet).getPeptides()) lhm.put(nr.getSequence() + "\t" + nr.getModifications(), List.of(nr));
		return getVennRegions(lhm, new String[][] {_saA, _saB, _saC}, _bTradition);
	}

	private static ArrayList[] getVennRegions(Map<String, List<NRPeptides>> _m, String[][] _saCircles, boolean _bTradition)
	{
		int[] iRegions = {1, 2, 4, 3, 5, 6, 7}; // circles A = 1, B = 2, C = 4
		ArrayList[] alRegions = new ArrayList[iRegions.length];
		for (int r = 0; r < iRegions.length; r++) alRegions[r] = new ArrayList<String>();
		for (Map.Entry<String, List<NRPeptides>> e : _m.entrySet())
		{
			int iIn = 0;
			for (int c = 0; c < 3; c++) if (_saCircles[c] != null && _saCircles[c].length > 0 && countMatches(e.getValue(), _saCircles[c]) > 0) iIn |= 1 << c;
			for (int r = 0; r < iRegions.length; r++) if (_bTradition ? iIn == iRegions[r] : (iIn & iRegions[r]) == iRegions[r]) alRegions[r].add(e.getKey());
		}
		return alRegions;
	}

	/** The sizes (series 0) of the Venn regions 0 to 6 (see getVannDiagramProteins): of peptides with _iDataType 1, else of proteins. */
	public SpreadsheetData getVennDiagramDataset(int _iSet, String[] _saA, String[] _saB, String[] _saC, int _iDataType, boolean _bTradition)
	{
		ArrayList[] alRegions = _iDataType == 1 ? getVannDiagramPeptides(_iSet, _saA, _saB, _saC, _bTradition) : getVannDiagramProteins(_iSet, _saA, _saB, _saC, _bTradition);
		double[] dX = new double[alRegions.length], dY = new double[alRegions.length];
		for (int r = 0; r < alRegions.length; r++)
		{
			dX[r] = r;
			dY[r] = alRegions[r].size();
		}
		return new SpreadsheetData(dX, new double[][] {dY});
	}

	/** One group per gel lane; no groups make one lane of all matches. */
	private static String[][] getLanes(String[] _saGroups)
	{
		if (_saGroups == null || _saGroups.length == 0) return new String[][] {null};
		String[][] saLanes = new String[_saGroups.length][];
		for (int g = 0; g < _saGroups.length; g++) saLanes[g] = new String[] {_saGroups[g]};
		return saLanes;
	}

	/**
	 * A 1-D gel of set _iSet: per sample group (lane) and band, the proteins (accessions) with a match from the group whose
	 * weight in kDa falls in the band, band b from _dStart + b x _dRange / _iBands over _dRange / _iBands.
	 */
	public ArrayList[][] getOneDGelViewProteins(int _iSet, String[] _saGroups, int _iBands, double _dStart, double _dRange)
	{
		ProteinSet ps = getNormalProteins(_iSet);
		String[][] saLanes = getLanes(_saGroups);
		ArrayList[][] alBands = new ArrayList[saLanes.length][_iBands];
		for (ArrayList[] al : alBands) for (int b = 0; b < _iBands; b++) al[b] = new ArrayList<String>();
		for (String sAcc : ps.getProteinAccessions())
		{
			SeqDBDetail sd = htNormalSeqDB.get(sAcc);
			double dBand = sd == null ? -1 : (sd.getMonoIsotopicMass() / 1000 - _dStart) / (_dRange / _iBands);
			for (int g = 0; g < saLanes.length; g++)
				if (dBand >= 0 && dBand < _iBands && countMatches(ps.getProteinPeptides(sAcc), saLanes[g]) > 0) alBands[g][(int) dBand].add(sAcc);
		}
		return alBands;
	}

	/** Per lane (series) and band (x 0, 1, ...) of a 1-D gel: the band's spectral count with _iDataType 1, else its number of proteins. */
	public SpreadsheetData getOneDGelViewDataset(int _iSet, String[] _saGroups, int _iBands, ArrayList[][] _alProteins, int _iDataType)
	{
		ProteinSet ps = getNormalProteins(_iSet);
		String[][] saLanes = getLanes(_saGroups);
		double[] dX = new double[_iBands];
		double[][] dY = new double[saLanes.length][_iBands];
		for (int b = 0; b < _iBands; b++)
		{
			dX[b] = b;
			for (int g = 0; g < saLanes.length; g++)
				for (Object oAcc : _alProteins[g][b]) dY[g][b] += _iDataType == 1 ? countMatches(ps.getProteinPeptides(oAcc.toString()), saLanes[g]) : 1;
		}
		return new SpreadsheetData(dX, dY);
	}

	/**
	 * A 2-D gel of set _iSet per sample group (lane): its proteins by isoelectric point (x, ascending) with their weight in
	 * kDa (series 0) and their spectral count in the group with _iDataType 1, else 1 (series 1).
	 */
	public SpreadsheetData[] getTwoDGelViewDataset(int _iSet, String[] _saGroups, int _iDataType)
	{
		ProteinSet ps = getNormalProteins(_iSet);
		String[][] saLanes = getLanes(_saGroups);
		SpreadsheetData[] sheets = new SpreadsheetData[saLanes.length];
		for (int g = 0; g < saLanes.length; g++)
		{
			TreeMap<Double, double[]> tm = new TreeMap<Double, double[]>();
			for (String sAcc : ps.getProteinAccessions())
			{
				SeqDBDetail sd = htNormalSeqDB.get(sAcc);
				int iSC = countMatches(ps.getProteinPeptides(sAcc), saLanes[g]);
				if (sd == null || iSC == 0) continue;
				double dPI = sd.getIsoelectricPoint();
				while (tm.containsKey(dPI)) dPI = Math.nextUp(dPI);
				tm.put(dPI, new double[] {sd.getMonoIsotopicMass() / 1000, _iDataType == 1 ? iSC : 1});
			}
			double[] dX = tm.keySet().stream().mapToDouble(d -> d).toArray();
			double[][] dY = {tm.values().stream().mapToDouble(d -> d[0]).toArray(), tm.values().stream().mapToDouble(d -> d[1]).toArray()};
			sheets[g] = new SpreadsheetData(dX, dY);
		}
		return sheets;
	}

	// ---- the protein viewer

	/** The protein's sequence as HTML with the set's peptides matched in sample group _sGrp ("TOTAL": any) marked. */
	public String getProteinFormattedSequence(int _iSet, String _sAcc, String _sGrp) { return getUpdatedProteinSequence(_iSet, _sAcc, _sGrp); }

	/** As getUpdatedProteinSequence(int, String, ArrayList), of the protein's peptides in set _iSet with a match from group _sGrp ("TOTAL": any). */
	public String getUpdatedProteinSequence(int _iSet, String _sAcc, String _sGrp)
	{
		ArrayList<String> alSeqs = new ArrayList<String>();
		for (NRPeptides nr : getNormalProteins(_iSet).getProteinPeptides(_sAcc))
			if (_sGrp.equals("TOTAL") || countMatches(List.of(nr), new String[] {_sGrp}) > 0) alSeqs.add(nr.getSequence());
		return getUpdatedProteinSequence(_iSet, _sAcc, alSeqs);
	}

	/** The protein's sequence as HTML: numbered lines of 50 residues in blocks of 10, those of peptides _alPepSeqs in bold red. */
	public String getUpdatedProteinSequence(int _iSet, String _sAcc, ArrayList _alPepSeqs)
	{
		String sSeq = htNormalSeqDB.containsKey(_sAcc) ? htNormalSeqDB.get(_sAcc).getSequence() : "";
		boolean[] bMarked = new boolean[sSeq.length()];
		for (Object oPep : _alPepSeqs)
			for (int i = sSeq.indexOf(oPep.toString()); i >= 0; i = sSeq.indexOf(oPep.toString(), i + 1)) Arrays.fill(bMarked, i, i + oPep.toString().length(), true);
		StringBuilder sb = new StringBuilder("<html><body><pre>");
		for (int i = 0; i < sSeq.length(); i++)
		{
			if (i % 50 == 0) sb.append(i == 0 ? "" : "\n").append(String.format("%6d ", i + 1));
			else if (i % 10 == 0) sb.append(' ');
			sb.append(bMarked[i] ? "<font color=\"red\"><b>" + sSeq.charAt(i) + "</b></font>" : String.valueOf(sSeq.charAt(i)));
		}
		return sb.append("</pre></body></html>").toString();
	}

	/** The protein viewer's peptide rows: the protein's passing matches in set _iSet (PeptideDetails). */
	public ArrayList getProteinPeptideList(int _iSet, String _sAcc) { return new ArrayList<Object>(getNormalProteins(_iSet).getPeptidesListFromGeneID(_sAcc, false, null, null)); }

	/** Where the protein's peptides in set _iSet lie in its sequence: {peptide sequence, first residue, last residue (from 1)}, by position. */
	public ArrayList getProteinHyperlinkInfo(int _iSet, String _sAcc)
	{
		String sSeq = htNormalSeqDB.containsKey(_sAcc) ? htNormalSeqDB.get(_sAcc).getSequence() : "";
		TreeMap<Integer, ArrayList<String[]>> tm = new TreeMap<Integer, ArrayList<String[]>>();
		for (NRPeptides nr : new LinkedHashSet<NRPeptides>(getNormalProteins(_iSet).getProteinPeptides(_sAcc)))
			for (int i = sSeq.indexOf(nr.getSequence()); i >= 0; i = sSeq.indexOf(nr.getSequence(), i + 1))
				tm.computeIfAbsent(i, k -> new ArrayList<String[]>()).add(new String[] {nr.getSequence(), String.valueOf(i + 1), String.valueOf(i + nr.getSequence().length())});
		ArrayList<String[]> al = new ArrayList<String[]>();
		tm.values().forEach(al::addAll);
		return al;
	}

	/** The list file's columns that the find-from-list dialog reads, by its header: {"Sequence Id", -1} or {"Peptide Sequence", "Modifications"}; -1 where absent. */
	public static int[] findMatchingColumn(String _sHeader, boolean _bProteinFile)
	{
		List<String> alHead = Arrays.stream(_sHeader.split("\t")).map(s -> s.trim().toLowerCase(Locale.ROOT)).collect(Collectors.toList());
		return _bProteinFile ? new int[] {alHead.indexOf("sequence id"), -1} : new int[] {alHead.indexOf("peptide sequence"), alHead.indexOf("modifications")};
	}

	/** The project's target sequence database: the entries saved with the project, all of them once openSeqDBFile has read its index. */
	public class NormalSeqDB
	{
		/** Loads the whole target database from its index; FileNotFoundException when it is not indexed here. */
		public void openSeqDBFile() throws IOException
		{
			String sDb = itsUserSettings.getSelectedTargetDbName();
			if (sDb == null || !DatabaseIndexing.getIndexedDbNames().contains(new File(sDb).getName())) throw new FileNotFoundException("No index of database " + sDb);
			DatabaseIndexing.loadIndex(sDb, htNormalSeqDB, new Hashtable<String, SeqDBDetail>());
		}

		public SeqDBDetail getSeqDBDetailObj(String _sAcc) { return htNormalSeqDB.get(_sAcc); }
	}

	public NormalSeqDB getNormalSeqDB() { return new NormalSeqDB(); }
}
