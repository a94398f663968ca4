package DaltaVio.Core;

import java.io.Serializable;

/**
 * One entry of a protein sequence database: accession, description, sequence and its
 * monoisotopic mass.
 */
public class SeqDBDetail implements Serializable
{
	private String itsAccession;
	private String itsDescription;
	private String itsSequence;
	private boolean itsDecoy;

	public SeqDBDetail(String _sAccession, String _sDescription, String _sSequence, boolean _bDecoy)
	{
		itsAccession = _sAccession;
		itsDescription = _sDescription;
		itsSequence = _sSequence;
		itsDecoy = _bDecoy;
	}

	/** The accession, the name proteins go by in the reports. */
	public String getGeneName() { return itsAccession; }
	public String getDescription() { return itsDescription; }
	public String getSequence() { return itsSequence; }
	public boolean isDecoy() { return itsDecoy; }
	public int getSeqLength() { return itsSequence.length(); }

	/** Sum of the residues' monoisotopic masses plus water. */
	public double getMonoIsotopicMass() { return Modifications.getPeptideMass(itsSequence, true); }

	// pKa of K, R, H (positive) and D, E, C, Y (negative) side chains (Lehninger)
	private static final String CHARGED = "KRHDECY";
	private static final double[] PKA = {10.5, 12.4, 6.0, 3.86, 4.25, 8.33, 10.07};

	/** The isoelectric point: the pH, found by bisection, where the net charge of the side chains and termini (pKa 9.69 and 2.34) is 0. */
	public double getIsoelectricPoint()
	{
		double dLow = 0, dHigh = 14;
		while (dHigh - dLow > 0.001)
		{
			double dPH = (dLow + dHigh) / 2, dCharge = 1 / (1 + Math.pow(10, dPH - 9.69)) - 1 / (1 + Math.pow(10, 2.34 - dPH));
			for (char c : itsSequence.toCharArray())
			{
				int i = CHARGED.indexOf(c);
				if (i >= 0) dCharge += i < 3 ? 1 / (1 + Math.pow(10, dPH - PKA[i])) : -1 / (1 + Math.pow(10, PKA[i] - dPH));
			}
			if (dCharge > 0) dLow = dPH;
			else dHigh = dPH;
		}
		return (dLow + dHigh) / 2;
	}

	public static final long serialVersionUID = 1L;
}
