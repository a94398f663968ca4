package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.GUI.Helper.ColumnSelect;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;

import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JCheckBox;

/**
 * Protein columns of the protein set viewer's protein table and of the protein exports. The
 * no-argument constructor gives the default columns (batch exports). Names follow the report
 * dialog's check boxes; functional annotation analyses add a column each at the end.
 */
public class ProteinColumnSelect extends ColumnSelect
{
	private JCheckBox jcbSC, jcbAvgSC, jcbAvgSCStdDev, jcbAvgSCPerStdDev, jcbRelExp, jcbRelExpStdDev, jcbFStatistic, jcbPValue;
	private ArrayList<JCheckBox> alBioColumns = new ArrayList<JCheckBox>();

	public ProteinColumnSelect()
	{
		this(null, true, null, true, false, true);
	}

	/**
	 * _bUseReplicate: more than one replicate or no spectral counting; _bUseLabelFreeQuantMethod:
	 * label-free quantitation (otherwise the average spectral counts are pseudo counts).
	 */
	public ProteinColumnSelect(Frame _parent, boolean _bModal, Color _color, boolean _bUseReplicate,
		boolean _bMultipleResultTypes, boolean _bUseLabelFreeQuantMethod)
	{
		this(_parent, _bModal, _color, _bUseReplicate, _bMultipleResultTypes, _bUseLabelFreeQuantMethod, true);
	}

	/** _bWithStatistics adds the F statistics and p-value columns. */
	protected ProteinColumnSelect(Frame _parent, boolean _bModal, Color _color, boolean _bUseReplicate,
		boolean _bMultipleResultTypes, boolean _bUseLabelFreeQuantMethod, boolean _bWithStatistics)
	{
		super(_parent, _bModal, _color, "Protein Columns");
		// OK shows the chosen columns in the viewer's tables
		if (_parent instanceof DaltaVioFrame_Int) addActionListener(e -> ((DaltaVioFrame_Int) _parent).processProteinColViewChange());
		addColumn("Sequence Id", true);
		addColumn("Sequence Name", true);
		addColumn("Protein Group Number", true);
		addColumn("Isoform Classification", true);
		addColumn("Protein Probability", true);
		addColumn("Protein Group Probability", true);
		for (String sEngine : new String[] {"Mascot", "Sequest", "X!Tandem"})
		{
			addColumn(sEngine + " Protein Probability", true).setEnabled(false);
			addColumn(sEngine + " Protein Group Probability", true).setEnabled(false);
		}
		JCheckBox jcbScore = addColumn("Protein Score", false);
		addColumn("Number of Peptides", true);
		jcbSC = addColumn("Total Spectral Count", true);
		addColumn("% Sequence Coverage", true);
		addColumn("Protein Weight", true);
		addColumn("Protein Length", true);
		addColumn("Protein Isoelectric Point(pI)", false);
		jcbAvgSC = addColumn(_bUseLabelFreeQuantMethod ? "Average Spectral Count" : "Pseudo Spectral Count", false);
		jcbAvgSCStdDev = addColumn(_bUseLabelFreeQuantMethod ? "Average Spectral Count Std Deviation" : "Pseudo-SC Std Deviation", false);
		jcbAvgSCPerStdDev = addColumn(_bUseLabelFreeQuantMethod ? "Average Spectral Count % Std Deviation" : "Pseudo-SC %Std Deviation", false);
		jcbRelExp = addColumn("Log2 Relative Expression", false);
		jcbRelExpStdDev = addColumn("Log2 Relative Expression Std Deviation", false);
		if (_bWithStatistics)
		{
			jcbFStatistic = addColumn("F Statistics", false);
			jcbPValue = addColumn("P Value", false);
		}
		// as in the report dialog: several search engines give no one protein score, and label-free
		// quantitation without replicates no deviations or statistics
		if (_bMultipleResultTypes) disable(jcbScore);
		if (_bUseLabelFreeQuantMethod && !_bUseReplicate)
			for (JCheckBox jcb : new JCheckBox[] {jcbAvgSCStdDev, jcbAvgSCPerStdDev, jcbRelExpStdDev, jcbFStatistic, jcbPValue})
				if (jcb != null) disable(jcb);
	}

	/** One column per functional annotation analysis (its toString), replacing the previous ones. */
	public void setBioAnalyses(ArrayList _alBioAnalyses)
	{
		alColumns.removeAll(alBioColumns);
		alBioColumns.clear();
		for (Object oAnalysis : _alBioAnalyses) alBioColumns.add(addColumn(String.valueOf(oAnalysis), true));
		resetDialog();
	}

	public JCheckBox getJCBSC() { return jcbSC; }
	public JCheckBox getJCBAvgSC() { return jcbAvgSC; }
	public JCheckBox getJCBAvgSCStdDev() { return jcbAvgSCStdDev; }
	public JCheckBox getJCBAvgSCPerStdDev() { return jcbAvgSCPerStdDev; }
	public JCheckBox getJCBRelExp() { return jcbRelExp; }
	public JCheckBox getJCBRelExpStdDev() { return jcbRelExpStdDev; }
	public JCheckBox getJCBFStatistic() { return jcbFStatistic; }
	public JCheckBox getJCBPValue() { return jcbPValue; }
}
