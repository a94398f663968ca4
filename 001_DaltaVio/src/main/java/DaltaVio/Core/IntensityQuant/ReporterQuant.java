package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.MSIonData;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.LUDecomposition;

/**
 * Reporter-ion (iTRAQ, TMT) intensities of one MS/MS spectrum.
 */
public class ReporterQuant
{
	/**
	 * Per reporter m/z: the intensity of the peak within _dTol of it, the closest one (_bClosest)
	 * or the most intense; 0 when there is none.
	 */
	public static double[] getIntensities(MSIonData[] _peaks, double[] _dMasses, double _dTol, boolean _bClosest)
	{
		double[] dI = new double[_dMasses.length];
		for (int i = 0; i < _dMasses.length; i++)
		{
			double dBestDiff = Double.MAX_VALUE;
			for (MSIonData p : _peaks)
			{
				double dDiff = Math.abs(p.getMZ() - _dMasses[i]);
				if (dDiff > _dTol) continue;
				if (_bClosest ? dDiff < dBestDiff : p.getIntensity() > dI[i])
				{
					dBestDiff = dDiff;
					dI[i] = p.getIntensity();
				}
			}
		}
		return dI;
	}

	/**
	 * Intensities corrected for the reagents' isotopic impurities: _dImpurities[i] holds the
	 * percentages of reporter i found 2 and 1 Da below and 1 and 2 Da above it (channels 1 Da
	 * apart, in order); the observed values are solved for the true ones, negatives set to 0.
	 */
	public static double[] correct(double[] _dRaw, double[][] _dImpurities)
	{
		int n = _dRaw.length;
		double[][] dA = new double[n][n];
		int[] iShifts = {-2, -1, 1, 2};
		for (int i = 0; i < n; i++)
		{
			double dOut = 0;
			for (int k = 0; k < 4; k++)
			{
				double dPct = _dImpurities[i][k] / 100;
				dOut += dPct;
				if (i + iShifts[k] >= 0 && i + iShifts[k] < n) dA[i + iShifts[k]][i] = dPct;
			}
			dA[i][i] = 1 - dOut;
		}
		double[] d = new LUDecomposition(new Array2DRowRealMatrix(dA)).getSolver().solve(new ArrayRealVector(_dRaw)).toArray();
		for (int i = 0; i < n; i++) d[i] = Math.max(0, d[i]);
		return d;
	}
}
