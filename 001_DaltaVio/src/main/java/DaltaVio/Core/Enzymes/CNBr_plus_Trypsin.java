package DaltaVio.Core.Enzymes;

/**
 * Cyanogen bromide with trypsin: cuts after K, R or M, not before P.
 */
public class CNBr_plus_Trypsin extends AnyEnzyme
{
	private static final String CLEAVE = "KRM", NO_CLEAVE = "P";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public CNBr_plus_Trypsin ()
	{
		super ( "CNBr+Trypsin", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
