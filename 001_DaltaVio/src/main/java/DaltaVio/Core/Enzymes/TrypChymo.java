package DaltaVio.Core.Enzymes;

/**
 * Trypsin with chymotrypsin: cuts after F, K, L, R, W or Y, not before P.
 */
public class TrypChymo extends AnyEnzyme
{
	private static final String CLEAVE = "FKLRWY", NO_CLEAVE = "P";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public TrypChymo ()
	{
		super ( "TrypChymo", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
