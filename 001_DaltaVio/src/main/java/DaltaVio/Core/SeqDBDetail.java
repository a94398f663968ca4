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

	public static final long serialVersionUID = 1L;
}
