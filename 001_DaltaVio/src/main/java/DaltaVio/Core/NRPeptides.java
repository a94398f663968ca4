package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * One non-redundant peptide: a sequence with one set of modifications, holding every
 * peptide-spectrum match of it (PeptideDetails) and the accessions of the proteins it maps to.
 * Stored in HashIndex under getKey().
 */
public class NRPeptides implements Serializable
{
	private String itsSequence;
	private String itsModifications;
	private boolean itsDecoy;
	private ArrayList<PeptideDetails> alMatches = new ArrayList<PeptideDetails>();
	private TreeSet<String> tsProteins = new TreeSet<String>();

	public NRPeptides(String _sSequence, String _sModifications)
	{
		itsSequence = _sSequence;
		itsModifications = _sModifications == null ? "" : _sModifications;
	}

	/** Index key: the sequence, then "+" and the modifications when there are any. */
	public static String getKey(String _sSequence, String _sModifications)
	{
		return (_sModifications == null || _sModifications.isEmpty()) ? _sSequence : _sSequence + "+" + _sModifications;
	}

	public String getKey() { return getKey(itsSequence, itsModifications); }
	public String getSequence() { return itsSequence; }
	public String getModifications() { return itsModifications; }
	public boolean isDecoy() { return itsDecoy; }
	public void setDecoy(boolean _bDecoy) { itsDecoy = _bDecoy; }
	public ArrayList<PeptideDetails> getMatches() { return alMatches; }
	public TreeSet<String> getProteins() { return tsProteins; }

	/** Highest probability of its matches. */
	public double getProbability()
	{
		double dMax = 0;
		for (PeptideDetails pd : alMatches) dMax = Math.max(dMax, pd.getPepProbability());
		return dMax;
	}

	public static final long serialVersionUID = 1L;
}
