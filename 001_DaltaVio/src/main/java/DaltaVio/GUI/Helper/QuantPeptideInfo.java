package DaltaVio.GUI.Helper;

import java.util.ArrayList;

/**
 * What the quant-peptide info viewer shows of one quantified peptide in one source file: the
 * peptide, its quant id, charge and m/z, and per species its name, m/z, area, signal to noise
 * and isotope score.
 */
public class QuantPeptideInfo
{
	private String sPeptide, sSource;
	private int iQuantPepID, iCharge;
	private ArrayList<Object[]> alSpecies = new ArrayList<Object[]>();

	public QuantPeptideInfo(String _sPeptide, String _sSource, int _iQuantPepID, int _iCharge)
	{
		sPeptide = _sPeptide;
		sSource = _sSource;
		iQuantPepID = _iQuantPepID;
		iCharge = _iCharge;
	}

	public String getPeptide() { return sPeptide; }
	public String getSource() { return sSource; }
	public int getQuantPepID() { return iQuantPepID; }
	public int getCharge() { return iCharge; }
	/** {name, m/z, area, signal to noise, isotope score} per species. */
	public ArrayList<Object[]> getSpecies() { return alSpecies; }
	public void addSpecies(String _sName, double _dMZ, double _dArea, double _dS2N, double _dIsoScore)
	{
		alSpecies.add(new Object[] {_sName, _dMZ, _dArea, _dS2N, _dIsoScore});
	}
}
