package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.ArrayList;

import javax.swing.JComboBox;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.SymbolAxis;

/**
 * The expression profiles of an annotation term's proteins, term by term. Data
 * (reInitializeBioAnnotClusterChart -> showChart): sheets[term][protein], x the group's index, y
 * series 0 the protein's relative expression against the first group; the proteins by
 * [group][term]. Clicking a profile selects the term's proteins.
 */
public class ClusterChart_BioAnnotGUI extends BioAnnotChartGUI
{
	private JComboBox jComboTerm = new JComboBox();
	private SpreadsheetData[][] sheets;

	public ClusterChart_BioAnnotGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Functional Annotation Cluster Chart", true);
		addOption("Term", jComboTerm);
		jComboTerm.addActionListener(e -> showTerm());
	}

	protected void drawChart()
	{
		loadTerms();
		parent.reInitializeBioAnnotClusterChart(this, getSelected(jListGroups, true), jComboAnalysis.getSelectedIndex(), jListNamespaces.getSelectedIndices(), getDataType(),
			jCBLogScale.isSelected(), jCBPSTerms.isSelected());
	}

	public void showChart(SpreadsheetData[][] _sheets, ArrayList[][] _alProteins)
	{
		alProteins = _alProteins;
		sheets = null; // no drawing while the terms are refilled
		jComboTerm.removeAllItems();
		for (int t = 0; t < _sheets.length; t++) jComboTerm.addItem(label(sTerms, t) + " (" + _sheets[t].length + " proteins)");
		sheets = _sheets;
		showTerm();
	}

	private void showTerm()
	{
		int t = jComboTerm.getSelectedIndex();
		if (sheets == null || t < 0) return;
		String[] sGroups = getSelected(jListGroups, true);
		JFreeChart chart = xyChart(label(sTerms, t), "Group", (jCBLogScale.isSelected() ? "log2 " : "") + "Relative Expression to " + (sGroups.length > 0 ? sGroups[0] : ""), toXY(sheets[t], null), true);
		chart.removeLegend();
		chart.getXYPlot().setDomainAxis(new SymbolAxis("Group", sGroups));
		setChart(chart);
	}

	/** Selects the term's proteins of all groups. */
	protected void xyItemClicked(int _iSeries, int _iItem)
	{
		int t = jComboTerm.getSelectedIndex();
		ArrayList<Object> alTermProteins = new ArrayList<Object>();
		for (ArrayList[] alGroup : alProteins)
			if (t < alGroup.length) for (Object protein : alGroup[t]) if (!alTermProteins.contains(protein)) alTermProteins.add(protein);
		selectProteins(alTermProteins);
	}
}
