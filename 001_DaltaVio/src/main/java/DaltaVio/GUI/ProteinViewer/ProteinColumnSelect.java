package DaltaVio.GUI.ProteinViewer;

import java.awt.Color;
import java.awt.Frame;

/**
 * Protein columns of the protein viewer and of the per-protein HTML pages: the protein set
 * viewer's columns without F statistics and p-value.
 */
public class ProteinColumnSelect extends DaltaVio.GUI.ProteinSetViewer.ProteinColumnSelect
{
	public ProteinColumnSelect()
	{
		this(null, true, null, true, false, true);
	}

	public ProteinColumnSelect(Frame _parent, boolean _bModal, Color _color, boolean _bUseReplicate,
		boolean _bMultipleResultTypes, boolean _bUseLabelFreeQuantMethod)
	{
		super(_parent, _bModal, _color, _bUseReplicate, _bMultipleResultTypes, _bUseLabelFreeQuantMethod, false);
	}
}
