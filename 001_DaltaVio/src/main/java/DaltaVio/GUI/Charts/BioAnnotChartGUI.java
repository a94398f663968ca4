package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Common part of the functional-annotation charts: the analysis, its namespaces, the groups, the
 * data type and "only the protein set's terms" options, a Show Table button (the viewer's
 * annotation table for the analysis), and the proteins of each [term][group] the viewer hands
 * over with the data, which a click selects in the viewer. Terms are numbered in the viewer's order.
 */
public abstract class BioAnnotChartGUI extends ChartGUIBase
{
	protected JComboBox jComboAnalysis = new JComboBox();
	protected JList jListNamespaces = new JList();
	protected JCheckBox jCBPSTerms;
	protected JCheckBox jCBLogScale;
	protected ArrayList[][] alProteins;

	protected BioAnnotChartGUI(ProteinSetViewer _parent, String _sTitle, boolean _bLogScale)
	{
		super(_parent, _sTitle);
		bDrawOnSetGroups = false;
		addOption("Annotation", jComboAnalysis);
		addOption("Namespaces", jListNamespaces);
		addGroupOptions("Groups", false, true, false);
		jCBPSTerms = addCheckBox("Only terms of the protein set", true);
		if (_bLogScale) jCBLogScale = addCheckBox("Log scale", true);
		addShowButton();
		addButton("Show Table", e -> parent.showBioAnnotDynamicTableDataForCharts(jComboAnalysis.getSelectedIndex(), jListNamespaces.getSelectedIndices()));
		jComboAnalysis.addActionListener(e -> fillNamespaces());
	}

	/** The project's analyses to choose from (the first at first); then draws. */
	public void setBioAnalyses(ArrayList _alAnalyses)
	{
		jComboAnalysis.removeAllItems();
		for (Object analysis : _alAnalyses) jComboAnalysis.addItem(analysis);
		showChart();
	}

	private void fillNamespaces()
	{
		if (parent == null || jComboAnalysis.getSelectedIndex() < 0) return;
		Object[] namespaces = parent.getNamespacesForAnalysis(jComboAnalysis.getSelectedIndex());
		jListNamespaces.setListData(namespaces);
		jListNamespaces.setSelectionInterval(0, namespaces.length - 1);
	}

	protected void selectProteins(int _iTerm, int _iGroup)
	{
		if (alProteins != null && _iTerm >= 0 && _iTerm < alProteins.length && _iGroup < alProteins[_iTerm].length && alProteins[_iTerm][_iGroup] != null)
			parent.processSelectProteinsFromBioAnnotationsChart(alProteins[_iTerm][_iGroup]);
	}
}
