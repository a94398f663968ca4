package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.FragmentIons;
import DaltaVio.Core.MSHeader;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.Modifications;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.DecompositionSolver;
import org.apache.commons.math3.linear.LUDecomposition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MS1 quantitation of a peptide species: its theoretical isotope distribution from its elemental
 * composition, its extracted ion chromatogram (XIC) over the MS1 scans and the area of its
 * elution peak (see MS1QuantPSSettings).
 */
public class MS1Quant
{
	public static final double ISOTOPE_SPACING = 1.0033548;
	private static final String ELEMENTS = "CHNOSP";
	// residue compositions C, H, N, O, S of "ACDEFGHIKLMNPQRSTVWY"
	private static final int[][] RESIDUES = {{3, 5, 1, 1, 0}, {3, 5, 1, 1, 1}, {4, 5, 1, 3, 0}, {5, 7, 1, 3, 0}, {9, 9, 1, 1, 0},
		{2, 3, 1, 1, 0}, {6, 7, 3, 1, 0}, {6, 11, 1, 1, 0}, {6, 12, 2, 1, 0}, {6, 11, 1, 1, 0}, {5, 9, 1, 1, 1}, {4, 6, 2, 2, 0},
		{5, 7, 1, 1, 0}, {5, 8, 2, 2, 0}, {6, 12, 4, 1, 0}, {3, 5, 1, 2, 0}, {4, 7, 1, 2, 0}, {5, 9, 1, 1, 0}, {11, 10, 2, 1, 0},
		{9, 9, 1, 2, 0}};
	// heavier isotopes' abundances (1, 2 Da up) of C, H, N, O, S, P
	private static final double[][] ABUNDANCE = {{0.0107, 0}, {0.000115, 0}, {0.00364, 0}, {0.00038, 0.00205}, {0.0075, 0.0425}, {0, 0}};
	private static final Pattern FORMULA = Pattern.compile("([A-Z][a-z]?)(-?\\d*)");

	/** Atoms C, H, N, O, S, P of the peptide with its modifications ("Name(position);..."), whose formulas come from _htMods or the known ones. */
	public static int[] getComposition(String _sSeq, String _sMods, Map<String, Modifications> _htMods)
	{
		int[] iAtoms = {0, 2, 0, 1, 0, 0};
		for (char c : _sSeq.toCharArray())
		{
			int i = "ACDEFGHIKLMNPQRSTVWY".indexOf(c);
			if (i >= 0) for (int e = 0; e < 5; e++) iAtoms[e] += RESIDUES[i][e];
		}
		if (_sMods != null && !_sMods.isEmpty())
			for (String s : _sMods.split(";"))
			{
				String sName = s.substring(0, Math.max(0, s.lastIndexOf('('))).trim();
				Modifications m = _htMods == null ? null : _htMods.get(sName);
				if (m == null) m = Modifications.findKnown(sName, null);
				if (m == null) continue;
				for (Matcher mt = FORMULA.matcher(m.getFormula()); mt.find();)
				{
					int e = ELEMENTS.indexOf(mt.group(1));
					if (e >= 0 && mt.group(1).length() == 1) iAtoms[e] += mt.group(2).isEmpty() ? 1 : Integer.parseInt(mt.group(2));
				}
			}
		return iAtoms;
	}

	/** Relative abundances (most abundant 1) of the first _iNum isotope peaks of this composition. */
	public static double[] getIsotopeDistribution(int[] _iAtoms, int _iNum)
	{
		double[] d = new double[_iNum];
		d[0] = 1;
		for (int e = 0; e < _iAtoms.length; e++)
		{
			double[] dElem = {1 - ABUNDANCE[e][0] - ABUNDANCE[e][1], ABUNDANCE[e][0], ABUNDANCE[e][1]};
			for (int a = 0; a < _iAtoms[e]; a++)
			{
				double[] dNext = new double[_iNum];
				for (int i = 0; i < _iNum; i++)
					for (int k = 0; k < 3 && i + k < _iNum; k++) dNext[i + k] += d[i] * dElem[k];
				d = dNext;
			}
		}
		double dMax = Arrays.stream(d).max().orElse(1);
		for (int i = 0; i < _iNum; i++) d[i] /= dMax;
		return d;
	}

	/** Monoisotopic neutral mass of the peptide with its modifications. */
	public static double getMonoMass(String _sSeq, String _sMods, Map<String, Modifications> _htMods)
	{
		return Modifications.getPeptideMass(_sSeq, true) + Arrays.stream(FragmentIons.getModShifts(_sSeq, _sMods, _htMods, true)).sum();
	}

	public static double getMZ(double _dMass, int _iCharge) { return _dMass / _iCharge + Modifications.PROTON; }

	/**
	 * The XIC of a species: for each MS1 scan within the maximum RT shift of _dRT {scan number,
	 * retention time, summed intensity of its isotopes}, an isotope's intensity being the highest
	 * peak within the ppm tolerance of mz + i x 1.00335 / z, for the isotopes whose theoretical
	 * abundance (_dIso) is at least 5 %.
	 */
	public static double[][] getXIC(MSHeader _msh, double _dMZ, int _iCharge, double[] _dIso, double _dRT, MS1QuantPSSettings _s)
	{
		ArrayList<double[]> al = new ArrayList<double[]>();
		for (int iScan : _msh.getScanNumbers())
		{
			double dRT = _msh.getRetentionTime(iScan);
			if (_msh.getMSLevel(iScan) != 1 || Math.abs(dRT - _dRT) > _s.getMS1MaxRTShift()) continue;
			double[] dIso = getIsotopeIntensities(_msh.getPeaks(iScan), _dMZ, _iCharge, _dIso.length, _s.getMS1MassTolerancePPM());
			double dSum = 0;
			for (int i = 0; i < dIso.length; i++) if (_dIso[i] >= 0.05) dSum += dIso[i];
			al.add(new double[] {iScan, dRT, dSum});
		}
		double[][] d = new double[3][al.size()];
		for (int i = 0; i < al.size(); i++) for (int k = 0; k < 3; k++) d[k][i] = al.get(i)[k];
		return d;
	}

	/** The highest peak within _dPPM of each of the first _iNum isotope m/z values. */
	public static double[] getIsotopeIntensities(MSIonData[] _peaks, double _dMZ, int _iCharge, int _iNum, double _dPPM)
	{
		double[] d = new double[_iNum];
		if (_peaks == null) return d;
		for (int i = 0; i < _iNum; i++)
		{
			double dMZ = _dMZ + i * ISOTOPE_SPACING / _iCharge, dTol = dMZ * _dPPM / 1e6;
			for (MSIonData p : _peaks) if (Math.abs(p.getMZ() - dMZ) <= dTol) d[i] = Math.max(d[i], p.getIntensity());
		}
		return d;
	}

	/**
	 * The elution peak of an XIC (getXIC) around the MS/MS retention time _dRT, or over _iRange
	 * (first and last index) when given: {area (trapezoids over seconds, less the lower edge as
	 * background when set), apex index, first index, last index, signal to noise (apex over the
	 * median of the XIC)}. The area is 0 when the apex is below the minimum signal to noise.
	 */
	public static double[] integrate(double[][] _dXIC, double _dRT, MS1QuantPSSettings _s, int[] _iRange)
	{
		int n = _dXIC[0].length;
		if (n == 0) return new double[] {0, -1, -1, -1, 0};
		double[] dI = _dXIC[2].clone();
		int iHalf = Math.max(1, _s.getMS1CurrentNumScans()) / 2;
		if (_s.getUseSmoothCurve())
			for (int i = 0; i < n; i++) dI[i] = Arrays.stream(_dXIC[2], Math.max(0, i - iHalf), Math.min(n, i + iHalf + 1)).average().orElse(0);
		int iApex = 0, iFirst, iLast;
		if (_iRange != null || _s.getMS1UserDefinedWindow() || _s.getMS1QuantifyTopPeaksInElution())
			for (int i = 0; i < n; i++) if (dI[i] > dI[iApex]) iApex = i;
		if (_iRange == null && !_s.getMS1UserDefinedWindow() && !_s.getMS1QuantifyTopPeaksInElution())
		{
			for (int i = 0; i < n; i++) if (Math.abs(_dXIC[1][i] - _dRT) < Math.abs(_dXIC[1][iApex] - _dRT)) iApex = i;
			while (true) // climb to the local maximum
			{
				if (iApex > 0 && dI[iApex - 1] > dI[iApex]) iApex--;
				else if (iApex < n - 1 && dI[iApex + 1] > dI[iApex]) iApex++;
				else break;
			}
		}
		if (_iRange != null) { iFirst = _iRange[0]; iLast = _iRange[1]; }
		else if (_s.getMS1UserDefinedWindow()) { iFirst = 0; iLast = n - 1; }
		else
		{
			double dMin = dI[iApex] * _s.getMS1PercentPeakHeight() / 100;
			iFirst = iLast = iApex;
			while (iFirst > 0 && iApex - iFirst < _s.getMS1CurrentPeakWidth() && dI[iFirst - 1] > dMin) iFirst--;
			while (iLast < n - 1 && iLast - iApex < _s.getMS1CurrentPeakWidth() && dI[iLast + 1] > dMin) iLast++;
		}
		double dBack = _s.getMS1SubtractBackground() ? Math.min(dI[iFirst], dI[iLast]) : 0, dArea = 0;
		for (int i = iFirst; i < iLast; i++)
			dArea += (_dXIC[1][i + 1] - _dXIC[1][i]) * (Math.max(0, dI[i] - dBack) + Math.max(0, dI[i + 1] - dBack)) / 2;
		double[] dSorted = dI.clone();
		Arrays.sort(dSorted);
		double dNoise = dSorted[n / 2], dS2N = dNoise == 0 ? Double.POSITIVE_INFINITY : dI[iApex] / dNoise;
		return new double[] {dS2N < _s.getMS1MinSignal2Noise() ? 0 : dArea, iApex, iFirst, iLast, dS2N};
	}

	/**
	 * The areas of one peptide's species of charge _iCharge (m/z _dMZ, isotope distributions
	 * _dIso) with their shared isotope peaks split: species k's area (getXIC) sums its isotopes of
	 * at least 5 %, where each species l found (area above 0) adds its abundance at the same m/z
	 * within _dPPM; solving that linear system of the amounts gives each species its own area.
	 */
	public static double[] deconvolute(double[] _dAreas, double[] _dMZ, int _iCharge, double[][] _dIso, double _dPPM)
	{
		int n = _dAreas.length;
		double[][] m = new double[n][n];
		for (int k = 0; k < n; k++)
			for (int i = 0; i < _dIso[k].length; i++)
				for (int l = 0; l < n && _dIso[k][i] >= 0.05; l++)
					for (int j = 0; j < _dIso[l].length && (l == k || _dAreas[k] > 0 && _dAreas[l] > 0); j++)
					{
						double dMZ = _dMZ[k] + i * ISOTOPE_SPACING / _iCharge;
						if (Math.abs(_dMZ[l] + j * ISOTOPE_SPACING / _iCharge - dMZ) <= dMZ * _dPPM / 1e6) m[k][l] += _dIso[l][j];
					}
		DecompositionSolver solver = new LUDecomposition(new Array2DRowRealMatrix(m)).getSolver();
		if (!solver.isNonSingular()) return _dAreas;
		double[] d = solver.solve(new ArrayRealVector(_dAreas)).toArray();
		for (int k = 0; k < n; k++) d[k] = Math.max(0, d[k] * m[k][k]);
		return d;
	}

	/**
	 * Isotopic areas with the labelled species' unlabelled part moved back: each labelled species
	 * (all but _iLight) is its area over the labelling efficiency _dEff, and the light species
	 * loses what they left at its m/z.
	 */
	public static double[] correctIncompleteLabeling(double[] _dAreas, int _iLight, double _dEff)
	{
		double[] d = _dAreas.clone();
		for (int k = 0; k < d.length && _dEff > 0; k++)
			if (k != _iLight) { d[k] = _dAreas[k] / _dEff; d[_iLight] -= d[k] * (1 - _dEff); }
		d[_iLight] = Math.max(0, d[_iLight]);
		return d;
	}

	/** Cosine similarity of observed and theoretical isotope intensities (0 for no signal). */
	public static double getIsoScore(double[] _dObserved, double[] _dTheo)
	{
		double dDot = 0, dO = 0, dT = 0;
		for (int i = 0; i < _dTheo.length; i++) { dDot += _dObserved[i] * _dTheo[i]; dO += _dObserved[i] * _dObserved[i]; dT += _dTheo[i] * _dTheo[i]; }
		return dO == 0 ? 0 : dDot / Math.sqrt(dO * dT);
	}
}
