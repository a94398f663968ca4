package DaltaVio.Core.IntensityQuant;

import DaltaVio.Core.Modifications;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Options of the isotope pattern calculator: the modifications (by name) whose formulas add to a
 * peptide's elemental composition.
 */
public class IPCOptions implements Serializable
{
	private Hashtable<String, Modifications> htModifications = new Hashtable<String, Modifications>();

	public Hashtable getModificationTable() { return htModifications; }
	public void setModificationTable(Hashtable<String, Modifications> _ht) { htModifications = _ht; }

	public static final long serialVersionUID = 1L;
}
