package DaltaVio.Core.IntensityQuant;

/** A label-free quantified peptide: one species per source file, named by it. */
public class LabelFreeQuantNRPepsByTheoMr extends MS1QuantNRPepsByTheoMr
{
	public LabelFreeQuantNRPepsByTheoMr(int _iId, String _sSequence, String _sModifications, double _dTheoMr, int _iCharge)
	{
		super(_iId, _sSequence, _sModifications, _dTheoMr, _iCharge);
	}

	/** The species of source file _sSource, or null. */
	public MS1QuantNRPepsByTheoMrSpecies getSpecies(String _sSource)
	{
		for (MS1QuantNRPepsByTheoMrSpecies s : alSpecies) if (s.getSource().equals(_sSource)) return s;
		return null;
	}
}
