package DaltaVio.Core.IntensityQuant;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.math3.stat.inference.OneWayAnova;

/**
 * The quantitation of one protein over its quant groups. Label-free: a value (spectral count or
 * intensity, normalized) per group and replicate; the group's mean and standard deviation over
 * its replicates; log2 relative expression log2((mean + pseudo) / (reference mean + pseudo)), the
 * reference mean being the mean over the reference groups' replicates, its deviation propagated
 * from both; the one-way ANOVA F statistic and p-value of the replicate values across the groups
 * (NaN without two groups of two replicates). Labelled (reporter ions, isotopic species): a value
 * per channel and peptide match; log2 relative expression the mean of the matches' log2 ratios to
 * the reference channels' mean, weighted by the matches' total intensity when asked, with their
 * (weighted) standard deviation; the ANOVA runs on each match's log2 values about its mean. Without
 * spread within the groups F is infinite (p 0) where their means differ, else both NaN.
 */
public class ProteinQuant implements Serializable
{
	private String[] saGroups;
	private double[][] dValues;
	private double[] dMean, dStdDev, dLog2RelExp, dLog2RelExpStdDev;
	private double dFStat = Double.NaN, dPValue = Double.NaN;

	public ProteinQuant(String[] _saGroups, double[][] _dValues, boolean[] _bRef, double _dPseudo, boolean _bLabelled, boolean _bWeighted)
	{
		int iNum = _saGroups.length;
		saGroups = _saGroups;
		dValues = _dValues;
		dMean = new double[iNum];
		dStdDev = new double[iNum];
		dLog2RelExp = new double[iNum];
		dLog2RelExpStdDev = new double[iNum];
		ArrayList<Double> alRef = new ArrayList<Double>();
		for (int g = 0; g < iNum; g++)
		{
			dMean[g] = mean(_dValues[g], null);
			dStdDev[g] = stdDev(_dValues[g], null);
			if (_bRef[g]) for (double d : _dValues[g]) alRef.add(d);
		}
		ArrayList<double[]> alAnova = new ArrayList<double[]>();
		if (_bLabelled)
		{
			int iMatches = iNum == 0 ? 0 : _dValues[0].length;
			double[][] dRatios = new double[iNum][iMatches], dCentered = new double[iNum][iMatches];
			double[] dWeights = new double[iMatches];
			for (int m = 0; m < iMatches; m++)
			{
				double dRef = 0, dLogMean = 0;
				int iRef = 0;
				for (int g = 0; g < iNum; g++)
				{
					dWeights[m] += _bWeighted ? _dValues[g][m] : 0;
					dLogMean += log2(_dValues[g][m]) / iNum;
					if (_bRef[g]) { dRef += _dValues[g][m]; iRef++; }
				}
				if (!_bWeighted) dWeights[m] = 1;
				for (int g = 0; g < iNum; g++)
				{
					dRatios[g][m] = log2(_dValues[g][m] / (dRef / iRef));
					dCentered[g][m] = log2(_dValues[g][m]) - dLogMean;
				}
			}
			for (int g = 0; g < iNum; g++)
			{
				dLog2RelExp[g] = mean(dRatios[g], dWeights);
				dLog2RelExpStdDev[g] = stdDev(dRatios[g], dWeights);
				alAnova.add(finite(dCentered[g]));
			}
		}
		else
		{
			double dRefMean = mean(toArray(alRef), null), dRefSD = stdDev(toArray(alRef), null);
			for (int g = 0; g < iNum; g++)
			{
				dLog2RelExp[g] = log2((dMean[g] + _dPseudo) / (dRefMean + _dPseudo));
				dLog2RelExpStdDev[g] = Math.sqrt(Math.pow(dStdDev[g] / (dMean[g] + _dPseudo), 2) + Math.pow(dRefSD / (dRefMean + _dPseudo), 2)) / Math.log(2);
				alAnova.add(_dValues[g]);
			}
		}
		if (alAnova.size() > 1 && alAnova.stream().allMatch(d -> d.length > 1))
		{
			// no spread within the groups (none above a millionth of the largest value, where ANOVA's sums of squares are rounding):
			// F infinite and p 0 where the groups' means are apart, else both undefined
			double dTol = 1e-6 * alAnova.stream().flatMapToDouble(java.util.Arrays::stream).map(Math::abs).max().getAsDouble();
			if (alAnova.stream().allMatch(d -> range(d) <= dTol))
			{
				if (range(alAnova.stream().mapToDouble(d -> mean(d, null)).toArray()) > dTol) { dFStat = Double.POSITIVE_INFINITY; dPValue = 0; }
			}
			else
			{
				OneWayAnova anova = new OneWayAnova();
				dFStat = anova.anovaFValue(alAnova);
				dPValue = anova.anovaPValue(alAnova);
			}
		}
	}

	public String[] getGroups() { return saGroups; }
	/** Per group its replicate values (label-free) or its channel values per match (labelled). */
	public double[][] getValues() { return dValues; }
	public double[] getMeans() { return dMean; }
	public double[] getStdDevs() { return dStdDev; }
	public double[] getLog2RelExp() { return dLog2RelExp; }
	public double[] getLog2RelExpStdDevs() { return dLog2RelExpStdDev; }
	public double getFStat() { return dFStat; }
	public double getPValue() { return dPValue; }

	/** The group's index, -1 for none. */
	public int indexOf(String _sGroup)
	{
		for (int g = 0; g < saGroups.length; g++) if (saGroups[g].equals(_sGroup)) return g;
		return -1;
	}

	private static double log2(double _d) { return Math.log(_d) / Math.log(2); }

	private static double[] toArray(ArrayList<Double> _al) { return _al.stream().mapToDouble(d -> d).toArray(); }

	private static double range(double[] _d) { return java.util.Arrays.stream(_d).max().getAsDouble() - java.util.Arrays.stream(_d).min().getAsDouble(); }

	private static double[] finite(double[] _d) { return java.util.Arrays.stream(_d).filter(Double::isFinite).toArray(); }

	/** Mean of the finite values, weighted when _dWeights is given; NaN for none. */
	static double mean(double[] _d, double[] _dWeights)
	{
		double dSum = 0, dW = 0;
		for (int i = 0; i < _d.length; i++)
			if (Double.isFinite(_d[i])) { double w = _dWeights == null ? 1 : _dWeights[i]; dSum += w * _d[i]; dW += w; }
		return dW == 0 ? Double.NaN : dSum / dW;
	}

	/** Sample standard deviation of the finite values (weighted: about the weighted mean, n - 1 of n); 0 for fewer than two. */
	static double stdDev(double[] _d, double[] _dWeights)
	{
		double dMean = mean(_d, _dWeights), dSum = 0, dW = 0;
		int n = 0;
		for (int i = 0; i < _d.length; i++)
			if (Double.isFinite(_d[i])) { double w = _dWeights == null ? 1 : _dWeights[i]; dSum += w * Math.pow(_d[i] - dMean, 2); dW += w; n++; }
		return n < 2 || dW == 0 ? 0 : Math.sqrt(dSum / dW * n / (n - 1));
	}

	public static final long serialVersionUID = 1L;
}
