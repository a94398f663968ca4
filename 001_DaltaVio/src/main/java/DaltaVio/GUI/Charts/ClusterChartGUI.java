package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import javax.swing.JComboBox;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The proteins' profiles over the chosen groups, cluster by cluster. Data (getClusterChartDataset:
 * the proteins clustered by their regulation pattern against the reference groups): one sheet per
 * cluster, x the group's index, one y series per protein of the cluster.
 */
public class ClusterChartGUI extends ChartGUIBase
{
	private JComboBox jComboCluster = new JComboBox();
	private SpreadsheetData[] sheets;
	private String[] sGroups;

	public ClusterChartGUI(ProteinSetViewer _parent)
	{
		this(_parent, "Relative Expression Cluster Chart", true);
		bDrawOnSetGroups = false;
	}

	protected ClusterChartGUI(ProteinSetViewer _parent, String _sTitle, boolean _bRefGroups)
	{
		super(_parent, _sTitle);
		addGroupOptions("Groups", _bRefGroups, true, _bRefGroups);
		addShowButton();
		addOption("Cluster", jComboCluster);
		jComboCluster.addActionListener(e -> showCluster());
	}

	/** The clusters of the options chosen, for groups _sGroups. */
	protected SpreadsheetData[] getClusters(String[] _sGroups)
	{
		return parent.getClusterChartDataset(_sGroups, getSelected(jListRefGroups, true), getDataType(), jCBOnlyAllGroups.isSelected());
	}

	protected void drawChart()
	{
		sGroups = getSelected(jListGroups, true);
		sheets = getClusters(sGroups);
		jComboCluster.removeAllItems();
		for (int i = 0; sheets != null && i < sheets.length; i++) jComboCluster.addItem("Cluster " + (i + 1) + " (" + numSeries(sheets[i]) + " proteins)");
		showCluster();
	}

	private void showCluster()
	{
		int i = jComboCluster.getSelectedIndex();
		if (sheets == null || i < 0) return;
		JFreeChart chart = xyChart(getTitle().replace("DaltaVio - ", "") + ": Cluster " + (i + 1), "Group", (String) jComboDataType.getSelectedItem(),
			addXY(new XYSeriesCollection(), sheets[i], null), true);
		chart.removeLegend();
		chart.getXYPlot().setDomainAxis(new SymbolAxis("Group", sGroups));
		setChart(chart);
	}
}
