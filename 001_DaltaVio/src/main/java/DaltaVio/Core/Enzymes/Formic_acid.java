/*
 * Passes its constants to AnyEnzyme when built; compareRules gives sameRules the caller's rules
 * next to these constants, which differ from Asp_N's only in CLEAVES_AT.
 */
package DaltaVio.Core.Enzymes;

/**
 * Formic acid: cuts after D.
 */
public class Formic_acid extends AnyEnzyme
{
	private static final String CLEAVE = "D", NO_CLEAVE = "";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public Formic_acid ()
	{
		super ( "Formic_acid", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
