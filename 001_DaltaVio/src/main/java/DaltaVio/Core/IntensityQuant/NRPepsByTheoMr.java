package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.PeptideDetails;

import java.util.ArrayList;

/**
 * A non-redundant peptide (sequence and modifications) at one charge, by its theoretical mass,
 * with the matches that identified it.
 */
public class NRPepsByTheoMr
{
	private String sSequence, sModifications;
	private double dTheoMr;
	private int iCharge;
	private ArrayList<PeptideDetails> alMatches = new ArrayList<PeptideDetails>();

	public NRPepsByTheoMr(String _sSequence, String _sModifications, double _dTheoMr, int _iCharge)
	{
		sSequence = _sSequence;
		sModifications = _sModifications;
		dTheoMr = _dTheoMr;
		iCharge = _iCharge;
	}

	public String getSequence() { return sSequence; }
	public String getModifications() { return sModifications; }
	public double getTheoMr() { return dTheoMr; }
	public int getCharge() { return iCharge; }
	public ArrayList<PeptideDetails> getMatches() { return alMatches; }
}
