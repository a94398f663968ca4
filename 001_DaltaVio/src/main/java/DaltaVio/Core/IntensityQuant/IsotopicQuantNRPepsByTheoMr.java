package DaltaVio.Core.IntensityQuant;

import java.util.ArrayList;

/** An isotopically labelled quantified peptide: per source file one species per isotopic group (light, heavy). */
public class IsotopicQuantNRPepsByTheoMr extends MS1QuantNRPepsByTheoMr
{
	public IsotopicQuantNRPepsByTheoMr(int _iId, String _sSequence, String _sModifications, double _dTheoMr, int _iCharge)
	{
		super(_iId, _sSequence, _sModifications, _dTheoMr, _iCharge);
	}

	/** The species of source _sSource named _sName (all of the source's with null), or null for none. */
	public ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> getSpecies(String _sSource, String _sName)
	{
		ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> al = new ArrayList<IsotopicQuantNRPepsByTheoMrSpecies>();
		for (MS1QuantNRPepsByTheoMrSpecies s : alSpecies)
			if (s.getSource().equals(_sSource) && (_sName == null || s.getName().equals(_sName))) al.add((IsotopicQuantNRPepsByTheoMrSpecies) s);
		return al.isEmpty() ? null : al;
	}
}
