package DaltaVio.Core.Enzymes;

/**
 * Formic acid: cuts after D.
 */
public class Formic_acid extends AnyEnzyme
{
	private static final String CLEAVE = "D", NO_CLEAVE = "";
	private static final int CLEAVES_AT = 1, OFFSET = 1;

	public Formic_acid ()
	{
		sEnzymeName = "Formic_acid";
		cResiduesCleave = CLEAVE.toCharArray();
		cResiduesNoCleave = NO_CLEAVE.toCharArray();
		iCleavesAt = CLEAVES_AT;
		iOffset = OFFSET;
	}

	public static boolean compareRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		return sameRules(_cCleave, _cNoCleave, _iCleavesAt, _iOffset, CLEAVE, NO_CLEAVE, CLEAVES_AT, OFFSET);
	}
}
