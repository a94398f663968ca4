package DaltaVio.GUI.ProteinViewer;

import DaltaVio.App.DaltaVioProteome;

import java.awt.Color;
import java.awt.Frame;

/**
 * Peptide columns of the protein viewer and of the per-protein exports: the protein set viewer's
 * peptide columns. The replicates per group (label-free MS1 only) do not change the columns.
 */
public class PeptideColumnSelect extends DaltaVio.GUI.ProteinSetViewer.PeptideColumnSelect
{
	public PeptideColumnSelect()
	{
		this(null, true, null, false, DaltaVioProteome.QUANT_NONE, 0, null);
	}

	public PeptideColumnSelect(Frame _parent, boolean _bModal, Color _color, boolean _bMultipleResultTypes,
		int _iQuantType, int _iNumQuantGroups, int[] _iRepsPerGroup)
	{
		super(_parent, _bModal, _color, _bMultipleResultTypes, _iQuantType, _iNumQuantGroups);
	}
}
