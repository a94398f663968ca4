/*
 * Supplies one fixed cleavage rule to AnyEnzyme and lets callers match a given rule against it
 * through sameRules.
 */
package DaltaVio.Core.Enzymes;

/**
 * Lys-C/P: cuts after K, also before P.
 */
public class Lys_C_P extends AnyEnzyme
{
	private static final String CLEAVE = "K", NO_CLEAVE = "";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public Lys_C_P ()
	{
		super ( "Lys-C/P", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	/**
	 * Static, so a rule can be tested without creating an instance.
	 */
	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
