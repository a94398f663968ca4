package DaltaVio.App;

import DaltaVio.Core.HashIndex;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.Modifications;
import DaltaVio.Core.NRPeptides;
import DaltaVio.Core.PeptideDetails;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.Core.Enzymes.AnyEnzyme;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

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
	 * key its peaks; null or empty peaks are not stored.
	 */
	public NRPeptides addMatch(PeptideDetails _pd, Collection<String> _alProteins, MSIonData[] _peaks)
	{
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
			hi.initEnumeration();
			while (hi.hasMoreElements())
			{
				NRPeptides nr = hi.nextElement();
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
}
