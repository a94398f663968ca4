package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.NRPeptides;
import DaltaVio.Core.PeptideDetails;

import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The protein values of a protein set per quant group and replicate (label-free) or per channel
 * and peptide match (labelled), and the normalization applied to them.
 */
public class QuantCalculator
{
	// what a match counts: one spectrum, its precursor intensity, the sum of its quantified species
	public static final int VALUE_SC = 0, VALUE_PRECURSOR = 1, VALUE_SPECIES = 2;

	/**
	 * Accession -> [group][replicate] value summed over its peptides' matches, a match falling to
	 * the group and replicate it was parsed under (PeptideDetails.getBioGroup, getBiologicalReplicate).
	 * A peptide of several of the set's proteins adds to each its full value, or with _bApportion a
	 * share by the proteins' counts of unique matches (equal shares when none has any).
	 */
	public static LinkedHashMap<String, double[][]> getLabelFreeValues(Map<String, List<NRPeptides>> _proteins, String[] _saGroups,
		String[][] _saReps, int _iValue, boolean _bApportion)
	{
		Hashtable<String, Integer> htNumProteins = new Hashtable<String, Integer>(), htUnique = new Hashtable<String, Integer>();
		for (List<NRPeptides> al : _proteins.values()) for (NRPeptides nr : al) htNumProteins.merge(nr.getKey(), 1, Integer::sum);
		for (Map.Entry<String, List<NRPeptides>> e : _proteins.entrySet())
			for (NRPeptides nr : e.getValue()) if (htNumProteins.get(nr.getKey()) == 1) htUnique.merge(e.getKey(), nr.getMatches().size(), Integer::sum);
		Hashtable<String, Double> htShareTotal = new Hashtable<String, Double>();
		for (Map.Entry<String, List<NRPeptides>> e : _proteins.entrySet())
			for (NRPeptides nr : e.getValue()) htShareTotal.merge(nr.getKey(), (double) htUnique.getOrDefault(e.getKey(), 0), Double::sum);
		LinkedHashMap<String, double[][]> lhm = new LinkedHashMap<String, double[][]>();
		for (Map.Entry<String, List<NRPeptides>> e : _proteins.entrySet())
		{
			double[][] d = new double[_saGroups.length][];
			for (int g = 0; g < d.length; g++) d[g] = new double[_saReps[g].length];
			for (NRPeptides nr : e.getValue())
			{
				int iShared = htNumProteins.get(nr.getKey());
				double dTotal = htShareTotal.get(nr.getKey());
				double dShare = !_bApportion || iShared == 1 ? 1 : dTotal == 0 ? 1.0 / iShared : htUnique.getOrDefault(e.getKey(), 0) / dTotal;
				for (PeptideDetails pd : nr.getMatches())
				{
					int g = indexOf(_saGroups, pd.getBioGroup()), r = g < 0 ? -1 : indexOf(_saReps[g], pd.getBiologicalReplicate());
					if (r >= 0) d[g][r] += dShare * getMatchValue(pd, _iValue);
				}
			}
			lhm.put(e.getKey(), d);
		}
		return lhm;
	}

	private static double getMatchValue(PeptideDetails _pd, int _iValue)
	{
		if (_iValue == VALUE_SC) return 1;
		if (_iValue == VALUE_PRECURSOR) return _pd.getSpectraIntensity();
		double dSum = 0;
		// the matches of a quant peptide in a source share its areas: only the one used for protein quant counts them
		if (_pd.getQuantSpeciesIonIntensityList() != null && "Yes".equals(_pd.getPepUsedForProteinQuant()))
			for (double d : _pd.getQuantSpeciesIonIntensityList()) dSum += d;
		return dSum;
	}

	static int indexOf(String[] _sa, String _s)
	{
		for (int i = 0; i < _sa.length; i++) if (_sa[i].equals(_s)) return i;
		return -1;
	}

	/** NSAF: each value over the protein's length, as a fraction of the sum of these over the proteins in its group and replicate. */
	public static void applyNSAF(Map<String, double[][]> _values, Map<String, Integer> _lengths)
	{
		double[][] dTotal = null;
		for (Map.Entry<String, double[][]> e : _values.entrySet())
		{
			int iLen = Math.max(1, _lengths.getOrDefault(e.getKey(), 1));
			double[][] d = e.getValue();
			if (dTotal == null) dTotal = newLike(d);
			for (int g = 0; g < d.length; g++) for (int r = 0; r < d[g].length; r++) dTotal[g][r] += d[g][r] /= iLen;
		}
		for (double[][] d : _values.values())
			for (int g = 0; g < d.length; g++) for (int r = 0; r < d[g].length; r++) d[g][r] = dTotal[g][r] == 0 ? 0 : d[g][r] / dTotal[g][r];
	}

	/**
	 * Per group and replicate: the mean of the totals of _base (only the proteins of _control when
	 * not null) over the groups and replicates that have any, over its own total; 1 where it is 0.
	 */
	public static double[][] getNormalizationFactors(Map<String, double[][]> _base, Collection<String> _control, String[][] _saReps)
	{
		double[][] dTotal = new double[_saReps.length][];
		for (int g = 0; g < dTotal.length; g++) dTotal[g] = new double[_saReps[g].length];
		for (Map.Entry<String, double[][]> e : _base.entrySet())
			if (_control == null || _control.contains(e.getKey()))
				for (int g = 0; g < dTotal.length; g++) for (int r = 0; r < dTotal[g].length; r++) dTotal[g][r] += e.getValue()[g][r];
		double dSum = 0;
		int n = 0;
		for (double[] d : dTotal) for (double v : d) if (v > 0) { dSum += v; n++; }
		for (double[] d : dTotal) for (int r = 0; r < d.length; r++) d[r] = d[r] == 0 ? 1 : dSum / n / d[r];
		return dTotal;
	}

	public static void applyFactors(Map<String, double[][]> _values, double[][] _dFactors)
	{
		for (double[][] d : _values.values())
			for (int g = 0; g < d.length; g++) for (int r = 0; r < d[g].length; r++) d[g][r] *= _dFactors[g][r];
	}

	/**
	 * [channel][match] values of the matches that were quantified over all _iChannels channels
	 * (their species list), each channel times its factor; matches missing a channel (0) only with
	 * _bIncomplete.
	 */
	public static double[][] getLabelledValues(Collection<PeptideDetails> _matches, int _iChannels, boolean _bIncomplete, double[] _dFactors)
	{
		java.util.ArrayList<double[]> al = new java.util.ArrayList<double[]>();
		for (PeptideDetails pd : _matches)
		{
			List<Double> alI = pd.getQuantSpeciesIonIntensityList();
			if (alI == null || alI.size() != _iChannels || !"Yes".equals(pd.getPepUsedForProteinQuant())) continue;
			double[] d = new double[_iChannels];
			boolean bComplete = true, bAny = false;
			for (int c = 0; c < _iChannels; c++)
			{
				d[c] = alI.get(c) * (_dFactors == null ? 1 : _dFactors[c]);
				bComplete &= d[c] > 0;
				bAny |= d[c] > 0;
			}
			if (bComplete || _bIncomplete && bAny) al.add(d);
		}
		double[][] dValues = new double[_iChannels][al.size()];
		for (int m = 0; m < al.size(); m++) for (int c = 0; c < _iChannels; c++) dValues[c][m] = al.get(m)[c];
		return dValues;
	}

	/** Per channel: the mean of the channel totals (of those with any) over its own total (1 where 0). */
	public static double[] getLabelingNormalizationFactors(double[][] _dValues)
	{
		double[] dTotal = new double[_dValues.length];
		for (int c = 0; c < dTotal.length; c++) for (double d : _dValues[c]) dTotal[c] += d;
		double dMean = java.util.Arrays.stream(dTotal).filter(d -> d > 0).average().orElse(0);
		for (int c = 0; c < dTotal.length; c++) dTotal[c] = dTotal[c] == 0 ? 1 : dMean / dTotal[c];
		return dTotal;
	}

	private static double[][] newLike(double[][] _d)
	{
		double[][] d = new double[_d.length][];
		for (int g = 0; g < d.length; g++) d[g] = new double[_d[g].length];
		return d;
	}
}
