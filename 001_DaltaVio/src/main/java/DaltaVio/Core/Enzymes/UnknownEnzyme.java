package DaltaVio.Core.Enzymes;

/**
 * An enzyme known only by a name getEnzyme does not recognise: no residues, side and offset unset.
 */
public class UnknownEnzyme extends AnyEnzyme
{
	public UnknownEnzyme ( String _sName )
	{
		super ( _sName, new char[0], new char[0], 0, 0 );
	}
}
