package DaltaVio.Core.IntensityQuant;

/** One isotopic group's species (light, heavy) of a labelled peptide in one source file. */
public class IsotopicQuantNRPepsByTheoMrSpecies extends MS1QuantNRPepsByTheoMrSpecies
{
	public IsotopicQuantNRPepsByTheoMrSpecies(String _sSource, String _sName, double _dMZ, double _dRT, double[] _dIso, double[][] _dXIC, double[] _dPeak)
	{
		super(_sSource, _sName, _dMZ, _dRT, _dIso, _dXIC, _dPeak);
	}
}
