/*
 * Stores one spectrum peak as an m/z and intensity pair; ResultFileParser builds arrays of these
 * from each query's or model group's peak list.
 */
package DaltaVio.Core;

import java.io.Serializable;

/**
 * One peak of a spectrum: m/z and intensity.
 */
public class MSIonData implements Serializable
{
	private double itsMZ;
	private double itsIntensity;

	public MSIonData(double _dMZ, double _dIntensity)
	{
		itsMZ = _dMZ;
		itsIntensity = _dIntensity;
	}

	public double getMZ() { return itsMZ; }
	public double getIntensity() { return itsIntensity; }

	public static final long serialVersionUID = 1L;
}
