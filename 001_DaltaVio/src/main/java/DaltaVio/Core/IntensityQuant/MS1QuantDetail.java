package DaltaVio.Core.IntensityQuant;

/** The MS1 quantitation of one query: its MS/MS scan, quant peptide and species areas. */
public class MS1QuantDetail
{
	private int iScanNumber;
	private long lQuantPepID;
	private double[] dAreas;

	public MS1QuantDetail(int _iScanNumber, long _lQuantPepID, double[] _dAreas)
	{
		iScanNumber = _iScanNumber;
		lQuantPepID = _lQuantPepID;
		dAreas = _dAreas;
	}

	public int getScanNumber() { return iScanNumber; }
	public long getQuantPepID() { return lQuantPepID; }
	public double[] getAreas() { return dAreas; }
}
