package DaltaVio.Core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A peptide modification: name, chemical formula of the change, its monoisotopic and average
 * mass shift and the residues it may sit on. The known modifications are read from
 * modifications.txt beside this class. Also holds the residue masses peptide masses are built from.
 */
public class Modifications implements Serializable
{
	public static final double WATER_MONO = 18.0105646863, WATER_AVG = 18.01528;
	public static final double PROTON = 1.00727646688;
	private static final String RESIDUES = "GASPVTCLINDQKEMHFRYWUO";
	private static final double[] RESIDUE_MONO = {57.02146, 71.03711, 87.03203, 97.05276, 99.06841, 101.04768,
		103.00919, 113.08406, 113.08406, 114.04293, 115.02694, 128.05858, 128.09496, 129.04259, 131.04049,
		137.05891, 147.06841, 156.10111, 163.06333, 186.07931, 150.95364, 237.14773};
	private static final double[] RESIDUE_AVG = {57.0519, 71.0788, 87.0782, 97.1167, 99.1326, 101.1051,
		103.1388, 113.1594, 113.1594, 114.1038, 115.0886, 128.1307, 128.1741, 129.1155, 131.1926,
		137.1411, 147.1766, 156.1875, 163.1760, 186.2132, 150.0388, 237.3018};
	private static ArrayList<Modifications> alKnown;

	private String itsName;
	private String itsFormula;
	private double itsMonoMass;
	private double itsAvgMass;
	private String itsResidues;

	public Modifications(String _sName, String _sFormula, double _dMonoMass, double _dAvgMass, String _sResidues)
	{
		itsName = _sName;
		itsFormula = _sFormula;
		itsMonoMass = _dMonoMass;
		itsAvgMass = _dAvgMass;
		itsResidues = _sResidues;
	}

	public String getName() { return itsName; }
	public String getFormula() { return itsFormula; }
	public double getMonoMass() { return itsMonoMass; }
	public double getAvgMass() { return itsAvgMass; }
	public String getResidues() { return itsResidues; }

	/** Residue mass of one amino acid (0 for an unknown letter). */
	public static double getResidueMass(char _cResidue, boolean _bMono)
	{
		int i = RESIDUES.indexOf(Character.toUpperCase(_cResidue));
		return i < 0 ? 0 : (_bMono ? RESIDUE_MONO[i] : RESIDUE_AVG[i]);
	}

	/** Neutral mass of an unmodified peptide or protein: its residues plus water. */
	public static double getPeptideMass(String _sSequence, boolean _bMono)
	{
		double dMass = _bMono ? WATER_MONO : WATER_AVG;
		for (int i = 0; i < _sSequence.length(); i++) dMass += getResidueMass(_sSequence.charAt(i), _bMono);
		return dMass;
	}

	/** The known modifications, read once from modifications.txt (name;formula;mono;avg;residues). */
	public static synchronized ArrayList<Modifications> getKnownModifications()
	{
		if (alKnown == null)
		{
			alKnown = new ArrayList<Modifications>();
			try (BufferedReader br = new BufferedReader(new InputStreamReader(Modifications.class.getResourceAsStream("modifications.txt"), "UTF-8")))
			{
				for (String sLine; (sLine = br.readLine()) != null;)
				{
					String[] s = sLine.split(";");
					if (s.length == 5 && !sLine.startsWith("#"))
						alKnown.add(new Modifications(s[0], s[1], Double.parseDouble(s[2]), Double.parseDouble(s[3]), s[4]));
				}
			}
			catch (Exception e)
			{
				throw new IllegalStateException("Cannot read modifications.txt", e);
			}
		}
		return alKnown;
	}

	/** The known modification with this name or formula (case ignored), or null. */
	public static Modifications findKnown(String _sName, String _sFormula)
	{
		for (Modifications m : getKnownModifications())
			if (m.itsName.equalsIgnoreCase(_sName) || (_sFormula != null && m.itsFormula.equalsIgnoreCase(_sFormula))) return m;
		return null;
	}

	/** The known modification whose monoisotopic shift lies within _dTol of _dMass on this residue, or null. */
	public static Modifications findKnownByMass(double _dMass, char _cResidue, double _dTol)
	{
		for (Modifications m : getKnownModifications())
			if (Math.abs(m.itsMonoMass - _dMass) <= _dTol && (m.itsResidues.indexOf(_cResidue) >= 0 || m.itsResidues.equals("*"))) return m;
		return null;
	}

	public String toString() { return itsName; }

	public static final long serialVersionUID = 1L;
}
