package DaltaVio.Core.Enzymes;

/**
 * Chymotrypsin: cuts after F, W, Y or L, not before P.
 */
public class Chymotrypsin extends AnyEnzyme
{
	private static final String CLEAVE = "FWYL", NO_CLEAVE = "P";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public Chymotrypsin ()
	{
		super ( "Chymotrypsin", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
