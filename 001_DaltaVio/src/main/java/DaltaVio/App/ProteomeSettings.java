package DaltaVio.App;

import DaltaVio.Core.HashIndex;

import java.io.Serializable;

import javax.swing.JTextArea;

/**
 * The filter settings of one protein set: minimum protein group probability, minimum peptide
 * probability and, when decoys are used (use random), the maximum protein FDR (0 = no FDR cut).
 */
public class ProteomeSettings implements Serializable
{
	private double dMinProGroupProb;
	private double dMinPepProb;
	private double dMaxProFDR;
	private boolean bUseRandom;

	public ProteomeSettings(double _dMinProGroupProb, double _dMinPepProb, double _dMaxProFDR, boolean _bUseRandom)
	{
		dMinProGroupProb = _dMinProGroupProb;
		dMinPepProb = _dMinPepProb;
		dMaxProFDR = _dMaxProFDR;
		bUseRandom = _bUseRandom;
	}

	public double getMinProGroupProb() { return dMinProGroupProb; }
	public double getMinPepProb() { return dMinPepProb; }
	public double getMaxProFDR() { return dMaxProFDR; }
	public boolean getUseRandom() { return bUseRandom; }
	public void setUseRandom(boolean _bVal) { bUseRandom = _bVal; }

	/** Writes the settings, one a line, and the size of the peptide store they filter. */
	public void logProteomeSettings(JTextArea _jta, HashIndex _hiPeptides)
	{
		int iNum = 0;
		for (_hiPeptides.initEnumeration(); _hiPeptides.hasMoreElements(); _hiPeptides.nextElement()) iNum++;
		_jta.append("Non-redundant peptides: " + iNum + "\n");
		_jta.append("Minimum protein group probability: " + dMinProGroupProb + "\n");
		_jta.append("Minimum peptide probability: " + dMinPepProb + "\n");
		_jta.append("Use decoys: " + bUseRandom + "\n");
		if (bUseRandom) _jta.append("Maximum protein FDR: " + (dMaxProFDR > 0 ? String.valueOf(dMaxProFDR) : "none") + "\n");
	}

	public static final long serialVersionUID = 1L;
}
