/*
 * Passes trypsin's residues with OFFSET 2 to AnyEnzyme as semiTrypsin, and compareRules matches a
 * rule against those constants.
 */
package DaltaVio.Core.Enzymes;

/**
 * Semi-specific trypsin: trypsin's rules, specific at either terminus.
 */
public class SemiTrypsin extends AnyEnzyme
{
	private static final String CLEAVE = "KR", NO_CLEAVE = "P";
	private static final int CLEAVES_AT = 1, OFFSET = 2;

	public SemiTrypsin ()
	{
		// The registered name is lower-case semiTrypsin, unlike the class name.
		super ( "semiTrypsin", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
