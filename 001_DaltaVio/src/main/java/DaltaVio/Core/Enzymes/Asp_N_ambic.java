/*
 * Shares Asp_N's empty NO_CLEAVE, its CLEAVES_AT and its OFFSET, and adds E to CLEAVE, so its
 * rules differ from Asp_N's only in that second residue.
 */
package DaltaVio.Core.Enzymes;

/**
 * Asp-N in ammonium bicarbonate: cuts before D or E.
 */
public class Asp_N_ambic extends AnyEnzyme
{
	private static final String CLEAVE = "DE", NO_CLEAVE = "";
	private static final int CLEAVES_AT = 0, OFFSET = 1;

	public Asp_N_ambic ()
	{
		super ( "Asp-N_ambic", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
