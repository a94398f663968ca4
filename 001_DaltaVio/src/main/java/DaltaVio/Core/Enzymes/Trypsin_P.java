/*
 * Passes K and R with no blocking residue to AnyEnzyme as Trypsin/P, and matches given rules
 * against them.
 */
package DaltaVio.Core.Enzymes;

/**
 * Trypsin/P: cuts after K or R, also before P.
 */
public class Trypsin_P extends AnyEnzyme
{
	/**
	 * Differs from Trypsin only by the empty NO_CLEAVE.
	 */
	private static final String CLEAVE = "KR", NO_CLEAVE = "";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public Trypsin_P ()
	{
		super ( "Trypsin/P", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
