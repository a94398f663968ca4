package DaltaVio.Core.Enzymes;

/**
 * Lys-C with Glu-C: cuts after K or E, not before P.
 */
public class LysC_GluC extends AnyEnzyme
{
	private static final String CLEAVE = "KE", NO_CLEAVE = "P";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public LysC_GluC ()
	{
		super ( "LysC+GluC", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
