/*
 * Sets the K rule that LysC_GluC and CNBr_plus_Trypsin also include; compareRules works
 * statically, with no instance, by forwarding to sameRules with these constants.
 */
package DaltaVio.Core.Enzymes;

/**
 * Lys-C: cuts after K, not before P.
 */
public class Lys_C extends AnyEnzyme
{
	private static final String CLEAVE = "K", NO_CLEAVE = "P";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public Lys_C ()
	{
		super ( "Lys-C", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
