package DaltaVio.Core.Enzymes;

/**
 * An enzyme built from rules no named enzyme has; it keeps the name and rules it is given.
 */
public class CustomEnzyme extends AnyEnzyme
{
	public CustomEnzyme ( String _sName, char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		super ( _sName, _cCleave, _cNoCleave, _iCleavesAt, _iOffset );
	}
}
