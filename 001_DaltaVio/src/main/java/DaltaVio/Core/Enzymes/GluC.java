/*
 * Its constants also make up the E and P parts of LysC_GluC's rules, which add only K to CLEAVE;
 * CLEAVES_AT and OFFSET match.
 */
package DaltaVio.Core.Enzymes;

/**
 * Glu-C: cuts after E, not before P.
 */
public class GluC extends AnyEnzyme
{
	private static final String CLEAVE = "E", NO_CLEAVE = "P";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public GluC ()
	{
		super ( "GluC", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
