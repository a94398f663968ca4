/*
 * Registers a rule with no listed residues under the name No_Enzyme, and compareRules matches
 * other rules against it.
 */
package DaltaVio.Core.Enzymes;

/**
 * No enzyme: no cut residues, specific at neither terminus.
 */
public class No_Enzyme extends AnyEnzyme
{
	private static final String CLEAVE = "", NO_CLEAVE = "";
	/**
	 * OFFSET 5 is shared with NonSpecificTrypsin, which keeps trypsin's residues.
	 */
	private static final int CLEAVES_AT = 1, OFFSET = 5;

	public No_Enzyme ()
	{
		super ( "No_Enzyme", CLEAVE.toCharArray(), NO_CLEAVE.toCharArray(), CLEAVES_AT, OFFSET );
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
