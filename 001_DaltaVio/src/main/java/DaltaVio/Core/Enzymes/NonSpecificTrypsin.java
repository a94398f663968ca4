/*
 * Carries trypsin's residue constants with a different OFFSET, passes them to AnyEnzyme and
 * matches rules against them through sameRules.
 */
package DaltaVio.Core.Enzymes;

/**
 * Non-specific trypsin: trypsin's rules, specific at neither terminus.
 */
public class NonSpecificTrypsin extends AnyEnzyme
{
	private static final String CLEAVE = "KR", NO_CLEAVE = "P";
	/**
	 * OFFSET is the only constant that differs from Trypsin and SemiTrypsin.
	 */
	private static final int CLEAVES_AT = 1, OFFSET = 5;

	public NonSpecificTrypsin ()
	{
		super ( "Non-specific Trypsin", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
