package DaltaVio.Core.Enzymes;

/**
 * V8 protease in phosphate: cuts after D or E, not before P.
 */
public class V8_DE extends AnyEnzyme
{
	private static final String CLEAVE = "DE", NO_CLEAVE = "P";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public V8_DE ()
	{
		super ( "V8-DE", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
