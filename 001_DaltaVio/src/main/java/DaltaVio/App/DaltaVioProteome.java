package DaltaVio.App;

import DaltaVio.Core.HashIndex;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.Modifications;
import DaltaVio.Core.NRPeptides;
import DaltaVio.Core.PeptideDetails;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.Core.Enzymes.AnyEnzyme;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.util.Collection;
import java.util.Hashtable;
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
}
