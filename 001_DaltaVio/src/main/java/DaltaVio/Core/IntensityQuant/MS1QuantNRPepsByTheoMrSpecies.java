package DaltaVio.Core.IntensityQuant;

/**
 * One species of a quantified peptide in one source file: its m/z, theoretical isotope
 * distribution, XIC (MS1Quant.getXIC) and elution peak (MS1Quant.integrate), and whether the
 * user moved its peak.
 */
public class MS1QuantNRPepsByTheoMrSpecies
{
	private String sSource, sName;
	private double dMZ, dRT;
	private double[] dIso, dPeak;
	private double[][] dXIC;
	private boolean bUserModified;

	public MS1QuantNRPepsByTheoMrSpecies(String _sSource, String _sName, double _dMZ, double _dRT, double[] _dIso, double[][] _dXIC, double[] _dPeak)
	{
		sSource = _sSource;
		sName = _sName;
		dMZ = _dMZ;
		dRT = _dRT;
		dIso = _dIso;
		dXIC = _dXIC;
		dPeak = _dPeak;
	}

	public String getSource() { return sSource; }
	public String getName() { return sName; }
	public double getMZ() { return dMZ; }
	/** Retention time (s) of the MS/MS scan it was traced from. */
	public double getRetentionTime() { return dRT; }
	public double[] getIsotopeDistribution() { return dIso; }
	/** {scan numbers, retention times, intensities}. */
	public double[][] getXIC() { return dXIC; }
	/** {area, apex, first and last index into the XIC, signal to noise}. */
	public double[] getPeak() { return dPeak; }
	public void setPeak(double[] _dPeak) { dPeak = _dPeak; }
	public boolean isUserModified() { return bUserModified; }
	public void setUserModified(boolean _bVal) { bUserModified = _bVal; }
}
