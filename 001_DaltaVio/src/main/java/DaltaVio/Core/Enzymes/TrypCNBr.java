package DaltaVio.Core.Enzymes;

/**
 * Trypsin with cyanogen bromide: cuts after K, R or M, not before P.
 */
public class TrypCNBr extends AnyEnzyme
{
	private static final String CLEAVE = "KRM", NO_CLEAVE = "P";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public TrypCNBr ()
	{
		super ( "Tryp-CNBr", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
