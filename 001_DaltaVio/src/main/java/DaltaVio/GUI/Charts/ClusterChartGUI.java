package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import javax.swing.JComboBox;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Relative-expression profiles of the proteins, cluster by cluster. Data (getClusterChartDataset):
 * one sheet per cluster, x the index of the compared group, one y series per protein of the
 * cluster (its relative expression against the reference groups).
 */
public class ClusterChartGUI extends ChartGUIBase
{
	private JComboBox jComboCluster = new JComboBox();
	private SpreadsheetData[] sheets;
	private String[] sGroups;

	public ClusterChartGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Relative Expression Cluster Chart");
		bDrawOnSetGroups = false;
		addGroupOptions("Compared groups", true, true, true);
		addShowButton();
		addOption("Cluster", jComboCluster);
		jComboCluster.addActionListener(e -> showCluster());
	}

	protected void drawChart()
	{
		sGroups = getSelected(jListGroups, true);
		sheets = parent.getClusterChartDataset(sGroups, getSelected(jListRefGroups, true), getDataType(), jCBOnlyAllGroups.isSelected());
		jComboCluster.removeAllItems();
		for (int i = 0; sheets != null && i < sheets.length; i++) jComboCluster.addItem("Cluster " + (i + 1) + " (" + numSeries(sheets[i]) + " proteins)");
		showCluster();
	}

	private void showCluster()
	{
		int i = jComboCluster.getSelectedIndex();
		if (sheets == null || i < 0) return;
		JFreeChart chart = xyChart("Relative Expression: Cluster " + (i + 1), "Group", "Relative Expression", addXY(new XYSeriesCollection(), sheets[i], null), true);
		chart.removeLegend();
		chart.getXYPlot().setDomainAxis(new SymbolAxis("Group", sGroups));
		setChart(chart);
	}
}
