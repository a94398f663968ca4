package DaltaVio.Core.IntensityQuant;

import java.util.ArrayList;

/**
 * A quantified peptide (its quant peptide id) with its species: per source file one (label-free)
 * or one per isotopic group.
 */
public class MS1QuantNRPepsByTheoMr extends NRPepsByTheoMr
{
	private int iId;
	protected ArrayList<MS1QuantNRPepsByTheoMrSpecies> alSpecies = new ArrayList<MS1QuantNRPepsByTheoMrSpecies>();

	public MS1QuantNRPepsByTheoMr(int _iId, String _sSequence, String _sModifications, double _dTheoMr, int _iCharge)
	{
		super(_sSequence, _sModifications, _dTheoMr, _iCharge);
		iId = _iId;
	}

	public int getId() { return iId; }
	public ArrayList<MS1QuantNRPepsByTheoMrSpecies> getAllSpecies() { return alSpecies; }
}
