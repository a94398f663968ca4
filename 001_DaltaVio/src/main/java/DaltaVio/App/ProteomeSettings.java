package DaltaVio.App;

import DaltaVio.Core.HashIndex;

import java.io.Serializable;

import javax.swing.JTextArea;

/**
 * The filter settings of one protein set: minimum protein group probability, minimum peptide
 * probability and, when decoys are used (use random), the maximum protein FDR (0 = no FDR cut);
 * optionally a minimum peptide score and a sample group the matches are in or not in.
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

	// minimum peptide (search-engine) score, 0 = none; sample group filter, null = none
	private double dMinPepScore;
	private String sGroup;
	private boolean bNotInGroup;

	/** _bNotInGroup: the matches of the groups other than _sGroup pass, else those of _sGroup. */
	public ProteomeSettings(double _dMinProGroupProb, double _dMinPepProb, double _dMaxProFDR, boolean _bUseRandom, double _dMinPepScore,
		String _sGroup, boolean _bNotInGroup)
	{
		this(_dMinProGroupProb, _dMinPepProb, _dMaxProFDR, _bUseRandom);
		dMinPepScore = _dMinPepScore;
		sGroup = _sGroup;
		bNotInGroup = _bNotInGroup;
	}

	public double getMinPepScore() { return dMinPepScore; }
	public String getGroup() { return sGroup; }
	public boolean getNotInGroup() { return bNotInGroup; }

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
		if (dMinPepScore > 0) _jta.append("Minimum peptide score: " + dMinPepScore + "\n");
		if (sGroup != null) _jta.append("Sample group: " + (bNotInGroup ? "not in " : "in ") + sGroup + "\n");
	}

	public static final long serialVersionUID = 1L;
}
