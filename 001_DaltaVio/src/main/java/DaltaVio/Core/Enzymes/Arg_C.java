/*
 * Passes its fixed rule constants to AnyEnzyme on construction; the static compareRules hands any
 * given rules, along with those same constants, to sameRules without building an instance.
 */
package DaltaVio.Core.Enzymes;

/**
 * Arg-C: cuts after R, not before P.
 */
public class Arg_C extends AnyEnzyme
{
	private static final String CLEAVE = "R", NO_CLEAVE = "P";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public Arg_C ()
	{
		super ( "Arg-C", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
