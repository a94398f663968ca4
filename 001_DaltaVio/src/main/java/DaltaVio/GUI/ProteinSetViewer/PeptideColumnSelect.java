package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.Helper.ColumnSelect;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JCheckBox;

/**
 * Peptide columns of the protein set viewer's peptide table and of the peptide exports. The
 * no-argument constructor gives the default columns (batch exports). Names follow the report
 * dialog's check boxes.
 */
public class PeptideColumnSelect extends ColumnSelect
{
	private JCheckBox jcbTotalSCCount, jcbIntensity, jcbTotalIntensity;

	public PeptideColumnSelect()
	{
		this(null, true, null, false, DaltaVioProteome.QUANT_NONE, 0);
	}

	/**
	 * _iQuantType: DaltaVioProteome.getQuantType(); _iNumQuantGroups: reporter ions, isotopic
	 * groups or sample groups (0 for spectral counting).
	 */
	public PeptideColumnSelect(Frame _parent, boolean _bModal, Color _color, boolean _bMultipleResultTypes,
		int _iQuantType, int _iNumQuantGroups)
	{
		super(_parent, _bModal, _color, "Peptide Columns");
		// OK shows the chosen columns in the viewer's tables
		if (_parent instanceof DaltaVioFrame_Int) addActionListener(e -> ((DaltaVioFrame_Int) _parent).processPeptideColViewChange());
		addColumn("Peptide Sequence", true);
		addColumn("Modifications", true);
		addColumn("Charge State", true);
		addColumn("Observed Mass", true);
		addColumn("Mr(calc)", true);
		addColumn("Mr(expt)", true);
		addColumn("Mass Error (Da)", true);
		addColumn("Peptide Score", true);
		JCheckBox jcbDelta = addColumn("Score Delta", true);
		for (String[] saEngine : new String[][] {{"Mascot", "Ion Score"}, {"Sequest", "XCorr"}, {"X!Tandem", "Hyperscore"}})
		{
			addColumn(saEngine[0] + " " + saEngine[1], true).setEnabled(false);
			addColumn(saEngine[0] + " F-Value", false).setEnabled(false);
			addColumn(saEngine[0] + " Probability", true).setEnabled(false);
		}
		addColumn("Peptide Rank", true);
		addColumn("Peptide Probability", true);
		addColumn("Discriminant Score (F-Value)", false);
		addColumn("Spectra Query", true);
		addColumn("Parent Scan Number", true);
		addColumn("Spectra Source File", true);
		addColumn("DB Search Result File", false);
		addColumn("Biological Group", true);
		addColumn("Biological Replicate", true);
		addColumn("Num Enzymatic Termini", true);
		addColumn("Proteins", true);
		jcbTotalSCCount = addColumn("Total Spectral Count", true);
		jcbIntensity = addColumn("Spectra Intensity", false);
		jcbTotalIntensity = addColumn("Total Intensity", false);
		// quantified species come with label-free MS1, reporter and isotopic quantitation (quant types 3-5)
		for (String sQuant : new String[] {"Quant Peptide ID", "Quant Peptide Rank", "Quant Score", "Num Quantified Species",
			"Quant Species Ion Intensity", "Quant Species Log2 Rel Expression", "Peptide Used for Protein Quant?"})
		{
			JCheckBox jcb = addColumn(sQuant, true);
			if (_iQuantType < DaltaVioProteome.QUANT_LABEL_FREE_MS1 || _iNumQuantGroups < 1) disable(jcb);
		}
		// as in the report dialog: no score delta across several search engines
		if (_bMultipleResultTypes) disable(jcbDelta);
	}

	public JCheckBox getJCBTotalSCCount() { return jcbTotalSCCount; }
	public JCheckBox getJCBIntensity() { return jcbIntensity; }
	public JCheckBox getJCBTotalIntensity() { return jcbTotalIntensity; }
}
