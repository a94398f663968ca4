package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Common part of the functional-annotation charts: the analysis, its namespaces, the groups, the
 * quantity (0 spectral counts, 1 spectra intensities) and "only the protein set's terms" options,
 * a Show Table button (the viewer's annotation table of the analysis), the visible terms' labels
 * (x of the data is a term's index among them) and the proteins the viewer hands over with the
 * data, which a click selects in the viewer.
 */
public abstract class BioAnnotChartGUI extends ChartGUIBase
{
	protected JComboBox jComboAnalysis = new JComboBox();
	protected JList jListNamespaces = new JList();
	protected JCheckBox jCBPSTerms;
	protected JCheckBox jCBLogScale;
	protected ArrayList[][] alProteins;
	protected String[] sTerms = new String[0];

	protected BioAnnotChartGUI(ProteinSetViewer _parent, String _sTitle, boolean _bLogScale)
	{
		super(_parent, _sTitle);
		bDrawOnSetGroups = false;
		addOption("Annotation", jComboAnalysis);
		addOption("Namespaces", jListNamespaces);
		addGroupOptions("Groups", false, false, false);
		jComboDataType = addOption("Quantity", new JComboBox(new String[] {"Spectral Counts", "Spectra Intensities"}));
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

	/** Reads the labels of the terms the options show, before the viewer is asked for the data. */
	protected void loadTerms()
	{
		ArrayList alTerms = parent.getProteome().getVisibleTerms(parent.getCurRunIndex(), jComboAnalysis.getSelectedIndex(), jListNamespaces.getSelectedIndices(), jCBPSTerms.isSelected());
		sTerms = new String[alTerms.size()];
		for (int i = 0; i < sTerms.length; i++) sTerms[i] = alTerms.get(i).toString();
	}

	protected void selectProteins(ArrayList _alProteins)
	{
		if (_alProteins != null) parent.processSelectProteinsFromBioAnnotationsChart(_alProteins);
	}
}
