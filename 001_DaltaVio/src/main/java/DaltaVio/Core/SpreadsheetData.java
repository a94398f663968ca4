package DaltaVio.Core;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Numeric data for a chart: one x series and one or more y series over it (a spectrum: m/z and
 * intensity). The points are kept in x order.
 */
public class SpreadsheetData
{
	private double[] dX;
	private double[][] dY;

	/** _dY holds one array per series, each as long as _dX; the points are sorted by x. */
	public SpreadsheetData(double[] _dX, double[][] _dY) { this(_dX, _dY, null); }

	/** As above, point i labelled _sLabels[i] (null: none); the labels follow the points' order. */
	public SpreadsheetData(double[] _dX, double[][] _dY, String[] _sLabels)
	{
		Integer[] iOrder = new Integer[_dX.length];
		for (int i = 0; i < iOrder.length; i++) iOrder[i] = i;
		Arrays.sort(iOrder, Comparator.comparingDouble(i -> _dX[i]));
		dX = new double[_dX.length];
		dY = new double[_dY.length][_dX.length];
		for (int i = 0; i < iOrder.length; i++)
		{
			dX[i] = _dX[iOrder[i]];
			if (_sLabels != null) htLabels.put(i, _sLabels[iOrder[i]]);
			for (int s = 0; s < _dY.length; s++) dY[s][i] = _dY[s][iOrder[i]];
		}
	}

	public double getXData(int _iPoint) { return dX[_iPoint]; }
	public double getYData(int _iSeries, int _iPoint) { return dY[_iSeries][_iPoint]; }
	public int getXNumPoints() { return dX.length; }

	// point index -> label (MS1 spectra: the quantified species), shown in the chart's data table;
	// the protein charts' accessions, by point, or by series where each series is one protein
	private java.util.Hashtable<Integer, String> htLabels = new java.util.Hashtable<Integer, String>();
	public void setLabels(java.util.Map<Integer, String> _labels) { htLabels = new java.util.Hashtable<Integer, String>(_labels); }
	/** The point's label, "" for none. */
	public String getLabel(int _iPoint) { return htLabels.getOrDefault(_iPoint, ""); }

	/** Index of the first point whose x is at or above _dX (getXNumPoints() when none is). */
	public int getInOrderIndex(double _dX)
	{
		int i = Arrays.binarySearch(dX, _dX);
		if (i < 0) return -i - 1;
		while (i > 0 && dX[i - 1] == _dX) i--;
		return i;
	}
}
