package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.MSHeader;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/** The MS1 scans of a raw file by scan number and by retention time (seconds). */
public class MS1QuantHeader implements Serializable
{
	private TreeMap<Integer, Double> tmScanToRT = new TreeMap<Integer, Double>();
	private TreeMap<Double, Integer> tmRTToScan = new TreeMap<Double, Integer>();

	public MS1QuantHeader(MSHeader _msh)
	{
		for (int iScan : _msh.getScanNumbers())
			if (_msh.getMSLevel(iScan) == 1)
			{
				tmScanToRT.put(iScan, _msh.getRetentionTime(iScan));
				tmRTToScan.put(_msh.getRetentionTime(iScan), iScan);
			}
	}

	/** The MS1 scan nearest in retention time, -1 when there is none. */
	public int getClosestScanNumberFromRetentionTime(double _dRT)
	{
		Map.Entry<Double, Integer> eLow = tmRTToScan.floorEntry(_dRT), eHigh = tmRTToScan.ceilingEntry(_dRT);
		if (eLow == null || eHigh == null) return eLow != null ? eLow.getValue() : eHigh != null ? eHigh.getValue() : -1;
		return _dRT - eLow.getKey() <= eHigh.getKey() - _dRT ? eLow.getValue() : eHigh.getValue();
	}

	/** Retention time of MS1 scan _iScan, NaN for none. */
	public double getRetentionTimeFromScan(int _iScan) { return tmScanToRT.getOrDefault(_iScan, Double.NaN); }

	/** The next (previous) MS1 scan after (before) _iScan, -1 for none. */
	public int getNextScanNumber(int _iScan) { Integer i = tmScanToRT.higherKey(_iScan); return i == null ? -1 : i; }
	public int getPrevScanNumber(int _iScan) { Integer i = tmScanToRT.lowerKey(_iScan); return i == null ? -1 : i; }

	public static final long serialVersionUID = 1L;
}
